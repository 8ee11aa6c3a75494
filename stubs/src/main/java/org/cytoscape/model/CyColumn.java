/*
 * Stand-in for Cytoscape 3: a column of a table.
 */
package org.cytoscape.model;

public interface CyColumn {
  String getName();
  Class<?> getType();
  boolean isImmutable();
}
