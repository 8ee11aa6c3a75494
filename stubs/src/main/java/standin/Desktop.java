/*
 * Stand-in for Cytoscape 3: the desktop, and the main that does the host's part. It starts an
 * embedded OSGi framework, exports the stand-in org.cytoscape packages and org.slf4j from the
 * system bundle, registers the host's CySwingAppAdapter, installs and starts the app's bundle and
 * shows one window: menus made from the registered CyAction services, the WEST and EAST side
 * panels, the network list, the current network's node table and a status line with Cancel.
 * No renderer is rebuilt: the node table is the screen.
 *
 * usage: java -jar cytoscape-stand-in.jar APP_BUNDLE.jar [NETWORK.sif ...]
 */
package standin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.swing.CyAction;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyTable;
import org.cytoscape.view.model.CyNetworkView;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class Desktop implements CySwingApplication, Host.PanelListener {
  /** The packages the system bundle exports to the app. */
  static final String EXPORTS = String.join(",",
      "org.cytoscape.app;version=3.0.0", "org.cytoscape.app.swing;version=3.0.0",
      "org.cytoscape.application;version=3.0.0", "org.cytoscape.application.swing;version=3.0.0",
      "org.cytoscape.event;version=3.0.0", "org.cytoscape.model;version=3.0.0",
      "org.cytoscape.model.events;version=3.0.0", "org.cytoscape.model.subnetwork;version=3.0.0",
      "org.cytoscape.service.util;version=3.0.0", "org.cytoscape.session;version=3.0.0",
      "org.cytoscape.view.layout;version=3.0.0", "org.cytoscape.view.model;version=3.0.0",
      "org.cytoscape.view.presentation;version=3.0.0",
      "org.cytoscape.view.presentation.property;version=3.0.0",
      "org.cytoscape.view.vizmap;version=3.0.0", "org.cytoscape.view.vizmap.mappings;version=3.0.0",
      "org.cytoscape.work;version=3.0.0", "org.slf4j;version=2.0.17");

  private final Host host;
  private final JFrame frame = new JFrame("Cytoscape stand-in");
  private final JMenuBar menuBar = new JMenuBar();
  private final Map<CytoPanelName, SidePanel> sidePanels = new EnumMap<>(CytoPanelName.class);
  private final Map<CyAction, JMenuItem> actionItems = new HashMap<>();
  private final DefaultListModel<CyNetwork> networkListModel = new DefaultListModel<>();
  private final JList<CyNetwork> networkList = new JList<>(networkListModel);
  private final DefaultTableModel nodeTableModel = new DefaultTableModel();
  private final JLabel statusLabel = new JLabel(" ");
  private final JProgressBar progressBar = new JProgressBar(0, 100);
  private final JButton cancelButton = new JButton("Cancel");
  private Framework framework;
  private Bundle appBundle;
  private long shownModCount = -1;

  public static void main(String[] args) throws Exception {
    if (args.length < 1 || !args[0].endsWith(".jar")) {
      System.err.println("usage: java -jar cytoscape-stand-in.jar APP_BUNDLE.jar [NETWORK.sif ...]");
      System.exit(2);
    }
    Host host = new Host();
    Desktop desktop = onEdt(() -> new Desktop(host));
    for (int i = 1; i < args.length; i++) {
      host.importSif(new File(args[i]));
    }
    desktop.startApp(new File(args[0]));
    desktop.frame.addWindowListener(new java.awt.event.WindowAdapter() {
      @Override
      public void windowClosed(java.awt.event.WindowEvent event) {
        new Thread(() -> {
          desktop.stopFramework();
          System.exit(0);
        }, "exit").start();
      }
    });
    SwingUtilities.invokeLater(() -> desktop.frame.setVisible(true));
  }

  /** Builds the window (on the event thread); the app is not started yet. */
  public Desktop(Host host) {
    this.host = host;
    host.setSwingApplication(this, this);
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    JMenu fileMenu = new JMenu("File");
    fileMenu.add(item("Destroy current network", this::destroyCurrentNetwork));
    fileMenu.add(item("Stop app", () -> new Thread(this::stopApp, "stop-app").start()));
    fileMenu.add(item("Exit", frame::dispose));
    menuBar.add(fileMenu);
    frame.setJMenuBar(menuBar);

    networkList.addListSelectionListener(event -> {
      CyNetwork network = networkList.getSelectedValue();
      if (!event.getValueIsAdjusting() && network != null && (host.getCurrentNetworkView() == null
          || host.getCurrentNetworkView().getModel() != network)) {
        List<CyNetworkView> views = new ArrayList<>(host.getNetworkViews(network));
        host.setCurrentNetworkView(views.isEmpty() ? null : views.get(0));
      }
    });
    JSplitPane center = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
        titled("Networks", new JScrollPane(networkList)),
        titled("Node table", new JScrollPane(new JTable(nodeTableModel))));
    center.setResizeWeight(0.3);
    sidePanels.put(CytoPanelName.WEST, new SidePanel());
    sidePanels.put(CytoPanelName.EAST, new SidePanel());
    JPanel main = new JPanel(new BorderLayout());
    main.add(sidePanels.get(CytoPanelName.WEST).tabs, BorderLayout.WEST);
    main.add(center, BorderLayout.CENTER);
    main.add(sidePanels.get(CytoPanelName.EAST).tabs, BorderLayout.EAST);

    JPanel status = new JPanel(new BorderLayout(8, 0));
    status.add(statusLabel, BorderLayout.CENTER);
    status.add(progressBar, BorderLayout.EAST);
    status.add(cancelButton, BorderLayout.WEST);
    cancelButton.addActionListener(event -> host.getHostTaskManager().cancel());

    frame.getContentPane().add(main, BorderLayout.CENTER);
    frame.getContentPane().add(status, BorderLayout.SOUTH);
    frame.setSize(new Dimension(1300, 750));
    new Timer(200, event -> refresh()).start();
    refresh();
  }

  /**
   * Starts the framework, registers the host's adapter and installs and starts the app's bundle.
   */
  public void startApp(File bundleJar) throws Exception {
    Map<String, String> config = new HashMap<>();
    config.put("org.osgi.framework.storage", Files.createTempDirectory("osgi-cache").toString());
    config.put("org.osgi.framework.storage.clean", "onFirstInit");
    config.put("org.osgi.framework.system.packages.extra", EXPORTS);
    framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
    framework.start();
    BundleContext context = framework.getBundleContext();
    host.setBundleContext(context);
    context.addServiceListener(event -> onEdt(() -> actionChanged(event)),
        "(objectClass=" + CyAction.class.getName() + ")");
    context.registerService(new String[] {CyAppAdapter.class.getName(), CySwingAppAdapter.class.getName()},
        host, null);
    appBundle = context.installBundle(bundleJar.toURI().toString());
    appBundle.start();
  }

  /** Stops the app's bundle, as disabling an app does. */
  public void stopApp() {
    try {
      if (appBundle != null) {
        appBundle.stop();
      }
    } catch (BundleException ex) {
      throw new IllegalStateException(ex);
    }
  }

  /** Stops the framework and the app with it. */
  public void stopFramework() {
    try {
      if (framework != null) {
        framework.stop();
        framework.waitForStop(10000);
      }
    } catch (BundleException | InterruptedException ex) {
      throw new IllegalStateException(ex);
    }
  }

  public Host getHost() {
    return host;
  }

  /** The menu bar, with the app's menu items under their preferred menus. */
  public JMenuBar getMenuBar() {
    return menuBar;
  }

  /** The host's "Destroy current network" menu item. */
  public void destroyCurrentNetwork() {
    CyNetworkView view = host.getCurrentNetworkView();
    if (view != null) {
      host.destroyNetwork(view.getModel());
    }
  }

  @Override
  public JFrame getJFrame() {
    return frame;
  }

  @Override
  public CytoPanel getCytoPanel(CytoPanelName name) {
    // Only WEST and EAST panels exist here, so any other name gives null, unlike Cytoscape, which
    // has a panel for every CytoPanelName.
    return sidePanels.get(name);
  }

  @Override
  public void panelRegistered(CytoPanelComponent component) {
    onEdt(() -> sidePanels.get(component.getCytoPanelName()).tabs.addTab(component.getTitle(),
        component.getIcon(), component.getComponent()));
  }

  @Override
  public void panelUnregistered(CytoPanelComponent component) {
    onEdt(() -> sidePanels.get(component.getCytoPanelName()).tabs.remove(component.getComponent()));
  }

  private void actionChanged(ServiceEvent event) {
    ServiceReference<?> reference = event.getServiceReference();
    BundleContext context = framework.getBundleContext();
    CyAction action = (CyAction) context.getService(reference);
    // A registered action only becomes a menu-bar item under its preferred menu path, split on
    // dots, and items keep the order they arrive in; Cytoscape also places actions by menu gravity
    // and can put them on the toolbar.
    if (event.getType() == ServiceEvent.REGISTERED) {
      JMenu menu = null;
      for (String name : action.getPreferredMenu().split("\\.")) {
        menu = submenu(menu, name);
      }
      JMenuItem menuItem = new JMenuItem(action);
      menu.add(menuItem);
      actionItems.put(action, menuItem);
    } else if (event.getType() == ServiceEvent.UNREGISTERING) {
      JMenuItem menuItem = actionItems.remove(action);
      if (menuItem != null) {
        menuItem.getParent().remove(menuItem);
      }
    }
    context.ungetService(reference);
  }

  private JMenu submenu(JMenu parent, String name) {
    Component[] components = parent == null ? menuBar.getComponents() : parent.getMenuComponents();
    for (Component component : components) {
      if (component instanceof JMenu && name.equals(((JMenu) component).getText())) {
        return (JMenu) component;
      }
    }
    JMenu menu = new JMenu(name);
    if (parent == null) {
      menuBar.add(menu);
    } else {
      parent.add(menu);
    }
    return menu;
  }

  /** Shows the networks, the current one's node table and the task status. */
  private void refresh() {
    HostTaskManager tasks = host.getHostTaskManager();
    statusLabel.setText(tasks.getTitle() + (tasks.getMessage().isEmpty() ? "" : ": " + tasks.getMessage()) + " ");
    progressBar.setIndeterminate(tasks.isRunning() && tasks.getProgress() < 0);
    progressBar.setValue((int) Math.round(Math.max(0, tasks.getProgress()) * 100));
    cancelButton.setEnabled(tasks.isRunning());
    long modCount = host.getModCount();
    if (modCount == shownModCount) {
      return;
    }
    shownModCount = modCount;
    List<CyNetwork> networks = host.getNetworks();
    if (!networks.equals(java.util.Collections.list(networkListModel.elements()))) {
      networkListModel.clear();
      networks.forEach(networkListModel::addElement);
    }
    CyNetworkView view = host.getCurrentNetworkView();
    networkList.setSelectedValue(view != null ? view.getModel() : null, true);
    networkList.repaint();
    showNodeTable(view != null ? view.getModel() : null);
  }

  private void showNodeTable(CyNetwork network) {
    List<String> names = new ArrayList<>();
    List<Object[]> rows = new ArrayList<>();
    if (network != null) {
      CyTable table = network.getDefaultNodeTable();
      for (CyColumn column : table.getColumns()) {
        names.add(column.getName());
      }
      for (CyNode node : network.getNodeList()) {
        rows.add(table.getRow(node.getSUID()).getAllValues().values().toArray());
      }
    }
    nodeTableModel.setDataVector(rows.toArray(new Object[0][]), names.toArray());
  }

  private static JMenuItem item(String text, Runnable action) {
    JMenuItem item = new JMenuItem(text);
    item.addActionListener(event -> action.run());
    return item;
  }

  private static JPanel titled(String title, Component component) {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel(title), BorderLayout.NORTH);
    panel.add(component, BorderLayout.CENTER);
    return panel;
  }

  /** Runs the action on the event thread and waits for it. */
  public static void onEdt(Runnable action) {
    onEdt(() -> {
      action.run();
      return null;
    });
  }

  /** Runs the action on the event thread and returns what it gives. */
  public static <T> T onEdt(java.util.concurrent.Callable<T> action) {
    if (SwingUtilities.isEventDispatchThread()) {
      try {
        return action.call();
      } catch (Exception ex) {
        throw new IllegalStateException(ex);
      }
    }
    List<T> result = new ArrayList<>();
    try {
      SwingUtilities.invokeAndWait(() -> result.add(onEdt(action)));
    } catch (InterruptedException | InvocationTargetException ex) {
      throw new IllegalStateException(ex);
    }
    return result.get(0);
  }

  /** A side panel: tabs that are shown while docked. */
  private static final class SidePanel implements CytoPanel {
    private final JTabbedPane tabs = new JTabbedPane();
    private CytoPanelState state = CytoPanelState.HIDE;

    SidePanel() {
      tabs.setVisible(false);
      tabs.setPreferredSize(new Dimension(440, 600));
    }

    @Override
    public CytoPanelState getState() {
      return state;
    }

    @Override
    public void setState(CytoPanelState newState) {
      // Every state other than HIDE shows the tabs in place beside the centre, unlike Cytoscape,
      // where a floating panel moves into a window of its own.
      state = newState;
      tabs.setVisible(newState != CytoPanelState.HIDE);
      tabs.getParent().revalidate();
    }

    @Override
    public void setSelectedIndex(int index) {
      tabs.setSelectedIndex(index);
    }

    @Override
    public int indexOfComponent(Component component) {
      return tabs.indexOfComponent(component);
    }
  }
}
