/*
 * Stand-in for Cytoscape 3: a side panel of the desktop holding tabs.
 */
package org.cytoscape.application.swing;

import java.awt.Component;

public interface CytoPanel {
  CytoPanelState getState();
  void setState(CytoPanelState state);
  void setSelectedIndex(int index);
  /** -1 when the component is not a tab of this panel. */
  int indexOfComponent(Component component);
}
