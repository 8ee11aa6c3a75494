/*
 * Tests cluster construction end to end. Each case reads SIF text into a network through Sif,
 * gives ClusterConstructionTask node weights from PageRankCalculationTask or from Sif.weights, and
 * runs it with a default parameter set. It then checks the returned clusters by member names,
 * cliqueness and parent–child links. The names field is the lookup that names(Cluster) reads, so a
 * test must fill it, directly or through construct, before comparing members. Other cases cover
 * cancelling from the monitor and the range checks of the parameter setters.
 */
package jp.ac.solsano.ecei.sb.ncmine.core.clustering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import jp.ac.solsano.ecei.sb.ncmine.core.Sif;
import jp.ac.solsano.ecei.sb.ncmine.core.io.NetworkReader;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;
import jp.ac.solsano.ecei.sb.ncmine.core.model.DirectedNetwork;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Network;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.model.UndirectedNetwork;
import jp.ac.solsano.ecei.sb.ncmine.core.task.LongTimeTaskMonitor;
import jp.ac.solsano.ecei.sb.ncmine.core.task.TaskCancelledException;
import jp.ac.solsano.ecei.sb.ncmine.core.util.CollectionUtil;

import org.junit.Test;

public class ClusterConstructionTaskTest
{
    /** two groups around a shared core: their union is too sparse to merge */
    private static final String OVERLAP = "A pp E G\nB pp C E\nC pp D E G\nD pp E G\nE pp F G\nF pp G\n";
    
