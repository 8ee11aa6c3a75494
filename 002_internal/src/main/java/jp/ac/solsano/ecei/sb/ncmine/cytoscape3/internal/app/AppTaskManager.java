package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.app;

import java.util.ArrayList;
import java.util.List;

import jp.ac.solsano.ecei.sb.ncmine.core.task.TaskCancelledException;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

/**
 * A task manager which is used by the app to launch tasks.
 * It keeps a list of the tasks currently running.
 */
public class AppTaskManager {

    /**
     * A task status listener.
     */
    public interface TaskStatusListener {
        /**
         * Called when the task running is finished.
         */
        void taskFinished(Task task);

        /**
         * Called when the task running is aborted.
         */
        void taskAborted(Task task, Exception exception);
    }

    /**
     * {@link CyAppAdapter} object.
     */
    private CyAppAdapter appAdapter;

    /**
     * A list of running tasks.
     */
    private List<AbstractTask> tasks;

    /**
     * A status listener.
     */
    private TaskStatusListener statusListener;

    /**
     * Create a new task manager.
     * @param appAdapter an adapter of the app
     */
    public AppTaskManager(CyAppAdapter appAdapter) {
        // The status listener starts unset; finish and abort check it for null before calling it.
        this.appAdapter = ConditionUtil.notNull(appAdapter, "appAdapter");
        this.tasks = new ArrayList<AbstractTask>();
        this.statusListener = null;
    }

    /**
     * Run the specified task.
     * The task is wrapped, recorded as running and handed over to
     * Cytoscape's task manager.
     * @param task a task to be run
     */
    public synchronized void run(Task task) {
        ConditionUtil.notNull(task, "task");

        // The wrapper is recorded, not the given task. Only an element of getRunningTasks can be
        // passed to terminate.
        TaskWrapper wrapper = new TaskWrapper(task, this);
        // The wrapper is added before execute. If execute ran first, a wrapper that finishes at
        // once would be removed before it was added and would stay listed.
        tasks.add(wrapper);

        appAdapter.getTaskManager().execute(new TaskIterator(wrapper));
    }

    /**
     * Terminate the specified task.
     * If the specified task is not running in this task manager, this
     * method does nothing.
     * @param task a task to be terminated
     */
    public synchronized void terminate(AbstractTask task) {
        ConditionUtil.notNull(task, "task");

        // Only wrappers created by run are in the list. Any other task is ignored.
        if (tasks.contains(task)) {
            task.cancel();
        }
    }

    /**
     * Return a list contains all running tasks.
     * @return a list of running tasks
     */
    public synchronized List<AbstractTask> getRunningTasks() {
        // Returns a copy, so callers can iterate it while tasks finish and change the list.
        return new ArrayList<AbstractTask>(tasks);
    }

    /**
     * Return the task that the specified running task runs.
     * @param task an element of getRunningTasks
     * @return the task given to run
     */
    public Task getWrappedTask(AbstractTask task) {
        return task instanceof TaskWrapper ? ((TaskWrapper) task).task : task;
    }

    /**
     * Set a task status listener.
     * @param listener a task status listener
     */
    public synchronized void setTaskStatusListener(TaskStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * Tell that the specified task is finished.
     * Its wrapper is removed from the list of running tasks.
     * @param wrapper the wrapper in which the task ran
     * @param task task finished
     */
    private synchronized void finish(AbstractTask wrapper, Task task) {
        // This is called from the wrapper's run, possibly on a Cytoscape worker thread. Being
        // synchronized, it cannot change the list during run, terminate or getRunningTasks.
        tasks.remove(wrapper);
        if (statusListener != null) {
            statusListener.taskFinished(task);
        }
    }

    /**
     * Tell that the specified task is aborted.
     * Its wrapper is removed from the list of running tasks.
     * @param wrapper the wrapper in which the task ran
     * @param task task aborted
     */
    private synchronized void abort(AbstractTask wrapper, Task task, Exception exception) {
        tasks.remove(wrapper);
        if (statusListener != null) {
            statusListener.taskAborted(task, exception);
        }
    }

    /**
     * A task wrapper to store a task which will actually be executed.
     */
    private class TaskWrapper extends AbstractTask {

        /**
         * A task which will be executed actually.
         */
        private Task task;

        /**
         * A task which is actually running.
         */
        private Task runningTask;

        /**
         * A task manager.
         */
        private AppTaskManager manager;

        /**
         * Create a new task wrapper object.
         * @param task a task which will actually be executed
         * @param manager a task manager where this task is running
         */
        public TaskWrapper(Task task, AppTaskManager manager) {
            this.task = ConditionUtil.notNull(task, "task");
            this.manager = ConditionUtil.notNull(manager, "manager");
        }

        @Override
        public void cancel() {
            // Sets the cancelled flag, which ends the wrapper after the current step.
            super.cancel();
            // Locking on the wrapper keeps runningTask from being replaced or cleared between the
            // null check and the cancel.
            synchronized (this) {
                if (runningTask != null) {
                    runningTask.cancel();
                }
            }
        }

        @Override
        public void run(TaskMonitor taskMonitor) throws Exception {
            // The task goes through a TaskIterator, so every task it yields runs in turn under the
            // same monitor.
            TaskIterator taskIter = new TaskIterator(task);

            while (taskIter.hasNext()) {
                synchronized (this) {
                    // The step is published under the wrapper lock so that cancel reaches the step
                    // currently running.
                    runningTask = taskIter.next();
                }

                try {
                    runningTask.run(taskMonitor);
                } catch (Exception ex) {
                    // An exception from a step is reported to the manager and rethrown, so the
                    // task ends as failed and no further step runs.
                    manager.abort(this, task, ex);
                    throw ex;
                } finally {
                    synchronized (this) {
                        runningTask = null;
                    }
                }
                // Cancellation takes effect after the current step and ends the wrapper with
                // TaskCancelledException.
                if (cancelled) {
                    throw new TaskCancelledException();
                }
                manager.finish(this, task);
            }
        }
    }

}
