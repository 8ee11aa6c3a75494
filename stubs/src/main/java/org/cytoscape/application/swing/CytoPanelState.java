/*
 * Stand-in for Cytoscape 3: the states of a side panel.
 */
package org.cytoscape.application.swing;

public enum CytoPanelState {
  HIDE, DOCK
}
