/*
 * Writes a clustering result to a file, using ClusterWriter with the adapter's clusters and
 * node-name map. If opening or writing fails with an IOException, the failure is logged and shown
 * to the user as an error dialog rather than rethrown, so the task still ends normally. The stream
 * is closed in finally, and a failure to close is only logged.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.ac.solsano.ecei.sb.ncmine.core.io.ClusterWriter;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.app.AppController;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.util.ExceptionUtil;

import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportClusterTask extends AbstractTask {

    // Argument
    private ClusteringResultAdapter result;
    private File outputFile;



    public ExportClusterTask(final ClusteringResultAdapter result, final File outputFile) {
        this.result = ConditionUtil.notNull(result, "result");
        this.outputFile = ConditionUtil.notNull(outputFile, "outputFile");
    }


    @Override
    public void run(TaskMonitor taskMonitor) throws Exception {

        Logger logger = LoggerFactory.getLogger(this.getClass());

        ClusterWriter<String> writer = new ClusterWriter<String>(this.result.getClusters(), this.result.getNodeNameMap());

        FileOutputStream fileOutputStream = null;
        try {

            // The file is created or truncated here, before anything is written.
            fileOutputStream = new FileOutputStream(this.outputFile);
            writer.write(fileOutputStream);

        } catch (IOException ex) {

            logger.error("Failed to write clustering result to the specified file. " + ExceptionUtil.getMessage(ex));

            String msg = "Failed to write clustering result to the specified file.\n" +
                         "Please see developer's log console for more details.";
            AppController.getInstance().getMessageManager().showError(msg);

        } finally {

            try {
                // Any exception raised here is caught and logged, so a close failure never
                // replaces a write outcome that was already reported.
                fileOutputStream.close();
            } catch (Exception ex) {
                logger.error(ExceptionUtil.getMessage(ex));
            }
        }
    }
}
