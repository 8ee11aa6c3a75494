package jp.ac.solsano.ecei.sb.ncmine.core;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import jp.ac.solsano.ecei.sb.ncmine.core.io.NetworkReader;
import jp.ac.solsano.ecei.sb.ncmine.core.io.SifNetworkConnectionReader;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Network;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.task.LongTimeTaskMonitor;

/**
 * Test helper: reads SIF text into a network as a caller of the library does.
 */
public class Sif
{
    /** a monitor that ignores the progress */
    public static final LongTimeTaskMonitor MONITOR = new LongTimeTaskMonitor() {
        @Override
        public void setProgressMessage(String message)
        {
        }
        
        @Override
        public void updateProgress(int percentage)
        {
        }
    };
    
    
    public static NetworkReader<String> read(Network network, String text) throws IOException
    {
        NetworkReader<String> reader = new NetworkReader<>(network, new HashMap<String, Node>(), new SifNetworkConnectionReader());
        reader.read(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        return reader;
    }
    
    
    /**
     * Weights that fall in the order the names are given.
     */
    public static Map<Node, Double> weights(Map<String, Node> nodeMap, String... names)
    {
        Map<Node, Double> result = new HashMap<>();
        for(int i = 0; i < names.length; i++) {
            result.put(nodeMap.get(names[i]), (double)(names.length - i));
        }
        return result;
    }
}
