/*
 * Stand-in for Cytoscape 3: an edge of a network.
 */
package org.cytoscape.model;

public interface CyEdge extends CyIdentifiable {
  CyNode getSource();
  CyNode getTarget();
  boolean isDirected();
}
