/*
 * Labels a node 0 when it is in both node-SUID sets and 1 in every other case, including when it
 * is in neither; the annotation name serves as the node-table column that holds the label.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task;

import java.util.Set;

public class ParentAndChildClusterNodeAnnotationStrategy implements ClusterNodeAnnotationStrategy {

	public static final int PARENT_AND_CHILD = 0;
	
	public static final int CHILD_ONLY = 1;
	
	
	@Override
	public String getAnnotationName() {
		return "ncmine-parent-and-child-relathionship";
	}

	@Override
	public int getAnnotationForNode(Set<Long> cluster1, Set<Long> cluster2, Long node) {
		if (cluster1.contains(node) && cluster2.contains(node)) {
			return PARENT_AND_CHILD;
		}
		
		return CHILD_ONLY;
	}
}
