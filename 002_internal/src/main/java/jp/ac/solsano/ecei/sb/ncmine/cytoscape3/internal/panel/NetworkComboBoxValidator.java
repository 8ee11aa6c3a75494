package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel;

import javax.swing.JComboBox;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

/**
 * This class represents a network combo box input validator.
 */
public class NetworkComboBoxValidator {
    // validation target component
    private JComboBox target;

    /**
     * Create a new instance.
     *
     * @param target target field.
     */
    public NetworkComboBoxValidator(JComboBox target) {
        // The target must be non-null. isValid requires a CyNetworkWrapper holding a non-null
        // network. getSelectedNetwork only checks the type, so it can return a wrapper whose
        // network is null; call isValid first.
        this.target = ConditionUtil.notNull(target, "target");
    }

    /**
     * Return whether a wrapped network with a non-null network is selected.
     *
     * @return true iff the value valid.
     */
    public boolean isValid() {
        // get selected item
        final Object selectedObject = target.getSelectedItem();

        // null check
        if (selectedObject == null)
            return false;

        // cy network wrapper check
        if (!(selectedObject instanceof CyNetworkWrapper))
            return false;

        // get cy network wrapper
        final CyNetworkWrapper networkWrapper = (CyNetworkWrapper) selectedObject;

        // return validation result
        return networkWrapper.getNetwork() != null;
    }

    /**
     * Return selected network.
     *
     * @return selected network.
     */
    public CyNetworkWrapper getSelectedNetwork() {
        // get selected item
        final Object selectedObject = target.getSelectedItem();

        // null check
        if (selectedObject == null)
            return null;

        // cy network wrapper check
        if (!(selectedObject instanceof CyNetworkWrapper))
            return null;

        // get and return selected network
        return (CyNetworkWrapper) selectedObject;
    }
}
