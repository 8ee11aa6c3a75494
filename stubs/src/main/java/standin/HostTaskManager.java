/*
 * Stand-in for Cytoscape 3: the task manager. It runs the tasks of each iterator one after
 * another on one worker thread, off the event thread, and keeps the running task's title,
 * message and progress for the status line.
 */
package standin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskManager;
import org.cytoscape.work.TaskMonitor;

public class HostTaskManager implements TaskManager<Object, Object> {
  private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
    Thread thread = new Thread(runnable, "task-manager");
    thread.setDaemon(true);
    return thread;
  });
  private volatile Task runningTask;
  private volatile String title = "";
  private volatile String message = "";
  private volatile double progress = 0.0;
  private volatile int pending = 0;

  @Override
  public synchronized void execute(TaskIterator iterator) {
    pending++;
    worker.execute(() -> runAll(iterator));
  }

  private void runAll(TaskIterator iterator) {
    TaskMonitor monitor = new TaskMonitor() {
      @Override
      public void setTitle(String newTitle) {
        title = newTitle;
      }

      @Override
      public void setProgress(double newProgress) {
        progress = newProgress;
      }

      @Override
      public void setStatusMessage(String newMessage) {
        message = newMessage;
      }
    };
    try {
      while (iterator.hasNext()) {
        runningTask = iterator.next();
        title = runningTask.getClass().getSimpleName();
        message = "";
        progress = 0.0;
        runningTask.run(monitor);
      }
      message = "Done";
    } catch (Exception ex) {
      message = "Cancelled".equals(message) ? message : "Failed: " + ex;
    } finally {
      runningTask = null;
      progress = 0.0;
      synchronized (this) {
        pending--;
      }
    }
  }

  /** Cancels the running task, as the Cancel button of the status line does. */
  public void cancel() {
    Task task = runningTask;
    if (task != null) {
      task.cancel();
      message = "Cancelled";
    }
  }

  /** True while a task runs or waits. */
  public synchronized boolean isBusy() {
    return pending > 0;
  }

  public boolean isRunning() {
    return runningTask != null;
  }

  public String getTitle() {
    return title;
  }

  public String getMessage() {
    return message;
  }

  /** From 0 to 1, or negative when the task does not know. */
  public double getProgress() {
    return progress;
  }
}
