/*
 * Stand-in for Cytoscape 3: the views of a network and of its nodes, holding visual property
 * values. Nothing is drawn; the desktop shows the tables instead.
 */
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.model.VisualProperty;

/**
 * A node view is made the first time getNodeViews or getNodeView meets its node, whereas a
 * Cytoscape network view makes it when the node is added.
 */
public class StandinView<S> implements View<S> {
  private final S model;
  private final Map<VisualProperty<?>, Object> values = new HashMap<>();
  private final Map<VisualProperty<?>, Object> lockedValues = new HashMap<>();

  public StandinView(S model) {
    this.model = model;
  }

  @Override
  public S getModel() {
    return model;
  }

  @Override
  public synchronized <T> T getVisualProperty(VisualProperty<T> property) {
    Object value = lockedValues.containsKey(property) ? lockedValues.get(property) : values.get(property);
    @SuppressWarnings("unchecked")
    T result = value != null ? (T) value : property.getDefault();
    return result;
  }

  @Override
  public synchronized <T, V extends T> void setVisualProperty(VisualProperty<? extends T> property, V value) {
    values.put(property, value);
  }

  @Override
  public synchronized <T, V extends T> void setLockedValue(VisualProperty<? extends T> property, V value) {
    lockedValues.put(property, value);
  }

  @Override
  public synchronized boolean isValueLocked(VisualProperty<?> property) {
    return lockedValues.containsKey(property);
  }

  /** The view of a network; node views are made for nodes as they appear in the network. */
  public static class NetworkView extends StandinView<CyNetwork> implements CyNetworkView {
    private final Map<CyNode, View<CyNode>> nodeViews = new LinkedHashMap<>();
    private final Runnable onUpdate;

    public NetworkView(CyNetwork network, Runnable onUpdate) {
      super(network);
      this.onUpdate = onUpdate;
    }

    @Override
    public synchronized Collection<View<CyNode>> getNodeViews() {
      for (CyNode node : getModel().getNodeList()) {
        nodeViews.computeIfAbsent(node, StandinView::new);
      }
      return new ArrayList<>(nodeViews.values());
    }

    @Override
    public synchronized View<CyNode> getNodeView(CyNode node) {
      return getModel().getNode(node.getSUID()) == node ? nodeViews.computeIfAbsent(node, StandinView::new) : null;
    }

    @Override
    public void updateView() {
      onUpdate.run();
    }
  }
}
