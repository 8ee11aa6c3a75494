package jp.ac.solsano.ecei.sb.ncmine.core.model;

/**
 * An edge from a source node to a target node. In an undirected network the two ends are
 * interchangeable.
 */
public class Edge
{
    private final Node source;
    private final Node target;
    
    
    Edge(Node source, Node target)
    {
        this.source = source;
        this.target = target;
    }
    
    
    public Node getSource()
    {
        return this.source;
    }
    
    
    public Node getTarget()
    {
        return this.target;
    }
}
