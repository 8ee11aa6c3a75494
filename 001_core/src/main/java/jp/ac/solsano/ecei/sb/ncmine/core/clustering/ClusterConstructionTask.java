/*
 * Builds clusters of densely connected nodes by growing them greedily from seed nodes. Seeds are
 * visited in descending weight order. Each seed with at least three neighbours takes its
 * weight-sorted neighbours as candidates, and expandCluster adds them one at a time while
 * cliqueness stays high enough. A grown cluster that meets the size threshold is then dropped as
 * already covered, merged into or combined with the first sufficiently overlapping found cluster,
 * or appended. Directed networks are clustered on their undirected form and mapped back to the
 * original nodes. The network, the weight map and the parameter set must all be set before run.
 */
package jp.ac.solsano.ecei.sb.ncmine.core.clustering;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;
import jp.ac.solsano.ecei.sb.ncmine.core.model.ClusterUtil;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Network;
import jp.ac.solsano.ecei.sb.ncmine.core.model.NetworkUtil;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.model.UndirectedNetwork;
import jp.ac.solsano.ecei.sb.ncmine.core.task.LongTimeTask;
import jp.ac.solsano.ecei.sb.ncmine.core.task.LongTimeTaskMonitor;
import jp.ac.solsano.ecei.sb.ncmine.core.task.TaskCancelledException;
import jp.ac.solsano.ecei.sb.ncmine.core.util.CollectionUtil;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;
import jp.ac.solsano.ecei.sb.ncmine.core.util.Tuple2;

/**
 * A task class for constructing clusters of nodes.
 * 
 */
public class ClusterConstructionTask implements LongTimeTask
{
    /**
     * Polled once per seed in constructClusters, so a cancel takes effect between seeds, not in
     * the middle of growing one.
     */
    private volatile boolean cancelFlag = false;
    
    private Network network;
    private Map<Node, Double> nodeWeightMap;
    private ClusterConstructionParameterSet paramSet;
    
    /**
     * Stays null until run completes, and keeps the previous result if a later run is cancelled.
     */
    private List<Cluster> clusters;
    
    
    @Override
    public void run(LongTimeTaskMonitor monitor)
            throws TaskCancelledException
    {
        ConditionUtil.notNull(monitor, "monitor");
        ConditionUtil.notNull(this.network, "this.network");
        ConditionUtil.notNull(this.nodeWeightMap, "this.nodeWeightMap");
        ConditionUtil.notNull(this.paramSet, "this.paramSet");
        
        // The weight map is keyed by the original nodes, so it is converted onto the undirected
        // nodes before clustering.
        if(network.isDirected()) {
            // clusters are constructed on the undirected form of the network
            // and then mapped back to the original nodes
            Tuple2<UndirectedNetwork, Map<Node, Node>> nodeMappedNetwork = 
                    NetworkUtil.convertDirectedToUndirected(this.network);
            Map<Node, Double> nodeWeightMap = 
                    NetworkUtil.convertNodeItemMap(this.nodeWeightMap, nodeMappedNetwork);
            List<Cluster> clusters = constructClusters(
                    monitor,
                    nodeMappedNetwork.getElement1(),
                    nodeWeightMap, 
                    this.paramSet);
            // The conversion maps original to undirected nodes, so its reverse is needed to turn
            // cluster members back into the caller's nodes.
            this.clusters = remapNodes(
                        this.network, 
                        createReverseMap(nodeMappedNetwork.getElement2()),
                        clusters);
        } else {
            this.clusters = constructClusters(
                    monitor,
                    this.network, 
                    this.nodeWeightMap, 
                    this.paramSet);
        }
    }
    

