package com.sun.patchpro.interpreter;

/**
 * The root of a patch-list expression tree: the statements of the expression.
 */
public class ASTStart extends SimpleNode {
    public ASTStart() {
        super(START);
    }

    public Object jjtAccept(PatchListExpressionTreeVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
