/*
 * Gives an integer annotation for one node from a cluster's node ids and neighbor ids.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task;

import java.util.Set;

public interface ClusterNodeAnnotationStrategy {

    String getAnnotationName();
    int getAnnotationForNode(final Set<Long> clusterNodeIds, final Set<Long> neighborNodeIds, final Long nodeId);
}
