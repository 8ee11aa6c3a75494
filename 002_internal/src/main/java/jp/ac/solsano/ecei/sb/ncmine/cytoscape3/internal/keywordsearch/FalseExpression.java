/*
 * Constant expression that yields false for every cluster and ignores both of its arguments.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch;

import java.util.List;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;

/**
 * An expression always returns false.
 */
public class FalseExpression extends AbstractConstantExpression {

    @Override
    public boolean evaluate(Cluster cluster, List<String> nodeNames) {
        // The parser starts each OR chain from this value, so "(?or)" with no operands is false.
        return false;
    }

    
}
