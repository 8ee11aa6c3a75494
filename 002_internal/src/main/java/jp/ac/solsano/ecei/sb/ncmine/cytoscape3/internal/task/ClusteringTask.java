/*
 * Runs cluster detection on a Cytoscape network as a Cytoscape task. run first copies the network
 * into the core Network model, keeping a map from SUID to Node. It then computes node weights,
 * builds clusters from those weights, and maps each Node back to its Cytoscape name. Last, if the
 * configuration allows it, it renders thumbnail images for the cluster trees. The steps must run
 * in this order, because each reads fields set by the one before. Cancellation reaches a running
 * core task through the volatile currentTask field, and it is also checked between steps through
 * the inherited cancelled flag.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import jp.ac.solsano.ecei.sb.ncmine.core.clustering.AbstractNodeWeightCalculationTask;
import jp.ac.solsano.ecei.sb.ncmine.core.clustering.ClusterConstructionParameterSet;
import jp.ac.solsano.ecei.sb.ncmine.core.clustering.ClusterConstructionTask;
import jp.ac.solsano.ecei.sb.ncmine.core.clustering.NodeDegreeCalculationTask;
import jp.ac.solsano.ecei.sb.ncmine.core.clustering.PageRankCalculationTask;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;
import jp.ac.solsano.ecei.sb.ncmine.core.model.DirectedNetwork;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Network;
import jp.ac.solsano.ecei.sb.ncmine.core.model.NetworkType;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.model.UndirectedNetwork;
import jp.ac.solsano.ecei.sb.ncmine.core.task.LongTimeTask;
import jp.ac.solsano.ecei.sb.ncmine.core.task.LongTimeTaskMonitor;
import jp.ac.solsano.ecei.sb.ncmine.core.task.TaskCancelledException;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;
import jp.ac.solsano.ecei.sb.ncmine.core.util.Tuple2;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.cytoscape.work.TaskMonitor;

public class ClusteringTask extends AbstractCyNetworkTask {

    // Argument
    private CyNetwork cyTargetNetwork;
    private ClusteringTaskConfiguration conf;

    // Running state
    private volatile LongTimeTask currentTask;

    // Result
    private Map<Long, Node> nodeMap;
    private List<Cluster> clusters;
    private Map<Node, String> nodeNameMap;
    private Map<Cluster, ImageIcon> clusterImageMap;


    public ClusteringTask(final CyNetwork cyTargetNetwork, final ClusteringTaskConfiguration conf) {
        super(cyTargetNetwork);

        // cyTargetNetwork and the inherited network field refer to the same network.
        this.cyTargetNetwork = ConditionUtil.notNull(cyTargetNetwork, "targetCyNetwork");
        this.conf = ConditionUtil.notNull(conf, "conf");

        // The result fields stay null until the steps that fill them have finished.
        this.currentTask = null;
        this.nodeMap = null;
        this.clusters = null;
        this.nodeNameMap = null;
        this.clusterImageMap = null;
    }


    /**
     * A TaskCancelledException, or an exception from conversion or weighting, propagates out of
     * run. When that happens the later steps never run.
     */
    @Override
    public void run(final TaskMonitor cyTaskMonitor) throws Exception {

        this.runClusteringTask(cyTaskMonitor);
        this.resolveNodeName(cyTaskMonitor);

        if (this.conf.isClusterImageEnabled()) {
            this.generateClusterImages(cyTaskMonitor);
        }
    }


    @Override
    public void cancel() {
        // super.cancel raises the cancelled flag that runTask and generateClusterImages check
        // between steps.
        super.cancel();

        // Read once, so that runTask clearing the field cannot come between the check and the call.
        LongTimeTask task = this.currentTask;
        if (task != null) {
            task.requestCancell();
        }
    }


    public CyNetwork getTargetCyNetwork() {
        return cyTargetNetwork;
    }


    public Map<Long, Node> getNodeMap() {
        return nodeMap;
    }


    public List<Cluster> getClusters() {
        return clusters;
    }


    public Map<Node, String> getNodeNameMap() {
        return nodeNameMap;
    }


    public Map<Cluster, ImageIcon> getClusterImageMap() {
        // A new empty map is returned when images were disabled or were not made. Callers
        // therefore never see null here.
        return clusterImageMap != null ? clusterImageMap : new HashMap<Cluster, ImageIcon>();
    }


    private void runClusteringTask(final TaskMonitor cyTaskMonitor)
            throws TaskCancelledException {

        // Set task title
        cyTaskMonitor.setTitle("NCMine cluster detection is now running.");

        Network network;
        Map<Long, Node> nodeMap;
        {
            // Convert network and node model
            cyTaskMonitor.setStatusMessage("Converting target network...");

            Tuple2<Network, Map<Long, Node>> networkAndNodeMap = this.convertTargetNetwork();
            network = networkAndNodeMap.getElement1();
            nodeMap = networkAndNodeMap.getElement2();
        }

        // One monitor is shared by both long tasks. It forwards their messages and percentages to
        // the Cytoscape monitor.
        ClusteringTaskMonitor monitor = new ClusteringTaskMonitor(cyTaskMonitor);

        Map<Node, Double> nodeWeightMap;
        {
            // Node weighting
            cyTaskMonitor.setStatusMessage("Calculating node weight...");

            AbstractNodeWeightCalculationTask nodeWeightingTask = createNodeWeightingTask();
            nodeWeightingTask.setNetwork(network);
            // The weighting task needs its network set before it runs. Its map is read only after
            // runTask returns normally.
            this.runTask(nodeWeightingTask, monitor);

            nodeWeightMap = nodeWeightingTask.getNodeWeightMap();
        }


        List<Cluster> clusters;
        {
            // Node clustering
            cyTaskMonitor.setStatusMessage("Constructing clusters...");

            ClusterConstructionTask clusteringTask = new ClusterConstructionTask();
            clusteringTask.setNetwork(network);
            clusteringTask.setNodeWeightMap(nodeWeightMap);
            clusteringTask.setParameterSet(createClusteringParameterSet());
            this.runTask(clusteringTask, monitor);

            clusters = clusteringTask.getClusters();
        }


        // Set result properties
        this.nodeMap = nodeMap;
        // These fields are assigned only after both long tasks have returned. A cancellation or
        // failure leaves nodeMap and clusters null.
        this.clusters = clusters;
    }


    private void resolveNodeName(final TaskMonitor cyTaskMonitor) {

        cyTaskMonitor.setStatusMessage("Resolving node name...");

        HashMap<Node, String> nodeNameMap = new HashMap<Node, String>();

        // The progress is cnt divided by the node count. With 200 nodes it rises by 0.005 per
        // node. An empty network skips the loop, so there is no division by zero.
        int numNodes = this.cyTargetNetwork.getNodeCount();
        CyTable nodeTable = this.cyTargetNetwork.getDefaultNodeTable();
        int cnt = 0;
        for (CyNode cyNode: this.cyTargetNetwork.getNodeList()) {
            String name = nodeTable.getRow(cyNode.getSUID()).get(CyNetwork.NAME, String.class);
            // The nodeMap keys were built from this same getNodeList, so each SUID finds the Node
            // created for it during conversion.
            Node node = this.nodeMap.get(cyNode.getSUID());
            nodeNameMap.put(node, name);

            cnt++;
            cyTaskMonitor.setProgress((double) cnt / numNodes);
        }

        this.nodeNameMap = nodeNameMap;
    }


    private void generateClusterImages(final TaskMonitor cyTaskMonitor) throws TaskCancelledException {

        cyTaskMonitor.setStatusMessage("Generating cluster images...");

        ClusterImageGenerator generator = new ClusterImageGenerator();
        HashMap<Cluster, ImageIcon> clusterImageMap = new HashMap<Cluster, ImageIcon>();

        final int numMax;
        // A positive limit caps the count at the number of clusters: a limit of 10 with 4 clusters
        // gives 4. Zero or a negative value renders every cluster.
        if (this.conf.getNumMaxClusterImages() > 0) {
            numMax = Math.min(this.conf.getNumMaxClusterImages(), this.clusters.size());
        } else {
            numMax = this.clusters.size();
        }
        for (int i = 0; i < numMax; i++) {
            // Cancellation is checked only between top-level clusters. A cluster tree that has
            // started is always finished.
            if (this.cancelled) throw new TaskCancelledException();

            Cluster cluster = this.clusters.get(i);
            generateClusterImages(cluster, generator, clusterImageMap);

            cyTaskMonitor.setProgress((double) i / numMax);
        }

        this.clusterImageMap = clusterImageMap;
    }


    /**
     * Each cluster is drawn from its own network and node set. The recursion then descends into
     * its children, and each child gets its own map entry keyed by the Cluster object. Children do
     * not count toward numMax.
     */
    private void generateClusterImages(final Cluster rootCluster, final ClusterImageGenerator generator,
                                       final Map<Cluster, ImageIcon> clusterImageMap) {

        ImageIcon image = generator.generate(rootCluster.getNetwork(), rootCluster.getNodes());
        clusterImageMap.put(rootCluster, image);

        List<Cluster> children = rootCluster.getChildren();
        if (children == null || children.isEmpty()) return;

        for (Cluster childCluster: children) {
            generateClusterImages(childCluster, generator, clusterImageMap);
        }
    }


    private Tuple2<Network, Map<Long, Node>> convertTargetNetwork() {

        Network network;
        // Any type other than UNDIRECTED, null included, gives a directed network.
        if (this.conf.getNetworkType() == NetworkType.UNDIRECTED) {
            network = new UndirectedNetwork();
        } else {
            network = new DirectedNetwork();
        }

        HashMap<Long, Node> nodeMap = new HashMap<Long, Node>();
        // Core nodes are created in Cytoscape node-list order. Each one is recorded under its
        // SUID, so edges and names can be mapped back to it.
        for (CyNode cyNode: this.cyTargetNetwork.getNodeList()) {
            nodeMap.put(cyNode.getSUID(), network.addNode());
        }

        for (CyEdge edge: this.cyTargetNetwork.getEdgeList()) {
            Node source = nodeMap.get(edge.getSource().getSUID());
            Node target = nodeMap.get(edge.getTarget().getSUID());

            // An edge whose endpoint is not in the node list makes the conversion throw
            // IllegalArgumentException, which aborts run.
            if (source != null && target != null) {
                network.addEdge(source, target);

            } else {

                throw new IllegalArgumentException();
            }
        }

        return new Tuple2<Network, Map<Long, Node>>(network, nodeMap);
    }


    private AbstractNodeWeightCalculationTask createNodeWeightingTask() {

        // Only PAGE_RANK and NODE_DEGREE are handled, and any other constant throws. A null
        // weighting type makes the switch itself throw NullPointerException.
        switch (this.conf.getNodeWeightingType()) {
            case PAGE_RANK:
                return new PageRankCalculationTask();

            case NODE_DEGREE:
                return new NodeDegreeCalculationTask();

            default:
                throw new IllegalArgumentException();
        }
    }


    private ClusterConstructionParameterSet createClusteringParameterSet() {

        ClusterConstructionParameterSet paramSet = new ClusterConstructionParameterSet();

        paramSet.setCliquenessThreshold(this.conf.getCliquenessThreshold());
        paramSet.setMergeThreshold(this.conf.getMergeThreshold());
        paramSet.setDeltaCliquenessThreshold(this.conf.getDeltaCliquenessThreshold());
        // The configuration's clusterSizeThreshold becomes the parameter set's size threshold.
        paramSet.setSizeThreshold(this.conf.getClusterSizeThreshold());

        return paramSet;
    }


    /**
     * cancel reads currentTask from another thread, which is why the field is volatile.
     */
    private void runTask(final LongTimeTask task, final LongTimeTaskMonitor monitor) throws TaskCancelledException {

        try {
            // Setting currentTask lets cancel() reach the running task. Clearing it in finally
            // means a later cancel never goes to a finished task. A cancel that came while no
            // task was set is caught by the flag before the task starts.
            this.currentTask = task;
            if (this.cancelled) throw new TaskCancelledException();
            this.currentTask.run(monitor);
        } finally {
            this.currentTask = null;
        }
    }
}
