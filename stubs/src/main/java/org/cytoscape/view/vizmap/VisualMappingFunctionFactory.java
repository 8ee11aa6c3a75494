/*
 * Stand-in for Cytoscape 3: creates mappings of one kind.
 */
package org.cytoscape.view.vizmap;

import org.cytoscape.view.model.VisualProperty;

public interface VisualMappingFunctionFactory {
  <K, V> VisualMappingFunction<K, V> createVisualMappingFunction(String columnName,
      Class<K> columnType, VisualProperty<V> property);
}
