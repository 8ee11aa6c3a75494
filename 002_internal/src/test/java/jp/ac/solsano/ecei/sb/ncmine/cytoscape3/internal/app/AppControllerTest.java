/*
 * Drives AppController directly on a Host, with no bundle, through its Swing panels. One Host and
 * one frame, created once, are shared by every test, so results from earlier tests stay open; each
 * test counts the results before it acts and compares with that count. network imports a SIF and
 * makes its view current, run sets the form, clicks Run and waits for one more ClusterListPanel,
 * and rows turns each list cell into text that can be compared.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.app;

import static jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.SwingTestUtil.answerDialog;
import static jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.SwingTestUtil.await;
import static jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.SwingTestUtil.clickLater;
import static jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.SwingTestUtil.find;
import static jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.SwingTestUtil.findAll;
import static jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.SwingTestUtil.pickFile;
import static jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.SwingTestUtil.tabbedPane;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.ac.solsano.ecei.sb.ncmine.core.clustering.NodeWeightingType;
import jp.ac.solsano.ecei.sb.ncmine.core.model.NetworkType;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.ClusterListPanel;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task.ClusteringTask;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task.ClusteringTaskConfiguration;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.work.TaskIterator;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Desktop;
import standin.Host;

/**
 * The app's jobs through AppController and its panels, on the stand-in host.
 */
public class AppControllerTest {
  /** two dense groups around a shared core, and sparse nodes */
  static final List<String> SIF = Arrays.asList("A pp B C D E F I J", "C pp G I J", "D pp E G H I",
      "E pp F I", "G pp I J", "H pp I", "I pp J", "K pp L", "L pp M", "N");

  static Host host;
  static JFrame frame;

  @BeforeClass
  public static void start() throws Exception {
    host = new Host();
    frame = Desktop.onEdt(() -> new Desktop(host)).getJFrame();
    // The control panel is opened once for the whole class and never closed.
    AppController.createInstance(host).openControlPanel();
    Desktop.onEdt(() -> frame.setVisible(true));
  }

  static CyNetwork network(List<String> lines) throws Exception {
    File sif = File.createTempFile("net", ".sif");
    sif.deleteOnExit();
    Files.write(sif.toPath(), lines);
    CyNetwork network = host.importSif(sif);
    // Run works on the current view, so each new network's first view is made current; next()
    // throws if the import made no view.
    host.setCurrentNetworkView(host.getNetworkViews(network).iterator().next());
    return network;
  }

  static Container tab(String title) {
    JTabbedPane pane = tabbedPane(frame, title);
    // Returns the component shown in the tab, not the tabbed pane itself.
    return (Container) pane.getComponentAt(pane.indexOfTab(title));
  }

  static JButton button(String text) {
    return Desktop.onEdt(() -> find(frame, JButton.class, text));
  }

  static void settle() throws InterruptedException {
    // Selection and loading go through tasks, so tests wait here until the host's task manager is
    // idle.
    await("the tasks", () -> !host.getHostTaskManager().isBusy());
  }

  /** Runs the clustering as set on the form and returns the new result's list. */
  static ClusterListPanel run(NetworkType type, NodeWeightingType weighting, boolean images) throws Exception {
    configure(type, weighting, images);
    int before = results().size();
    Desktop.onEdt(() -> button("Run").doClick());
    // The new panel is taken at index before, so it must come after the older ones in depth-first
    // order.
    await("a new result", () -> results().size() == before + 1);
    return results().get(before);
  }

  static void configure(NetworkType type, NodeWeightingType weighting, boolean images) {
    Desktop.onEdt(() -> {
      // Combo box 0 holds the network type and combo box 1 the weighting.
      List<JComboBox> boxes = findAll(tabbedPane(frame, "Clustering"), JComboBox.class);
      boxes.get(0).setSelectedItem(type);
      boxes.get(1).setSelectedItem(weighting);
      JCheckBox imageBox = findAll(tab("Clustering"), JCheckBox.class).get(0);
      // The box is clicked only when its state differs, so its action listeners run as they would
      // on a real click; setSelected would not fire an action event.
      if (imageBox.isSelected() != images) {
        imageBox.doClick();
      }
    });
  }

  static List<ClusterListPanel> results() {
    return Desktop.onEdt(() -> findAll(frame, ClusterListPanel.class));
  }

