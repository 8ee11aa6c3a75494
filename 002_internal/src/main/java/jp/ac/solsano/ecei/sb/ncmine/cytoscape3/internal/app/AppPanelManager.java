/*
 * Owns one control panel and one result panel, each created once and reused. A flag for each panel
 * tracks whether it is registered with the host's service registrar. Opening registers a panel if
 * it is not registered, then shows its host container and selects its tab. Unregistering removes
 * whichever panels are registered and clears their flags, so the next open registers them again.
 * The methods that read or change the flags are synchronized on this manager.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.app;

import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JPanel;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.ControlPanel;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.ResultPanel;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.service.util.CyServiceRegistrar;

public class AppPanelManager {

  private CyAppAdapter appAdapter;
  private ControlPanel controlPanel;
  /**
   * True while controlPanel is registered as a service, which keeps it from being registered
   * twice.
   */
  private boolean controlPanelRegistrationFlag;
  private ResultPanel resultPanel;
  private boolean resultPanelRegistrationFlag;

  public AppPanelManager(CyAppAdapter appAdapter) {
    this.appAdapter = ConditionUtil.notNull(appAdapter, "appAdapter");
    this.controlPanel = new ControlPanel();
    this.controlPanelRegistrationFlag = false;
    this.resultPanel = new ResultPanel();
    this.resultPanelRegistrationFlag = false;
  }

  public synchronized void openControlPanel() {
    if (!controlPanelRegistrationFlag) {
      appAdapter.getCyServiceRegistrar().
          registerAllServices(controlPanel, new Properties());
      controlPanelRegistrationFlag = true;
    }
    openPanel(controlPanel);
  }

  public synchronized void openResultPanel() {
    if (!resultPanelRegistrationFlag) {
      appAdapter.getCyServiceRegistrar().
          registerAllServices(resultPanel, new Properties());
      resultPanelRegistrationFlag = true;
    }
    openPanel(resultPanel);
  }

  public synchronized void unregisterAllPanels() {
    CyServiceRegistrar registrar = appAdapter.getCyServiceRegistrar();
    if (controlPanelRegistrationFlag) {
      registrar.unregisterAllServices(controlPanel);
      controlPanelRegistrationFlag = false;
    }
    if (resultPanelRegistrationFlag) {
      registrar.unregisterAllServices(resultPanel);
      resultPanelRegistrationFlag = false;
    }
  }

  public ControlPanel getControlPanel() {
    return controlPanel;
  }

  public ResultPanel getResultPanel() {
    return resultPanel;
  }

  /**
   * Casts without a check, so this needs the Swing adapter and throws ClassCastException
   * otherwise.
   */
  public JFrame getRootFrame() {
    CySwingApplication swingApp =
        ((CySwingAppAdapter) appAdapter).getCySwingApplication();
    return swingApp.getJFrame();
  }

  /**
   * The intersection bound makes the panel both a Swing component, for indexOfComponent, and a
   * CytoPanelComponent that names its host container.
   */
  private <T extends JPanel & CytoPanelComponent>
  void openPanel(T panel) {
    ConditionUtil.notNull(panel, "panel");
    CySwingApplication swingApp =
        ((CySwingAppAdapter) appAdapter).getCySwingApplication();
    CytoPanel parentPanel = swingApp.
        getCytoPanel(panel.getCytoPanelName());
    // A hidden container is docked so the panel becomes visible; a container that is floating or
    // already docked keeps its state.
    if (parentPanel.getState() == CytoPanelState.HIDE) {
      parentPanel.setState(CytoPanelState.DOCK);
    }
    // Selects the panel's tab in its container, which relies on the panel already having been
    // registered by the caller.
    parentPanel.setSelectedIndex(parentPanel.indexOfComponent(panel));
  }
}
