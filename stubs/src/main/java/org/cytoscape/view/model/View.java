/*
 * Stand-in for Cytoscape 3: the view of one node or edge, holding visual property values.
 */
package org.cytoscape.view.model;

public interface View<S> {
  S getModel();
  /** The value set, or else the property's default. */
  <T> T getVisualProperty(VisualProperty<T> property);
  <T, V extends T> void setVisualProperty(VisualProperty<? extends T> property, V value);
  /** Sets a value that overrides what styles give (a bypass). */
  <T, V extends T> void setLockedValue(VisualProperty<? extends T> property, V value);
  boolean isValueLocked(VisualProperty<?> property);
}
