/*
 * Gives one read-only view of a clustering result. The result may come from a ClusteringTask or
 * from a LoadClusteringResultTask, so code such as ExportClusterTask can consume both in the same
 * way. Every value is copied out of the task once, in the constructor. The adapter must therefore
 * be built after the task has finished running; a ClusteringTask read earlier gives null clusters
 * and null node maps.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task;

import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.work.Task;

public class ClusteringResultAdapter {

    private Task task;
    private CyNetwork network;
    private List<Cluster> clusters;
    private Map<Long, Node> nodeMap;
    private Map<Cluster, ImageIcon> clusterImageMap;
    private Map<Node, String> nodeNameMap;


    /**
     * The image map comes from getClusterImageMap. When images were not generated, that call
     * returns a new empty map rather than null.
     */
    public ClusteringResultAdapter(final ClusteringTask task) {
        this.task = ConditionUtil.notNull(task, "task");

        this.network = task.getNetwork();
        this.clusters = task.getClusters();
        this.nodeMap = task.getNodeMap();
        this.clusterImageMap = task.getClusterImageMap();
        this.nodeNameMap = task.getNodeNameMap();
    }


    /**
     * Here the node map is taken from getCyNodeMyNodeMap, and the name map from getMyNodeIdMap.
     */
    public ClusteringResultAdapter(final LoadClusteringResultTask task) {
        this.task = ConditionUtil.notNull(task, "task");

        this.network = task.getNetwork();
        this.clusters = task.getClusters();
        this.nodeMap = task.getCyNodeMyNodeMap();
        this.clusterImageMap = task.getClusterImageMap();
        this.nodeNameMap = task.getMyNodeIdMap();
    }


    public Task getTask() {
        return this.task;
    }


    public CyNetwork getNetwork() {
        return this.network;
    }


    public List<Cluster> getClusters() {
        return this.clusters;
    }


    public Map<Long, Node> getNodeMap() {
        return this.nodeMap;
    }


    public Map<Cluster, ImageIcon> getClusterImageMap() {
        return this.clusterImageMap;
    }


    public Map<Node, String> getNodeNameMap() {
        return this.nodeNameMap;
    }
}
