/*
 * Stand-in for Cytoscape 3: the layouts of the host.
 */
package org.cytoscape.view.layout;

public interface CyLayoutAlgorithmManager {
  /** The layout of the name, or null. */
  CyLayoutAlgorithm getLayout(String name);
  CyLayoutAlgorithm getDefaultLayout();
}
