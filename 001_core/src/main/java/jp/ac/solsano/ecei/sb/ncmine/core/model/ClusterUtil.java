package jp.ac.solsano.ecei.sb.ncmine.core.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import jp.ac.solsano.ecei.sb.ncmine.core.util.CollectionUtil;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

/**
 * Measures of node sets used in cluster construction.
 */
public class ClusterUtil
{
    /**
     * The number of member pairs joined by an edge (in either direction) over the number of member
     * pairs. A set of fewer than two nodes misses no pair and gives 1.
     */
    public static double calculateCliqueness(Network network, Collection<Node> nodes)
    {
        ConditionUtil.notNull(network, "network");
        List<Node> members = new ArrayList<>(new LinkedHashSet<>(ConditionUtil.notNull(nodes, "nodes")));
        int numMembers = members.size();
        if(numMembers < 2) {
            return 1.0;
        }
        
        int numEdges = 0;
        for(int i = 0; i < numMembers; i++) {
            for(int j = i + 1; j < numMembers; j++) {
                if(network.hasEdge(members.get(i), members.get(j)) || network.hasEdge(members.get(j), members.get(i))) {
                    numEdges++;
                }
            }
        }
        return numEdges / (numMembers * (numMembers - 1) / 2.0);
    }
    
    
    /**
     * The size of the intersection over the size of the union, so 1 means the two sets are the
     * same and 0 that they share no node.
     */
    public static double calculateOverlap(Collection<Node> nodes1, Collection<Node> nodes2)
    {
        int numUnion = CollectionUtil.getUnion(nodes1, nodes2).size();
        if(numUnion == 0) {
            return 1.0;
        }
        return (double)CollectionUtil.getIntersection(nodes1, nodes2).size() / numUnion;
    }
}
