/*
 * Stand-in for Cytoscape 3: an action the host shows in its menus; the host tracks the services of this type.
 */
package org.cytoscape.application.swing;

import javax.swing.Action;

public interface CyAction extends Action {
  /** Menu levels separated by dots, such as "Apps.Tools". */
  String getPreferredMenu();
}
