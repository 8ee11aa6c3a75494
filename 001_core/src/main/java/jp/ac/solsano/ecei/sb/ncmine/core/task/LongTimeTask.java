package jp.ac.solsano.ecei.sb.ncmine.core.task;

/**
 * A task that may run long. It reports progress to a monitor and stops with
 * TaskCancelledException once cancelling is requested from another thread.
 */
public interface LongTimeTask
{
    void run(LongTimeTaskMonitor monitor) throws TaskCancelledException;
    
    void requestCancell();
}
