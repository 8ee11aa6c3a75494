/*
 * Tests the cluster list's popup item that turns selected clusters into a new network. It checks
 * which item text each selection gets, and what the click produces: annotation column, copied node
 * colour, layout, visual style and node colour mapping. start runs AppControllerTest once to load
 * the SIF network and cluster it, and every test shares the resulting panel and source. The
 * visualize helper selects list indices, clicks the popup's first item, waits for the host to gain
 * a network and compares that network's edges with the source. popup, annotations, name and node
 * read the Swing and Cytoscape state for it.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.app;

import static jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.SwingTestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Paint;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import jp.ac.solsano.ecei.sb.ncmine.core.clustering.NodeWeightingType;
import jp.ac.solsano.ecei.sb.ncmine.core.model.NetworkType;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.ClusterListPanel;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.vizmap.mappings.DiscreteMapping;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.Desktop;

/**
 * Visualizing the relationship of two clusters from the result list's popup menu.
 */
public class VisualizeRelationshipTest {
  private static final String CHILDREN = "Visualize relationship of child clusters";
  private static final String SELECTED = "Visualize relationship of selected clusters";
  /**
   * The loop's c[1] != NONE compares references, which works because cases holds these very
   * constants.
   */
  private static final String NONE = "Cannot visualize relationship of selected clasters.";

  /**
   * Set once in start and shared by all tests; each visualize call adds a network to the host, so
   * later tests find earlier networks still there.
   */
  private static CyNetwork source;
  private static ClusterListPanel panel;

  @BeforeClass
  public static void start() throws Exception {
    // Must run first, since network and run both work through the host it sets up.
    AppControllerTest.start();
    source = AppControllerTest.network(AppControllerTest.SIF);
    panel = AppControllerTest.run(NetworkType.UNDIRECTED, NodeWeightingType.PAGE_RANK, false);
  }

  @Test
  public void popupOffersWhatTheSelectionAllows() {
    // Each case pairs the selected list indices with the expected item text: none selected gives
    // NONE, index 0 alone gives CHILDREN, indices 1 and 2 give SELECTED, and three indices give
    // NONE.
    Object[][] cases = {{new int[] {}, NONE}, {new int[] {0}, CHILDREN}, {new int[] {1}, NONE},
        {new int[] {1, 2}, SELECTED}, {new int[] {0, 2}, SELECTED}, {new int[] {3, 4}, NONE},
        {new int[] {0, 1, 2}, NONE}};
    for (Object[] c : cases) {
      JMenuItem item = popup((int[]) c[0]);
      assertEquals(Arrays.toString((int[]) c[0]), c[1], item.getText());
      // The item must be enabled exactly when its text is not NONE.
      assertEquals(c[1] != NONE, item.isEnabled());
      // Closes the popup, so the next popup call finds its own menu at the start of the selected
      // path.
      MenuSelectionManager.defaultManager().clearSelectedPath();
    }
  }

