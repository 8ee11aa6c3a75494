package jp.ac.solsano.ecei.sb.ncmine.core.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Set and list helpers. Every method returns a new collection and leaves its arguments as they
 * are, except sortListInplace.
 */
public class CollectionUtil
{
    /**
     * Elements of either collection, in the order first met.
     */
    public static <T> Set<T> getUnion(Collection<? extends T> collection1, Collection<? extends T> collection2)
    {
        Set<T> result = new LinkedHashSet<>(ConditionUtil.notNull(collection1, "collection1"));
        result.addAll(ConditionUtil.notNull(collection2, "collection2"));
        return result;
    }
    
    
    /**
     * Elements of the first collection that the second one also holds.
     */
    public static <T> Set<T> getIntersection(Collection<? extends T> collection1, Collection<? extends T> collection2)
    {
        Set<T> result = new LinkedHashSet<>(ConditionUtil.notNull(collection1, "collection1"));
        result.retainAll(ConditionUtil.notNull(collection2, "collection2"));
        return result;
    }
    
    
    /**
     * A new list holding the elements of <code>list</code> followed by <code>element</code>.
     */
    public static <T> List<T> added(List<? extends T> list, T element)
    {
        List<T> result = new ArrayList<>(ConditionUtil.notNull(list, "list"));
        result.add(element);
        return result;
    }
    
    
    /**
     * Key-value swapped map. If two keys share one value, the entry iterated last wins.
     */
    public static <K, V> Map<V, K> createReverseMap(Map<K, V> map)
    {
        HashMap<V, K> result = new HashMap<>();
        for(Map.Entry<K, V> entry : ConditionUtil.notNull(map, "map").entrySet()) {
            result.put(entry.getValue(), entry.getKey());
        }
        return result;
    }
    
    
    /**
     * Sorts the list itself in natural order.
     */
    public static <T extends Comparable<? super T>> void sortListInplace(List<T> list)
    {
        Collections.sort(ConditionUtil.notNull(list, "list"));
    }
}
