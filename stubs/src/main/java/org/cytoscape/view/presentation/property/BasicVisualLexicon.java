/*
 * Stand-in for Cytoscape 3: the visual properties the app and the stand-in layout use.
 */
package org.cytoscape.view.presentation.property;

import java.awt.Color;
import java.awt.Paint;

import org.cytoscape.view.model.VisualProperty;

public final class BasicVisualLexicon {
  public static final VisualProperty<Paint> NODE_FILL_COLOR =
      new BasicVisualProperty<Paint>("NODE_FILL_COLOR", new Color(0x89, 0xd0, 0xf5));
  public static final VisualProperty<Double> NODE_X_LOCATION =
      new BasicVisualProperty<Double>("NODE_X_LOCATION", 0.0);
  public static final VisualProperty<Double> NODE_Y_LOCATION =
      new BasicVisualProperty<Double>("NODE_Y_LOCATION", 0.0);

  /**
   * Private here, unlike Cytoscape, where BasicVisualLexicon has a public constructor taking the
   * root visual property.
   */
  private BasicVisualLexicon() {
  }

  private static final class BasicVisualProperty<T> implements VisualProperty<T> {
    private final String id;
    private final T defaultValue;

    BasicVisualProperty(String id, T defaultValue) {
      this.id = id;
      this.defaultValue = defaultValue;
    }

    @Override
    public T getDefault() {
      return defaultValue;
    }

    @Override
    public String toString() {
      return id;
    }
  }
}
