/*
 * Supplies Cytoscape's west control area with a panel titled "NCMine" that holds a tab pane with
 * two tabs. The Clustering tab holds a ClusteringConfigPanel and the Viewer tab holds a
 * ViewerConfigPanel. Both are built once in the constructor and exposed through getters, so other
 * code can reach their inputs and buttons.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;

public class ControlPanel extends JPanel implements CytoPanelComponent {

    /**
     * clustering config panel
     */
    private ClusteringConfigPanel clusteringConfigPanel;

    /**
     * viewer config panel
     */
    private ViewerConfigPanel viewerConfigPanel;

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -8618986240296297971L;

    /**
     * Create the panel.
     */
    public ControlPanel() {
        // initialize UI components
        initializeComponents();
    }

    /**
     * Return a clustering config panel.
     *
     * @return a clustering config panel.
     */
    public ClusteringConfigPanel getClusteringConfigPanel() {
        return clusteringConfigPanel;
    }

    /**
     * Return a viewer config panel.
     *
     * @return a viewer config panel.
     */
    public ViewerConfigPanel getViewerConfigPanel() {
        return viewerConfigPanel;
    }

    /**
     * @see org.cytoscape.application.swing.CytoPanelComponent#getComponent()
     */
    @Override
    public Component getComponent() {
        return this;
    }

    /**
     * @see org.cytoscape.application.swing.CytoPanelComponent#getCytoPanelName()
     */
    @Override
    public CytoPanelName getCytoPanelName() {
        // WEST places this panel in Cytoscape's control panel area.
        return CytoPanelName.WEST;
    }

    /**
     * @see org.cytoscape.application.swing.CytoPanelComponent#getIcon()
     */
    @Override
    public Icon getIcon() {
        // No icon is supplied, so Cytoscape identifies the tab by its title alone.
        return null;
    }

    /**
     * @see org.cytoscape.application.swing.CytoPanelComponent#getTitle()
     */
    @Override
    public String getTitle() {
        return "NCMine";
    }

    private void initializeComponents() {
        setLayout(new BorderLayout(0, 0));

        final JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        add(tabbedPane, BorderLayout.CENTER);

        // Creating the sub-panels here, before any getter is called, keeps the getters from
        // returning null.
        this.clusteringConfigPanel = new ClusteringConfigPanel();
        tabbedPane.addTab("Clustering", null, this.clusteringConfigPanel, null);

        this.viewerConfigPanel = new ViewerConfigPanel();
        tabbedPane.addTab("Viewer", null, this.viewerConfigPanel, null);
    }
}
