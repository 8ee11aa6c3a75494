package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

/**
 * An abstract expression to match a node name.
 */
public abstract class AbstractNodeNameMatchingExpression implements Expression {

    /**
     * The node name.
     */
    private String name;

    /**
     * Create a new expression.
     * @param name a node name
     */
    public AbstractNodeNameMatchingExpression(String name) {
        // The name is checked once and never reassigned. Subclasses decide whether it must match
        // whole or in part, and how case is treated.
        this.name = ConditionUtil.notNull(name, "name");
    }

    /**
     * Return the name.
     * @return a name
     */
    public String getName() {
        return this.name;
    }

}
