/*
 * Holds two values fixed at construction. NetworkUtil.convertDirectedToUndirected uses it to
 * return a copied network together with its node map.
 */
package jp.ac.solsano.ecei.sb.ncmine.core.util;

/**
 * An immutable pair.
 */
public class Tuple2<T1, T2>
{
    private final T1 element1;
    private final T2 element2;
    
    
    public Tuple2(T1 element1, T2 element2)
    {
        this.element1 = element1;
        this.element2 = element2;
    }
    
    
    public T1 getElement1()
    {
        return this.element1;
    }
    
    
    public T2 getElement2()
    {
        return this.element2;
    }
}
