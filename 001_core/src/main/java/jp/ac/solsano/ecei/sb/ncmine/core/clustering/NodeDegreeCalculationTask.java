/*
 * Uses each node's neighbour count as its weight. A directed network is first converted to
 * undirected form, counted there, and the counts are keyed back onto the original nodes through
 * the conversion's node mapping. The node loop checks for cancellation and reports progress, and
 * the finished map is stored through setNodeWeightMap.
 */
package jp.ac.solsano.ecei.sb.ncmine.core.clustering;

import java.util.HashMap;
import java.util.Map;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Network;
import jp.ac.solsano.ecei.sb.ncmine.core.model.NetworkUtil;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.model.UndirectedNetwork;
import jp.ac.solsano.ecei.sb.ncmine.core.task.LongTimeTaskMonitor;
import jp.ac.solsano.ecei.sb.ncmine.core.task.TaskCancelledException;
import jp.ac.solsano.ecei.sb.ncmine.core.util.NullArgumentException;
import jp.ac.solsano.ecei.sb.ncmine.core.util.Tuple2;

/**
 * A task class for calculating node-degree.
 * 
 */
public class NodeDegreeCalculationTask extends AbstractNodeWeightCalculationTask
{
    @Override
    public void run(LongTimeTaskMonitor monitor)
            throws TaskCancelledException
    {
        // Both checks run before any work, so a missing network fails before a result map is
        // built.
        if(monitor == null) {
            throw new NullArgumentException("monitor");
        }
        
        Network network = getNetwork();
        if(network == null) {
            throw new NullArgumentException("network");
        }
        
        Map<Node, Double> result ;
        
        // Only the directed branch converts the network; both branches count neighbours the same
        // way.
        if(network.isDirected()) {
            result = calculateNodeDegreeAsDirected(network, monitor);
        } else {
            result = calculateNodeDegreeAsUndirected(network, monitor);
        }
        setNodeWeightMap(result);
    }


    private Map<Node, Double> calculateNodeDegreeAsDirected(
            Network network, LongTimeTaskMonitor monitor)
                    throws TaskCancelledException
    {
        Tuple2<UndirectedNetwork, Map<Node, Node>> nodeMappedNetwork = 
                NetworkUtil.convertDirectedToUndirected(network);
        Map<Node, Double> tempResult = 
                calculateNodeDegreeAsUndirected(nodeMappedNetwork.getElement1(), monitor);
        
        // translate nodes
        HashMap<Node, Double> result = new HashMap<>();
        // Each key is an original node and each value its undirected counterpart, which is the key
        // tempResult uses.
        for(Map.Entry<Node, Node> entry : nodeMappedNetwork.getElement2().entrySet()) {
            result.put(entry.getKey(), tempResult.get(entry.getValue()));
        }
        
        return result;
    }
    
    
    private Map<Node, Double> calculateNodeDegreeAsUndirected(
            Network network, LongTimeTaskMonitor monitor)
                    throws TaskCancelledException
    {
        HashMap<Node, Double> result = new HashMap<>();
        int numNodes = network.getNumNodes();
        
        int cnt = 0;
        for(Node node : network.getNodes()) {
            if(isCancellRequested()) {
                throw new TaskCancelledException();
            }
            result.put(node, (double)network.getNeighborNodes(node).size());
            // Integer division: with 4 nodes the reports are 0, 25, 50 and 75. An empty network
            // never enters the loop, so nothing is divided by zero.
            monitor.updateProgress(cnt++ * 100 /numNodes);
        }
        
        return result;
    }
}