    @Override
    public void requestCancell()
    {
        this.cancelFlag = true;
    }

    
    public void setNetwork(Network network)
    {
        ConditionUtil.notNull(network, "network");
        this.network = network;
    }
    
    
    public void setNodeWeightMap(Map<Node, Double> nodeWeightMap)
    {
        ConditionUtil.notNull(nodeWeightMap, "nodeWeightMap");
        this.nodeWeightMap = nodeWeightMap;
    }
    
    
    /**
     * Sets {@link ClusterConstructionParameterSet} instance. 
     * 
     * @param paramSet
     */
    public void setParameterSet(ClusterConstructionParameterSet paramSet)
    {
        ConditionUtil.notNull(paramSet, "paramSet");
        this.paramSet = paramSet;
    }
    
    
    public List<Cluster> getClusters()
    {
        return clusters;
    }
    
    
    private List<Cluster> constructClusters(
            LongTimeTaskMonitor monitor,
            Network network,
            Map<Node, Double> nodeWeightMap,
            ClusterConstructionParameterSet paramSet)
                    throws TaskCancelledException
    {
        List<Node> nodes = network.getNodes();
        int numNodes = nodes.size();
        
        // sort the nodes in descending order by its weight
        sortNodesByItsWeightInplace(nodes, nodeWeightMap);
        
        List<Cluster> foundClusters = new ArrayList<>();
        
        int cnt = 0;
        for(Node seedNode : nodes) {
            if(this.cancelFlag) {
                throw new TaskCancelledException();
            }
            
            // update progress
            double progress = (double)(cnt++ * 100) / numNodes;
            // The count is read before it is incremented, so the first seed reports 0 and the last
            // reports (n-1)*100/n, which is 99 for 100 nodes; the cast truncates.
            monitor.updateProgress((int)progress);
            
            // to obtain a cluster fast, omit nodes which don't have enough neighbors
            List<Node> neighborNodes = network.getNeighborNodes(seedNode);
            // Seeds with fewer than three neighbours are skipped whatever the size threshold is.
            if(neighborNodes.size() < 3) {
                continue;
            }
            
            // list the search target of the nodes
            List<Node> searchTargetNodes = getSearchTargetNodes(network, nodeWeightMap, seedNode);
            
            // The candidates are the seed's neighbours, so a seed is skipped when it has fewer
            // neighbours than the size threshold.
            if(searchTargetNodes.size() < paramSet.getSizeThreshold()) {
                continue;
            }
            
            // construct a `cluster' from the seed node.
            List<Node> clusterMemberNodes = new ArrayList<>(Arrays.asList(seedNode));
            // A lone seed starts at 1.0, so with the default delta of 0.2 the first added node
            // must bring cliqueness to at least 0.8.
            double clusterCliqueness = 1.0;
            
            // Growth stops when the candidates run out or when no remaining candidate passes both
            // thresholds.
            while(!searchTargetNodes.isEmpty()) {
                Tuple2<Node, Double> expandResult = 
                        expandCluster(
                                network, 
                                clusterMemberNodes, clusterCliqueness, 
                                searchTargetNodes,
                                paramSet);
                if(expandResult == null) {
                    // there is no node that can be added to the cluster
                    // as the new member node of the cluster.
                    break;
                }
                
                // add a node that satisfies the criterion to the cluster.
                clusterMemberNodes.add(expandResult.getElement1());
                clusterCliqueness = expandResult.getElement2();
                // Removing the accepted node stops it from being offered again in the next
                // expandCluster call.
                searchTargetNodes.remove(expandResult.getElement1());
            }
            
            if(clusterMemberNodes.size() >= paramSet.getSizeThreshold()) {
                // There are enough cluster members.
                // If the similar cluster exists, merge two clusters. 
                // otherwise, add it to the `unique cluster list.
                boolean isAdded = false;
                // Only the first existing cluster whose overlap reaches the merge threshold is
                // acted on; later ones are not checked.
                for(int i = 0; i < foundClusters.size(); i++) {
                    Cluster existingCluster = foundClusters.get(i);
                    double overlap = 
                            ClusterUtil.calculateOverlap(
                                    existingCluster.getNodes(), 
                                    clusterMemberNodes);
                    
                    // An overlap of 1 or more counts as already covered, and the new cluster is
                    // dropped.
                    if(overlap >= 1) {
                        // No need to add the new cluster.
                        isAdded = true;
                        break;
                    } else if(overlap >= paramSet.getMergeThreshold()) {
                        // Merge clusters
                        Set<Node> mergedClusterMemberNodes = 
                                CollectionUtil.getUnion(
                                        existingCluster.getNodes(), 
                                        clusterMemberNodes);
                        
                        double mergedClusterCliqueness = 
                                ClusterUtil.calculateCliqueness(
                                        network, 
                                        mergedClusterMemberNodes);
                        // The union replaces the existing cluster at the same index only if it
                        // still meets the cliqueness threshold.
                        if(mergedClusterCliqueness >= paramSet.getCliquenessThreshold()) {
                            // Replace the existing cluster with the merged cluster
                            foundClusters.set(
                                    i, 
                                    new Cluster(
                                            network,
                                            mergedClusterMemberNodes, mergedClusterCliqueness,
                                            null, null));
                        } else {
                            // The cliqueness of the `merged' cluster doesn't meet
                            // cliqueness threshold. 
                            //  As an alternative plan, find a intersect cluster,
                            // add it to the cluster list, and add the original clusters
                            // as the child of the intersect cluster.
                            // i.e. : (A ∪ B) : (A ∩ B), (A, B)
                            Cluster newCluster = new Cluster(
                                    network,
                                    clusterMemberNodes, clusterCliqueness,
                                    null, null);
                            
                            // The intersection becomes a parent with both original clusters as
                            // children, and it takes the existing cluster's slot in the list.
                            Set<Node> overlappedClusterMemberNodes = 
                                    CollectionUtil.getIntersection(
                                            existingCluster.getNodes(), 
                                            clusterMemberNodes);
                            double overlappedClusterCliqueness = 
                                    ClusterUtil.calculateCliqueness(
                                            network, overlappedClusterMemberNodes);
                            Cluster overlappedCluster = new Cluster(
                                    network,
                                    overlappedClusterMemberNodes, overlappedClusterCliqueness, 
                                    null, Arrays.asList(existingCluster, newCluster));
                            
                            existingCluster.setParent(overlappedCluster);
                            newCluster.setParent(overlappedCluster);
                            
                            foundClusters.set(i, overlappedCluster);
                        }
                        isAdded = true;
                        break;
                    }
                }
                
                // No existing cluster reached the merge threshold, so the new cluster is appended
                // with the cliqueness it reached while growing.
                if(!isAdded) {
                    // Add the new cluster to the list if not found
                    // identical cluster.
                    foundClusters.add(
                            new Cluster(
                                    network,
                                    clusterMemberNodes, clusterCliqueness,
                                    null, null));
                }
            }
        }
        
        return foundClusters;
    }
    
    
    /**
     * The negated compare gives descending weight. A node missing from nodeWeightMap unboxes a
     * null Double and throws NullPointerException.
     */
    private void sortNodesByItsWeightInplace(
            List<Node> nodes, final Map<Node, Double> nodeWeightMap)
    {
        Collections.sort(nodes, new Comparator<Node>() {
            @Override
            public int compare(Node node1, Node node2)
            {
                return -Double.compare(nodeWeightMap.get(node1), nodeWeightMap.get(node2));
            }
        });
    }
    
    
    /**
     * Two rounds: round 0 adds the seed and gathers its neighbours, round 1 adds those neighbours.
     * The nodes gathered in round 1 are never added, so after the seed is removed only direct
     * neighbours remain, for example {B, C} for a seed A linked to B and C.
     */
    private List<Node> getSearchTargetNodes(
            Network network, Map<Node, Double> nodeWeightMap, Node seedNode)
    {
        HashSet<Node> targets = new HashSet<>();
        
        // BFS
        HashSet<Node> outermostNodes = new HashSet<>();
        outermostNodes.add(seedNode);
        
        for(int depth = 0; depth < 2; depth++) {
            HashSet<Node> nextOutermostNodes = new HashSet<>();
            for(Node node : outermostNodes) {
                if(!targets.contains(node)) {
                    targets.add(node);
                    nextOutermostNodes.addAll(network.getNeighborNodes(node));
                }
            }
            outermostNodes = nextOutermostNodes;
        }
        
        if(targets.contains(seedNode)) {
            // Remove the seed node
            targets.remove(seedNode);
        }
        
        ArrayList<Node> result = new ArrayList<>(targets);
        // Sorting here lets expandCluster try the highest-weight neighbour first.
        sortNodesByItsWeightInplace(result, nodeWeightMap);
        
        return result;
    }
    
    
    /**
     * Returns the first candidate in list order, not the best one, whose addition keeps cliqueness
     * at or above the threshold and lowers it by at most delta. With the defaults, a current 0.9
     * and a candidate 0.65 are rejected, because the drop of 0.25 exceeds 0.2. Returns the node
     * with its new cliqueness, or null.
     */
    private Tuple2<Node, Double> expandCluster(
            Network network,
            List<Node> clusterMemberNodes, double clusterCliqueness,
            List<Node> searchTargetNodes, 
            ClusterConstructionParameterSet paramSet)
    {
        // return the first search target node that satisfies the criteria
        for(Node candidateNode : searchTargetNodes) {
            List<Node> candidateClusterMemberNodes = 
                    CollectionUtil.added(clusterMemberNodes, candidateNode);
            double candidateClusterCliqueness = 
                    ClusterUtil.calculateCliqueness(network, candidateClusterMemberNodes);
            
            if(candidateClusterCliqueness < paramSet.getCliquenessThreshold()) {
                // The cluster's cliqueness doesn't satisfy the criteria. Search next one.
            } else if(clusterCliqueness - candidateClusterCliqueness > paramSet.getDeltaCliquenessThreshold()) {
                // The delta cliqueness doesn't satisfy the criteria. Search next one.
            } else {
                // build a tuple 
                return new Tuple2<>(candidateNode, candidateClusterCliqueness);
            }
        }
        
        // A new node that satisfies the criteria is not found. Quit expanding the cluster.
        return null;
    }
    
    
    /**
     * creates and returns key-value swapped (reverse) map
     */
    private Map<Node, Node> createReverseMap(Map<Node, Node> sourceMap)
    {
        // If two keys share a value, the later entry in iteration order wins.
        HashMap<Node, Node> result = new HashMap<Node, Node>();
        
        for(Map.Entry<Node, Node> entry : sourceMap.entrySet()) {
            result.put(entry.getValue(), entry.getKey());
        }
        
        return result;
    }
    
    
    /**
     * Rebuilds each cluster on the original nodes and recurses into the children, setting each new
     * child's parent to the rebuilt cluster. Top-level clusters get a null parent, and a node
     * missing from the reverse map becomes a null member.
     */
    private List<Cluster> remapNodes(
            Network network,
            Map<Node, Node> nodeReverseMap,
            List<Cluster> clusters)
    {
        ArrayList<Cluster> result = new ArrayList<>();
        for(Cluster oldCluster : clusters) {
            List<Node> newNodes = new ArrayList<>();
            for(Node oldNode : oldCluster.getNodes()) {
                newNodes.add(nodeReverseMap.get(oldNode));
            }
            
            List<Cluster> newChildren = null;
            if(!oldCluster.getChildren().isEmpty()) {
                newChildren = remapNodes(network, nodeReverseMap, oldCluster.getChildren());
            }
            
            Cluster newCluster = new Cluster(network, newNodes, oldCluster.getCliqueness(), null, newChildren);
            if(newChildren != null) {
                for(Cluster newChild : newChildren) {
                    newChild.setParent(newCluster);
                }
            }
            result.add(newCluster);
        }
        
        return result;
    }
}
