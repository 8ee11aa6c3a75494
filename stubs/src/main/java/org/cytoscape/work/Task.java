/*
 * Stand-in for Cytoscape 3: a unit of work that the task manager runs.
 */
package org.cytoscape.work;

public interface Task {
  void run(TaskMonitor taskMonitor) throws Exception;
  void cancel();
}
