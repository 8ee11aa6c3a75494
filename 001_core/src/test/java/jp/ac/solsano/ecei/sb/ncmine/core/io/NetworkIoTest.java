/*
 * Checks reading SIF text into a network, and a write-then-read round trip through NetworkWriter
 * with SifNetworkConnectionWriter. Assertions look nodes up through the reader's node map by the
 * names used in the text.
 */
package jp.ac.solsano.ecei.sb.ncmine.core.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import jp.ac.solsano.ecei.sb.ncmine.core.Sif;
import jp.ac.solsano.ecei.sb.ncmine.core.model.DirectedNetwork;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.model.UndirectedNetwork;
import jp.ac.solsano.ecei.sb.ncmine.core.util.CollectionUtil;

import org.junit.Test;

public class NetworkIoTest
{
    @Test
    public void readsEdgesListedAfterTheInteraction() throws Exception
    {
        // Gives edges a→b, a→c and b→a, where b→a is distinct from a→b in a directed network, plus
        // four nodes with d alone; the blank line adds nothing, and tabs separate fields like
        // spaces.
        NetworkReader<String> reader = Sif.read(new DirectedNetwork(), "a pp b c\n\nb\tpp\ta\nd\n");
        Map<String, Node> nodes = reader.getNodeMap();
        
        assertEquals(4, reader.getNetwork().getNumNodes());
        assertEquals(3, reader.getNetwork().getEdges().size());
        assertTrue(reader.getNetwork().hasEdge(nodes.get("a"), nodes.get("c")));
        // The network is directed, so the a→c edge does not hold backwards.
        assertFalse(reader.getNetwork().hasEdge(nodes.get("c"), nodes.get("a")));
        assertTrue(reader.getNetwork().getNeighborNodes(nodes.get("d")).isEmpty());
    }
    
    
    @Test
    public void writtenNetworkReadsBackWithItsLoneNodes() throws Exception
    {
        // Three undirected edges a–b, a–c and c–b, plus d with no edge; reading the written text
        // back must still keep d as a node.
        NetworkReader<String> reader = Sif.read(new UndirectedNetwork(), "a pp b c\nc pp b\nd\n");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new NetworkWriter<>(reader.getNetwork(), CollectionUtil.createReverseMap(reader.getNodeMap()),
                new SifNetworkConnectionWriter<String>()).write(out);
        
        NetworkReader<String> again = Sif.read(new UndirectedNetwork(), out.toString(StandardCharsets.UTF_8.name()));
        Map<String, Node> nodes = again.getNodeMap();
        assertEquals(reader.getNodeMap().keySet(), nodes.keySet());
        assertEquals(3, again.getNetwork().getEdges().size());
        // The edge was read as "c pp b", but in an undirected network hasEdge holds either way, so
        // asking from b to c must succeed.
        assertTrue(again.getNetwork().hasEdge(nodes.get("b"), nodes.get("c")));
        assertTrue(again.getNetwork().getNeighborNodes(nodes.get("d")).isEmpty());
    }
}
