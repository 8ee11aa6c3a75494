package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch;

import java.util.List;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;

/**
 * Interface representing an expression.
 */
public interface Expression {

    /**
     * Evaluate this expression.
     * @param cluster cluster to be evaluated
     * @param nodeNames names of nodes in the graph from which the cluster is detected
     * @return the result
     */
    boolean evaluate(Cluster cluster, List<String> nodeNames);

}
