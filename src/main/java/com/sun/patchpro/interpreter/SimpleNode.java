package com.sun.patchpro.interpreter;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a patch-list expression tree. The id (one of the constants) tells what it is; a
 * CALL node carries the function name and its arguments.
 */
public class SimpleNode {
    public static final int START = 0;
    public static final int IF = 1;
    public static final int BLOCK = 2;
    public static final int OR = 3;
    public static final int AND = 4;
    public static final int NOT = 5;
    public static final int CALL = 6;

    protected int id;
    protected String name;
    protected List arguments = new ArrayList();
    protected List children = new ArrayList();

    public SimpleNode(int id) {
        this.id = id;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public List getArguments() { return arguments; }
    public int jjtGetNumChildren() { return children.size(); }
    public SimpleNode jjtGetChild(int i) { return (SimpleNode) children.get(i); }

    public void jjtAddChild(SimpleNode n) {
        children.add(n);
    }

    public Object jjtAccept(PatchListExpressionTreeVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    /** Visits the children in order. */
    public Object childrenAccept(PatchListExpressionTreeVisitor visitor, Object data) {
        for (int i = 0; i < children.size(); i++)
            jjtGetChild(i).jjtAccept(visitor, data);
        return data;
    }
}
