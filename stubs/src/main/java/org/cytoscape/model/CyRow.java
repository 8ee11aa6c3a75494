/*
 * Stand-in for Cytoscape 3: a row of a table.
 */
package org.cytoscape.model;

import java.util.Map;

public interface CyRow {
  <T> T get(String columnName, Class<? extends T> type);
  /** @throws IllegalArgumentException when the table has no such column */
  <T> void set(String columnName, T value);
  /** The values of every column, by column name. */
  Map<String, Object> getAllValues();
}
