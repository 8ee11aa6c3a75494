/*
 * Turns each list value into a freshly built ClusterListCell, passing the selection state and the
 * two maps it received at construction, which every cell shares. A value that is not a Cluster is
 * shown as a plain "Error" label instead.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel;

import java.awt.Component;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

/*
 * Renders each Cluster in the list as a ClusterListCell.
 */
public class ClusterListCellRenderer implements ListCellRenderer {
  private Map<Cluster, ImageIcon> clusterImageMap;
  private Map<Node, String> nodeIdMap;


  /****************************
   * Public function
   **************/
  public ClusterListCellRenderer(Map<Cluster, ImageIcon> clusterImageMap, Map<Node, String> nodeIdMap) {
    this.clusterImageMap = ConditionUtil.notNull(clusterImageMap, "clusterImageMap");
    this.nodeIdMap = ConditionUtil.notNull(nodeIdMap, "nodeIdMap");
  }


  /********************************
   * ListCellRenderer Overrides
   **************/
  @Override
  public Component getListCellRendererComponent(
    JList list,
    Object value,
    int index,
    boolean isSelected,
    boolean cellHasFocus)
  {
    // A new cell is created on every call, so cells keep no state between repaints.
    if (value instanceof Cluster) {
      Cluster cluster = (Cluster)value;
      return new ClusterListCell(cluster, isSelected, this.clusterImageMap, this.nodeIdMap);
    }

    // Anything that is not a Cluster, including null, gets this label rather than an exception.
    return new JLabel("Error");
  }
}
