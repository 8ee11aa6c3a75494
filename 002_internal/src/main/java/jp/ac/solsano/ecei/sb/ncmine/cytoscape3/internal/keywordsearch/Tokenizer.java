package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

/**
 * Tokenizer of a query sentence.
 */
public class Tokenizer {

    /**
     * Static map of a relationship between special keywords and its token type.
     */
    private static final Map<String, TokenType> specialTokenTypeMap =
            new HashMap<String, TokenType>() {{
                // Every key starts with '?', which isChar accepts. A keyword is therefore read as
                // one name token and then reclassified by getNameToken.
                put("?and", TokenType.AND);
                put("?or",  TokenType.OR);
                put("?exact", TokenType.EXACT);
                put("?contains", TokenType.CONTAINS);
                put("?has-children", TokenType.HAVE_CHILDREN);
                // A second spelling that maps to the same token type.
                put("?have-children", TokenType.HAVE_CHILDREN);
            }};

    /**
     * Original query sentence.
     */
    private String query;

    /**
     * Reading cursor of the query sentence.
     */
    private int position;

    /**
     * Create a new tokenizer.
     * @param query a query sentence
     */
    public Tokenizer(String query) {
        this.query = ConditionUtil.notNull(query, "query");
        this.position = 0;
    }

    /**
     * Get a next token.
     * This method adjusts the position of read cursor.
     * If the next token is unknown or invalid, this method throws exception.
     * @return a next token
     */
    public Token getToken() throws ParseException {
        while (this.position < this.query.length()) {
            char currentChar = this.query.charAt(this.position);
            if (Character.isWhitespace(currentChar)) {
                ++this.position;
                continue;
            } else if (currentChar == '(' || currentChar == ')') {
                return this.getParenToken();
            } else if (currentChar == '"' || currentChar == '\'') {
                // Quoted names can hold spaces and parentheses. Quoted keyword text such as '?and'
                // stays a NODE_NAME.
                return this.getStringNameToken();
            } else if (Tokenizer.isChar(currentChar)) {
                return this.getNameToken();
            } else {
                // Here the offset is a character position in the query.
                throw new ParseException("unexpected character", position);
            }
        }
        // Once the end is reached, every later call returns END again, because position stays at
        // the end.
        return new Token(TokenType.END, "__END__", position);
    }

    /**
     * Get an open parenthesis token or a close parenthesis token.
     * @return an open parenthesis token or a close parenthesis token
     * @throws ParseException never
     */
    private Token getParenToken() throws ParseException {
        int currentPosition = this.position;
        char currentChar = this.query.charAt(this.position++);
        TokenType type = (currentChar == '(' ? TokenType.OPEN_PAREN : TokenType.CLOSE_PAREN);
        return new Token(type, String.valueOf(currentChar), currentPosition);
    }

    /**
     * Get a string constant beginning with ' or ".
     * @return a string constant token
     * @throws ParseException when the string is invalid
     */
    private Token getStringNameToken() throws ParseException {
        int startPosition = this.position;
        char startChar = this.query.charAt(this.position++);
        StringBuilder sb = new StringBuilder();
        while (this.position < this.query.length()) {
            char currentChar = this.query.charAt(this.position++);
            // Only the opening quote character closes the string. The other kind is ordinary text,
            // so "it's" needs no escape.
            if (currentChar == startChar) {
                return new Token(TokenType.NODE_NAME, sb.toString(), startPosition);
            } else if (currentChar == '\\') {
                if (position >= this.query.length()) {
                    // A trailing backslash falls through to the unterminated-string error.
                    break;
                }
                char nextChar = this.query.charAt(this.position++);
                if (nextChar == startChar) {
                    sb.append(nextChar);
                } else {
                    // After both characters are read, the offset two back points at the backslash.
                    throw new ParseException(
                            "invalid escape string", position - 2);
                }
            } else {
                sb.append(currentChar);
            }
        }

        throw new ParseException("unexpected end of string constant.", startPosition);
    }

    /**
     * Get a node name token.
     * If the token is a special token, its token type shall be that of the special token.
     * @return a node name token
     * @throws ParseException never
     */
    private Token getNameToken() throws ParseException {
        int startPosition = this.position;
        StringBuilder sb = new StringBuilder();

        while (this.position < this.query.length()) {
            char currentChar = query.charAt(this.position);
            // Stops at the first character that is not part of a name, without consuming it. A '('
            // or a quote right after a name therefore starts a new token.
            if (!Tokenizer.isChar(currentChar)) {
                break;
            }
            ++this.position;
            sb.append(currentChar);
        }

        String text = sb.toString();
        TokenType type = TokenType.NODE_NAME;
        // The comparison ignores case, so "?AND" is an operator too. Text that matches no key
        // stays a NODE_NAME.
        for (Map.Entry<String, TokenType> entry : Tokenizer.specialTokenTypeMap.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(text)) {
                type = entry.getValue();
                break;
            }
        }

        return new Token(type, text, startPosition);
    }

    /**
     * Tokenize a query sentence.
     * @param query a query sentence
     * @return an array of tokens
     * @throws ParseException if the query sentence has
     *     unexpected character(s)
     */
    public static Token[] tokenize(String query) throws ParseException {
        Tokenizer tokenizer = new Tokenizer(query);
        ArrayList<Token> tokens = new ArrayList<Token>();
        Token token;
        // Loops until END has been added, so the array always ends with exactly one END. A blank
        // query gives just [END].
        do {
            token = tokenizer.getToken();
            tokens.add(token);
        } while (token.getType() != TokenType.END);

        return tokens.toArray(new Token[] {});
    }

    /**
     * Return true if character constitutes a token.
     * @param c a character
     * @return true if c constitutes a token
     */
    private static boolean isChar(char c) {
        // Accepts Java identifier characters (letters, digits, '_', '$') plus . - + * / ?. A name
        // like a.b-1 or ?and is therefore a single token.
        return Character.isJavaIdentifierPart(c) || ".-+*/?$".indexOf(c) >= 0;
    }

}
