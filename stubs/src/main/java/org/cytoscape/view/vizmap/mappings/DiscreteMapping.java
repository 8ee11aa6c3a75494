/*
 * Stand-in for Cytoscape 3: a mapping that gives each column value its own visual value.
 */
package org.cytoscape.view.vizmap.mappings;

import org.cytoscape.view.vizmap.VisualMappingFunction;

public interface DiscreteMapping<K, V> extends VisualMappingFunction<K, V> {
  <T extends V> void putMapValue(K key, T value);
  /** The visual value of the key, or null. */
  V getMapValue(K key);
}
