/*
 * Stand-in for Cytoscape 3: anything with a session-unique ID.
 */
package org.cytoscape.model;

public interface CyIdentifiable {
  Long getSUID();
}
