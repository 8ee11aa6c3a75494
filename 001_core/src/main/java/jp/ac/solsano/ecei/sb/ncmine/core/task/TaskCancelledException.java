package jp.ac.solsano.ecei.sb.ncmine.core.task;

/**
 * Thrown by a task that stops because cancelling was requested.
 */
public class TaskCancelledException extends Exception
{
    private static final long serialVersionUID = -2086529946397014335L;
    
    
    public TaskCancelledException()
    {
        super("The task was cancelled.");
    }
}