    /**
     * Reverse of the reader's node map, from node to SIF name; it is replaced in each test, so it
     * only describes the network read last.
     */
    private Map<Node, String> names;
    
    
    @Test
    public void buildsClustersFromPageRankWeights() throws Exception
    {
        // a to e form a five-node clique with all 10 pairs joined, x and y hang off it in a chain,
        // and z has no edge; the test expects only the clique back, with cliqueness 1.
        NetworkReader<String> reader = Sif.read(new UndirectedNetwork(),
                "a pp b c d e\nb pp c d e\nc pp d e\nd pp e\nx pp a\ny pp x\nz\n");
        PageRankCalculationTask weighting = new PageRankCalculationTask();
        weighting.setNetwork(reader.getNetwork());
        weighting.run(Sif.MONITOR);
        ClusterConstructionTask task = new ClusterConstructionTask();
        task.setNetwork(reader.getNetwork());
        task.setNodeWeightMap(weighting.getNodeWeightMap());
        task.setParameterSet(new ClusterConstructionParameterSet());
        task.run(Sif.MONITOR);
        
        // Filled after the run, which works because names() is only called below this point.
        this.names = CollectionUtil.createReverseMap(reader.getNodeMap());
        assertEquals(1, task.getClusters().size());
        assertEquals("[a, b, c, d, e]", names(task.getClusters().get(0)));
        assertEquals(1.0, task.getClusters().get(0).getCliqueness(), 1e-9);
    }
    
    
    @Test
    public void dropsDuplicatesAndMergesOverlappingClusters() throws Exception
    {
        // x and y each grow a clique with a, b and c; the two overlap by 3 of 5 nodes
        List<Cluster> clusters = construct(new UndirectedNetwork(), "x pp a b c\ny pp a b c\na pp b c\nb pp c\n",
                new ClusterConstructionParameterSet(), "x", "y", "a", "b", "c");
        assertEquals(1, clusters.size());
        assertEquals("[a, b, c, x, y]", names(clusters.get(0)));
        // {a, b, c, x, y} has 10 member pairs and misses only x–y, so its cliqueness is 9/10 =
        // 0.9.
        assertEquals(0.9, clusters.get(0).getCliqueness(), 1e-9);
    }
    
    
    @Test
    public void overlappingClustersThatCannotMergeGetTheirIntersectionAsParent() throws Exception
    {
        // The expected cliqueness values count a pair as joined by an edge in either direction, as
        // ClusterUtil.calculateCliqueness does, so both readings of the same SIF expect the same
        // tree.
        for(Network network : new Network[] {new UndirectedNetwork(), new DirectedNetwork()}) {
            List<Cluster> clusters = construct(network, OVERLAP,
                    new ClusterConstructionParameterSet(), "A", "B", "C", "D", "E", "F", "G");
            assertEquals(1, clusters.size());
            Cluster parent = clusters.get(0);
            // The parent is the intersection of the two children: {A, C, D, E, G} has 10 pairs and
            // misses only A–C and A–D, giving 8/10 = 0.8.
            assertEquals("[A, C, D, E, G]", names(parent));
            assertEquals(0.8, parent.getCliqueness(), 1e-9);
            assertNull(parent.getParent());
            assertEquals(2, parent.getChildren().size());
            // Each child has 15 pairs and 10 edges, the parent's 8 plus B–C and B–E or E–F and
            // F–G, hence 2/3; the two children share 5 of 7 nodes, and their union of all 7 nodes
            // joins only 12 of 21 pairs, about 0.57.
            assertEquals("[A, B, C, D, E, G]", names(parent.getChildren().get(0)));
            assertEquals("[A, C, D, E, F, G]", names(parent.getChildren().get(1)));
            for(Cluster child : parent.getChildren()) {
                assertSame(parent, child.getParent());
                // assertSame requires the clusters to refer to the very network passed in, not to
                // a converted copy.
                assertSame(network, child.getNetwork());
                assertEquals(2.0 / 3, child.getCliqueness(), 1e-9);
            }
        }
    }
    
    
    @Test
    public void cancellingARunningTaskStopsIt() throws Exception
    {
        NetworkReader<String> reader = Sif.read(new UndirectedNetwork(), OVERLAP);
        ClusterConstructionTask task = new ClusterConstructionTask();
        task.setNetwork(reader.getNetwork());
        // Weights fall from A at 7 down to G at 1.
        task.setNodeWeightMap(Sif.weights(reader.getNodeMap(), "A", "B", "C", "D", "E", "F", "G"));
        task.setParameterSet(new ClusterConstructionParameterSet());
        try {
            task.run(new LongTimeTaskMonitor() {
                @Override
                public void setProgressMessage(String message)
                {
                }
                
                @Override
                public void updateProgress(int percentage)
                {
                    // Cancelling at the first progress report means the run must stop partway
                    // rather than finish; the anonymous monitor may capture task because the
                    // variable is never reassigned.
                    task.requestCancell();
                }
            });
            // Reached only if run returns normally, which counts as a failure here.
            fail();
        } catch(TaskCancelledException ex) {
            // A cancelled run must leave no clusters, so getClusters stays null.
            assertNull(task.getClusters());
        }
    }
    
    
    @Test
    public void parameterSettersKeepValuesWithinTheirRanges()
    {
        ClusterConstructionParameterSet params = new ClusterConstructionParameterSet();
        // The three ratio parameters share the closed range 0 to 1; each setter must accept both
        // ends and reject values just outside them.
        List<Consumer<Double>> ratioSetters = List.of(
                params::setCliquenessThreshold, params::setMergeThreshold, params::setDeltaCliquenessThreshold);
        for(Consumer<Double> setter : ratioSetters) {
            setter.accept(0.0);
            setter.accept(1.0);
            for(double invalid : new double[] {-0.01, 1.01}) {
                try {
                    setter.accept(invalid);
                    fail(String.valueOf(invalid));
                } catch(IllegalArgumentException ex) {
                    // expected
                }
            }
        }
        params.setSizeThreshold(0);
        try {
            params.setSizeThreshold(-1);
            fail();
        } catch(IllegalArgumentException ex) {
            // The rejected -1 must leave the previous value, 0, in place.
            assertEquals(0, params.getSizeThreshold());
        }
        // Each ratio was last set validly to 1.0 and the out-of-range calls threw, so if a
        // rejected call changes nothing the sum is 1 + 1 − 1 = 1.
        assertEquals(1.0, params.getCliquenessThreshold() + params.getMergeThreshold() - params.getDeltaCliquenessThreshold(), 1e-9);
    }
    
    
    /**
     * Reads the SIF into the given network, fills names, and weights nodes so that the first name
     * in weightOrder is heaviest (for five names: 5, 4, 3, 2, 1). It returns the clusters from one
     * run with params.
     */
    private List<Cluster> construct(Network network, String sif, ClusterConstructionParameterSet params, String... weightOrder)
            throws Exception
    {
        NetworkReader<String> reader = Sif.read(network, sif);
        this.names = CollectionUtil.createReverseMap(reader.getNodeMap());
        ClusterConstructionTask task = new ClusterConstructionTask();
        task.setNetwork(network);
        task.setNodeWeightMap(Sif.weights(reader.getNodeMap(), weightOrder));
        task.setParameterSet(params);
        task.run(Sif.MONITOR);
        return task.getClusters();
    }
    
    
    /**
     * Member names in sorted order, so the string does not depend on the iteration order of the
     * cluster's node set; for example {c, a, b} gives "[a, b, c]".
     */
    private String names(Cluster cluster)
    {
        Set<String> result = new TreeSet<>();
        for(Node node : cluster.getNodes()) {
            result.add(this.names.get(node));
        }
        return result.toString();
    }
}
