package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

/**
 * A token of a query.
 */
public class Token {

    /**
     * Type of the token.
     */
    private TokenType type;

    /**
     * Text of the token; for a quoted name, the name without its quotes.
     */
    private String text;

    /**
     * Character position of the token in the query.
     */
    private int position;

    /**
     * Create a new token.
     * @param type the type
     * @param text the text
     * @param position the position in the query
     */
    public Token(TokenType type, String text, int position) {
        this.type = ConditionUtil.notNull(type, "type");
        this.text = ConditionUtil.notNull(text, "text");
        this.position = position;
    }

    public TokenType getType() {
        return this.type;
    }

    public String getText() {
        return this.text;
    }

    public int getPosition() {
        return this.position;
    }

}
