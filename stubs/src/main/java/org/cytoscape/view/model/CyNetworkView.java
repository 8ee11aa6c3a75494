/*
 * Stand-in for Cytoscape 3: the view of a network.
 */
package org.cytoscape.view.model;

import java.util.Collection;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;

public interface CyNetworkView extends View<CyNetwork> {
  Collection<View<CyNode>> getNodeViews();
  /** The view of the node, or null. */
  View<CyNode> getNodeView(CyNode node);
  void updateView();
}
