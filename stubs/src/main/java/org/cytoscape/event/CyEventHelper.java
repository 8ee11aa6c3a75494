/*
 * Stand-in for Cytoscape 3: delivers the host's pending events.
 */
package org.cytoscape.event;

public interface CyEventHelper {
  void flushPayloadEvents();
}
