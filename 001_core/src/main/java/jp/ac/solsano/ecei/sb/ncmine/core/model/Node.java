package jp.ac.solsano.ecei.sb.ncmine.core.model;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A node, created by Network.addNode. Nodes are compared by identity.
 */
public class Node
{
    private static final AtomicInteger lastUniqueId = new AtomicInteger();
    
    private final int uniqueId;
    
    
    Node()
    {
        this.uniqueId = lastUniqueId.incrementAndGet();
    }
    
    
    /**
     * An ID that no other node of this class loader has.
     */
    public int getUniqueId()
    {
        return this.uniqueId;
    }
}
