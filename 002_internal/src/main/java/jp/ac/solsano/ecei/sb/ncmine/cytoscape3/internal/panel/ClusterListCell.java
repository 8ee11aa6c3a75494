/*
 * Builds one Swing list row for a Cluster: an image on the left and a grid of member ids,
 * cliqueness and child count on the right. The constructor's order matters: initializeComponents
 * creates every label, setClusterInfo then fills them, and setSelected finally recolours them all
 * with the look-and-feel list colours. Each row is indented by its depth in the cluster hierarchy.
 * The image comes from the caller's map; otherwise a shared placeholder loaded once from the
 * classpath is used; failing that, a bordered "No Image" box is shown.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;
import jp.ac.solsano.ecei.sb.ncmine.core.util.CollectionUtil;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task.ClusterImageGenerator;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.util.ExceptionUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * A list cell of Cluster-ResultPanel.
 * 
 */
public class ClusterListCell extends JPanel {
  private JLabel imageLabel;
  private JPanel infoPanel;
  private JLabel memberLabel;
  private JLabel memberValueLabel;
  private JLabel cliquenessLabel;
  private JLabel cliquenessValueLabel;
  private JLabel numChildrenLabel;
  private JLabel numChildrenValueLabel;
  private static ImageIcon dummyClusterImage;


  /**************************
   * Public functions
   *********/
  /*
   * Constructor.
   */
  public ClusterListCell(
    Cluster cluster,
    boolean selected,
    Map<Cluster, ImageIcon> clusterImageMap,
    Map<Node, String> nodeIdMap)
  {
    // Null maps are rejected here, but nodeIdMap must also hold an id for every member node, or
    // mapNodeToId throws while the cell is being built.
    ConditionUtil.notNull(cluster, "cluster");
    ConditionUtil.notNull(clusterImageMap, "clusterImageMap");
    ConditionUtil.notNull(nodeIdMap, "nodeIdMap");

    // Initialize the UI components.
    this.initializeComponents();

    // Update the UI with the cluster information.
    this.setClusterInfo(cluster, clusterImageMap, nodeIdMap);

    // Set the colors depending on its selected state.
    this.setSelected(selected);
  }


  /**************************
   * Private functions
   *********/
  /*
   * Fill our UI components with the cluster information.
   */
  private void setClusterInfo(
    Cluster cluster,
    Map<Cluster, ImageIcon> clusterImageMap,
    Map<Node, String> nodeIdMap)
  {
    // Indents 80 pixels per hierarchy level, e.g. a top-level cluster (level 0) gets no inset and
    // a grandchild (level 2) a 160-pixel left inset.
    this.setBorder(new EmptyBorder(new Insets(0, 80 * this.getLevel(cluster), 0, 0)));

    // Image panel.
    ImageIcon image = clusterImageMap.get(cluster);
    // A cluster with no rendered image falls back to the shared placeholder.
    if (image == null) {
      image = this.getDummyClusterImage();
    }
    // The placeholder itself is null when loading it failed, so this check is still needed.
    if (image != null) {
      this.imageLabel.setText(null);
      this.imageLabel.setIcon(image);
      this.imageLabel.setSize(image.getIconWidth(), image.getIconHeight());
    }
    else {
      // Reserves the generator's default image size so rows without an image keep the same width
      // as rows with one.
      Dimension size = new Dimension(ClusterImageGenerator.DEFAULT_WIDTH, ClusterImageGenerator.DEFAULT_HEIGHT);
      this.imageLabel.setText("No Image");
      this.imageLabel.setPreferredSize(size);
      this.imageLabel.setBorder(new LineBorder(Color.BLACK));
    }

    // Information panel.
    this.memberValueLabel.setText(this.mapNodeToId(cluster.getNodes(), nodeIdMap));
    // Three decimals, e.g. a cliqueness of 0.66666 is shown as 0.667.
    this.cliquenessValueLabel.setText(String.format("%.3f", cluster.getCliqueness()));
    this.numChildrenValueLabel.setText(String.valueOf(cluster.getChildren().size()));
  }

  /*
   * Map Set<Node> to sorted, comma-separated Node ids.
   */
  private String mapNodeToId(Set<Node> nodes, Map<Node, String> nodeIdMap) {
    // Every node must have an id in the map; a missing one throws IllegalArgumentException with no
    // message.
    ArrayList<String> ids = new ArrayList<>();
    for (Node node : nodes) {
      String id = nodeIdMap.get(node);
      if (id == null) {
        throw new IllegalArgumentException();
      }
      ids.add(id);
    }
    // Sorting the ids keeps the text independent of the set's iteration order.
    CollectionUtil.sortListInplace(ids);

    StringBuilder sb = new StringBuilder();
    // Joins with a comma and space, e.g. ids a, b, c give "a, b, c"; an empty node set gives an
    // empty string.
    for (int i=0; i<ids.size(); ++i) {
      if (i != 0) {
        sb.append(", ");
      }
      sb.append(ids.get(i));
    }

    return sb.toString();
  }

  /*
   * Set the component colors depending on if it's selected.
   */
  private void setSelected(boolean selected) {
    // Colours come from the current look and feel's list defaults, so selected rows match the
    // JList's own selection colours.
    UIDefaults defaults = UIManager.getDefaults();
    Color foreground = defaults.getColor((selected)?
      "List.selectionForeground" : "List.foreground");
    Color background = defaults.getColor((selected)?
      "List.selectionBackground" : "List.background");

    // The panel itself is listed too, so the white backgrounds set in initializeComponents are
    // replaced in every state.
    JComponent [] components = new JComponent [] {
      this,
      this.imageLabel,
      this.infoPanel,
      this.memberLabel,
      this.memberValueLabel,
      this.cliquenessLabel,
      this.cliquenessValueLabel,
      this.numChildrenLabel,
      this.numChildrenValueLabel
    };
    for (JComponent component : components) {
      component.setForeground(foreground);
      component.setBackground(background);
    }
  }

