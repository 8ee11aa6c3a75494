package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch;

/**
 * Token types detected in a query sentence.
 */
public enum TokenType {

    /**
     * Node name.  This is not a category of the token.
     */
    NODE_NAME,

    /**
     * AND operator (?and).
     */
    AND,

    /**
     * OR operator (?or).
     */
    OR,

    /**
     * A token for the query "(?exact ...)".
     */
    EXACT,

    /**
     * A token for the query "(?contains ...)".
     */
    CONTAINS,

    /**
     * A token for the query "(?has-children)".
     */
    HAVE_CHILDREN,

    /**
     * Open parenthesis ("(").
     */
    OPEN_PAREN,

    /**
     * Close parenthesis (")").
     */
    CLOSE_PAREN,

    /**
     * This is never used before the token sequence ends.
     */
    END,
}
