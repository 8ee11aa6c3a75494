/*
 * Stand-in for Cytoscape 3: the base of menu actions.
 */
package org.cytoscape.application.swing;

import javax.swing.AbstractAction;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.view.model.CyNetworkViewManager;

public abstract class AbstractCyAction extends AbstractAction implements CyAction {
  private static final long serialVersionUID = 1L;
  private String preferredMenu;

  /** enableFor and the managers are kept by the real host to enable the action; always enabled here. */
  public AbstractCyAction(String name, CyApplicationManager applicationManager, String enableFor,
      CyNetworkViewManager networkViewManager) {
    super(name);
  }

  public void setPreferredMenu(String preferredMenu) {
    this.preferredMenu = preferredMenu;
  }

  @Override
  public String getPreferredMenu() {
    return preferredMenu;
  }
}
