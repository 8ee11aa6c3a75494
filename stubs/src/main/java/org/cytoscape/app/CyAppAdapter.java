/*
 * Stand-in for Cytoscape 3: the adapter through which an app reaches the host's services (the getters the app calls).
 */
package org.cytoscape.app;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.presentation.RenderingEngineManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.work.TaskManager;

/**
 * Declares only some of the getters of Cytoscape's CyAppAdapter, which also offers continuous and
 * passthrough mapping factories.
 */
public interface CyAppAdapter {
  CyApplicationManager getCyApplicationManager();
  CyServiceRegistrar getCyServiceRegistrar();
  @SuppressWarnings("rawtypes")
  TaskManager getTaskManager();
  CyEventHelper getCyEventHelper();
  CyNetworkFactory getCyNetworkFactory();
  CyNetworkManager getCyNetworkManager();
  CyRootNetworkManager getCyRootNetworkManager();
  CyNetworkViewFactory getCyNetworkViewFactory();
  CyNetworkViewManager getCyNetworkViewManager();
  CyLayoutAlgorithmManager getCyLayoutAlgorithmManager();
  VisualMappingManager getVisualMappingManager();
  RenderingEngineManager getRenderingEngineManager();
  VisualMappingFunctionFactory getVisualMappingFunctionDiscreteFactory();
}
