/*
 * Names the two ways a node can be weighted, and toString gives each one a readable label.
 */
package jp.ac.solsano.ecei.sb.ncmine.core.clustering;

public enum NodeWeightingType
{
    /** page rank */
    PAGE_RANK,
    /** node degree */
    NODE_DEGREE;
    
    @Override
    public String toString()
    {
        switch(this) {
        case PAGE_RANK:
            return "PageRank";
        case NODE_DEGREE:
            return "Node degree";
        default:
            throw new IllegalArgumentException();
        }
    }
}
