package jp.ac.solsano.ecei.sb.ncmine.core.task;

/**
 * Receives the progress of a LongTimeTask.
 */
public interface LongTimeTaskMonitor
{
    void setProgressMessage(String message);
    
    /**
     * @param percentage from 0 to 100, or a negative value when the progress is unknown
     */
    void updateProgress(int percentage);
}
