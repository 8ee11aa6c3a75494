/*
 * Stand-in for Cytoscape 3: a service that hears NetworkAboutToBeDestroyedEvent.
 */
package org.cytoscape.model.events;

public interface NetworkAboutToBeDestroyedListener {
  void handleEvent(NetworkAboutToBeDestroyedEvent event);
}
