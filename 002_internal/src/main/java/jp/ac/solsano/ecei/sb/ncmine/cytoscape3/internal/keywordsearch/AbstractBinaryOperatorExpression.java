package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

/**
 * An abstract expression of a binary operator.
 */
public abstract class AbstractBinaryOperatorExpression implements Expression {

    /**
     * The left expression of the operation.
     */
    private Expression leftExpression;

    /**
     * The right expression of the operation.
     */
    private Expression rightExpression;

    /**
     * Create a new expression.
     * @param leftExpression left expression
     * @param rightExpression right expression
     */
    public AbstractBinaryOperatorExpression(Expression leftExpression, Expression rightExpression) {
        // Both operands are checked with ConditionUtil.notNull and never reassigned. Subclasses
        // can therefore evaluate each side directly.
        this.leftExpression =
                ConditionUtil.notNull(leftExpression, "leftExpression");
        this.rightExpression =
                ConditionUtil.notNull(rightExpression, "rightExpression");
    }

    /**
     * Return the left expression.
     * @return a left expression
     */
    public Expression getLeftExpression() {
        return this.leftExpression;
    }

    /**
     * Return the right expression.
     * @return a right expression
     */
    public Expression getRightExpression() {
        return this.rightExpression;
    }

}
