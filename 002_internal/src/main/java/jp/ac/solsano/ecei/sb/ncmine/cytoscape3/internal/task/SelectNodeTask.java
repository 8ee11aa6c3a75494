/*
 * Sets the "selected" column of every node in the network so that nodes belonging to any of the
 * given clusters are selected and all others are deselected.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.cytoscape.work.TaskMonitor;

public class SelectNodeTask extends AbstractCyNetworkTask {

	private List<Cluster> clusters;
	
	private Map<Long, Node> nodeMap;
	
	public SelectNodeTask(CyNetwork network, List<Cluster> clusters, Map<Long, Node> nodeMap) {
		super(network);
		
		this.clusters = ConditionUtil.notNull(clusters, "clusters");
		this.nodeMap = ConditionUtil.notNull(nodeMap, "nodeMap");
	}

	
	@Override
	public void run(TaskMonitor taskMonitor) throws Exception {
		CyTable nodeTable = network.getDefaultNodeTable();
		
		// The union of all clusters' members is built once, so each Cytoscape node needs only one
		// hash lookup.
		HashSet<Node> memberNodes = new HashSet<Node>();
		for (Cluster cluster : clusters) {
			memberNodes.addAll(cluster.getNodes());
		}
		
		for (CyNode cyNode : network.getNodeList()) {
			if (cancelled) {
				// Returning here leaves the nodes already visited updated and the rest with their
				// old selection.
				return;
			}
			
			boolean isSelected = false;
			// Nodes with no entry in nodeMap cannot be cluster members, so they end up deselected.
			if (nodeMap.containsKey(cyNode.getSUID())) {
				isSelected = memberNodes.contains(nodeMap.get(cyNode.getSUID()));
			}
			
			nodeTable.getRow(cyNode.getSUID()).set("selected", isSelected);
		}
	}

	
	@Override
	public CyNetwork getNetwork() {
		return network;
	}
}
