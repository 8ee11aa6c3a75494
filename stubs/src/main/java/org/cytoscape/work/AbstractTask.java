/*
 * Stand-in for Cytoscape 3: the base of tasks.
 */
package org.cytoscape.work;

public abstract class AbstractTask implements Task {
  /** Set by cancel; a running task checks it. */
  protected volatile boolean cancelled = false;

  @Override
  public void cancel() {
    cancelled = true;
  }
}
