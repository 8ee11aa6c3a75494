package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.util;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;

/**
 * Edges of a Cytoscape network as an adjacency list of node SUIDs. A directed edge is listed from
 * its source; an undirected edge is listed from both ends.
 */
public class CyNetworkUtil {

  public static Map<Long, Set<Long>> getAdjacencyList(CyNetwork network) {
    Map<Long, Set<Long>> result = new HashMap<>();
    for (CyEdge edge : ConditionUtil.notNull(network, "network").getEdgeList()) {
      Long source = edge.getSource().getSUID();
      Long target = edge.getTarget().getSUID();
      result.computeIfAbsent(source, suid -> new LinkedHashSet<Long>()).add(target);
      if (!edge.isDirected()) {
        result.computeIfAbsent(target, suid -> new LinkedHashSet<Long>()).add(source);
      }
    }
    return result;
  }

  /**
   * True when an edge goes from the first node to the second. An undirected edge answers only
   * from its end with the smaller SUID, so that visiting every ordered pair of nodes meets each
   * edge once.
   */
  public static boolean hasEdge(Map<Long, Set<Long>> adjacencyList, long suid1, long suid2) {
    return isListed(adjacencyList, suid1, suid2)
        && (suid1 <= suid2 || isDirectedEdge(adjacencyList, suid1, suid2));
  }

  /**
   * True when the edge between the nodes goes only from the first to the second.
   */
  public static boolean isDirectedEdge(Map<Long, Set<Long>> adjacencyList, long suid1, long suid2) {
    return isListed(adjacencyList, suid1, suid2) && !isListed(adjacencyList, suid2, suid1);
  }

  private static boolean isListed(Map<Long, Set<Long>> adjacencyList, long suid1, long suid2) {
    Set<Long> targets = adjacencyList.get(suid1);
    return targets != null && targets.contains(suid2);
  }
}
