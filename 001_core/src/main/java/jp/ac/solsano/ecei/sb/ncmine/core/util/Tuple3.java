/*
 * Extends Tuple2 with a third value, so a triple can be passed wherever a pair of its first two
 * values is expected.
 */
package jp.ac.solsano.ecei.sb.ncmine.core.util;

/**
 * An immutable triple.
 */
public class Tuple3<T1, T2, T3> extends Tuple2<T1, T2>
{
    private final T3 element3;
    
    
    public Tuple3(T1 element1, T2 element2, T3 element3)
    {
        super(element1, element2);
        this.element3 = element3;
    }
    
    
    public T3 getElement3()
    {
        return this.element3;
    }
}
