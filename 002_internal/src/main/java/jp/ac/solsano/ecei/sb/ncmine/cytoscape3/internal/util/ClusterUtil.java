package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

/**
 * Maps clusters' nodes onto the Cytoscape network and tells how two clusters are related.
 */
public class ClusterUtil {

  /**
   * The SUIDs of the CyNodes whose core nodes are among the given nodes.
   *
   * @param nodeMap core nodes by CyNode SUID
   */
  public static Set<Long> mapNodeToCyNode(Set<Node> nodes, Map<Long, Node> nodeMap) {
    ConditionUtil.notNull(nodes, "nodes");
    Set<Long> result = new LinkedHashSet<>();
    for (Map.Entry<Long, Node> entry : ConditionUtil.notNull(nodeMap, "nodeMap").entrySet()) {
      if (nodes.contains(entry.getValue())) {
        result.add(entry.getKey());
      }
    }
    return result;
  }

  /**
   * The names of the nodes, in the order of the set.
   *
   * @throws IllegalArgumentException when a node has no name
   */
  public static List<String> mapNodeToId(Set<Node> nodes, Map<Node, String> nodeIdMap) {
    ConditionUtil.notNull(nodeIdMap, "nodeIdMap");
    List<String> result = new ArrayList<>();
    for (Node node : ConditionUtil.notNull(nodes, "nodes")) {
      result.add(ConditionUtil.notNull(nodeIdMap.get(node), "the name of a node"));
    }
    return result;
  }

  /**
   * True for two different clusters that are children of one cluster.
   */
  public static boolean hasSameParent(Cluster cluster1, Cluster cluster2) {
    ConditionUtil.notNull(cluster1, "cluster1");
    ConditionUtil.notNull(cluster2, "cluster2");
    return cluster1 != cluster2 && cluster1.getParent() != null
        && cluster1.getParent() == cluster2.getParent();
  }

  /**
   * True when the child is a child of the parent.
   */
  public static boolean hasParentAndChildRelationship(Cluster parent, Cluster child) {
    ConditionUtil.notNull(parent, "parent");
    return ConditionUtil.notNull(child, "child").getParent() == parent;
  }
}
