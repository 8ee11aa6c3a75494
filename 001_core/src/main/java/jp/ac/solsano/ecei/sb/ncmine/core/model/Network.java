package jp.ac.solsano.ecei.sb.ncmine.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

/**
 * A network of nodes and edges. An edge that the network already has is not added again.
 */
public abstract class Network
{
    private final List<Node> nodes = new ArrayList<>();
    private final List<Edge> edges = new ArrayList<>();
    /** the nodes that each node has an edge to */
    private final Map<Node, Set<Node>> targetNodeMap = new HashMap<>();
    /** the nodes that each node shares an edge with, in either direction */
    private final Map<Node, Set<Node>> neighborNodeMap = new HashMap<>();
    
    
    public abstract boolean isDirected();
    
    
    public Node addNode()
    {
        Node node = new Node();
        this.nodes.add(node);
        this.targetNodeMap.put(node, new LinkedHashSet<Node>());
        this.neighborNodeMap.put(node, new LinkedHashSet<Node>());
        return node;
    }
    
    
    /**
     * Adds an edge between two nodes of this network.
     * 
     * @throws IllegalArgumentException
     *             when a node does not belong to this network.
     */
    public void addEdge(Node source, Node target)
    {
        ConditionUtil.satisfy(
                this.targetNodeMap.containsKey(ConditionUtil.notNull(source, "source"))
                && this.targetNodeMap.containsKey(ConditionUtil.notNull(target, "target")),
                "source and target must belong to the network.");
        if(hasEdge(source, target)) {
            return;
        }
        this.edges.add(new Edge(source, target));
        this.targetNodeMap.get(source).add(target);
        if(!isDirected()) {
            this.targetNodeMap.get(target).add(source);
        }
        this.neighborNodeMap.get(source).add(target);
        this.neighborNodeMap.get(target).add(source);
    }
    
    
    /**
     * True when there is an edge from source to target; either way in an undirected network.
     */
    public boolean hasEdge(Node source, Node target)
    {
        Set<Node> targetNodes = this.targetNodeMap.get(source);
        return targetNodes != null && targetNodes.contains(target);
    }
    
    
    /**
     * A new list of the nodes in the order they were added, which the caller may change.
     */
    public List<Node> getNodes()
    {
        return new ArrayList<>(this.nodes);
    }
    
    
    public int getNumNodes()
    {
        return this.nodes.size();
    }
    
    
    /**
     * A new list of the nodes that share an edge with the node, in either direction.
     */
    public List<Node> getNeighborNodes(Node node)
    {
        Set<Node> neighborNodes = this.neighborNodeMap.get(ConditionUtil.notNull(node, "node"));
        ConditionUtil.satisfy(neighborNodes != null, "node must belong to the network.");
        return new ArrayList<>(neighborNodes);
    }
    
    
    /**
     * A new list of the edges in the order they were added.
     */
    public List<Edge> getEdges()
    {
        return new ArrayList<>(this.edges);
    }
}
