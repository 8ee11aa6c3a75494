/*
 * Stand-in for Cytoscape 3: the host's one layout, which puts the node views on a square grid.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.cytoscape.model.CyNode;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

public class GridLayout implements CyLayoutAlgorithm {
  /** the distance between neighbouring nodes */
  public static final double SPACING = 80.0;

  @Override
  public String getName() {
    return "grid";
  }

  @Override
  public Object getDefaultLayoutContext() {
    // Gives null, unlike Cytoscape's layouts, which give a context object holding their settings,
    // such as the grid spacing.
    return null;
  }

  @Override
  public TaskIterator createTaskIterator(CyNetworkView view, Object layoutContext,
      Set<View<CyNode>> nodesToLayOut, String layoutAttribute) {
    List<View<CyNode>> nodeViews = new ArrayList<>(nodesToLayOut);
    return new TaskIterator(new AbstractTask() {
      @Override
      public void run(TaskMonitor taskMonitor) {
        int columns = (int) Math.ceil(Math.sqrt(nodeViews.size()));
        for (int i = 0; i < nodeViews.size() && !cancelled; i++) {
          nodeViews.get(i).setVisualProperty(BasicVisualLexicon.NODE_X_LOCATION, SPACING * (i % columns));
          nodeViews.get(i).setVisualProperty(BasicVisualLexicon.NODE_Y_LOCATION, SPACING * (i / columns));
        }
      }
    });
  }
}
