/*
 * Builds a new network that holds only the nodes of two clusters, labels each node by membership
 * through the given strategy, and shows it with a layout and a fill colour for each label. run
 * maps cluster members to source SUIDs, copies those nodes with their column values, and copies
 * the edges among them. It then names and registers the network and its view, lays it out, copies
 * the source view's styles and adds a colour mapping on the annotation column. nodeMap, from
 * source SUID to destination SUID, links the node copy to the style copy.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task;

import java.awt.Color;
import java.awt.Paint;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;
import jp.ac.solsano.ecei.sb.ncmine.core.util.CollectionUtil;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.util.ClusterUtil;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.util.CyNetworkUtil;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.util.CyNetworkViewUtil;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.util.CyTableUtil;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.mappings.DiscreteMapping;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskMonitor;

public class VisualzeClusterRelationshipTask extends AbstractCyNetworkTask {

	private ClusteringResultAdapter clusteringResult;
	
	private Cluster cluster1;
	
	private Cluster cluster2;
	
	private ClusterNodeAnnotationStrategy annotationStrategy;
	
	private CyAppAdapter appAdapter;
	
	
	public VisualzeClusterRelationshipTask(CyNetwork network, ClusteringResultAdapter clusteringResult, Cluster cluster1, Cluster cluster2, ClusterNodeAnnotationStrategy annotationStrategy, CyAppAdapter appAdapter) {
		super(network);
		
		this.clusteringResult = ConditionUtil.notNull(clusteringResult, "clusteringResult");
		this.cluster1 = ConditionUtil.notNull(cluster1, "cluster1");
		this.cluster2 = ConditionUtil.notNull(cluster2, "cluster2");
		this.annotationStrategy = ConditionUtil.notNull(annotationStrategy, "annotationStrategy");
		this.appAdapter = ConditionUtil.notNull(appAdapter, "appAdapter");
	}
	
	
	@Override
	public void run(TaskMonitor taskMonitor) throws Exception {
		CyNetwork sourceNetwork = network;
		
		CyRootNetworkManager rootNetworkMgr = appAdapter.getCyRootNetworkManager();
		// A subnetwork of the source's root keeps the copy in the same collection; a standalone
		// network is created only when no root is returned.
		CyNetwork destNetwork =
			rootNetworkMgr.getRootNetwork(sourceNetwork) != null
			? rootNetworkMgr.getRootNetwork(sourceNetwork).addSubNetwork()
			: appAdapter.getCyNetworkFactory().createNetwork();
		
		// Cluster members are translated to SUIDs through the clustering result's node map, and
		// those SUIDs are later looked up in sourceNetwork, so they must belong to it.
		Set<Long> clusterNodes1 = ClusterUtil.mapNodeToCyNode(cluster1.getNodes(), clusteringResult.getNodeMap());
		Set<Long> clusterNodes2 = ClusterUtil.mapNodeToCyNode(cluster2.getNodes(), clusteringResult.getNodeMap());
    	// The union holds each shared node once, so that node is copied only once.
    	Set<Long> allNodes = CollectionUtil.getUnion(clusterNodes1, clusterNodes2);
    	
    	CyTable sourceNodeTable = sourceNetwork.getDefaultNodeTable();
    	CyTable destNodeTable = destNetwork.getDefaultNodeTable();
    	// Columns are copied first so that every source value has a matching destination column
    	// when the rows are copied below.
    	CyTableUtil.copyColumns(sourceNodeTable, destNodeTable);
    	
    	try {
	    	destNodeTable.createColumn(annotationStrategy.getAnnotationName(), Integer.class, false);
    	}
    	catch (IllegalArgumentException ex) {
    		// The column already exists
    	}
    	
    	HashMap<Long, Long> nodeMap = new HashMap<Long, Long>();
    	
    	for (long sourceNodeSuid : allNodes) {
    		CyNode sourceNode = sourceNetwork.getNode(sourceNodeSuid);
    		CyNode destNode = destNetwork.addNode();
    		nodeMap.put(sourceNodeSuid, destNode.getSUID());
    		
    		CyRow sourceRow = sourceNodeTable.getRow(sourceNode.getSUID());
    		CyRow destRow = destNodeTable.getRow(destNode.getSUID());
    		
    		for (Map.Entry<String, Object> entry : sourceRow.getAllValues().entrySet()) {
    			destRow.set(entry.getKey(), entry.getValue());
    		}
    		
    		// The copied selection state is cleared so the new network starts with nothing
    		// selected.
    		destRow.set("selected", false);
    		destRow.set(
    			annotationStrategy.getAnnotationName(),
    			annotationStrategy.getAnnotationForNode(clusterNodes1, clusterNodes2, sourceNodeSuid));
    	}
    	
    	// The adjacency list is built once, and the double loop then checks every ordered pair of
    	// copied nodes (n squared checks for n nodes), adding one edge for each pair it reports.
    	Map<Long, Set<Long>> sourceAdjList = CyNetworkUtil.getAdjacencyList(sourceNetwork);
    	for (long sourceNodeSuid1 : allNodes) {
    		for (long sourceNodeSuid2 : allNodes) {
    			if (!CyNetworkUtil.hasEdge(sourceAdjList, sourceNodeSuid1, sourceNodeSuid2)) {
    				continue;
    			}
    			
    			CyNode destNode1 = destNetwork.getNode(nodeMap.get(sourceNodeSuid1));
    			CyNode destNode2 = destNetwork.getNode(nodeMap.get(sourceNodeSuid2));
    			// Whether each new edge is directed is taken from the source adjacency list for
    			// that pair.
    			boolean isDirected = CyNetworkUtil.isDirectedEdge(sourceAdjList, sourceNodeSuid1, sourceNodeSuid2);
    			
    			destNetwork.addEdge(destNode1, destNode2, isDirected);
    		}
    	}
    	
    	// For a source named net1, the base name is net1-relationship, and the naming service
    	// turns that into the suggested title actually used.
    	String destName = sourceNetwork.getRow(sourceNetwork).get(CyNetwork.NAME, String.class) + "-relationship";
    	CyNetworkNaming networkNaming = appAdapter.getCyServiceRegistrar().getService(CyNetworkNaming.class);
    	destNetwork.getRow(destNetwork).set(CyNetwork.NAME, networkNaming.getSuggestedNetworkTitle(destName));
    	
    	CyNetworkView destNetworkView = appAdapter.getCyNetworkViewFactory().createNetworkView(destNetwork);
    	
    	appAdapter.getCyNetworkManager().addNetwork(destNetwork);
    	appAdapter.getCyNetworkViewManager().addNetworkView(destNetworkView);
    	// Pending events are delivered here, so the newly registered view is in place before the
    	// layout runs on its node views.
    	appAdapter.getCyEventHelper().flushPayloadEvents();

    	CyLayoutAlgorithmManager layoutAlgoMgr = appAdapter.getCyLayoutAlgorithmManager();
    	// Uses the force-directed layout when it is registered and the default layout otherwise;
    	// only the first task of the iterator runs, synchronously, on this task's monitor.
    	CyLayoutAlgorithm layoutAlgorithm = layoutAlgoMgr.getLayout("force-directed") != null ? layoutAlgoMgr.getLayout("force-directed") : layoutAlgoMgr.getDefaultLayout();
    	Task layoutTask = layoutAlgorithm.createTaskIterator(destNetworkView, layoutAlgorithm.getDefaultLayoutContext(), new HashSet<View<CyNode>>(destNetworkView.getNodeViews()), null).next();
    	layoutTask.run(taskMonitor);
    	
    	Collection<CyNetworkView> sourceNetworkViews = appAdapter.getCyNetworkViewManager().getNetworkViews(sourceNetwork);
    	// Styles come from the source network's first view, if there is one; nodeMap matches the
    	// nodes, and the empty map supplies no edge pairs.
    	if (sourceNetworkViews != null && !sourceNetworkViews.isEmpty()) {
        	CyNetworkViewUtil.copyViewStyles(
    			appAdapter.getVisualMappingManager(), appAdapter.getRenderingEngineManager(),
    			sourceNetworkViews.iterator().next(), destNetworkView, nodeMap, new HashMap<Long, Long>());
    	}
    	
    	VisualMappingFunctionFactory vizMapFuncFactory = appAdapter.getVisualMappingFunctionDiscreteFactory();
    	DiscreteMapping<Integer, Paint> colorMapping = (DiscreteMapping<Integer, Paint>)vizMapFuncFactory.createVisualMappingFunction(
			annotationStrategy.getAnnotationName(), Integer.class, BasicVisualLexicon.NODE_FILL_COLOR
		);
    	// The colours are keyed by the SameParent constants 0, 1 and 2 whatever strategy is used,
    	// so with the parent-and-child strategy label 0 gets green and label 1 gets red.
    	colorMapping.putMapValue(SameParentClusterNodeAnnotationStrategy.BOTH, new Color(127, 255, 127));
    	colorMapping.putMapValue(SameParentClusterNodeAnnotationStrategy.CLUSTER1_ONLY, new Color(255, 127, 127));
    	colorMapping.putMapValue(SameParentClusterNodeAnnotationStrategy.CLUSTER2_ONLY, new Color(127, 127, 255));
    			
    	// The mapping is added to whichever visual style is current at this point.
    	appAdapter.getVisualMappingManager().getCurrentVisualStyle().addVisualMappingFunction(colorMapping);
    	
    	destNetworkView.updateView();
	}
}
