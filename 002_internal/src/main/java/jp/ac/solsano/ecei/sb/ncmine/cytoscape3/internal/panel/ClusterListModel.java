package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch.Expression;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.util.ClusterUtil;

/*
 * ListModel and also a filter for the clustering result.
 * 
 * Generates unfiltered/filtered List<Cluster> from the clustering.
 */
public class ClusterListModel extends AbstractListModel {
  private List<Cluster> clusters;
  private Map<Node, String> nodeNameMap;
  private List<Cluster> extractedClusters;
  private Expression filterExpression;


  /**************************
   * Public functions
   *********/
  /*
   * Constructor.
   */
  public ClusterListModel(List<Cluster> clusters, Map<Node, String> nodeNameMap) {
    this.clusters = ConditionUtil.notNull(clusters, "clusters");
    this.nodeNameMap = ConditionUtil.notNull(nodeNameMap, "nodeNameMap");
    this.extractedClusters = null;
    this.filterExpression = null;

    // The constructor starts with no filter, so the list initially holds every given cluster.
    this.applyFilter();
  }


  /***********************
   * ListModel Overrides
   *****************/
  @Override
  public Object getElementAt(int index) {
    // Indexes refer to the current, possibly filtered and flattened, list, not the original one.
    return this.extractedClusters.get(index);
  }

  @Override
  public int getSize() {
    return this.extractedClusters.size();
  }


  /**************************
   * Public functions
   *********/
  /*
   * Set the filter expression.
   */
  public void setFilterExpression(Expression expression) {
    // Passing null removes the filter.
    this.filterExpression = expression;
    this.applyFilter();
  }


  /************************
   * Private functions
   ********/
  /*
   * Filter the Cluster list with the given filter expression.
   */
  private void applyFilter() {
    // Cache the original size for later use.
    int origSize = (this.extractedClusters != null)? this.extractedClusters.size() : 0;

    if (this.filterExpression == null) {
      // Without a filter the caller's list itself is shown, top-level entries only, and no
      // descendants are flattened into it.
      this.extractedClusters = this.clusters;
    }
    else {
      ArrayList<Cluster> extractedClusters = new ArrayList<>();
      for (Cluster cluster : this.clusters) {
        // A top-level cluster is kept when it or any descendant matches, and then all of its
        // descendants are copied, matching or not. The list holds the descendants too, which come
        // with their top-level cluster and are skipped here so that none is listed twice.
        if (cluster.getParent() != null || !this.shouldClusterBeIncluded(cluster)) {
          continue;
        }

        // Copy the cluster and all its descendants.
        this.flattenAndCopyClusterHierarcy(cluster, extractedClusters);
      }

      this.extractedClusters = extractedClusters;
    }

    // Notify the list will change its contents.
    this.fireContentsChanged(this, 0, this.extractedClusters.size() - 1);

    // Notify the list will shrink/grow.
    int currentSize = this.extractedClusters.size();
    // Size changes are announced as the inclusive range of rows between the cached old size and
    // the new size so the list view can grow or shrink; an unchanged size announces neither.
    if (origSize < currentSize) {
      this.fireIntervalAdded(this, origSize, this.extractedClusters.size() - 1);
    }
    else if (origSize > currentSize) {
      this.fireIntervalRemoved(this, this.extractedClusters.size(), origSize - 1);
    }
  }

  /*
   * Whether this Cluster or its child should be included in the list.
   */
  private boolean shouldClusterBeIncluded(Cluster cluster) {
    // The expression sees both the cluster and its members' names looked up through nodeNameMap.
    List<String> nodeNames = ClusterUtil.mapNodeToId(cluster.getNodes(), this.nodeNameMap);
    // Apply the filter to the current cluster.
    if (this.filterExpression.evaluate(cluster, nodeNames)) {
      return true;
    }

    // If not matched, apply to its children.
    for (Cluster childCluster : cluster.getChildren()) {
      // Recursion stops at the first matching descendant, and its depth equals the hierarchy
      // depth.
      if (this.shouldClusterBeIncluded(childCluster)) {
        return true;
      }
    }

    return false;
  }

  /*
   * Flatten a hierarchical Cluster into dest, each parent before its children.
   */
  private void flattenAndCopyClusterHierarcy(Cluster cluster, List<Cluster> dest) {
    // Pre-order: the parent comes before its children, e.g. A, A1, A1a, A2.
    dest.add(cluster);

    for (Cluster childCluster : cluster.getChildren()) {
      this.flattenAndCopyClusterHierarcy(childCluster, dest);
    }
  }


  /********************************
   * Private field
   **************/
  private static final long serialVersionUID = -7415616572009843086L;
}
