/*
 * Stand-in for Cytoscape 3: the event fired before a network is destroyed.
 */
package org.cytoscape.model.events;

import org.cytoscape.model.CyNetwork;

public final class NetworkAboutToBeDestroyedEvent {
  private final CyNetwork network;

  /** @param source what fires the event */
  public NetworkAboutToBeDestroyedEvent(Object source, CyNetwork network) {
    this.network = network;
  }

  public CyNetwork getNetwork() {
    return network;
  }
}
