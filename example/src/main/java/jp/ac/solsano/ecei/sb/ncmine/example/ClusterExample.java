/*
 * A command-line program that reads a SIF file into an UndirectedNetwork and weights its nodes by
 * degree or PageRank. It then builds clusters with a default ClusterConstructionParameterSet and
 * writes them, with node names, to the second path. The steps must keep this order: the weighting
 * task needs the network, and the construction task needs the network and the weight map filled by
 * the weighting run. A third path adds a SIF copy of the network.
 */
package jp.ac.solsano.ecei.sb.ncmine.example;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ac.solsano.ecei.sb.ncmine.core.clustering.AbstractNodeWeightCalculationTask;
import jp.ac.solsano.ecei.sb.ncmine.core.clustering.ClusterConstructionParameterSet;
import jp.ac.solsano.ecei.sb.ncmine.core.clustering.ClusterConstructionTask;
import jp.ac.solsano.ecei.sb.ncmine.core.clustering.NodeDegreeCalculationTask;
import jp.ac.solsano.ecei.sb.ncmine.core.clustering.PageRankCalculationTask;
import jp.ac.solsano.ecei.sb.ncmine.core.io.ClusterWriter;
import jp.ac.solsano.ecei.sb.ncmine.core.io.NetworkReader;
import jp.ac.solsano.ecei.sb.ncmine.core.io.NetworkWriter;
import jp.ac.solsano.ecei.sb.ncmine.core.io.SifNetworkConnectionReader;
import jp.ac.solsano.ecei.sb.ncmine.core.io.SifNetworkConnectionWriter;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.model.UndirectedNetwork;
import jp.ac.solsano.ecei.sb.ncmine.core.task.LongTimeTaskMonitor;
import jp.ac.solsano.ecei.sb.ncmine.core.util.CollectionUtil;

/**
 * Reads a SIF file, weights its nodes, builds the clusters with the default parameters and writes
 * them to a cluster file; the network is written back as SIF when a third path is given.
 * 
 * <pre>
 * usage: [--node-degree] input.sif output.clusters [output.sif]
 * </pre>
 */
public class ClusterExample
{
    public static void main(String[] args) throws Exception
    {
        // The flag is recognised only as the first argument.
        boolean byNodeDegree = args.length > 0 && args[0].equals("--node-degree");
        int first = byNodeDegree ? 1 : 0;
        // Two or three paths must follow the flag; "--node-degree in.sif" leaves one and exits
        // with status 2.
        if(args.length - first < 2 || args.length - first > 3) {
            System.err.println("usage: [--node-degree] input.sif output.clusters [output.sif]");
            System.exit(2);
        }
        
        // C1: read the network
        NetworkReader<String> reader = new NetworkReader<>(
                new UndirectedNetwork(), new HashMap<String, Node>(), new SifNetworkConnectionReader());
        try(InputStream in = new FileInputStream(args[first])) {
            reader.read(in);
        }
        // The writers need each Node's name, so the name-to-node map read from the file is turned
        // around.
        Map<Node, String> nodeNameMap = CollectionUtil.createReverseMap(reader.getNodeMap());
        
        // Progress messages go to standard error; percentages are dropped.
        LongTimeTaskMonitor monitor = new LongTimeTaskMonitor() {
            @Override
            public void setProgressMessage(String message)
            {
                System.err.println(message);
            }
            
            @Override
            public void updateProgress(int percentage)
            {
            }
        };
        
        // C3 or C4: weight the nodes
        AbstractNodeWeightCalculationTask weighting = byNodeDegree ?
                new NodeDegreeCalculationTask() : new PageRankCalculationTask();
        weighting.setNetwork(reader.getNetwork());
        // Must run before getNodeWeightMap is read below.
        weighting.run(monitor);
        
        // C5: build the clusters
        ClusterConstructionTask construction = new ClusterConstructionTask();
        construction.setNetwork(reader.getNetwork());
        construction.setNodeWeightMap(weighting.getNodeWeightMap());
        construction.setParameterSet(new ClusterConstructionParameterSet());
        construction.run(monitor);
        List<Cluster> clusters = construction.getClusters();
        
        // C6: write the clusters
        write(new ClusterWriter<>(clusters, nodeNameMap), args[first + 1]);
        // Counts only the entries of the returned list, which the message calls top-level
        // clusters.
        System.out.println(clusters.size() + " top-level clusters written to " + args[first + 1]);
        
        // C2: write the network back
        if(args.length - first == 3) {
            try(OutputStream out = new FileOutputStream(args[first + 2])) {
                new NetworkWriter<>(reader.getNetwork(), nodeNameMap, new SifNetworkConnectionWriter<String>()).write(out);
            }
            System.out.println("network written to " + args[first + 2]);
        }
    }
    
    
    /**
     * Creates or truncates the file at path and closes it even when writing fails.
     */
    private static void write(ClusterWriter<String> writer, String path) throws IOException
    {
        try(OutputStream out = new FileOutputStream(path)) {
            writer.write(out);
        }
    }
}
