package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch;

import java.text.ParseException;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

/**
 * Parser of query.
 */
public class Parser {

    /**
     * Token sequence in the parser.
     */
    private Token[] tokens;

    /**
     * Position of reading.
     */
    private int position;

    /**
     * Create a new parser.
     * @param tokens an array of token
     */
    public Parser(Token[] tokens) {
        this.tokens = ConditionUtil.notNull(tokens, "tokens");
        this.position = 0;
    }

    /**
     * Parse the sequence of token.
     * @return parsed expression
     * @throws ParseException if any parser error was detected
     */
    public Expression parse() throws ParseException {
        // A tokenized query always ends with END, so fewer than two tokens means a blank query,
        // which parses to null. After one expression the next token must be END, so "a b" is
        // rejected.
        Expression expr = (this.tokens.length >= 2 ? this.parseExpression() : null);
        this.ensureTypeOfNextToken(TokenType.END);
        return expr;
    }

    /**
     * Parse an expression.
     * @return a parsed expression
     * @throws ParseException when parsing is failed
     */
    private Expression parseExpression() throws ParseException {
        // Grammar: NAME | (?and expr*) | (?or expr*) | (?exact NAME) | (?contains NAME) |
        // (?has-children) | (expr). A bare NAME means a contains-match.
        Token currentToken = this.ensureHaveToken();
        
        if (currentToken.getType() == TokenType.OPEN_PAREN) {
            Token nextToken = this.ensureHaveToken();
            if (nextToken.getType() == TokenType.AND || nextToken.getType() == TokenType.OR) {
                boolean isAndOperator = (nextToken.getType() == TokenType.AND);
                // The fold is seeded with the operator's identity, so an empty (?and) is true and
                // an empty (?or) is false. Operands are folded in from the left.
                Expression expr =
                        isAndOperator ? new TrueExpression() : new FalseExpression();
                while (true) {
                    Token nextNextToken = this.ensureHaveToken();
                    if (nextNextToken.getType() == TokenType.CLOSE_PAREN) {
                        break;
                    }
                    // Steps back over the peeked token so that parsing the operand starts at it.
                    --this.position;
                    expr = isAndOperator ?
                        new AndExpression(expr, this.parseExpression()) :
                        new OrExpression(expr, this.parseExpression());
                }
                return expr;
            } else if (nextToken.getType() == TokenType.EXACT) {
                // Exactly one name is allowed. A quoted name can hold spaces.
                Token nodeNameToken = this.ensureTypeOfNextToken(TokenType.NODE_NAME);
                this.ensureTypeOfNextToken(TokenType.CLOSE_PAREN);
                return new NodeNameExactMatchingExpression(nodeNameToken.getText());
            } else if (nextToken.getType() == TokenType.CONTAINS) {
                Token nodeNameToken = this.ensureTypeOfNextToken(TokenType.NODE_NAME);
                this.ensureTypeOfNextToken(TokenType.CLOSE_PAREN);
                return new NodeNameNonExactMatchingExpression(nodeNameToken.getText());
            } else if (nextToken.getType() == TokenType.HAVE_CHILDREN) {
                this.ensureTypeOfNextToken(TokenType.CLOSE_PAREN);
                return new HaveChildClustersExpression();
            } else {
                // The token is not a keyword, so it is un-read and a parenthesised sub-expression
                // is parsed. For example, "(abc)" parses the same as "abc".
                --this.position;

                Expression innerExpr = this.parseExpression();
                this.ensureTypeOfNextToken(TokenType.CLOSE_PAREN);
                return innerExpr;
            }
        } else if (currentToken.getType() == TokenType.NODE_NAME) {
            return new NodeNameNonExactMatchingExpression(currentToken.getText());
        } else {
            // The position has already moved past the offending token, hence the minus one. The
            // offset is a token index, not a character offset.
            throw new ParseException("unexpected type of token", this.position - 1);
        }
    }

    /**
     * If the next token exists, return the token.
     * Otherwise, this method throws exception.
     * @return the next token
     * @throw ParseException if the next token doesn't exist
     */
    private Token ensureHaveToken() throws ParseException {
        // The offset reported is a token index.
        if (this.tokens.length <= this.position) {
            throw new ParseException("unexpected end of token", this.position);
        }
        return this.tokens[this.position++];
    }

    /**
     * If the next token has the specified type, return the token.
     * Otherwise, this method throws exception.
     * @param type the specified type
     * @return the next token
     * @throw ParseException if the next token does not have the specified type or it doesn't exist
     */
    private Token ensureTypeOfNextToken(TokenType type) throws ParseException {
        if (this.tokens.length <= this.position) {
            throw new ParseException("unexpected end of token", this.position);
        }
        Token token = this.tokens[this.position++];
        if (token.getType() != type) {
            throw new ParseException("unexpected type of token", this.position - 1);
        }
        return token;
    }

    /**
     * Parse an array of token.
     * @param tokens tokens to be processed
     * @return result expression
     * @throws ParseException ahen any parser error was detected
     */
    public static Expression parse(Token[] tokens) throws ParseException {
        Parser parser = new Parser(tokens);
        return parser.parse();
    }

    /**
     * Parse a query.
     * @param query the query
     * @return result expression
     * @throws ParseException when any parser error was detected
     */
    public static Expression parse(String query) throws ParseException {
        return Parser.parse(Tokenizer.tokenize(query));
    }

}
