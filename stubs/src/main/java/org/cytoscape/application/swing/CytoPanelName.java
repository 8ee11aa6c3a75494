/*
 * Stand-in for Cytoscape 3: the side panels.
 */
package org.cytoscape.application.swing;

public enum CytoPanelName {
  WEST, EAST
}
