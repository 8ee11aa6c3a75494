package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;

/**
 * Cytoscape EAST panel that shows each clustering result as its own tab. Tab names come from
 * lastTabIndex, which is incremented before use, so the first tab is "Result 1".
 */
public class ResultPanel extends JPanel implements CytoPanelComponent {
    /**
     * Tab index
     */
    private int lastTabIndex;

    // UI components
    private JTabbedPane tabbedPane;

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -3940206178397037006L;

    /**
     * Create a new instance.
     */
    public ResultPanel() {
        // initialize UI components
        initializeComponents();

        // set default tab index
        lastTabIndex = 0;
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
        return CytoPanelName.EAST;
    }

    /**
     * @see org.cytoscape.application.swing.CytoPanelComponent#getIcon()
     */
    @Override
    public Icon getIcon() {
        return null;
    }

    /**
     * @see org.cytoscape.application.swing.CytoPanelComponent#getTitle()
     */
    @Override
    public String getTitle() {
        return "NCMine";
    }

    /**
     * Return a list of cluster list panels in this result panel.
     *
     * @return a list of cluster list panels in this result panel.
     */
    public List<ClusterListPanel> getClusterListPanels() {
        // new list
        final ArrayList<ClusterListPanel> panels = new ArrayList<>();

        // find ClusterListPanel from components
        for (Component component : tabbedPane.getComponents())
            if (component instanceof ClusterListPanel)
                panels.add((ClusterListPanel) component);

        // return
        return panels;
    }

    /**
     * Add a cluster list panel to this result panel.
     *
     * @param panel added cluster list panel.
     */
    public void addClusterListPanel(ClusterListPanel panel) {
        // null check
        ConditionUtil.notNull(panel, "panel");

        // name
        final String name = String.format("Result %d", ++lastTabIndex);
        // add as a new tab
        tabbedPane.add(name, panel);

        // select added panel
        tabbedPane.setSelectedComponent(panel);
    }

    /**
     * Remove a cluster list panel from this result panel.
     *
     * @param panel target cluster list panel.
     */
    public void removeClusterListPanel(ClusterListPanel panel) {
        // Removing a tab leaves lastTabIndex unchanged, so numbers are never reused. After "Result
        // 2" is removed from three tabs, the next tab added is "Result 4".
        tabbedPane.remove(panel);
    }

    /**
     * Initialize components.
     */
    private void initializeComponents() {
        setLayout(new BorderLayout(0, 0));

        // getClusterListPanels scans this pane's children and builds a new list on each call, so
        // changing that list does not change the tabs.
        this.tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        add(this.tabbedPane, BorderLayout.CENTER);
    }
}
