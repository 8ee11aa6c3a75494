package jp.ac.solsano.ecei.sb.ncmine.core.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

/**
 * A set of nodes of a network, with its cliqueness and its place in the cluster tree. Clusters are
 * compared by identity.
 */
public class Cluster
{
    private final Network network;
    private final Set<Node> nodes;
    private final double cliqueness;
    private Cluster parent;
    private final List<Cluster> children;
    
    
    /**
     * @param parent null for a top-level cluster
     * @param children null for none; the list is copied
     */
    public Cluster(Network network, Collection<Node> nodes, double cliqueness, Cluster parent, List<Cluster> children)
    {
        this.network = ConditionUtil.notNull(network, "network");
        this.nodes = new LinkedHashSet<>(ConditionUtil.notNull(nodes, "nodes"));
        this.cliqueness = cliqueness;
        this.parent = parent;
        this.children = children != null ? new ArrayList<>(children) : new ArrayList<Cluster>();
    }
    
    
    public Network getNetwork()
    {
        return this.network;
    }
    
    
    /**
     * The member nodes, read-only.
     */
    public Set<Node> getNodes()
    {
        return Collections.unmodifiableSet(this.nodes);
    }
    
    
    public double getCliqueness()
    {
        return this.cliqueness;
    }
    
    
    public Cluster getParent()
    {
        return this.parent;
    }
    
    
    public void setParent(Cluster parent)
    {
        this.parent = parent;
    }
    
    
    /**
     * The child clusters. Never null, and open to add.
     */
    public List<Cluster> getChildren()
    {
        return this.children;
    }
}
