/*
 * Stand-in for Cytoscape 3: the visual properties that a renderer knows.
 */
package org.cytoscape.view.model;

import java.util.Collection;

public interface VisualLexicon {
  Collection<VisualProperty<?>> getAllVisualProperties();
}
