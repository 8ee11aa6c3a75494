/*
 * Stand-in for Cytoscape 3: a table of rows keyed by SUID.
 */
package org.cytoscape.model;

import java.util.Collection;

public interface CyTable {
  /** The row of the key, created when missing. */
  CyRow getRow(Object primaryKey);
  Collection<CyColumn> getColumns();
  /** The column of the name, or null. */
  CyColumn getColumn(String name);
  /** @throws IllegalArgumentException when the table has the column already */
  <T> void createColumn(String name, Class<? extends T> type, boolean isImmutable);
}