  /*
   * Get the level of the given Cluster in the hierarchy.
   */
  private int getLevel(Cluster cluster) {
    ConditionUtil.notNull(cluster, "cluster");

    // Starts at -1 so the cluster itself is not counted: a cluster with no parent loops once and
    // gets 0, its child gets 1.
    int level = -1;
    while(cluster != null) {
      cluster = cluster.getParent();
      ++level;
    }
    return level;
  }

  /**
   * Create the panel.
   */
  private void initializeComponents() {
    // BorderLayout puts the image label in the west and the info grid in the centre.
    this.setBackground(Color.WHITE);
    this.setLayout(new BorderLayout(0, 0));

    this.imageLabel = new JLabel("Image");
    this.add(this.imageLabel, BorderLayout.WEST);

    this.infoPanel = new JPanel();
    this.infoPanel.setBackground(Color.WHITE);
    this.add(this.infoPanel, BorderLayout.CENTER);
    // The grid has two columns (captions, values) and three rows; the extra trailing entries with
    // Double.MIN_VALUE weight take up any spare space.
    GridBagLayout gbl_infoPanel = new GridBagLayout();
    gbl_infoPanel.columnWidths = new int[]{0, 0, 0};
    gbl_infoPanel.rowHeights = new int[]{0, 0, 0, 0};
    gbl_infoPanel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
    gbl_infoPanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
    this.infoPanel.setLayout(gbl_infoPanel);

    this.memberLabel = new JLabel("Members");
    GridBagConstraints gbc_memberLabel = new GridBagConstraints();
    gbc_memberLabel.anchor = GridBagConstraints.EAST;
    gbc_memberLabel.insets = new Insets(0, 15, 5, 15);
    gbc_memberLabel.gridx = 0;
    gbc_memberLabel.gridy = 0;
    this.infoPanel.add(this.memberLabel, gbc_memberLabel);

    // Placeholder texts like this one are overwritten by setClusterInfo.
    this.memberValueLabel = new JLabel("Foo, Bar, Baz");
    GridBagConstraints gbc_memberValueLabel = new GridBagConstraints();
    gbc_memberValueLabel.anchor = GridBagConstraints.WEST;
    gbc_memberValueLabel.insets = new Insets(0, 0, 5, 0);
    gbc_memberValueLabel.gridx = 1;
    gbc_memberValueLabel.gridy = 0;
    this.infoPanel.add(this.memberValueLabel, gbc_memberValueLabel);

    this.cliquenessLabel = new JLabel("Cliqueness");
    GridBagConstraints gbc_cliquenessLabel = new GridBagConstraints();
    gbc_cliquenessLabel.anchor = GridBagConstraints.EAST;
    gbc_cliquenessLabel.insets = new Insets(0, 15, 5, 15);
    gbc_cliquenessLabel.gridx = 0;
    gbc_cliquenessLabel.gridy = 1;
    this.infoPanel.add(this.cliquenessLabel, gbc_cliquenessLabel);

    this.cliquenessValueLabel = new JLabel("1.0");
    GridBagConstraints gbc_cliquenessValueLabel = new GridBagConstraints();
    gbc_cliquenessValueLabel.anchor = GridBagConstraints.WEST;
    gbc_cliquenessValueLabel.insets = new Insets(0, 0, 5, 0);
    gbc_cliquenessValueLabel.gridx = 1;
    gbc_cliquenessValueLabel.gridy = 1;
    this.infoPanel.add(this.cliquenessValueLabel, gbc_cliquenessValueLabel);

    this.numChildrenLabel = new JLabel("# of children");
    GridBagConstraints gbc_numChildrenLabel = new GridBagConstraints();
    gbc_numChildrenLabel.anchor = GridBagConstraints.EAST;
    // The last row has no bottom inset, unlike the two rows above it.
    gbc_numChildrenLabel.insets = new Insets(0, 15, 0, 15);
    gbc_numChildrenLabel.gridx = 0;
    gbc_numChildrenLabel.gridy = 2;
    this.infoPanel.add(this.numChildrenLabel, gbc_numChildrenLabel);

    this.numChildrenValueLabel = new JLabel("2");
    GridBagConstraints gbc_numChildrenValueLabel = new GridBagConstraints();
    gbc_numChildrenValueLabel.anchor = GridBagConstraints.WEST;
    gbc_numChildrenValueLabel.gridx = 1;
    gbc_numChildrenValueLabel.gridy = 2;
    this.infoPanel.add(this.numChildrenValueLabel, gbc_numChildrenValueLabel);
  }

  /*
   * Get the dummy cluster image to show it when no rendered image is available.
   */
  private static synchronized ImageIcon getDummyClusterImage() {
    // Synchronized lazy loading shares one icon across all cells; once loaded it is reused.
    if (dummyClusterImage != null) {
      return dummyClusterImage;
    }
    // Any failure is only logged and null is returned, so the next call tries to load the image
    // again.
    try {
      dummyClusterImage = new ImageIcon(ClusterListCell.class.getResource("/dummy-cluster.png"));
    }
    catch(Exception ex) {
      logger.error("Failed to load default cluster image. " + ExceptionUtil.getMessage(ex));
    }
    return dummyClusterImage;
  }

  /***********************
   * Private field
   *******/
  // Logger.
  private static final Logger logger = LoggerFactory.getLogger(ClusterListCell.class);

  private static final long serialVersionUID = 1382401327579179426L;
}
