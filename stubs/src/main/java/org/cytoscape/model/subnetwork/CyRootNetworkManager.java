/*
 * Stand-in for Cytoscape 3: finds the root of a network.
 */
package org.cytoscape.model.subnetwork;

import org.cytoscape.model.CyNetwork;

public interface CyRootNetworkManager {
  CyRootNetwork getRootNetwork(CyNetwork network);
}
