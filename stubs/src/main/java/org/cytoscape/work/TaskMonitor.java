/*
 * Stand-in for Cytoscape 3: what a running task reports to.
 */
package org.cytoscape.work;

public interface TaskMonitor {
  void setTitle(String title);
  /** @param progress from 0 to 1, or negative when unknown */
  void setProgress(double progress);
  void setStatusMessage(String message);
}
