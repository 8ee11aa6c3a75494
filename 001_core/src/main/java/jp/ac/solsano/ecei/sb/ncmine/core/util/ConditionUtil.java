package jp.ac.solsano.ecei.sb.ncmine.core.util;

/**
 * Argument checks shared by the library and the app.
 */
public class ConditionUtil
{
    /**
     * Returns the value when it is not null.
     * 
     * @throws NullArgumentException
     *             when <code>value</code> is null.
     */
    public static <T> T notNull(T value, String name)
    {
        if(value == null) {
            throw new NullArgumentException(name);
        }
        return value;
    }
    
    
    /**
     * @throws IllegalArgumentException
     *             with <code>message</code> when <code>condition</code> does not hold.
     */
    public static void satisfy(boolean condition, String message)
    {
        if(!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
