/*
 * Stand-in for Cytoscape 3: the network views the host shows.
 */
package org.cytoscape.view.model;

import java.util.Collection;
import java.util.Set;

import org.cytoscape.model.CyNetwork;

public interface CyNetworkViewManager {
  Set<CyNetworkView> getNetworkViewSet();
  Collection<CyNetworkView> getNetworkViews(CyNetwork network);
  void addNetworkView(CyNetworkView view);
}