  /** The member names, indentation, cliqueness, number of children and image of each listed cluster. */
  static List<String> rows(ClusterListPanel panel) {
    return Desktop.onEdt(() -> {
      JList list = panel.getClusterListView();
      List<String> result = new ArrayList<>();
      for (int i = 0; i < list.getModel().getSize(); i++) {
        // The renderer's component is read by label position: label 0 carries the icon, 2 the
        // members, 4 the cliqueness and 6 the child count. The left inset is the indentation, for
        // example 80 for a child and 0 for a top-level cluster.
        JPanel cell = (JPanel) list.getCellRenderer().getListCellRendererComponent(
            list, list.getModel().getElementAt(i), i, false, false);
        List<JLabel> labels = findAll(cell, JLabel.class);
        ImageIcon icon = (ImageIcon) labels.get(0).getIcon();
        result.add(cell.getInsets().left + " " + labels.get(2).getText() + " " + labels.get(4).getText() + " "
            + labels.get(6).getText() + (icon.getImage() instanceof BufferedImage ? " image" : " blank"));
      }
      return result;
    });
  }

  @Test
  public void runningTheClusteringListsTheClusters() throws Exception {
    network(SIF);
    // The first cluster has two children, listed next with indentation 80, and three more
    // top-level clusters follow it.
    List<String> expected = Arrays.asList("0 A, C, D, E, I, J 0.733 2 image",
        "80 A, C, D, E, F, I, J 0.619 0 image", "80 A, C, D, E, G, H, I, J 0.607 0 image",
        "0 A, D, E, G, H, I 0.667 0 image", "0 A, D, E, F, I 0.800 0 image", "0 A, C, D, G, I, J 0.800 0 image");
    assertEquals(expected, rows(run(NetworkType.UNDIRECTED, NodeWeightingType.PAGE_RANK, true)));
    List<String> directed = rows(run(NetworkType.DIRECTED, NodeWeightingType.PAGE_RANK, false));
    assertEquals("0 A, C, D, E, I, J 0.733 2 blank", directed.get(0));
    assertFalse(rows(run(NetworkType.UNDIRECTED, NodeWeightingType.NODE_DEGREE, false)).isEmpty());
    ClusterListPanel last = run(NetworkType.DIRECTED, NodeWeightingType.NODE_DEGREE, false);
    assertFalse(rows(last).isEmpty());
    // The newest result's tab must be the selected one and the last one, titled as "Result" plus a
    // number.
    assertTrue(Desktop.onEdt(() -> {
      JTabbedPane pane = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, last);
      return pane.getSelectedComponent() == last && pane.getTitleAt(pane.getTabCount() - 1).matches("Result \\d+");
    }));
  }

  @Test
  public void runningWithoutANetworkNodesOrEdgesIsAnError() throws Exception {
    int before = results().size();
    // Each case takes a different path: null clears the current view; "" splits into one empty
    // line, which gives a network with no node; "a\nb" gives two lone nodes with no edge.
    String[][] cases = {{null, "No network is opened."}, {"", "The target network has no node."},
        {"a\nb", "The target network has no edge."}};
    for (String[] c : cases) {
      if (c[0] == null) {
        host.setCurrentNetworkView(null);
      } else {
        network(Arrays.asList(c[0].split("\n")));
      }
      // The error dialog is modal, so the click is queued instead of run through onEdt, which
      // would block.
      clickLater(button("Run"));
      assertEquals(c[1], answerDialog("OK"));
    }
    assertFalse(host.getHostTaskManager().isBusy());
    // A rejected run must start no task and add no result.
    assertEquals(before, results().size());
  }

  @Test
  public void selectingClustersSelectsExactlyTheirMembers() throws Exception {
    CyNetwork network = network(SIF);
    ClusterListPanel panel = run(NetworkType.UNDIRECTED, NodeWeightingType.NODE_DEGREE, false);
    // Two clusters selected together select the union of their members, and H is in neither of
    // them.
    Desktop.onEdt(() -> panel.getClusterListView().setSelectedIndices(new int[] {4, 5}));
    settle();
    assertEquals("[A, C, D, E, F, G, I, J]", selected(network).toString());
    // Selecting one cluster afterwards must clear nodes that are only in the earlier selection.
    Desktop.onEdt(() -> panel.getClusterListView().setSelectedIndex(3));
    settle();
    assertEquals("[A, D, E, G, H, I]", selected(network).toString());
  }

  static List<String> selected(CyNetwork network) {
    List<String> result = new ArrayList<>();
    for (CyNode node : network.getNodeList()) {
      // The value is unboxed, so a node row with no selected value would throw here.
      if (network.getRow(node).get(CyNetwork.SELECTED, Boolean.class)) {
        result.add(network.getRow(node).get(CyNetwork.NAME, String.class));
      }
    }
    // The names are sorted in natural order so the result compares as a fixed string.
    result.sort(null);
    return result;
  }

  @Test
  public void searchFiltersOnEnterAndOnEachEditWithAutoUpdate() throws Exception {
    network(SIF);
    ClusterListPanel panel = run(NetworkType.UNDIRECTED, NodeWeightingType.PAGE_RANK, false);
    JTextField field = Desktop.onEdt(() -> findAll(panel, JTextField.class).get(0));
    Desktop.onEdt(() -> {
      field.setText("(?exact H)");
      // postActionEvent acts like pressing Enter, and that is what applies the filter while Auto
      // update is off.
      field.postActionEvent();
    });
    assertEquals(4, rows(panel).size());
    // With Auto update off, editing the text without Enter leaves the filtered list as it was.
    Desktop.onEdt(() -> field.setText("F"));
    assertEquals(4, rows(panel).size());
    Desktop.onEdt(() -> {
      find(panel, JCheckBox.class, "Auto update").doClick();
      field.setText("J H");
    });
    assertEquals(Arrays.asList("0 A, C, D, E, I, J 0.733 2 blank", "80 A, C, D, E, F, I, J 0.619 0 blank",
        "80 A, C, D, E, G, H, I, J 0.607 0 blank"), rows(panel));
  }

  @Test
  public void exportWritesTheResultWhereThePersonChooses() throws Exception {
    network(SIF);
    ClusterListPanel panel = run(NetworkType.UNDIRECTED, NodeWeightingType.PAGE_RANK, false);
    File file = new File(System.getProperty("user.dir"), "export-test.clusters");
    // The file is deleted first, so its existence means the export has written it.
    file.delete();
    clickLater(Desktop.onEdt(panel::getExportButton));
    pickFile(file);
    await("the file", () -> file.exists() && !host.getHostTaskManager().isBusy());
    List<String> lines = Files.readAllLines(file.toPath());
    file.delete();
    // Each line holds the cluster id, the parent id (-1 for top level), the cliqueness and then
    // the members, separated by tabs. With six clusters and nine lines, three lines come before
    // the first cluster.
    assertEquals(Arrays.asList("0\t-1\t0.733\tA\tC\tD\tE\tI\tJ", "1\t0\t0.619\tA\tC\tD\tE\tF\tI\tJ"),
        lines.subList(3, 5));
    assertEquals(9, lines.size());
  }

  @Test
  public void discardRemovesTheResultOnceConfirmed() throws Exception {
    network(SIF);
    ClusterListPanel panel = run(NetworkType.UNDIRECTED, NodeWeightingType.PAGE_RANK, false);
    clickLater(Desktop.onEdt(panel::getDiscardButton));
    // Answering No must keep the panel; only Yes removes it.
    assertEquals("Are you sure to discard clustering result?", answerDialog("No"));
    assertTrue(results().contains(panel));
    clickLater(Desktop.onEdt(panel::getDiscardButton));
    answerDialog("Yes");
    await("the tab to go", () -> !results().contains(panel));
  }

  @Test
  public void viewerLoadsAClusterFileForTheChosenNetwork() throws Exception {
    CyNetwork network = network(SIF);
    File file = new File(System.getProperty("user.dir"), "load-test.clusters");
    // Cluster 1 names cluster 0 as its parent, and the other clusters are top level; the "#" line
    // is a header.
    Files.write(file.toPath(), Arrays.asList("# header", "0\t-1\t0.733\tA\tC\tD\tE\tI\tJ",
        "1\t0\t0.619\tA\tC\tD\tE\tF\tI\tJ", "2\t-1\t0.8\tA\tD\tE\tF\tI", "3\t-1\t0.8\tA\tC\tD\tG\tI\tJ"));
    Desktop.onEdt(() -> button("Refresh").doClick());
    // The viewer's network list is refreshed, and the test waits until it selects the network just
    // imported, matched by name.
    await("the network list", () -> String.valueOf(findAll(tab("Viewer"), JComboBox.class).get(0).getSelectedItem())
        .equals(network.getRow(network).get(CyNetwork.NAME, String.class)));
    JTextField count = Desktop.onEdt(() -> findAll(tab("Viewer"), JTextField.class).get(1));
    clickLater(button("Open"));
    pickFile(file);
    await("the path", () -> findAll(tab("Viewer"), JTextField.class).get(0).getText()
        .equals(file.getAbsolutePath()));

    // images for as many top-level clusters as the count says, with their children
    Desktop.onEdt(() -> count.setText("1"));
    int before = results().size();
    Desktop.onEdt(() -> button("Load").doClick());
    await("a new result", () -> results().size() == before + 1);
    List<String> rows = rows(results().get(before));
    // With a count of 1, the first top-level cluster and its child get images, while the other two
    // top-level clusters get none.
    assertEquals(4, rows.size());
    assertTrue(rows.get(0).endsWith("0.733 1 image") && rows.get(1).endsWith("image"));
    assertTrue(rows.get(2).endsWith("blank") && rows.get(3).endsWith("blank"));

    Desktop.onEdt(() -> count.setText("0"));
    Desktop.onEdt(() -> button("Load").doClick());
    await("a new result", () -> results().size() == before + 2);
    // With a count of 0, the last row has an image as well.
    assertTrue(rows(results().get(before + 1)).get(3).endsWith("image"));

    // One file has a cluster with a single member, A; the other names Z, which is not in the
    // network. Both must fail with the same dialog and add no result.
    for (String bad : new String[] {"0\t-1\t1.0\tA", "0\t-1\t1.0\tA\tZ"}) {
      Files.write(file.toPath(), Arrays.asList(bad));
      Desktop.onEdt(() -> button("Load").doClick());
      assertEquals("Failed to load clustering result from the specified file.\n"
          + "Please see developer's log console for more details.", answerDialog("OK"));
      settle();
      assertTrue(host.getHostTaskManager().getMessage().startsWith("Failed"));
    }
    file.delete();
    assertEquals(before + 2, results().size());
  }

  @Test
  public void cancellingStopsTheTaskWithoutAResult() throws Exception {
    // many cliques make both the construction and the drawing of the clusters take a while
    List<String> lines = new ArrayList<>();
    // There are 2000 groups of six nodes each, c_i_0 to c_i_5, with every pair in a group linked:
    // 12000 nodes and 30000 edges.
    for (int i = 0; i < 2000; i++) {
      for (int j = 0; j < 5; j++) {
        StringBuilder line = new StringBuilder("c" + i + "_" + j + " pp");
        for (int k = j + 1; k < 6; k++) {
          line.append(" c" + i + "_" + k);
        }
        lines.add(line.toString());
      }
    }
    CyNetwork network = network(lines);
    int before = results().size();
    configure(NetworkType.UNDIRECTED, NodeWeightingType.PAGE_RANK, true);
    String[] phases = {"Constructing clusters...", "Generating cluster images..."};
    for (String phase : phases) {
      Desktop.onEdt(() -> button("Run").doClick());
      await(phase, () -> host.getHostTaskManager().getMessage().equals(phase));
      // The first phase is stopped with the Cancel button and the second through
      // stopTaskByNetwork. The reference comparison works because phase is taken from the same
      // array.
      if (phase == phases[0]) {
        Desktop.onEdt(() -> find(frame, JButton.class, "Cancel").doClick());
      } else {
        AppController.getInstance().stopTaskByNetwork(network);
      }
      settle();
      assertEquals(before, results().size());
    }
    CyNetworkView view = host.getCurrentNetworkView();
    // After both cancellations, the current view must still show the network.
    assertEquals(network, view.getModel());

    // a cancel that comes while no core task runs, here before the start, stops the run too
    ClusteringTaskConfiguration config = new ClusteringTaskConfiguration();
    config.setNetworkType(NetworkType.UNDIRECTED);
    config.setNodeWeightingType(NodeWeightingType.NODE_DEGREE);
    ClusteringTask task = new ClusteringTask(network, config);
    // The task is cancelled before it is executed, and it must then leave getClusters null.
    task.cancel();
    host.getTaskManager().execute(new TaskIterator(task));
    settle();
    assertNull(task.getClusters());
  }
}
