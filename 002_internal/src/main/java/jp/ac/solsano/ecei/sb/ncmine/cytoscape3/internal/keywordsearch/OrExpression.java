package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch;

import java.util.List;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;

/**
 * An OR expression.
 */
public class OrExpression extends AbstractBinaryOperatorExpression {

    /**
     * Create a new expression.
     * @param leftExpression left expression
     * @param rightExpression right expression
     */
    public OrExpression(Expression leftExpression, Expression rightExpression) {
        super(leftExpression, rightExpression);
    }

    @Override
    public boolean evaluate(Cluster cluster, List<String> nodeNames) {
        Expression left = this.getLeftExpression();
        Expression right = this.getRightExpression();
        // This short-circuits: the right side is skipped when the left is true. The parser seeds
        // the chain with FalseExpression, so (?or a b) holds if either holds.
        return left.evaluate(cluster, nodeNames) || right.evaluate(cluster, nodeNames);
    }    

}
