/*
 * Stand-in for Cytoscape 3: the root that a network belongs to.
 */
package org.cytoscape.model.subnetwork;

import org.cytoscape.model.CyNetwork;

public interface CyRootNetwork {
  /** A new, empty network under this root. */
  CyNetwork addSubNetwork();
}
