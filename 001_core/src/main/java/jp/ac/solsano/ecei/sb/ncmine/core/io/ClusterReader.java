package jp.ac.solsano.ecei.sb.ncmine.core.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Network;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.util.CollectionUtil;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;
import jp.ac.solsano.ecei.sb.ncmine.core.util.Tuple2;
import jp.ac.solsano.ecei.sb.ncmine.core.util.Tuple3;

/**
 * Reads the tab-separated cluster file written by ClusterWriter and rebuilds the cluster tree over
 * nodes already present in the network.
 */
public class ClusterReader {
	
	private Network network;
	
	/**
	 * A mapping of primary IDs to node instances
	 */
	private Map<String, Node> idNodeMap;
	
	/**
	 * Loaded clusters.
	 */
	private List<Cluster> clusters;
	
	/**
	 * Creates a <code>ClusterReader</code> instance.
	 * @param network the target network
	 * @param nodeIdMap nodes and their primary IDs
	 */
	public ClusterReader(Network network, Map<Node, String> nodeIdMap) {
		super();
		this.network = ConditionUtil.notNull(network, "network");
		this.idNodeMap = CollectionUtil.createReverseMap(nodeIdMap);
		this.clusters = null;
	}
	
	/**
	 * Reads the input stream specified.
	 * @param stream the input stream to read
	 * @throws IOException when an I/O error occurs.
	 * @throws ParseException if there are invalid statements in the input file.
	 */
	@SuppressWarnings("resource")
	public void read(InputStream stream) throws IOException, ParseException {
		ConditionUtil.notNull(stream, "stream");
		this.read(new InputStreamReader(stream));
	}
	
	/**
	 * Reads the input stream described by the stream reader specified
	 * @param streamReader a stream reader
	 * @throws IOException when an I/O error occurs.
	 * @throws ParseException if there are invalid statements in the input file.
	 */
	public void read(InputStreamReader streamReader) throws IOException, ParseException {
		ConditionUtil.notNull(streamReader, "streamReader");
		
		BufferedReader reader = new BufferedReader(streamReader);
		// Keyed by cluster ID; a later line with the same ID replaces the earlier one.
		HashMap<Integer, Tuple2<Integer, Cluster>> clusterIdMap = new HashMap<>();
		for (String line; (line = reader.readLine()) != null; ) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			
			Tuple3<Integer, Integer, Cluster> clusterInfo = this.parseLine(line);
			clusterIdMap.put(clusterInfo.getElement1(), new Tuple2<>(clusterInfo.getElement2(), clusterInfo.getElement3()));
		}
		
		// Links are resolved only after every line is read, so a child may appear before its
		// parent in the file.
		this.clusters = this.resolveRelationships(clusterIdMap);
	}
	
	/**
	 * Gets loaded clusters.
	 * @return loaded clusters
	 */
	public List<Cluster> getClusters() {
		// Null until read() has completed; each read replaces the previous result.
		return this.clusters;
	}
	
	/**
	 * Parses the line specified and creates a cluster.
	 * @param line a line
	 * @return a cluster information (the element1 represents the cluster ID, 
	 * 		element2 represents the parent cluster ID, and element3 represents
	 * the cluster).
	 * @throws ParseException if the line is too short or refers to an unknown node
	 */
	private Tuple3<Integer, Integer, Cluster> parseLine(String line) throws ParseException {
		// Runs of tabs count as one separator; spaces do not split columns.
		String[] cols = line.split("\t+");
		// A line needs an ID, a parent ID, a cliqueness and at least two node IDs, so five or more
		// columns.
		if (cols.length <= 4)
			throw new ParseException("Failed to parse cluster information.", 0);
		
		int clusterId = Integer.parseInt(cols[0]);
		int parentClusterId = Integer.parseInt(cols[1]);
		double cliqueness = Double.parseDouble(cols[2]);
		List<Node> nodes = new ArrayList<>();
		for (int i = 3; i < cols.length; i++) {
			Node node = this.idNodeMap.get(cols[i]);
			if (node == null)
				throw new ParseException("Invalid node found.", 0);
			nodes.add(node);
		}
		Cluster cluster = new Cluster(this.network, nodes, cliqueness, null, null);
		
		return new Tuple3<>(clusterId, parentClusterId, cluster);
	}
	
	/**
	 * Resolves a relationship between parents and a child cluster
	 * @param clusterIdMap a map from cluster IDs to cluster objects.
	 * @return clusters without a parent.
	 */
	private List<Cluster> resolveRelationships(Map<Integer, Tuple2<Integer, Cluster>> clusterIdMap) {
		List<Cluster> clusters = new ArrayList<>();
		// Roots and children come out in hash order of cluster IDs, not file order.
		for (Tuple2<Integer, Cluster> entry : clusterIdMap.values()) {
			int parentId = entry.getElement1();
			Cluster cluster = entry.getElement2();
			// Any negative parent ID marks a root; ClusterWriter writes -1 for roots.
			if (parentId >= 0) {
				Cluster parentCluster = clusterIdMap.get(parentId).getElement2();
				parentCluster.getChildren().add(cluster);
				cluster.setParent(parentCluster);
			} else {
				clusters.add(cluster);
			}
		}
		return clusters;
	}

}
