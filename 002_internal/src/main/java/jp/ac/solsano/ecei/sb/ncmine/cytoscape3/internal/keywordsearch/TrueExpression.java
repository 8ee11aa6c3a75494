/*
 * Constant expression that yields true for every cluster and ignores both of its arguments.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch;

import java.util.List;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;

/**
 * An constant expression that always returns true.
 */
public class TrueExpression extends AbstractConstantExpression {

    @Override
    public boolean evaluate(Cluster cluster, List<String> nodeNames) {
        // The parser starts each AND chain from this value, so "(?and)" with no operands is true.
        return true;
    }

}
