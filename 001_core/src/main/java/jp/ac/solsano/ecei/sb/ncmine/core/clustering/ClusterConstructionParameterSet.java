package jp.ac.solsano.ecei.sb.ncmine.core.clustering;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

/**
 * Thresholds used by ClusterConstructionTask. Each setter rejects an out-of-range value through
 * ConditionUtil.satisfy, and every default is in range.
 */
public class ClusterConstructionParameterSet
{
    /** default cliqueness threshold value */
    public static final double DEFAULT_CLIQUENESS_THRESHOLD = 0.6;
    /** default overlap threshold value for merging clusters */
    public static final double DEFAULT_MERGE_THRESHOLD = 0.6;
    /** default delta cliqueness threshold value */
    public static final double DEFAULT_DELTA_CLIQUENESS_THRESHOLD = 0.2;
    /** default size threshold value */
    public static final int DEFAULT_SIZE_THRESHOLD = 3;
    
    /** cliqueness threshold value. Default value is {@link #DEFAULT_CLIQUENESS_THRESHOLD} */
    private double cliquenessThreshold = DEFAULT_CLIQUENESS_THRESHOLD;
    /** overlap threshold value for merging clusters. Default value is {@link #DEFAULT_MERGE_THRESHOLD}. */
    private double mergeThreshold = DEFAULT_MERGE_THRESHOLD;
    /** delta cliqueness threshold. Default value is {@link #DEFAULT_DELTA_CLIQUENESS_THRESHOLD}. */
    private double deltaCliquenessThreshold = DEFAULT_DELTA_CLIQUENESS_THRESHOLD;
    /** minimum size (number of the nodes) of a cluster */
    private int sizeThreshold = DEFAULT_SIZE_THRESHOLD;
    
    
    /**
     * Returns cliqueness threshold.
     */
    public double getCliquenessThreshold()
    {
        return this.cliquenessThreshold;
    }
    
    
    /**
     * Sets cliqueness threshold.
     * 
     * @param cliquenessThreshold
     *            Must be between 0 and 1 (inclusive).
     * 
     * @throws IllegalArgumentException
     *             when <code>cliquenessThreshold</code> is invalid.
     */
    public void setCliquenessThreshold(double cliquenessThreshold)
    {
        // Both bounds are inclusive. Cliqueness is compared with >= when growing and merging
        // clusters, so a value exactly at the threshold is accepted.
        ConditionUtil.satisfy(
                0.0 <= cliquenessThreshold && cliquenessThreshold <= 1.0, 
                "cliquenessThreshold must be between 0 and 1.");
        this.cliquenessThreshold = cliquenessThreshold;
    }
    
    
    /**
     * Returns overlap threshold value for merging clusters.
     */
    public double getMergeThreshold()
    {
        return this.mergeThreshold;
    }
    
    
    /**
     * Sets overlap threshold value for merging clusters.
     * 
     * @param mergeThreshold
     *            Must be between 0 and 1 (inclusive).
     * 
     * @throws IllegalArgumentException
     *             when <code>mergeThreshold</code> is invalid.
     */
    public void setMergeThreshold(double mergeThreshold)
    {
        // An overlap of 1 or more counts as a duplicate before this threshold is checked. So with
        // 1.0, clusters are only ever dropped as duplicates and never merged.
        ConditionUtil.satisfy(
                0.0 <= mergeThreshold && mergeThreshold <= 1.0, 
                "mergeThreshold must be between 0 and 1.");
        this.mergeThreshold = mergeThreshold;
    }
    
    
    /**
     * Returns delta cliqueness threshold.
     */
    public double getDeltaCliquenessThreshold()
    {
        return this.deltaCliquenessThreshold;
    }
    
    
    /**
     * Sets delta cliqueness threshold.
     * 
     * @param deltaCliquenessThreshold
     *            Must be between 0 and 1 (inclusive).
     * 
     * @throws IllegalArgumentException
     *             when <code>deltaCliquenessThreshold</code> is invalid.
     */
    public void setDeltaCliquenessThreshold(double deltaCliquenessThreshold)
    {
        // This is the largest drop in cliqueness allowed when one node is added. With 0.2, going
        // from 1.0 to 0.85 is accepted, but going from 1.0 to 0.75 (a drop of 0.25) is rejected.
        ConditionUtil.satisfy(
                0.0 <= deltaCliquenessThreshold && deltaCliquenessThreshold <= 1.0, 
                "deltaCliquenessThreshold must be between 0 and 1.");
        this.deltaCliquenessThreshold = deltaCliquenessThreshold;
    }
    
    
    /**
     * Returns minimum size (number of the nodes) of a cluster.
     */
    public int getSizeThreshold()
    {
        return this.sizeThreshold;
    }
    
    
    /**
     * Sets minimum size (number of the nodes) of a cluster. 
     * 
     * @param sizeThreshold
     *            Must not be negative.
     * 
     * @throws IllegalArgumentException
     *             when <code>sizeThreshold</code> is invalid.
     */
    public void setSizeThreshold(int sizeThreshold)
    {
        // Zero is allowed. Because every cluster holds its seed node, 0 and 1 act the same in the
        // final size check.
        ConditionUtil.satisfy(
                0 <= sizeThreshold, 
                "cliquenessThreshold must be greater than 0.");
        this.sizeThreshold = sizeThreshold;
    }
}
