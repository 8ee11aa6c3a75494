/*
 * Holds the settings for one ClusteringTask, with plain getters and setters and no checks.
 * ClusteringTask reads the values when it runs, not when it is built. An unset instance holds null
 * types, zero thresholds, images off and a limit of 0.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task;

import jp.ac.solsano.ecei.sb.ncmine.core.clustering.NodeWeightingType;
import jp.ac.solsano.ecei.sb.ncmine.core.model.NetworkType;

public class ClusteringTaskConfiguration {

    // Clustering parameters
    private NetworkType networkType;
    /**
     * The network type picks the core model: UNDIRECTED gives an undirected model, and null or any
     * other value gives a directed one. The weighting type must be PAGE_RANK or NODE_DEGREE,
     * because null or another value makes ClusteringTask throw.
     */
    private NodeWeightingType nodeWeightingType;
    private double cliquenessThreshold;
    private double mergeThreshold;
    private double deltaCliquenessThreshold;
    private int clusterSizeThreshold;

    // Output parameters
    private boolean clusterImageFlag;
    /**
     * A value of 0 or less means an image is made for every top-level cluster. Children of a
     * cluster never count toward this limit.
     */
    private int numMaxClusterImages;


    public NetworkType getNetworkType() {
        return networkType;
    }


    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }


    public NodeWeightingType getNodeWeightingType() {
        return nodeWeightingType;
    }


    public void setNodeWeightingType(NodeWeightingType nodeWeightingMethod) {
        this.nodeWeightingType = nodeWeightingMethod;
    }


    public double getCliquenessThreshold() {
        return cliquenessThreshold;
    }


    public void setCliquenessThreshold(double cliquenessThreshold) {
        this.cliquenessThreshold = cliquenessThreshold;
    }


    public double getMergeThreshold() {
        return mergeThreshold;
    }


    public void setMergeThreshold(double mergeThreshold) {
        this.mergeThreshold = mergeThreshold;
    }


    public double getDeltaCliquenessThreshold() {
        return deltaCliquenessThreshold;
    }


    public void setDeltaCliquenessThreshold(double deltaCliquenessThreshold) {
        this.deltaCliquenessThreshold = deltaCliquenessThreshold;
    }


    public int getClusterSizeThreshold() {
        return clusterSizeThreshold;
    }


    public void setClusterSizeThreshold(int clusterSizeThreshold) {
        this.clusterSizeThreshold = clusterSizeThreshold;
    }


    public boolean isClusterImageEnabled() {
        return clusterImageFlag;
    }


    /**
     * When this is false, run skips image generation entirely and getClusterImageMap returns an
     * empty map.
     */
    public void setClusterImageEnabled(boolean clusterImageFlag) {
        this.clusterImageFlag = clusterImageFlag;
    }


    public int getNumMaxClusterImages() {
        return numMaxClusterImages;
    }


    public void setNumMaxClusterImages(int numMaxClusterImages) {
        this.numMaxClusterImages = numMaxClusterImages;
    }
}
