/*
 * Names the two kinds of network, each shown by toString as a capitalized word.
 */
package jp.ac.solsano.ecei.sb.ncmine.core.model;

public enum NetworkType
{
    /** undirected network */
    UNDIRECTED,
    /** directed network */
    DIRECTED;
    
    @Override
    public String toString()
    {
        switch(this) {
        case UNDIRECTED:
            return "Undirected";
        case DIRECTED:
            return "Directed";
        default:
            // A constant added without its own case above reaches this throw.
            throw new IllegalArgumentException();
        }
    }
}
