/*
 * Stand-in for Cytoscape 3: creates networks.
 */
package org.cytoscape.model;

public interface CyNetworkFactory {
  CyNetwork createNetwork();
}
