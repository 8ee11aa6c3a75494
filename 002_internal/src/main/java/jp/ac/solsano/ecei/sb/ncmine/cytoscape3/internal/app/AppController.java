/*
 * Coordinates the UI panels, background tasks and dialogs of the app. One instance, made through
 * createInstance, owns a panel manager, a task manager and a message manager. Its constructor
 * wires button, panel-shown and list-selection listeners so that UI events become tasks. When a
 * task finishes, the status listener dispatches on the task's class: clustering and load tasks
 * become new cluster-list panels in the result panel, and node-selection tasks trigger a redraw.
 * Network destruction arrives from outside through stopTaskByNetwork and
 * removeClusteringResultByNetwork, which match networks by reference.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.ClusterListPanel;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.CyNetworkWrapper;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.ResultPanel;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.ViewerConfigPanel;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task.AbstractCyNetworkTask;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task.ClusteringResultAdapter;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task.ClusteringTask;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task.ClusteringTaskConfiguration;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task.ExportClusterTask;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task.LoadClusteringResultTask;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task.ParentAndChildClusterNodeAnnotationStrategy;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task.SameParentClusterNodeAnnotationStrategy;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task.SelectNodeTask;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task.VisualzeClusterRelationshipTask;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.util.ExceptionUtil;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.app.swing.CySwingAppAdapter;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.Task;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppController {

  /**
   * Several methods cast this to CySwingAppAdapter without a check, so those paths need the Swing
   * variant of the adapter.
   */
  private CyAppAdapter appAdapter;
  private AppPanelManager panelManager;
  private AppTaskManager taskManager;
  private AppMessageManager messageManager;
  /**
   * Set by the first createInstance call and never cleared, so getInstance succeeds only after
   * that call.
   */
  private static AppController instance;

  private static Logger LOGGER = LoggerFactory.getLogger(AppController.class);
  
  /**
   * Panels are matched by identity (==), not equals, so only panels built from this exact
   * CyNetwork object are removed. A network with no panels leaves the result panel unchanged.
   */
  public synchronized void removeClusteringResultByNetwork(CyNetwork network) {
    ResultPanel resultPanel = panelManager.getResultPanel();
    for (ClusterListPanel panel : resultPanel.getClusterListPanels()) {
      if (panel.getNetwork() == network) {
        resultPanel.removeClusterListPanel(panel);
      }
    }
  }
  
  /**
   * Each running task is unwrapped through the task manager. Only tasks extending
   * AbstractCyNetworkTask carry a network, so no other task type is stopped here, and the network
   * comparison is by reference.
   */
  public synchronized void stopTaskByNetwork(CyNetwork network) {
    for (AbstractTask task : taskManager.getRunningTasks()) {
      Task runningTask = taskManager.getWrappedTask(task);
      if (runningTask instanceof AbstractCyNetworkTask) {
        CyNetwork taskNetwork =
            ((AbstractCyNetworkTask) runningTask).getNetwork();
        if (taskNetwork == network) {
          taskManager.terminate(task);
        }
      }
    }
  }

  public void openControlPanel() {
    panelManager.openControlPanel();
  }

  public void closePanels() {
    panelManager.unregisterAllPanels();
  }

  /**
   * Same effect as closePanels. The controller and its panels stay in memory, so a later
   * createInstance returns this object and the panels can be opened again.
   */
  public void shutdown() {
    panelManager.unregisterAllPanels();
  }

  public AppMessageManager getMessageManager() {
    return messageManager;
  }

  /**
   * Private so that creation goes through createInstance. All three managers must exist before
   * connectComponents, which reaches into the panel manager's control panel and sets the
   * task-status listener.
   */
  private AppController(CyAppAdapter appAdapter) {
    this.appAdapter = appAdapter;
    this.panelManager = new AppPanelManager(appAdapter);
    this.taskManager = new AppTaskManager(appAdapter);
    this.messageManager = new AppMessageManager(appAdapter);
    connectComponents();
  }

  private void connectComponents() {
    panelManager.getControlPanel().getClusteringConfigPanel()
        .getRunButton().addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        runClusteringTask();
      }
    });

    // The network list is rebuilt each time the viewer panel becomes visible, so it picks up
    // networks opened since it was last shown.
    panelManager.getControlPanel().getViewerConfigPanel().
        addComponentListener(new ComponentAdapter() {
      @Override
      public void componentShown(ComponentEvent event) {
        updateNetworkList();
      }
    });

    panelManager.getControlPanel().getViewerConfigPanel()
        .getRefreshButton().addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            updateNetworkList();
          }
        });

    panelManager.getControlPanel().getViewerConfigPanel()
        .getOpenButton().addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            getClusteringResultPath();
          }
        });

    panelManager.getControlPanel().getViewerConfigPanel()
        .getLoadButton().addActionListener(
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            loadClusteringResult();
          }
        });

    taskManager.setTaskStatusListener(new AppTaskManager.TaskStatusListener() {
      @Override
      public void taskFinished(Task task) {
        // Only these three task types lead to follow-up work; any other finished task, such as an
        // export or a relationship visualization, does nothing here.
        if (task instanceof ClusteringTask) {
          showClusteringResult(new ClusteringResultAdapter(
              (ClusteringTask) task));
        } else if (task instanceof SelectNodeTask) {
          updateGraphics();
        } else if (task instanceof LoadClusteringResultTask) {
          showClusteringResult(new ClusteringResultAdapter(
              (LoadClusteringResultTask) task));
        }
      }

      @Override
      public void taskAborted(Task task, Exception ex) {
        // An abort is only logged, with the stack trace on standard error; the user sees no
        // dialog.
        LOGGER.info("The task aborted. " + ExceptionUtil.getMessage(ex));
        System.err.println(ExceptionUtil.getStacktrace(ex));
      }
    });
  }

  /**
   * The checks stop at the first failure and show one error dialog. For example, a network with 5
   * nodes and 0 edges gets "The target network has no edge." and no task starts.
   */
  private void runClusteringTask() {
    CyNetwork network = getCurrentNetwork();
    if (network == null) {
      messageManager.showError("No network is opened.");
      return;
    }

    if (network.getNodeCount() <= 0) {
      messageManager.showError("The target network has no node.");
      return;
    }

    if (network.getEdgeCount() <= 0) {
      messageManager.showError("The target network has no edge.");
      return;
    }

    // A null configuration is reported as a configuration error, and no task is started.
    ClusteringTaskConfiguration config = getCurentClusteringTaskConfiguration();
    if (config == null) {
      messageManager.showError("Configuration error detected.");
      return;
    }

    taskManager.run(new ClusteringTask(network, config));
  }

  private void showClusteringResult(ClusteringResultAdapter result) {
    // A result missing any of clusters, images or node names is dropped without a message, so no
    // panel appears for it.
    if (result.getClusters() == null ||
        result.getClusterImageMap() == null ||
        result.getNodeNameMap() == null) {
      return;
    }

    ClusterListPanel panel = new ClusterListPanel(result.getNetwork(),
        result.getClusters(), result.getClusterImageMap(),
        result.getNodeNameMap());

    // The listeners below capture this result and this panel, so each panel exports, discards and
    // selects against its own clustering result.
    panel.getExportButton().addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        exportClusteringResult(result);
      }
    });

    panel.getDiscardButton().addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        discardClusteringResult(panel);
      }
    });

    panel.getClusterListView().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent event) {

        // Selected values that are not clusters are skipped. An empty selection still runs a
        // SelectNodeTask, with an empty list.
        List<Cluster> clusters = new ArrayList<Cluster>();

        for (Object cluster : panel.getClusterListView().
            getSelectedValues()) {
          if (cluster instanceof Cluster) {
            clusters.add((Cluster) cluster);
          }
        }
        selectClusterMembers(result.getNetwork(), clusters, result.getNodeMap());
      }
    });

    panel.setVisualizeListener(new ClusterListPanel.VisualizeClusterListener() {
      @Override
      public void handleVisualizeSameLevelClusters(Cluster cluster1,
                                                   Cluster cluster2) {
        createtNetworkForSameParentClusters(result, cluster1, cluster2);
      }

      @Override
      public void handleVisualizeParentAndChildClusters(Cluster parent,
                                                        Cluster child) {
        createNetworkForParentAndChildClusters(result, parent, child);
      }
    });

    // The panel is added before the result panel is opened, so it is already present when its
    // container is brought forward. The first result also registers the result panel with the
    // host.
    panelManager.getResultPanel().addClusterListPanel(panel);
    panelManager.openResultPanel();
  }

  private ClusteringTaskConfiguration getCurentClusteringTaskConfiguration() {
    return panelManager.getControlPanel()
        .getClusteringConfigPanel().getClusteringTaskConfiguration();
  }

  private void createtNetworkForSameParentClusters(
      ClusteringResultAdapter result, Cluster cluster1, Cluster cluster2) {
    ConditionUtil.notNull(result, "result");
    ConditionUtil.notNull(cluster1, "cluster1");
    ConditionUtil.notNull(cluster2, "cluster2");

    taskManager.run(new VisualzeClusterRelationshipTask(
        result.getNetwork(), result, cluster1, cluster2,
        new SameParentClusterNodeAnnotationStrategy(), appAdapter));
  }

  private void createNetworkForParentAndChildClusters(
      ClusteringResultAdapter result, Cluster parent, Cluster child) {
    ConditionUtil.notNull(result, "result");
    ConditionUtil.notNull(parent, "parent");
    ConditionUtil.notNull(child, "child");

    taskManager.run(new VisualzeClusterRelationshipTask(
        result.getNetwork(), result, parent, child,
        new ParentAndChildClusterNodeAnnotationStrategy(),
        appAdapter));
  }

  /**
   * The network comes from the current view rather than the current network, so a network without
   * a selected view counts as none.
   */
  private CyNetwork getCurrentNetwork() {
    CyApplicationManager appMgr = appAdapter.getCyApplicationManager();
    CyNetworkView networkView = appMgr.getCurrentNetworkView();
    return networkView != null ? networkView.getModel() : null;
  }

  private void exportClusteringResult(ClusteringResultAdapter result) {
    ConditionUtil.notNull(result, "task");
    File destination = messageManager.getSaveFile();
    // A cancelled save dialog yields null, and nothing is exported.
    if (destination != null) {
      taskManager.run(new ExportClusterTask(result, destination));
    }
  }

  private void discardClusteringResult(ClusterListPanel panel) {
    ConditionUtil.notNull(panel, "panel");
    String msg = "Are you sure to discard clustering result?";
    // The panel is removed only on an explicit Yes; any other answer keeps it.
    if (messageManager.confirm(msg)) {
      panelManager.getResultPanel().removeClusterListPanel(panel);
    }
  }

  private void selectClusterMembers(CyNetwork network, List<Cluster> clusters,
      Map<Long, Node> nodeMap) {
    ConditionUtil.notNull(network, "network");
    ConditionUtil.notNull(clusters, "clusters");
    ConditionUtil.notNull(nodeMap, "nodeMap");

    taskManager.run(new SelectNodeTask(network, clusters, nodeMap));
  }

  private void updateGraphics() {
    CyEventHelper eventHelper = appAdapter.getCyEventHelper();
    // Pending payload events are flushed before the main frame is repainted, so changes queued by
    // the finished selection task reach the views first.
    eventHelper.flushPayloadEvents();
    CySwingApplication swingApp =
        ((CySwingAppAdapter) appAdapter).getCySwingApplication();
    swingApp.getJFrame().repaint();
  }

  private void updateNetworkList() {
    CyNetwork activeNetwork = getCurrentNetwork();
    // With no active network, -1 serves as the SUID to compare against, so selectedNetwork stays
    // null unless some network's SUID equals it.
    long activeNetworkSuid = activeNetwork != null ?
        activeNetwork.getSUID() : -1;

    CyNetworkViewManager manager = appAdapter.getCyNetworkViewManager();
    DefaultComboBoxModel model = new DefaultComboBoxModel();
    CyNetworkWrapper selectedNetwork = null;

    // There is one entry per network view, so a network with two views is listed twice.
    for (CyNetworkView networkView : manager.getNetworkViewSet()) {
      CyNetwork network = networkView.getModel();
      // The display name is read from the "name" column of the network's own row in its default
      // network table.
      String name = network.getDefaultNetworkTable().getRow(
          network.getSUID()).get("name", String.class);
      CyNetworkWrapper networkWrapper = new CyNetworkWrapper(network, name);

      model.addElement(networkWrapper);

      if (network.getSUID() == activeNetworkSuid) {
        selectedNetwork = networkWrapper;
      }
    }

    ViewerConfigPanel viewerConfigPanel =
        panelManager.getControlPanel().getViewerConfigPanel();
    // An empty model gets a placeholder that wraps a null network, passed with the flag false and
    // no selection instead of an empty list.
    if (model.getSize() == 0) {
      model.addElement(new CyNetworkWrapper(null, "No network"));
      viewerConfigPanel.setNetworkList(model, false, null);
    } else {
      viewerConfigPanel.setNetworkList(model, true, selectedNetwork);
    }
  }

  private void getClusteringResultPath() {
    File target = messageManager.getOpenFile();
    if (target != null) {
      panelManager.getControlPanel()
          .getViewerConfigPanel().setClusteringResult(target);
    }
  }

  private void loadClusteringResult() {
    ViewerConfigPanel configPanel =
        panelManager.getControlPanel().getViewerConfigPanel();
    // The network, file and image options are read as the viewer panel holds them at the moment of
    // the click.
    CyNetwork network = configPanel.getNetwork().getNetwork();
    File clusteringResult = configPanel.getClusteringResult();
    boolean isClusterImageEnabled =
        configPanel.isClusterImageEnabled();
    // When cluster images are off, -1 is passed as the image count in place of the panel's value.
    int numClusterImages = isClusterImageEnabled ?
        configPanel.getNumClusterImages() : -1;
    taskManager.run(new LoadClusteringResultTask(network,
        clusteringResult, isClusterImageEnabled, numClusterImages));
  }

  /**
   * Synchronized so that concurrent first calls build only one controller. Later calls ignore
   * their argument and return the first instance.
   */
  public static synchronized AppController createInstance(
      CyAppAdapter appAdapter) {
    if (instance == null) {
      instance = new AppController(appAdapter);
    }
    return instance;
  }

  /**
   * Not synchronized, and it throws instead of creating, so it only works after createInstance has
   * run.
   */
  public static AppController getInstance() {
    if (instance == null) {
      throw new IllegalStateException("AppController is not initialized.");
    }
    return instance;
  }
}
