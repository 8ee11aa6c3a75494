/*
 * Stand-in for Cytoscape 3: the adapter of a desktop host.
 */
package org.cytoscape.app.swing;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.application.swing.CySwingApplication;

public interface CySwingAppAdapter extends CyAppAdapter {
  CySwingApplication getCySwingApplication();
}
