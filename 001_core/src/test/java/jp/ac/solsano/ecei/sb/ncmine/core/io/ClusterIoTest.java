/*
 * Round-trips clusters through ClusterWriter and ClusterReader over a fixed undirected network
 * with edges a–b, a–c, a–d and b–c. Clusters are written as tab-separated lines of index, parent
 * index, cliqueness and member names, and reading them back must rebuild the same parent–child
 * tree. The tested malformed lines must raise ParseException. The helpers build node sets by name,
 * so every comparison uses Node identities from the one network.
 */
package jp.ac.solsano.ecei.sb.ncmine.core.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.ac.solsano.ecei.sb.ncmine.core.Sif;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.model.UndirectedNetwork;
import jp.ac.solsano.ecei.sb.ncmine.core.util.CollectionUtil;

import org.junit.Test;

public class ClusterIoTest
{
    private final NetworkReader<String> reader;
    private final Map<String, Node> nodes;
    
    
    public ClusterIoTest() throws Exception
    {
        // JUnit creates a new instance for each test method, so every test gets its own freshly
        // read network.
        this.reader = Sif.read(new UndirectedNetwork(), "a pp b c d\nb pp c\n");
        this.nodes = reader.getNodeMap();
    }
    
    
    @Test
    public void writtenClustersReadBackWithTheirParents() throws Exception
    {
        // The children are created with a null parent of their own and only listed in the parent's
        // constructor, yet the expected output places them under index 0.
        Cluster parent = new Cluster(reader.getNetwork(), nodeSet("a", "b"), 1.0, null,
                Arrays.asList(cluster(0.5, "a", "b", "c"), cluster(0.75, "a", "b", "d")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ClusterWriter<>(Arrays.asList(parent, cluster(0.25, "b", "d")), CollectionUtil.createReverseMap(nodes)).write(out);
        
        String text = out.toString(StandardCharsets.UTF_8.name());
        // Lines read index, parent index (-1 at top level), cliqueness to three decimals and
        // member names; the parent comes first, its children follow as 1 and 2, and the second
        // root is 3. endsWith leaves any text before the first cluster line unchecked.
        assertTrue(text.endsWith("\n0\t-1\t1.000\ta\tb\n1\t0\t0.500\ta\tb\tc\n2\t0\t0.750\ta\tb\td\n3\t-1\t0.250\tb\td\n"));
        
        ClusterReader clusterReader = new ClusterReader(reader.getNetwork(), CollectionUtil.createReverseMap(nodes));
        clusterReader.read(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        List<Cluster> roots = clusterReader.getClusters();
        assertEquals(2, roots.size());
        // The test does not fix the order of the roots, so the parent is taken to be whichever
        // root has children.
        Cluster readParent = roots.get(0).getChildren().isEmpty() ? roots.get(1) : roots.get(0);
        assertEquals(nodeSet("a", "b"), readParent.getNodes());
        assertNull(readParent.getParent());
        // Children are keyed by node set, so the order in which they are read back does not
        // matter.
        HashMap<Set<Node>, Double> children = new HashMap<>();
        for(Cluster child : readParent.getChildren()) {
            assertSame(readParent, child.getParent());
            children.put(child.getNodes(), child.getCliqueness());
        }
        assertEquals(Map.of(nodeSet("a", "b", "c"), 0.5, nodeSet("a", "b", "d"), 0.75), children);
    }
    
    
    @Test
    public void rejectsShortLinesAndUnknownNodes() throws Exception
    {
        // One line names a single node and the other a name the network lacks; a new reader for
        // each line keeps the first case from affecting the second.
        for(String line : new String[] {"0\t-1\t1.0\ta\n", "0\t-1\t1.0\ta\tz\n"}) {
            ClusterReader clusterReader = new ClusterReader(reader.getNetwork(), CollectionUtil.createReverseMap(nodes));
            try {
                clusterReader.read(new ByteArrayInputStream(line.getBytes(StandardCharsets.UTF_8)));
                fail(line);
            } catch(ParseException ex) {
                // expected
            }
        }
    }
    
    
    private Cluster cluster(double cliqueness, String... names)
    {
        return new Cluster(reader.getNetwork(), nodeSet(names), cliqueness, null, null);
    }
    
    
    private HashSet<Node> nodeSet(String... names)
    {
        HashSet<Node> result = new HashSet<>();
        for(String name : names) {
            result.add(nodes.get(name));
        }
        return result;
    }
}
