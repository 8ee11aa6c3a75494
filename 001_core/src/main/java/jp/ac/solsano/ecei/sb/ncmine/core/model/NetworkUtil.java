package jp.ac.solsano.ecei.sb.ncmine.core.model;

import java.util.HashMap;
import java.util.Map;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;
import jp.ac.solsano.ecei.sb.ncmine.core.util.Tuple2;

/**
 * Conversions between networks.
 */
public class NetworkUtil
{
    /**
     * Copies the network into a new undirected network, one undirected edge for each pair of nodes
     * joined in either direction.
     * 
     * @return the copy, and the map from each original node to its copy
     */
    public static Tuple2<UndirectedNetwork, Map<Node, Node>> convertDirectedToUndirected(Network network)
    {
        ConditionUtil.notNull(network, "network");
        UndirectedNetwork result = new UndirectedNetwork();
        HashMap<Node, Node> nodeMap = new HashMap<>();
        for(Node node : network.getNodes()) {
            nodeMap.put(node, result.addNode());
        }
        for(Edge edge : network.getEdges()) {
            result.addEdge(nodeMap.get(edge.getSource()), nodeMap.get(edge.getTarget()));
        }
        return new Tuple2<>(result, nodeMap);
    }
    
    
    /**
     * Re-keys a map of original nodes onto their copies.
     * 
     * @param nodeMappedNetwork the copy and the original-to-copy node map, as
     *            convertDirectedToUndirected returns them
     */
    public static <T> Map<Node, T> convertNodeItemMap(
            Map<Node, T> nodeItemMap, Tuple2<? extends Network, Map<Node, Node>> nodeMappedNetwork)
    {
        ConditionUtil.notNull(nodeItemMap, "nodeItemMap");
        ConditionUtil.notNull(nodeMappedNetwork, "nodeMappedNetwork");
        HashMap<Node, T> result = new HashMap<>();
        for(Map.Entry<Node, T> entry : nodeItemMap.entrySet()) {
            Node copiedNode = nodeMappedNetwork.getElement2().get(entry.getKey());
            if(copiedNode != null) {
                result.put(copiedNode, entry.getValue());
            }
        }
        return result;
    }
}
