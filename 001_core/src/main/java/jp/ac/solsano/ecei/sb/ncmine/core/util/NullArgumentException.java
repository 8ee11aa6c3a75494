package jp.ac.solsano.ecei.sb.ncmine.core.util;

/**
 * Thrown when a required argument is null.
 */
public class NullArgumentException extends IllegalArgumentException
{
    private static final long serialVersionUID = 4716384305781233437L;
    
    
    /**
     * @param name the name of the argument that was null
     */
    public NullArgumentException(String name)
    {
        super(name + " must not be null.");
    }
}
