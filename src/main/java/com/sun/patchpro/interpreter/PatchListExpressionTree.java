package com.sun.patchpro.interpreter;

import java.io.IOException;
import java.io.Reader;

/**
 * Parser of patch-list expressions, building the tree that InterpretPatchListExpression walks.
 * <pre>
 * Start     ::= Statement* EOF
 * Statement ::= "if" "(" Condition ")" Block [ "else" ( Block | Statement ) ] | Call [ ";" ]
 * Block     ::= "{" Statement* "}"
 * Condition ::= And ( "||" And )*
 * And       ::= Not ( "&amp;&amp;" Not )*
 * Not       ::= "!" Not | "(" Condition ")" | Call
 * Call      ::= NAME "(" [ Arg ( [","] Arg )* ] ")"
 * Arg       ::= WORD | "quoted string"
 * </pre>
 * A WORD is a run of letters, digits and the characters . - _ ~ + / : = @ *.
 */
public class PatchListExpressionTree {
    private String text;
    private int pos = 0;

    public PatchListExpressionTree(Reader r) {
        StringBuffer sb = new StringBuffer();
        char[] buf = new char[1024];
        try {
            for (int n; (n = r.read(buf)) > 0;)
                sb.append(buf, 0, n);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        text = sb.toString();
    }

    public ASTStart Start() throws ParseException {
        ASTStart start = new ASTStart();
        while (!peek("")) {
            start.jjtAddChild(statement());
        }
        return start;
    }

    private SimpleNode statement() throws ParseException {
        if (peekWord("if")) {
            word();
            SimpleNode node = new SimpleNode(SimpleNode.IF);
            expect("(");
            node.jjtAddChild(condition());
            expect(")");
            node.jjtAddChild(block());
            if (peekWord("else")) {
                word();
                if (peek("{")) {
                    node.jjtAddChild(block());
                } else {
                    SimpleNode b = new SimpleNode(SimpleNode.BLOCK);
                    b.jjtAddChild(statement());
                    node.jjtAddChild(b);
                }
            }
            return node;
        }
        SimpleNode call = call();
        if (peek(";"))
            expect(";");
        return call;
    }

    private SimpleNode block() throws ParseException {
        expect("{");
        SimpleNode block = new SimpleNode(SimpleNode.BLOCK);
        while (!peek("}")) {
            if (peek(""))
                throw new ParseException("Missing \"}\" at end of expression");
            block.jjtAddChild(statement());
        }
        expect("}");
        return block;
    }

    private SimpleNode condition() throws ParseException {
        SimpleNode left = and();
        if (!peek("||"))
            return left;
        SimpleNode or = new SimpleNode(SimpleNode.OR);
        or.jjtAddChild(left);
        while (peek("||")) {
            expect("||");
            or.jjtAddChild(and());
        }
        return or;
    }

    private SimpleNode and() throws ParseException {
        SimpleNode left = not();
        if (!peek("&&"))
            return left;
        SimpleNode and = new SimpleNode(SimpleNode.AND);
        and.jjtAddChild(left);
        while (peek("&&")) {
            expect("&&");
            and.jjtAddChild(not());
        }
        return and;
    }

    private SimpleNode not() throws ParseException {
        if (peek("!")) {
            expect("!");
            SimpleNode not = new SimpleNode(SimpleNode.NOT);
            not.jjtAddChild(not());
            return not;
        }
        if (peek("(")) {
            expect("(");
            SimpleNode c = condition();
            expect(")");
            return c;
        }
        return call();
    }

    private SimpleNode call() throws ParseException {
        SimpleNode call = new SimpleNode(SimpleNode.CALL);
        call.name = word();
        expect("(");
        while (!peek(")")) {
            if (peek(""))
                throw new ParseException("Missing \")\" after arguments of " + call.name);
            if (!call.arguments.isEmpty() && peek(","))
                expect(",");
            call.arguments.add(peek("\"") ? string() : word());
        }
        expect(")");
        return call;
    }

    private String string() throws ParseException {
        expect("\"");
        int end = text.indexOf('"', pos);
        if (end < 0)
            throw new ParseException("Unterminated string at column " + pos);
        String s = text.substring(pos, end);
        pos = end + 1;
        return s;
    }

    private String word() throws ParseException {
        skipSpace();
        int start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos))
                || ".-_~+/:=@*".indexOf(text.charAt(pos)) >= 0))
            pos++;
        if (start == pos)
            throw new ParseException("Expected a name at column " + (pos + 1) + (pos < text.length()
                    ? ", found \"" + text.charAt(pos) + "\"" : ", found the end of the expression"));
        return text.substring(start, pos);
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
            pos++;
    }

    /** Whether the next token is t ("" for the end of the expression). */
    private boolean peek(String t) {
        skipSpace();
        return t.length() == 0 ? pos >= text.length() : text.startsWith(t, pos);
    }

    private boolean peekWord(String w) {
        skipSpace();
        int end = pos + w.length();
        return text.startsWith(w, pos) && (end >= text.length() || !Character.isLetterOrDigit(text.charAt(end)));
    }

    private void expect(String t) throws ParseException {
        if (!peek(t))
            throw new ParseException("Expected \"" + t + "\" at column " + (pos + 1));
        pos += t.length();
    }
}
