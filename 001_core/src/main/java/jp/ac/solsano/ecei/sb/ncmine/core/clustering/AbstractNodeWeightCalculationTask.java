/*
 * Base for tasks that compute one weight per node of a network. A caller sets the network, runs
 * the subclass, and then reads the map that the subclass stored through setNodeWeightMap.
 * Cancelling works by request: requestCancell raises a flag, and the subclass loops poll it
 * through isCancellRequested. getNodeWeightMap returns null until a run has stored a result.
 */
package jp.ac.solsano.ecei.sb.ncmine.core.clustering;

import java.util.Map;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Network;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.task.LongTimeTask;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

abstract public class AbstractNodeWeightCalculationTask implements LongTimeTask
{
    /**
     * Volatile so that a cancel request made on another thread is seen by the thread running the
     * task's loop.
     */
    private volatile boolean cancelRequestFlag = false;
    private Network network;
    private Map<Node, Double> nodeWeightMap;
    
    
    @Override
    public void requestCancell()
    {
        this.cancelRequestFlag = true;
    }
    
    
    public void setNetwork(Network network)
    {
        this.network = ConditionUtil.notNull(network, "network");
    }
    
    
    public Network getNetwork()
    {
        return this.network;
    }
    
    
    public Map<Node, Double> getNodeWeightMap()
    {
        return this.nodeWeightMap;
    }
    
    
    protected boolean isCancellRequested()
    {
        return this.cancelRequestFlag;
    }
    
    
    protected void setNodeWeightMap(Map<Node, Double> nodeWeightMap)
    {
        this.nodeWeightMap = ConditionUtil.notNull(nodeWeightMap, "nodeWeightMap");
    }
}
