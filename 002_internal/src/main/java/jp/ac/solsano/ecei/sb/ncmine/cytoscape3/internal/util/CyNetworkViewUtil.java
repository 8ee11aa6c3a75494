package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.util;

import java.util.Map;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.presentation.RenderingEngineManager;
import org.cytoscape.view.vizmap.VisualMappingManager;

/**
 * Copies the look of one network view onto another.
 */
public class CyNetworkViewUtil {

  /**
   * The destination view takes the visual style of the source view, and each mapped node view the
   * values locked (set by hand) on its source node view.
   *
   * @param nodeMap destination node SUIDs by source node SUID
   * @param edgeMap destination edge SUIDs by source edge SUID; edges have no values to copy here
   */
  public static void copyViewStyles(VisualMappingManager visualMappingManager,
      RenderingEngineManager renderingEngineManager, CyNetworkView source,
      CyNetworkView destination, Map<Long, Long> nodeMap, Map<Long, Long> edgeMap) {
    ConditionUtil.notNull(source, "source");
    ConditionUtil.notNull(destination, "destination");
    ConditionUtil.notNull(edgeMap, "edgeMap");
    visualMappingManager.setVisualStyle(visualMappingManager.getVisualStyle(source), destination);

    for (Map.Entry<Long, Long> entry : ConditionUtil.notNull(nodeMap, "nodeMap").entrySet()) {
      CyNode sourceNode = source.getModel().getNode(entry.getKey());
      CyNode destinationNode = destination.getModel().getNode(entry.getValue());
      if (sourceNode == null || destinationNode == null) {
        continue;
      }
      View<CyNode> sourceView = source.getNodeView(sourceNode);
      View<CyNode> destinationView = destination.getNodeView(destinationNode);
      for (VisualProperty<?> property
          : renderingEngineManager.getDefaultVisualLexicon().getAllVisualProperties()) {
        if (sourceView != null && destinationView != null && sourceView.isValueLocked(property)) {
          destinationView.setLockedValue(property, sourceView.getVisualProperty(property));
        }
      }
    }
  }
}
