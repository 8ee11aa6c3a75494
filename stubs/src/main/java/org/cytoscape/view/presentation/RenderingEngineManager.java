/*
 * Stand-in for Cytoscape 3: gives the visual lexicon of the renderer.
 */
package org.cytoscape.view.presentation;

import org.cytoscape.view.model.VisualLexicon;

public interface RenderingEngineManager {
  VisualLexicon getDefaultVisualLexicon();
}
