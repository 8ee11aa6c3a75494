/*
 * Stand-in for Cytoscape 3: a layout of node views.
 */
package org.cytoscape.view.layout;

import java.util.Set;

import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.work.TaskIterator;

public interface CyLayoutAlgorithm {
  String getName();
  Object getDefaultLayoutContext();
  TaskIterator createTaskIterator(CyNetworkView view, Object layoutContext,
      Set<View<CyNode>> nodesToLayOut, String layoutAttribute);
}
