/*
 * Stand-in for Cytoscape 3: the desktop window and its side panels.
 */
package org.cytoscape.application.swing;

import javax.swing.JFrame;

public interface CySwingApplication {
  JFrame getJFrame();
  CytoPanel getCytoPanel(CytoPanelName name);
}
