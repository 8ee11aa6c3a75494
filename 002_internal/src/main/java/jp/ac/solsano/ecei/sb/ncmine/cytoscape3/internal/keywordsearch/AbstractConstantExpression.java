package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch;

/**
 * An constant expression.
 */
public abstract class AbstractConstantExpression implements Expression {
}
