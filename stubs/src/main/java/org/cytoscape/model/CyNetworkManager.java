/*
 * Stand-in for Cytoscape 3: the networks the host shows.
 */
package org.cytoscape.model;

public interface CyNetworkManager {
  void addNetwork(CyNetwork network);
}
