/*
 * Tests that the config panels check their text fields as they are edited: an invalid value turns
 * the field red, disables the run or load button, and makes getClusteringTaskConfiguration return
 * null. An image-count field counts only while images are enabled. Fields are picked by their
 * position in SwingTestUtil.findAll, so these tests depend on component order.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import jp.ac.solsano.ecei.sb.ncmine.core.model.NetworkType;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.SwingTestUtil;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task.ClusteringTaskConfiguration;

import org.junit.Test;

import standin.StandinNetwork;

public class ClusteringConfigPanelTest {

  @Test
  public void invalidValuesTurnRedAndDisableRun() {
    ClusteringConfigPanel panel = new ClusteringConfigPanel();
    List<JTextField> fields = SwingTestUtil.findAll(panel, JTextField.class);
    // Indices 0, 3 and 4 follow the panel's component order.
    JTextField cliqueness = fields.get(0);
    JTextField size = fields.get(3);
    JTextField imageCount = fields.get(4);
    assertTrue(panel.getRunButton().isEnabled());

    // Cliqueness is accepted from 0 to 1 inclusive, also in exponent form; above 1, negative, NaN,
    // text and blank are rejected. The last case leaves 0.7 for the configuration check below.
    String[][] cases = {{"0", "true"}, {"1", "true"}, {"1e-1", "true"}, {"1.01", "false"},
        {"-0.1", "false"}, {"NaN", "false"}, {"abc", "false"}, {" ", "false"}, {"0.7", "true"}};
    for (String[] c : cases) {
      cliqueness.setText(c[0]);
      assertEquals(c[0], Boolean.valueOf(c[1]), panel.getRunButton().isEnabled());
      assertEquals(c[0], Boolean.valueOf(c[1]) ? Color.BLACK : Color.RED, cliqueness.getForeground());
    }
    // Size must be a non-negative int: "+4" passes, while "2147483648" is one above
    // Integer.MAX_VALUE and fails; the loop ends on 5.
    String[][] sizes = {{"0", "true"}, {"+4", "true"}, {"-1", "false"}, {"2.5", "false"},
        {"2147483648", "false"}, {"5", "true"}};
    for (String[] c : sizes) {
      size.setText(c[0]);
      assertEquals(c[0], Boolean.valueOf(c[1]), panel.getRunButton().isEnabled());
    }

    imageCount.setText("x");
    assertFalse(panel.getRunButton().isEnabled());
    // While any field is invalid the panel gives no configuration.
    assertNull(panel.getClusteringTaskConfiguration());
    JCheckBox images = SwingTestUtil.find(panel, JCheckBox.class, "Enabled");
    // The click turns images off, as isClusterImageEnabled shows below, which disables the count
    // field and stops its "x" from counting.
    images.doClick();
    assertTrue(panel.getRunButton().isEnabled());
    assertFalse(imageCount.isEnabled());

    ClusteringTaskConfiguration config = panel.getClusteringTaskConfiguration();
    assertEquals(NetworkType.UNDIRECTED, config.getNetworkType());
    assertEquals(0.7, config.getCliquenessThreshold(), 0.0);
    assertEquals(5, config.getClusterSizeThreshold());
    assertFalse(config.isClusterImageEnabled());
    // With images off the image count reads 0, whatever text the field holds.
    assertEquals(0, config.getNumMaxClusterImages());

    images.doClick();
    // Turning images back on brings the invalid "x" back into the check.
    assertFalse(panel.getRunButton().isEnabled());
    imageCount.setText("-3");
    assertTrue(panel.getRunButton().isEnabled());
  }

  @Test
  public void viewerCountsAnInvalidImageCountOnlyWhileImagesAreEnabled() throws Exception {
    ViewerConfigPanel panel = new ViewerConfigPanel();
    CyNetworkWrapper network = new CyNetworkWrapper(new StandinNetwork(() -> { }), "net");
    panel.setNetworkList(new DefaultComboBoxModel(new Object[] {network}), true, network);
    File file = File.createTempFile("viewer", ".clusters");
    file.deleteOnExit();
    // The load button needs both a network and a result file, so a temporary file is supplied.
    panel.setClusteringResult(file);
    assertTrue(panel.getLoadButton().isEnabled());

    JTextField imageCount = SwingTestUtil.findAll(panel, JTextField.class).get(1);
    imageCount.setText("abc");
    assertFalse(panel.getLoadButton().isEnabled());
    JCheckBox images = SwingTestUtil.find(panel, JCheckBox.class, "Enabled");
    images.doClick();
    assertTrue(panel.getLoadButton().isEnabled());
    images.doClick();
    assertFalse(panel.getLoadButton().isEnabled());
    imageCount.setText("2");
    assertTrue(panel.getLoadButton().isEnabled());
  }
}
