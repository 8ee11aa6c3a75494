/*
 * Stand-in for Cytoscape 3: a style: mappings from table columns to visual properties.
 */
package org.cytoscape.view.vizmap;

import org.cytoscape.view.model.VisualProperty;

public interface VisualStyle {
  void addVisualMappingFunction(VisualMappingFunction<?, ?> mapping);
  /** The mapping of the property, or null. */
  <V> VisualMappingFunction<?, V> getVisualMappingFunction(VisualProperty<V> property);
}
