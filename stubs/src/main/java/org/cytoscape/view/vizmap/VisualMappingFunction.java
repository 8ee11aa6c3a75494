/*
 * Stand-in for Cytoscape 3: a mapping from a column to a visual property.
 */
package org.cytoscape.view.vizmap;

import org.cytoscape.view.model.VisualProperty;

public interface VisualMappingFunction<K, V> {
  String getMappingColumnName();
  VisualProperty<V> getVisualProperty();
}