  @Test
  public void childClustersBecomeANetworkAnnotatedBySide() throws Exception {
    // Locks node G's fill colour to orange in the source view before visualizing, so the check on
    // the new view can show that the locked value is carried over.
    Desktop.onEdt(() -> AppControllerTest.host.getNetworkViews(source).iterator().next().getNodeView(node(source, "G"))
        .setLockedValue(BasicVisualLexicon.NODE_FILL_COLOR, Color.ORANGE));
    CyNetwork network = visualize(new int[] {0}, CHILDREN);
    // The TreeMap sorts the nodes by name, so the string is stable; its keys also check which
    // source nodes went into the new network.
    assertEquals("{A=0, C=0, D=0, E=0, F=1, G=2, H=2, I=0, J=0}",
        annotations(network, "ncmine-same-parent-relathionship").toString());
    CyNetworkView view = AppControllerTest.host.getNetworkViews(network).iterator().next();
    assertEquals(Color.ORANGE, view.getNodeView(node(network, "G")).getVisualProperty(BasicVisualLexicon.NODE_FILL_COLOR));
    TreeSet<String> positions = new TreeSet<>();
    view.getNodeViews().forEach(v -> positions.add(v.getVisualProperty(BasicVisualLexicon.NODE_X_LOCATION) + ","
        + v.getVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION)));
    // Nine distinct x,y pairs for the nine nodes mean no two node views share a position.
    assertEquals(9, positions.size());
    // The new view must use the very same VisualStyle object as the source view, not an equal
    // copy.
    assertSame(AppControllerTest.host.getVisualStyle(AppControllerTest.host.getNetworkViews(source).iterator().next()),
        AppControllerTest.host.getVisualStyle(view));
    @SuppressWarnings("unchecked")
    DiscreteMapping<Integer, Paint> mapping = (DiscreteMapping<Integer, Paint>) AppControllerTest.host
        .getCurrentVisualStyle().getVisualMappingFunction(BasicVisualLexicon.NODE_FILL_COLOR);
    assertEquals("ncmine-same-parent-relathionship", mapping.getMappingColumnName());
    // The mapping keys on the annotation column and sends its values 0, 1 and 2 to light green,
    // light red and light blue.
    assertEquals(Arrays.asList(new Color(127, 255, 127), new Color(255, 127, 127), new Color(127, 127, 255)),
        Arrays.asList(mapping.getMapValue(0), mapping.getMapValue(1), mapping.getMapValue(2)));
  }

  @Test
  public void parentAndChildBecomeANetworkAnnotatedByMembership() throws Exception {
    CyNetwork network = visualize(new int[] {0, 1}, SELECTED);
    assertEquals("{A=0, C=0, D=0, E=0, F=1, I=0, J=0}",
        annotations(network, "ncmine-parent-and-child-relathionship").toString());
    // startsWith leaves room for any suffix the app appends to the source name plus
    // "-relationship".
    assertTrue(network.getRow(network).get(CyNetwork.NAME, String.class)
        .startsWith(source.getRow(source).get(CyNetwork.NAME, String.class) + "-relationship"));
  }

  /** Selects the clusters, picks the popup's item and checks the new network against the source. */
  private static CyNetwork visualize(int[] indices, String text) throws Exception {
    // The new network is expected at index before, which assumes the host lists networks in the
    // order they were added.
    int before = AppControllerTest.host.getNetworks().size();
    JMenuItem item = popup(indices);
    assertEquals(text, item.getText());
    Desktop.onEdt(() -> item.doClick());
    // The click's work may finish later, so the test polls until the network count has grown by
    // one.
    await("the new network", () -> AppControllerTest.host.getNetworks().size() == before + 1);
    AppControllerTest.settle();
    CyNetwork network = AppControllerTest.host.getNetworks().get(before);

    // Expected edges are the source edges whose two end nodes, matched by name, are both in the
    // new network, each keyed as "source>target" plus directedness; an undirected edge from A to C
    // gives "A>Cfalse".
    TreeSet<String> expectedEdges = new TreeSet<>();
    for (CyEdge edge : source.getEdgeList()) {
      if (node(network, name(source, edge.getSource())) != null && node(network, name(source, edge.getTarget())) != null) {
        expectedEdges.add(name(source, edge.getSource()) + ">" + name(source, edge.getTarget()) + edge.isDirected());
      }
    }
    TreeSet<String> edges = new TreeSet<>();
    for (CyEdge edge : network.getEdgeList()) {
      edges.add(name(network, edge.getSource()) + ">" + name(network, edge.getTarget()) + edge.isDirected());
    }
    assertEquals(expectedEdges, edges);
    // The sets would merge duplicate keys, so the raw edge count is compared as well; an extra
    // parallel edge in the new network would fail here.
    assertEquals(expectedEdges.size(), network.getEdgeCount());
    for (CyNode node : network.getNodeList()) {
      // No node of the new network may be left selected.
      assertEquals(false, network.getRow(node).get(CyNetwork.SELECTED, Boolean.class));
    }
    return network;
  }

  /**
   * Selects the indices, sends a right-button MOUSE_CLICKED at (10, 10) to the list, and returns
   * the first component of the popup now at the start of the menu selection path. This assumes the
   * click opened a JPopupMenu whose first child is the item.
   */
  private static JMenuItem popup(int[] indices) {
    return Desktop.onEdt(() -> {
      JList list = panel.getClusterListView();
      list.setSelectedIndices(indices);
      list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
          InputEvent.BUTTON3_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON3));
      JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
      return (JMenuItem) menu.getComponent(0);
    });
  }

  /**
   * Maps each node name to its Integer in the column; a node without a value maps to null.
   */
  private static Map<String, Integer> annotations(CyNetwork network, String column) {
    Map<String, Integer> result = new TreeMap<>();
    for (CyNode node : network.getNodeList()) {
      result.put(name(network, node), network.getRow(node).get(column, Integer.class));
    }
    return result;
  }

  private static String name(CyNetwork network, CyNode node) {
    return network.getRow(node).get(CyNetwork.NAME, String.class);
  }

  /**
   * Linear search by name: returns the first match, or null when no node has the name; visualize
   * relies on that null to decide membership.
   */
  private static CyNode node(CyNetwork network, String name) {
    List<CyNode> nodes = network.getNodeList();
    return nodes.stream().filter(n -> name.equals(name(network, n))).findFirst().orElse(null);
  }
}
