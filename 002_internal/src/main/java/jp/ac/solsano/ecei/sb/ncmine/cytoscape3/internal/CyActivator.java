/*
 * Starts the app inside the OSGi container by getting the host application adapter, building the
 * shared controller, two menu actions and a network-destruction relay, and registering the three
 * as services. It then wires their callbacks to the controller. Creation must finish before
 * wiring, because the listeners are attached to the fields that creation fills. A service listener
 * on the bundle context watches services from bundles whose symbolic name contains the app's name.
 * On the first unregistration of one of them it detaches itself and closes the app's panels.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.app.AppController;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.app.MenuAction;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.util.NetworkDestructionEventRelay;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedEvent;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedListener;
import org.cytoscape.service.util.AbstractCyActivator;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;

public class CyActivator extends AbstractCyActivator {
  private AppController appController;
  private MenuAction openMenuAction;
  private MenuAction closeMenuAction;
  private NetworkDestructionEventRelay networkDestructionEventRelay;

  @Override
  public void start(BundleContext context) throws Exception {
    // Order matters here: connectComponents dereferences appController, openMenuAction,
    // closeMenuAction and networkDestructionEventRelay, and all four stay null until this call
    // returns.
    createAndRegisterServices(context);
    connectComponents(context);
  }

  private void createAndRegisterServices(BundleContext context) {
    CyAppAdapter appAdapter = getService(context, CyAppAdapter.class);
    CyApplicationManager appMgr = appAdapter.getCyApplicationManager();

    // createInstance hands back an existing controller if one was already built, so a repeated
    // start in the same class loader reuses the first adapter.
    appController = AppController.createInstance(appAdapter);

    openMenuAction = new MenuAction(appMgr, "Open");
    closeMenuAction = new MenuAction(appMgr, "Close");
    networkDestructionEventRelay = new NetworkDestructionEventRelay();

    // Each object is registered under every interface it implements, with an empty property set.
    registerAllServices(context, openMenuAction, new Properties());
    registerAllServices(context, closeMenuAction, new Properties());
    registerAllServices(context, networkDestructionEventRelay,
        new Properties());
  }

  private void connectComponents(BundleContext context) {
    openMenuAction.setActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        appController.openControlPanel();
      }
    });

    closeMenuAction.setActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        appController.closePanels();
      }
    });

    networkDestructionEventRelay.setListener(
        new NetworkAboutToBeDestroyedListener() {
      
      @Override
      public void handleEvent(NetworkAboutToBeDestroyedEvent event) {
        // Tasks running on the network are stopped, and result panels whose network is the one
        // being destroyed are dropped, matched by reference.
        appController.stopTaskByNetwork(event.getNetwork());
        appController.removeClusteringResultByNetwork(event.getNetwork());
      }
    });

    // Shut the app down when one of this bundle's services is unregistered.
    context.addServiceListener(new ServiceListener() {
      public void serviceChanged(ServiceEvent event) {
        Bundle b = event.getServiceReference().getBundle();
        String symbolicName = b.getSymbolicName();

        // Events from other bundles are ignored. The name test is case-insensitive, and a bundle
        // with no symbolic name never matches.
        if (symbolicName == null ||
            !symbolicName.toLowerCase().contains("ncmine-cytoscape3")) {
          return;
        }

        if (event.getType() == ServiceEvent.UNREGISTERING) {
          // The listener is removed before shutdown, so shutdown runs once even though each of the
          // app's registered services fires its own UNREGISTERING event.
          context.removeServiceListener(this);
          appController.shutdown();
        }
      }
    });
  }
}
