/*
 * Stand-in for Cytoscape 3: a node of a network.
 */
package org.cytoscape.model;

public interface CyNode extends CyIdentifiable {
}
