/*
 * Stand-in for Cytoscape 3: the visual styles of the views.
 */
package org.cytoscape.view.vizmap;

import org.cytoscape.view.model.CyNetworkView;

public interface VisualMappingManager {
  VisualStyle getCurrentVisualStyle();
  VisualStyle getVisualStyle(CyNetworkView view);
  void setVisualStyle(VisualStyle style, CyNetworkView view);
}
