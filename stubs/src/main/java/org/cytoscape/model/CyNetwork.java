/*
 * Stand-in for Cytoscape 3: a network with its network, node and edge tables.
 */
package org.cytoscape.model;

import java.util.List;

public interface CyNetwork extends CyIdentifiable {
  /** The name column. */
  String NAME = "name";
  /** The selection column of the node and edge tables. */
  String SELECTED = "selected";

  int getNodeCount();
  int getEdgeCount();
  List<CyNode> getNodeList();
  List<CyEdge> getEdgeList();
  /** The node of the SUID, or null. */
  CyNode getNode(long suid);
  CyNode addNode();
  CyEdge addEdge(CyNode source, CyNode target, boolean isDirected);
  /** The row of the network, a node or an edge in its default table. */
  CyRow getRow(CyIdentifiable entry);
  CyTable getDefaultNetworkTable();
  CyTable getDefaultNodeTable();
}
