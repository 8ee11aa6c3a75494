/*
 * Adapts the core LongTimeTaskMonitor callbacks to a Cytoscape TaskMonitor. A message goes to the
 * status line, and a whole percentage becomes a fraction, so 45 is shown as 0.45.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task;

import jp.ac.solsano.ecei.sb.ncmine.core.task.LongTimeTaskMonitor;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

import org.cytoscape.work.TaskMonitor;

public class ClusteringTaskMonitor implements LongTimeTaskMonitor {

    private TaskMonitor cyTaskMonitor;

    public ClusteringTaskMonitor(final TaskMonitor cyTaskMonitor) {
        this.cyTaskMonitor = ConditionUtil.notNull(cyTaskMonitor, "cyTaskMonitor");
    }

    @Override
    public void setProgressMessage(String message) {
        this.cyTaskMonitor.setStatusMessage(message);
    }

    @Override
    public void updateProgress(int percentage) {
        // The cast to double comes before the division. Without it, integer division would turn
        // every value below 100 into 0.
        this.cyTaskMonitor.setProgress(((double) percentage) / 100.0);
    }

    public TaskMonitor getCyTaskMonitor() {
        return this.cyTaskMonitor;
    }
}
