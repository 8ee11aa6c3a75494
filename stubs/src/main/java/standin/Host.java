/*
 * Stand-in for Cytoscape 3: the host's services in memory - networks and their views, the
 * current view, the service registry, naming, styles, the layout and the task manager - reached
 * by the app through CySwingAppAdapter.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedEvent;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedListener;
import org.cytoscape.model.subnetwork.CyRootNetwork;
import org.cytoscape.model.subnetwork.CyRootNetworkManager;
import org.cytoscape.service.util.CyServiceRegistrar;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.model.VisualLexicon;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.presentation.RenderingEngineManager;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.vizmap.VisualMappingFunction;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.work.TaskManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class Host implements CySwingAppAdapter, CyApplicationManager, CyServiceRegistrar, CyEventHelper,
    CyNetworkFactory, CyNetworkManager, CyRootNetworkManager, CyNetworkViewFactory, CyNetworkViewManager,
    CyLayoutAlgorithmManager, VisualMappingManager, RenderingEngineManager, VisualMappingFunctionFactory,
    CyNetworkNaming, VisualLexicon {

  /** Told of the side-panel tabs that the app registers and unregisters. */
  public interface PanelListener {
    void panelRegistered(CytoPanelComponent component);
    void panelUnregistered(CytoPanelComponent component);
  }

  private final List<CyNetwork> networks = new CopyOnWriteArrayList<>();
  private final List<CyNetworkView> views = new CopyOnWriteArrayList<>();
  private final List<Object> services = new CopyOnWriteArrayList<>();
  private final Map<CyNetworkView, VisualStyle> viewStyles = new HashMap<>();
  private final VisualStyle defaultStyle = new StandinStyle();
  private final GridLayout layout = new GridLayout();
  private final HostTaskManager taskManager = new HostTaskManager();
  private final AtomicLong modCount = new AtomicLong();
  private volatile CyNetworkView currentView;
  private volatile CySwingApplication swingApplication;
  private volatile PanelListener panelListener;
  private volatile BundleContext bundleContext;

  public void setSwingApplication(CySwingApplication swingApplication, PanelListener panelListener) {
    this.swingApplication = swingApplication;
    this.panelListener = panelListener;
  }

  /** The framework's context, where the app's NetworkAboutToBeDestroyedListeners are found. */
  public void setBundleContext(BundleContext bundleContext) {
    this.bundleContext = bundleContext;
  }

  /** Grows with every change of the networks, views, tables and the current view. */
  public long getModCount() {
    return modCount.get();
  }

  private void changed() {
    modCount.incrementAndGet();
  }

  public HostTaskManager getHostTaskManager() {
    return taskManager;
  }

  public List<CyNetwork> getNetworks() {
    return new ArrayList<>(networks);
  }

  // ---- CySwingAppAdapter

  @Override
  public CySwingApplication getCySwingApplication() {
    return swingApplication;
  }

  @Override
  public CyApplicationManager getCyApplicationManager() {
    return this;
  }

  @Override
  public CyServiceRegistrar getCyServiceRegistrar() {
    return this;
  }

  @Override
  @SuppressWarnings("rawtypes")
  public TaskManager getTaskManager() {
    return taskManager;
  }

  @Override
  public CyEventHelper getCyEventHelper() {
    return this;
  }

  @Override
  public CyNetworkFactory getCyNetworkFactory() {
    return this;
  }

  @Override
  public CyNetworkManager getCyNetworkManager() {
    return this;
  }

  @Override
  public CyRootNetworkManager getCyRootNetworkManager() {
    return this;
  }

  @Override
  public CyNetworkViewFactory getCyNetworkViewFactory() {
    return this;
  }

  @Override
  public CyNetworkViewManager getCyNetworkViewManager() {
    return this;
  }

  @Override
  public CyLayoutAlgorithmManager getCyLayoutAlgorithmManager() {
    return this;
  }

  @Override
  public VisualMappingManager getVisualMappingManager() {
    return this;
  }

  @Override
  public RenderingEngineManager getRenderingEngineManager() {
    return this;
  }

  @Override
  public VisualMappingFunctionFactory getVisualMappingFunctionDiscreteFactory() {
    return this;
  }

  // ---- CyApplicationManager

  @Override
  public CyNetworkView getCurrentNetworkView() {
    return currentView;
  }

  /** Chooses the current view, as picking a network in the host does. */
  public void setCurrentNetworkView(CyNetworkView view) {
    currentView = view;
    changed();
  }

  // ---- CyServiceRegistrar

  @Override
  public void registerAllServices(Object service, Properties properties) {
    // The properties are ignored and the object goes only into this list, where getService and
    // destroyNetwork look, not into the OSGi registry; Cytoscape registers it as an OSGi service
    // under those properties, visible to every bundle.
    services.add(service);
    if (service instanceof CytoPanelComponent && panelListener != null) {
      panelListener.panelRegistered((CytoPanelComponent) service);
    }
  }

  @Override
  public void unregisterAllServices(Object service) {
    if (services.remove(service) && service instanceof CytoPanelComponent && panelListener != null) {
      panelListener.panelUnregistered((CytoPanelComponent) service);
    }
  }

  @Override
  public <S> S getService(Class<S> serviceClass) {
    if (serviceClass.isInstance(this)) {
      return serviceClass.cast(this);
    }
    for (Object service : services) {
      if (serviceClass.isInstance(service)) {
        return serviceClass.cast(service);
      }
    }
    return null;
  }

  // ---- CyEventHelper: every change is visible at once, so nothing waits to be delivered

  @Override
  public void flushPayloadEvents() {
    changed();
  }

  // ---- networks

  @Override
  public CyNetwork createNetwork() {
    return new StandinNetwork(this::changed);
  }

  @Override
  public void addNetwork(CyNetwork network) {
    networks.add(network);
    changed();
  }

  @Override
  public CyRootNetwork getRootNetwork(CyNetwork network) {
    // The root is only a lambda whose addSubNetwork makes a new, unrelated network, and a network
    // not yet added gives null; in Cytoscape each network has a real root that shares nodes and
    // tables with its subnetworks.
    return networks.contains(network) ? this::createNetwork : null;
  }

  @Override
  public String getSuggestedNetworkTitle(String desiredTitle) {
    Set<String> titles = new LinkedHashSet<>();
    for (CyNetwork network : networks) {
      titles.add(network.getRow(network).get(CyNetwork.NAME, String.class));
    }
    String title = desiredTitle;
    for (int i = 2; titles.contains(title); i++) {
      title = desiredTitle + "_" + i;
    }
    return title;
  }

  /**
   * Tells the registered NetworkAboutToBeDestroyedListeners, then removes the network and its
   * views; the current view passes to another view, if there is one.
   */
  public void destroyNetwork(CyNetwork network) {
    NetworkAboutToBeDestroyedEvent event = new NetworkAboutToBeDestroyedEvent(this, network);
    for (NetworkAboutToBeDestroyedListener listener : destructionListeners()) {
      listener.handleEvent(event);
    }
    views.removeAll(getNetworkViews(network));
    networks.remove(network);
    if (currentView != null && currentView.getModel() == network) {
      currentView = views.isEmpty() ? null : views.get(0);
    }
    changed();
  }

  private List<NetworkAboutToBeDestroyedListener> destructionListeners() {
    List<NetworkAboutToBeDestroyedListener> result = new ArrayList<>();
    for (Object service : services) {
      if (service instanceof NetworkAboutToBeDestroyedListener) {
        result.add((NetworkAboutToBeDestroyedListener) service);
      }
    }
    BundleContext context = bundleContext;
    if (context != null) {
      try {
        for (ServiceReference<NetworkAboutToBeDestroyedListener> reference
            : context.getServiceReferences(NetworkAboutToBeDestroyedListener.class, null)) {
          NetworkAboutToBeDestroyedListener listener = context.getService(reference);
          if (listener != null) {
            result.add(listener);
          }
        }
      } catch (InvalidSyntaxException ex) {
        throw new IllegalStateException(ex);
      }
    }
    return result;
  }

  /**
   * Imports a SIF file as a new network with a view, as the host's file import does: a line
   * names a node, or a source, an interaction and its targets; each edge is directed.
   */
  public CyNetwork importSif(File file) throws Exception {
    CyNetwork network = createNetwork();
    network.getRow(network).set(CyNetwork.NAME, getSuggestedNetworkTitle(file.getName()));
    Map<String, CyNode> nodes = new HashMap<>();
    try (BufferedReader reader = Files.newBufferedReader(file.toPath())) {
      for (String line; (line = reader.readLine()) != null; ) {
        if (line.trim().isEmpty()) {
          continue;
        }
        // Splits on any run of whitespace and drops the interaction word, unlike Cytoscape's SIF
        // reader, which splits on tabs when a line has one and keeps the interaction in the edge
        // table.
        List<String> cols = Arrays.asList(line.trim().split("\\s+"));
        CyNode source = node(network, nodes, cols.get(0));
        for (String target : cols.subList(Math.min(2, cols.size()), cols.size())) {
          network.addEdge(source, node(network, nodes, target), true);
        }
      }
    }
    addNetwork(network);
    CyNetworkView view = createNetworkView(network);
    addNetworkView(view);
    layout.createTaskIterator(view, null, new LinkedHashSet<>(view.getNodeViews()), null).next().run(null);
    return network;
  }

  private static CyNode node(CyNetwork network, Map<String, CyNode> nodes, String name) {
    return nodes.computeIfAbsent(name, key -> {
      CyNode node = network.addNode();
      network.getRow(node).set(CyNetwork.NAME, key);
      return node;
    });
  }

  // ---- views

  @Override
  public CyNetworkView createNetworkView(CyNetwork network) {
    return new StandinView.NetworkView(network, this::changed);
  }

  @Override
  public void addNetworkView(CyNetworkView view) {
    views.add(view);
    if (currentView == null) {
      currentView = view;
    }
    changed();
  }

  @Override
  public Set<CyNetworkView> getNetworkViewSet() {
    return new LinkedHashSet<>(views);
  }

  @Override
  public Collection<CyNetworkView> getNetworkViews(CyNetwork network) {
    List<CyNetworkView> result = new ArrayList<>();
    for (CyNetworkView view : views) {
      if (view.getModel() == network) {
        result.add(view);
      }
    }
    return result;
  }

  // ---- layouts

  @Override
  public CyLayoutAlgorithm getLayout(String name) {
    // Only the grid layout is known here, so any other name gives null, while Cytoscape offers
    // many layouts by name.
    return layout.getName().equals(name) ? layout : null;
  }

  @Override
  public CyLayoutAlgorithm getDefaultLayout() {
    return layout;
  }

  // ---- styles

  @Override
  public VisualStyle getCurrentVisualStyle() {
    return defaultStyle;
  }

  @Override
  public synchronized VisualStyle getVisualStyle(CyNetworkView view) {
    return viewStyles.getOrDefault(view, defaultStyle);
  }

  @Override
  public synchronized void setVisualStyle(VisualStyle style, CyNetworkView view) {
    viewStyles.put(view, style);
  }

  @Override
  public VisualLexicon getDefaultVisualLexicon() {
    return this;
  }

  @Override
  public Collection<VisualProperty<?>> getAllVisualProperties() {
    // Only these three properties, unlike Cytoscape's renderer lexicon, which holds the full set
    // of network, node and edge properties.
    return Arrays.asList(BasicVisualLexicon.NODE_FILL_COLOR,
        BasicVisualLexicon.NODE_X_LOCATION, BasicVisualLexicon.NODE_Y_LOCATION);
  }

  @Override
  public <K, V> VisualMappingFunction<K, V> createVisualMappingFunction(String columnName,
      Class<K> columnType, VisualProperty<V> property) {
    return new StandinStyle.Discrete<>(columnName, columnType, property);
  }
}
