/*
 * Labels a node by which of two node-SUID sets hold it: 0 for both, 1 for cluster1 only, and 2
 * otherwise, so a node in neither set also gets 2; the name serves as the node-table column.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task;

import java.util.Set;

public class SameParentClusterNodeAnnotationStrategy implements ClusterNodeAnnotationStrategy {

	public static final int BOTH = 0;
	
	public static final int CLUSTER1_ONLY = 1;
	
	public static final int CLUSTER2_ONLY = 2;
	
	
	@Override
	public String getAnnotationName() {
		return "ncmine-same-parent-relathionship";
	}

	@Override
	public int getAnnotationForNode(Set<Long> cluster1, Set<Long> cluster2, Long node) {
		if (cluster1.contains(node) && cluster2.contains(node)) {
			return BOTH;
		}
		else if (cluster1.contains(node)) {
			return CLUSTER1_ONLY;
		}
		
		return CLUSTER2_ONLY;
	}
}
