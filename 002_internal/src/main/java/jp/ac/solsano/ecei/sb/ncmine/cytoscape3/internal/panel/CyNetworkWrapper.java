package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

import org.cytoscape.model.CyNetwork;

/**
 * This class represents a wrapper object for {@link CyNetwork}.
 * This class provide more readable toString() method to the CyNetwork.
 */
public class CyNetworkWrapper {
    // network
    private CyNetwork network;

    // name
    private String name;

    /**
     * <p/>
     * Create a new instance.
     *
     * @param network target network.
     * @param name    a readable name.
     */
    public CyNetworkWrapper(CyNetwork network, String name) {
        // set values
        this.network = network;
        // Only the name is null-checked. A null network is allowed here, and
        // NetworkComboBoxValidator then reports that selection as invalid.
        this.name = ConditionUtil.notNull(name, "name");

    }

    /**
     * Return string representation of this object.
     *
     * @return string representation of this object.
     */
    @Override
    public String toString() {
        // JComboBox renders items through toString by default, so this name is what the network
        // list shows.
        return name;
    }

    /**
     * Return a wrapped network.
     *
     * @return a wrapped network.
     */
    public CyNetwork getNetwork() {
        return this.network;
    }
}
