/*
 * Loads the app's bundle from the built jar into a Host whose Desktop supplies the frame, after a
 * small network has been imported, and checks the app only through what the frame shows. The tests
 * cover three things: the NCMine menu opening and closing the control panel, what happens when a
 * network is destroyed, and what happens when the bundle is stopped. Each test gets a new Host and
 * Desktop, and the framework is stopped before the frame is disposed.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal;

import static jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.SwingTestUtil.await;
import static jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.SwingTestUtil.find;
import static jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.SwingTestUtil.tabTitles;
import static jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.SwingTestUtil.tabbedPane;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Desktop;
import standin.Host;

/**
 * The app's bundle, from the build's output, started in the stand-in host as the README starts it.
 */
public class AppInHostIT {
  private Host host;
  private Desktop desktop;
  private JFrame frame;

  @Before
  public void start() throws Exception {
    // The network is imported before the app starts, so the app finds a network to run on as soon
    // as it comes up. The SIF lines give a, b, c and d linked pairwise (six pp edges) and e with
    // no edge.
    host = new Host();
    desktop = Desktop.onEdt(() -> new Desktop(host));
    frame = desktop.getJFrame();
    File sif = File.createTempFile("net", ".sif");
    sif.deleteOnExit();
    Files.write(sif.toPath(), Arrays.asList("a pp b c d", "b pp c d", "c pp d", "e"));
    host.importSif(sif);
    // The path is relative to the working directory, so the jar must already have been built
    // there.
    desktop.startApp(new File("target/ncmine-cytoscape3.jar"));
    Desktop.onEdt(() -> frame.setVisible(true));
  }

  @After
  public void stop() {
    // The framework is stopped while the frame still exists, and only then is the frame disposed
    // on the event thread.
    desktop.stopFramework();
    Desktop.onEdt(frame::dispose);
  }

  @Test
  public void menuOpensAndClosesTheControlPanel() throws Exception {
    // find throws an AssertionError when the Apps menu or its NCMine submenu is missing.
    JMenu appMenu = Desktop.onEdt(() -> find(find(desktop.getMenuBar(), JMenu.class, "Apps"), JMenu.class, "NCMine"));
    assertEquals(Arrays.asList("Open", "Close"), Desktop.onEdt(() -> Arrays.asList(
        appMenu.getItem(0).getText(), appMenu.getItem(1).getText())));
    assertEquals(CytoPanelState.HIDE, desktop.getCytoPanel(CytoPanelName.WEST).getState());

    // The loop runs twice to check that Open works again after a Close.
    for (int i = 0; i < 2; i++) {
      click(appMenu, "Open");
      assertEquals(CytoPanelState.DOCK, desktop.getCytoPanel(CytoPanelName.WEST).getState());
      // tabTitles gives one list per tabbed pane, depth first: an outer pane with the NCMine tab,
      // the Clustering and Viewer pane, and an empty pane.
      assertEquals(Arrays.asList(Arrays.asList("NCMine"), Arrays.asList("Clustering", "Viewer"), Arrays.asList()),
          tabTitles(frame));
      click(appMenu, "Close");
      assertEquals(Arrays.asList(Arrays.asList(), Arrays.asList()), tabTitles(frame));
    }
  }

  @Test
  public void destroyingANetworkRemovesItsResultsAndLeavesTheViewerWithNoNetwork() throws Exception {
    JMenu appMenu = Desktop.onEdt(() -> find(find(desktop.getMenuBar(), JMenu.class, "Apps"), JMenu.class, "NCMine"));
    click(appMenu, "Open");
    // This is the pane that holds the Viewer tab; it is kept so that tab can be selected later.
    JTabbedPane controls = tabbedPane(frame, "Viewer");
    Desktop.onEdt(() -> find(frame, JButton.class, "Run").doClick());
    await("a result tab", () -> tabTitles(frame).contains(Arrays.asList("Result 1")));

    Desktop.onEdt(() -> controls.setSelectedIndex(controls.indexOfTab("Viewer")));
    // The network list is found by position: it is the third combo box in depth-first order.
    JComboBox<?> networks = Desktop.onEdt(() -> SwingTestUtil.findAll(frame, JComboBox.class).get(2));
    await("the network list", () -> String.valueOf(networks.getSelectedItem()).startsWith("net"));
    // The sixth text field gets the path of an existing file, so Load can be enabled while a
    // network is chosen.
    Desktop.onEdt(() -> SwingTestUtil.findAll(frame, JTextField.class).get(5).setText(new File("pom.xml").getAbsolutePath()));
    assertTrue(Desktop.onEdt(() -> find(frame, JButton.class, "Load").isEnabled()));

    // After the network is destroyed, its result tab must go away, and a Refresh must leave the
    // viewer with "No network" and a disabled Load.
    desktop.destroyCurrentNetwork();
    await("no result tab", () -> !tabTitles(frame).contains(Arrays.asList("Result 1")));
    Desktop.onEdt(() -> find(frame, JButton.class, "Refresh").doClick());
    assertEquals("No network", Desktop.onEdt(() -> String.valueOf(networks.getSelectedItem())));
    assertFalse(Desktop.onEdt(() -> find(frame, JButton.class, "Load").isEnabled()));
  }

  @Test
  public void stoppingTheBundleRemovesThePanelsAndMenus() throws Exception {
    JMenu appMenu = Desktop.onEdt(() -> find(find(desktop.getMenuBar(), JMenu.class, "Apps"), JMenu.class, "NCMine"));
    click(appMenu, "Open");
    tabbedPane(frame, "Clustering");

    desktop.stopApp();
    // This state is polled instead of asserted at once; the two remaining tabbed panes must both
    // be empty.
    await("no panel", () -> tabTitles(frame).equals(Arrays.asList(Arrays.asList(), Arrays.asList())));
    assertEquals(0, (int) Desktop.onEdt(appMenu::getItemCount));
  }

  private static void click(JMenu menu, String item) {
    Desktop.onEdt(() -> find(menu, JMenuItem.class, item).doClick());
  }
}
