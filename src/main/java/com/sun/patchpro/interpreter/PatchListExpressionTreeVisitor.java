package com.sun.patchpro.interpreter;

/**
 * Walks a patch-list expression tree.
 */
public interface PatchListExpressionTreeVisitor {
    Object visit(ASTStart node, Object data);

    Object visit(SimpleNode node, Object data);
}
