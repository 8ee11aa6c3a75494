/*
 * Stand-in for Cytoscape 3: network titles.
 */
package org.cytoscape.session;

public interface CyNetworkNaming {
  /** The title, or the title with a number added when a network has it already. */
  String getSuggestedNetworkTitle(String desiredTitle);
}
