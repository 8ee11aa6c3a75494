/*
 * Stand-in for Cytoscape 3: the event fired before a network is destroyed.
 */
package org.cytoscape.model.events;

import org.cytoscape.model.CyNetwork;

public final class NetworkAboutToBeDestroyedEvent {
  private final Object source;
  private final CyNetwork network;

  public NetworkAboutToBeDestroyedEvent(Object source, CyNetwork network) {
    this.source = source;
    this.network = network;
  }

  public Object getSource() {
    return source;
  }

  public CyNetwork getNetwork() {
    return network;
  }
}
