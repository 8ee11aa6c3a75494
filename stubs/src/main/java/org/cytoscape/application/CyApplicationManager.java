/*
 * Stand-in for Cytoscape 3: what is current in the host.
 */
package org.cytoscape.application;

import org.cytoscape.view.model.CyNetworkView;

public interface CyApplicationManager {
  /** The view of the network chosen in the host, or null. */
  CyNetworkView getCurrentNetworkView();
}
