/*
 * Converts the given Cytoscape network into a DirectedNetwork, reads a clustering result file
 * against that converted network, and can then render an image for each cluster. run drives three
 * steps in a fixed order. convertNetwork fills myNetwork and the two node maps, loadClusters needs
 * those, and generateClusterImages walks the cluster list that loadClusters produces. Results stay
 * in fields and are read through the getters after run. Before that they are null, except in
 * getClusterImageMap, which falls back to an empty map.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import jp.ac.solsano.ecei.sb.ncmine.core.io.ClusterReader;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;
import jp.ac.solsano.ecei.sb.ncmine.core.model.DirectedNetwork;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Network;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.task.TaskCancelledException;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.app.AppController;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.cytoscape.work.TaskMonitor;

public class LoadClusteringResultTask extends AbstractCyNetworkTask {

	private File clusteringResult;
	
	private boolean clusterImageEnableFlag;
	
	/**
	 * Zero or a negative value means images for every top-level cluster; a positive value caps how
	 * many top-level clusters get images.
	 */
	private int numClusterImages;
	
	private Network myNetwork;
	
	/**
	 * Keyed by Cytoscape node SUID and filled in the same loop as myNodeIdMap, so each converted
	 * Node has both a SUID entry and a name entry.
	 */
	private Map<Long, Node> cyNodeMyNodeMap;
	
	private Map<Node, String> myNodeIdMap;
	
	private List<Cluster> clusters;
	
	private Map<Cluster, ImageIcon> clusterImageMap;
	
	public LoadClusteringResultTask(CyNetwork network, File clusteringResult, boolean isClusterImageEnabled, int numClusterImages) {
		super(network);
		
		this.clusteringResult = clusteringResult;
		this.clusterImageEnableFlag = isClusterImageEnabled;
		this.numClusterImages = numClusterImages;
	}

	
	@Override
	public void run(TaskMonitor taskMonitor) throws Exception {
		try {
	    	convertNetwork(taskMonitor);
	    	loadClusters(taskMonitor);
	    	
	    	if (clusterImageEnableFlag) {
		    	generateClusterImages(taskMonitor);
	    	}
		
		}
		catch (Exception ex) {
			// Cancellation also ends up here, because the loops throw TaskCancelledException, so
			// the dialog is skipped in that case; the exception is rethrown wrapped either way, so
			// the caller still sees the failure.
			if (!cancelled) {
				String msg = "Failed to load clustering result from the specified file.\nPlease see developer's log console for more details.";
				AppController.getInstance().getMessageManager().showError(msg); 
			}
			
			throw new Exception(ex);
		}
	}
	
	
	public Map<Long, Node> getCyNodeMyNodeMap() {
		return cyNodeMyNodeMap;
	}
	
	public Map<Node, String> getMyNodeIdMap() {
		return myNodeIdMap;
	}
	
	public List<Cluster> getClusters() {
		return clusters;
	}
	
	public Map<Cluster, ImageIcon> getClusterImageMap() {
		// Returns a fresh empty map when images were disabled or generation did not complete, so
		// callers need no null check.
		return clusterImageMap != null ? clusterImageMap : new HashMap<Cluster, ImageIcon>();
	}
	
	
	private void convertNetwork(TaskMonitor taskMonitor) throws TaskCancelledException {
    	taskMonitor.setStatusMessage("Converting target network...");
    	taskMonitor.setProgress(-1);
    	
    	DirectedNetwork myNetwork = new DirectedNetwork();
    	HashMap<Long, Node> cyNodeMyNodeMap = new HashMap<Long, Node>();
    	HashMap<Node, String> myNodeIdMap = new HashMap<Node, String>();
    	
    	CyTable cyNodeTable = network.getDefaultNodeTable();
    	
    	for (CyNode cyNode : network.getNodeList()) {
    		if (cancelled) {
    			throw new TaskCancelledException();
    		}
    		
    		Node myNode = myNetwork.addNode();
    		cyNodeMyNodeMap.put(cyNode.getSUID(), myNode);
    		
    		String id = cyNodeTable.getRow(cyNode.getSUID()).get("name", String.class);
    		myNodeIdMap.put(myNode, id);
    	}
    	
    	for (CyEdge cyEdge : network.getEdgeList()) {
    		if (cancelled) {
    			throw new TaskCancelledException();
    		}
    		
    		Node mySourceNode = cyNodeMyNodeMap.get(cyEdge.getSource().getSUID());
    		Node myTargetNode = cyNodeMyNodeMap.get(cyEdge.getTarget().getSUID());
    		myNetwork.addEdge(mySourceNode, myTargetNode);
    		
    		// An undirected Cytoscape edge becomes two opposite edges, so it can be followed both
    		// ways in the directed model.
    		if (!cyEdge.isDirected()) {
    			myNetwork.addEdge(myTargetNode, mySourceNode);
    		}
    	}
    	
    	// The fields are assigned only after both loops finish, so a cancelled conversion leaves
    	// them as they were.
    	this.myNetwork = myNetwork;
    	this.cyNodeMyNodeMap = cyNodeMyNodeMap;
    	this.myNodeIdMap = myNodeIdMap;
	}
	
	
    private void loadClusters(TaskMonitor taskMonitor) throws IOException, ParseException {
    	taskMonitor.setStatusMessage("Loading clustering result...");
    	taskMonitor.setProgress(-1);
    	
    	// The reader is given the converted network and its Node-to-name map, so convertNetwork
    	// must have run first.
    	ClusterReader reader = new ClusterReader(myNetwork, myNodeIdMap);
    	try (FileInputStream stream = new FileInputStream(clusteringResult)) {
    		reader.read(stream);
    	}
    	clusters = reader.getClusters();
    }
	
    
    private void generateClusterImages(TaskMonitor cyTaskMonitor) throws TaskCancelledException {
    	cyTaskMonitor.setStatusMessage("Generating cluster images...");
    	
    	ClusterImageGenerator generator = new ClusterImageGenerator();
    	HashMap<Cluster, ImageIcon> clusterImageMap = new HashMap<Cluster, ImageIcon>();
    	// For example, numClusterImages 5 with 3 clusters gives 3, and numClusterImages 0 with 3
    	// clusters also gives 3.
    	int numMax = numClusterImages > 0 ? Math.min(numClusterImages, clusters.size()) : clusters.size();
    	
    	for (int i = 0; i < numMax; ++i) {
    		if (cancelled) {
    			throw new TaskCancelledException();
    		}
    		
    		Cluster cluster = clusters.get(i);
    		generateClusterImages(cluster, generator, clusterImageMap);
    		
    		// Progress counts only top-level clusters, so with three of them it reports 0, 1/3 and
    		// 2/3; child images are made inside each step.
    		cyTaskMonitor.setProgress(i / (double)numMax);
    	}
    	
    	this.clusterImageMap = clusterImageMap;
    }
    
    /**
     * Renders rootCluster, then recurses depth-first into its children, so the numClusterImages
     * limit applies only to top-level clusters and every descendant of a chosen cluster also gets
     * an image.
     */
    private void generateClusterImages(Cluster rootCluster, ClusterImageGenerator generator, Map<Cluster, ImageIcon> clusterImageMap) {
    	ImageIcon image = generator.generate(rootCluster.getNetwork(), rootCluster.getNodes());
		clusterImageMap.put(rootCluster, image);
		
		List<Cluster> children = rootCluster.getChildren();
		if (children == null || children.isEmpty()) {
			return;
		}
		
		for (Cluster childCluster : children) {
			generateClusterImages(childCluster, generator, clusterImageMap);
		}
    }
}
