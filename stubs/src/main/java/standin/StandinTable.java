/*
 * Stand-in for Cytoscape 3: an in-memory table of rows keyed by SUID.
 */
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;

/**
 * Rows are made on the first lookup of a key, as in Cytoscape, but this table has no primary key
 * column, so getColumns and getAllValues leave out the SUID column that Cytoscape tables list.
 */
public class StandinTable implements CyTable {
  private final Map<String, Column> columns = new LinkedHashMap<>();
  private final Map<Object, Row> rows = new LinkedHashMap<>();
  private final Runnable onChange;

  /** @param onChange run after every change of a column or a value */
  public StandinTable(Runnable onChange) {
    this.onChange = onChange;
  }

  @Override
  public synchronized CyRow getRow(Object primaryKey) {
    return rows.computeIfAbsent(primaryKey, key -> new Row());
  }

  @Override
  public synchronized Collection<CyColumn> getColumns() {
    return new ArrayList<CyColumn>(columns.values());
  }

  @Override
  public synchronized CyColumn getColumn(String name) {
    return columns.get(name);
  }

  @Override
  public synchronized <T> void createColumn(String name, Class<? extends T> type, boolean isImmutable) {
    if (columns.containsKey(name)) {
      throw new IllegalArgumentException("column already exists: " + name);
    }
    columns.put(name, new Column(name, type, isImmutable));
    onChange.run();
  }

  /** The keys of the rows in the order they were made. */
  public synchronized java.util.List<Object> getPrimaryKeys() {
    return new ArrayList<>(rows.keySet());
  }

  private static final class Column implements CyColumn {
    private final String name;
    private final Class<?> type;
    private final boolean immutable;

    Column(String name, Class<?> type, boolean immutable) {
      this.name = name;
      this.type = type;
      this.immutable = immutable;
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public Class<?> getType() {
      return type;
    }

    @Override
    public boolean isImmutable() {
      return immutable;
    }
  }

  private final class Row implements CyRow {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public <T> T get(String columnName, Class<? extends T> type) {
      synchronized (StandinTable.this) {
        return type.cast(values.get(columnName));
      }
    }

    @Override
    public <T> void set(String columnName, T value) {
      synchronized (StandinTable.this) {
        Column column = columns.get(columnName);
        if (column == null) {
          throw new IllegalArgumentException("no such column: " + columnName);
        }
        if (value != null && !column.type.isInstance(value)) {
          throw new IllegalArgumentException(columnName + " takes " + column.type.getSimpleName());
        }
        values.put(columnName, value);
      }
      onChange.run();
    }

    @Override
    public Map<String, Object> getAllValues() {
      synchronized (StandinTable.this) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (String name : columns.keySet()) {
          result.put(name, values.get(name));
        }
        return result;
      }
    }
  }
}
