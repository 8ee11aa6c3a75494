package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.util;

import org.cytoscape.model.events.NetworkAboutToBeDestroyedEvent;
import org.cytoscape.model.events.NetworkAboutToBeDestroyedListener;

/**
 * A NetworkAboutToBeDestroyedListener service that hands each event to the listener set on it.
 * Events that arrive before a listener is set are dropped.
 */
public class NetworkDestructionEventRelay implements NetworkAboutToBeDestroyedListener {
  private volatile NetworkAboutToBeDestroyedListener listener;

  public void setListener(NetworkAboutToBeDestroyedListener listener) {
    this.listener = listener;
  }

  @Override
  public void handleEvent(NetworkAboutToBeDestroyedEvent event) {
    NetworkAboutToBeDestroyedListener current = listener;
    if (current != null) {
      current.handleEvent(event);
    }
  }
}
