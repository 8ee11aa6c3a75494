package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch;

import java.util.List;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;

/**
 * An expression returned true when the tested cluster has one or more child clusters.
 */
public class HaveChildClustersExpression implements Expression {

    @Override
    public boolean evaluate(Cluster cluster, List<String> nodeNames) {
        // Only the cluster is inspected; nodeNames is ignored. getChildren must not return null.
        return !cluster.getChildren().isEmpty();
    }

}
