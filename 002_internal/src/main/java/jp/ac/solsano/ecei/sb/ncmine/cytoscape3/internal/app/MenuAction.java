package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.AbstractCyAction;

/**
 * An action for the menu.
 */
public class MenuAction extends AbstractCyAction {

    /**
     * Action listener to be executed when the item is selected.
     */
    private ActionListener actionListener;

    /**
     * Serial version ID.
     */
    private static final long serialVersionUID = 6304891639944881602L;

    /**
     * Create a new action.
     * @param appMgr {@link CyApplicationManager} object
     */
    public MenuAction(CyApplicationManager appMgr, String name) {
        super(name, appMgr, null, null);
        // The dot separates menu levels, so the item appears under Apps, then NCMine.
        setPreferredMenu("Apps.NCMine");
    }

    /**
     * While the menu is selected, this method is called.
     * The event is passed to the action listener, if one is set.
     *
     * @param event the action event
     */
    public void actionPerformed(ActionEvent event) {
        // Selecting the item before a listener is set does nothing.
        if (actionListener != null) {
            actionListener.actionPerformed(event);
        }
    }

    /**
     * Set an action listener which will be executed when the menu item is selected.
     * @param listener an action listener
     */
    public void setActionListener(ActionListener listener) {
        // Only one listener is kept. Setting another replaces it, and null makes selection do
        // nothing.
        this.actionListener = listener;
    }

}
