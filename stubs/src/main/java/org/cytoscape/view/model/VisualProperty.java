/*
 * Stand-in for Cytoscape 3: a visual property, such as the fill colour of nodes.
 */
package org.cytoscape.view.model;

public interface VisualProperty<T> {
  T getDefault();
}
