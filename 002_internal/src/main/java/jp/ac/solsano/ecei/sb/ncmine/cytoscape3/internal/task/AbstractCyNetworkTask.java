/*
 * Holds the Cytoscape network that a task works on, so that subclasses and callers can read it
 * through getNetwork.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.work.AbstractTask;

public abstract class AbstractCyNetworkTask extends AbstractTask {

    /*
     * Network that is target of this task.
     */
    protected CyNetwork network;


    /**
     * The argument goes through ConditionUtil.notNull, and the value it returns is what gets
     * stored.
     */
    public AbstractCyNetworkTask(final CyNetwork network) {
        this.network = ConditionUtil.notNull(network, "network");
    }


    public CyNetwork getNetwork() {
        return this.network;
    }
}
