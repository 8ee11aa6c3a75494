/*
 * Checks both node weighting tasks on one small SIF network, read once undirected and once
 * directed. Degree counts distinct neighbours in either direction, and PageRank favours nodes that
 * more edges point at. The weigh helper runs a task and turns its node-keyed result into a
 * name-keyed map for comparison.
 */
package jp.ac.solsano.ecei.sb.ncmine.core.clustering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import jp.ac.solsano.ecei.sb.ncmine.core.Sif;
import jp.ac.solsano.ecei.sb.ncmine.core.io.NetworkReader;
import jp.ac.solsano.ecei.sb.ncmine.core.model.DirectedNetwork;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Network;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.model.UndirectedNetwork;

import org.junit.Test;

public class NodeWeightingTest
{
    /**
     * Edges hub→a, hub→b, hub→c, a→b and c→hub, plus a node with none; in the undirected network
     * c→hub repeats hub–c and is not added again.
     */
    private static final String SIF = "hub pp a b c\na pp b\nc pp hub\nlone\n";
    
    
    @Test
    public void nodeDegreeCountsNeighborsInEitherDirection() throws Exception
    {
        for(Network network : new Network[] {new UndirectedNetwork(), new DirectedNetwork()}) {
            Map<String, Double> weights = weigh(new NodeDegreeCalculationTask(), network);
            // In the directed network c both reaches hub and is reached from it, yet it still
            // counts one neighbour, because neighbours are kept as a set.
            assertEquals(Map.of("hub", 3.0, "a", 2.0, "b", 2.0, "c", 1.0, "lone", 0.0), weights);
        }
    }
    
    
    @Test
    public void pageRankFollowsTheEdges() throws Exception
    {
        Map<String, Double> undirected = weigh(new PageRankCalculationTask(), new UndirectedNetwork());
        assertEquals(5, undirected.size());
        assertTrue(undirected.get("hub") > undirected.get("a"));
        assertTrue(undirected.get("a") > undirected.get("c"));
        assertTrue(undirected.get("c") > undirected.get("lone"));
        
        // "b" is pointed at by the hub and by "a"; the hub only by "c"
        Map<String, Double> directed = weigh(new PageRankCalculationTask(), new DirectedNetwork());
        assertTrue(directed.get("b") > directed.get("hub"));
        assertTrue(directed.get("hub") > directed.get("a"));
    }
    
    
    private static Map<String, Double> weigh(AbstractNodeWeightCalculationTask task, Network network) throws Exception
    {
        NetworkReader<String> reader = Sif.read(network, SIF);
        task.setNetwork(reader.getNetwork());
        task.run(Sif.MONITOR);
        Map<String, Double> result = new java.util.HashMap<>();
        // Each name maps to its node's weight; a node the task left out maps to null and fails the
        // comparison.
        for(Map.Entry<String, Node> entry : reader.getNodeMap().entrySet()) {
            result.put(entry.getKey(), task.getNodeWeightMap().get(entry.getValue()));
        }
        return result;
    }
}
