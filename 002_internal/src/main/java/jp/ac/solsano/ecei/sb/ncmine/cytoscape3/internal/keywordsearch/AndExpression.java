package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch;

import java.util.List;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;

/**
 * An AND expression.
 */
public class AndExpression extends AbstractBinaryOperatorExpression {

    /**
     * Create a new expression.
     * @param leftExpression left expression
     * @param rightExpression right expression
     */
    public AndExpression(Expression leftExpression, Expression rightExpression) {
        super(leftExpression, rightExpression);
    }

    @Override
    public boolean evaluate(Cluster cluster, List<String> nodeNames) {
        Expression left = this.getLeftExpression();
        Expression right = this.getRightExpression();
        // This short-circuits: the right side is not evaluated when the left is false. The parser
        // seeds the chain with TrueExpression, so (?and a b) holds only if both a and b hold.
        return left.evaluate(cluster, nodeNames) && right.evaluate(cluster, nodeNames);
    }

}
