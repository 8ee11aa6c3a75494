/*
 * Stand-in for Cytoscape 3: a sequence of tasks run one after another.
 */
package org.cytoscape.work;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TaskIterator {
  private final List<Task> tasks;
  private int index = 0;

  public TaskIterator(Task... tasks) {
    this.tasks = new ArrayList<>(Arrays.asList(tasks));
  }

  public boolean hasNext() {
    return index < tasks.size();
  }

  public Task next() {
    return tasks.get(index++);
  }
}
