/*
 * Stand-in for Cytoscape 3: runs tasks.
 */
package org.cytoscape.work;

public interface TaskManager<T, C> {
  void execute(TaskIterator iterator);
}
