/*
 * Stand-in for Cytoscape 3: a visual style that keeps its mappings, and the discrete mapping.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.vizmap.VisualMappingFunction;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.view.vizmap.mappings.DiscreteMapping;

/**
 * Mappings are only stored here; nothing applies them to views.
 */
public class StandinStyle implements VisualStyle {
  private final Map<VisualProperty<?>, VisualMappingFunction<?, ?>> mappings = new LinkedHashMap<>();

  /** Replaces the mapping of the same visual property. */
  @Override
  public synchronized void addVisualMappingFunction(VisualMappingFunction<?, ?> mapping) {
    mappings.put(mapping.getVisualProperty(), mapping);
  }

  @Override
  @SuppressWarnings("unchecked")
  public synchronized <V> VisualMappingFunction<?, V> getVisualMappingFunction(VisualProperty<V> property) {
    return (VisualMappingFunction<?, V>) mappings.get(property);
  }

  /** A mapping from each listed column value to its visual value. */
  public static class Discrete<K, V> implements DiscreteMapping<K, V> {
    private final String columnName;
    private final VisualProperty<V> property;
    private final Map<K, V> values = new LinkedHashMap<>();

    /**
     * The column type is ignored; a Cytoscape mapping keeps it and reports it through
     * getMappingColumnType.
     */
    public Discrete(String columnName, Class<K> columnType, VisualProperty<V> property) {
      this.columnName = columnName;
      this.property = property;
    }

    @Override
    public String getMappingColumnName() {
      return columnName;
    }

    @Override
    public VisualProperty<V> getVisualProperty() {
      return property;
    }

    @Override
    public synchronized <T extends V> void putMapValue(K key, T value) {
      values.put(key, value);
    }

    @Override
    public synchronized V getMapValue(K key) {
      return values.get(key);
    }
  }
}
