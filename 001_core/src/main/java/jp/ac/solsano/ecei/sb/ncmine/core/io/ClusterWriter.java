package jp.ac.solsano.ecei.sb.ncmine.core.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

/**
 * Writes clusters depth-first, one line per cluster, in the format ClusterReader parses.
 */
public class ClusterWriter<T> {
	
	private List<Cluster> clusters;
	
	private Map<Node, T> nodeIdMap;
	
	private int lastClusterId;
	
	/**
	 * Kept across write() calls, so writing twice gives each cluster the same ID.
	 */
	private Map<Cluster, Integer> clusterIdMap;
	
	public ClusterWriter(List<Cluster> clusters, Map<Node, T> nodeIdMap) {
		super();
		
		this.clusters = ConditionUtil.notNull(clusters, "clusters");
		this.nodeIdMap = ConditionUtil.notNull(nodeIdMap, "nodeIdMap");
		this.lastClusterId = -1;
		this.clusterIdMap = new HashMap<>();
	}
	
	/**
	 * Writes clusters into the output stream specified.
	 * @param stream the output stream to write clusters
	 * @throws IOException when an I/O error occurs.
	 */
	@SuppressWarnings("resource")
	public void write(OutputStream stream) throws IOException {
		ConditionUtil.notNull(stream, "stream");
		this.write(new OutputStreamWriter(stream));
	}
	
	/**
	 * Writes clusters by using the stream writer specified.
	 * @param streamWriter the stream writer used to write clusters
	 * @throws IOException when an I/O error occurs.
	 */
	public void write(OutputStreamWriter streamWriter) throws IOException {
		ConditionUtil.notNull(streamWriter, "streamWriter");
		
		String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
		// Header lines start with "#" so ClusterReader skips them.
		streamWriter.write("# NCMine clustering result\n");
		streamWriter.write("# created: " + now + "\n");
		streamWriter.write("# columns: cluster_id parent_cluster_id cliqueness node1 node2 ...\n");
		
		this.writeClusters(streamWriter, this.clusters, null);
		streamWriter.flush();
	}
	
	/**
	 * Writes a list of clusters (for recursion)
	 * @param writer the stream writer
	 * @param targetClusters clusters to write
	 * @param parent the parent cluster. null if no parent.
	 * @throws IOException when an I/O error occurs
	 */
	private void writeClusters(OutputStreamWriter writer, List<Cluster> targetClusters, Cluster parent) throws IOException {
		// Null yields -1, which marks top-level clusters as roots.
		final int parentId = this.getClusterId(parent);
		for (Cluster cluster : targetClusters) {
			String line = String.format("%d\t%d\t%.3f\t%s\n", this.getClusterId(cluster), parentId,
					cluster.getCliqueness(), this.convertNodesToString(cluster.getNodes()));
			writer.write(line);
			
			// A parent's line is written before its children, so IDs are assigned in pre-order:
			// root 0, its first child 1, and so on.
			if (cluster.getChildren() != null && !cluster.getChildren().isEmpty())
				this.writeClusters(writer, cluster.getChildren(), cluster);
		}
	}
	
	/**
	 * Gets clusters' ID
	 * @param cluster the cluster
	 * @return the ID of the cluster
	 */
	@SuppressWarnings("boxing")
	private int getClusterId(Cluster cluster) {
		if (cluster == null)
			return -1;
		
		// IDs start at 0 because lastClusterId starts at -1.
		if (!this.clusterIdMap.containsKey(cluster))
			this.clusterIdMap.put(cluster, ++this.lastClusterId);
		return this.clusterIdMap.get(cluster);
	}
	
	/**
	 * Converts a set of nodes to a string.
	 * @param nodes nodes
	 * @return a string
	 */
	private String convertNodesToString(Collection<Node> nodes) {
		ArrayList<String> nodeIds = new ArrayList<>();
		for (Node node : nodes) {
			T id = this.nodeIdMap.get(node);
			if (id == null)
				throw new IllegalArgumentException();
			nodeIds.add(String.valueOf(id));
		}
		
		// Sorting is by string, so "10" sorts before "9".
		Collections.sort(nodeIds);
		StringBuilder sb = new StringBuilder();
		for (String nodeId : nodeIds) {
			sb.append(nodeId);
			sb.append('\t');
		}
		// Drops the trailing tab left by the loop.
		return sb.toString().trim();
	}

}
