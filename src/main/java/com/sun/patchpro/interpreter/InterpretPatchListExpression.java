package com.sun.patchpro.interpreter;

import com.sun.patchpro.host.ReadOnlyHost;
import com.sun.patchpro.host.Realization;
import com.sun.patchpro.patch.PatchID;

import java.util.List;

/**
 * Interprets a patch-list expression tree against the host of an EnvState. Statements:
 * echo(words...) adds the words to the output, exit(n) ends with exit code n. Conditions ask
 * the host: os(name), release(r), arch(a), platform(p), package(name), patch(id) (that revision
 * or later installed) and realization(name~version).
 */
public class InterpretPatchListExpression implements PatchListExpressionTreeVisitor {

    public Object visit(ASTStart node, Object data) {
        return node.childrenAccept(this, data);
    }

    public Object visit(SimpleNode node, Object data) {
        EnvState state = (EnvState) data;
        switch (node.getId()) {
        case SimpleNode.IF:
            if (((Boolean) node.jjtGetChild(0).jjtAccept(this, data)).booleanValue())
                node.jjtGetChild(1).jjtAccept(this, data);
            else if (node.jjtGetNumChildren() > 2)
                node.jjtGetChild(2).jjtAccept(this, data);
            return null;
        case SimpleNode.BLOCK:
            return node.childrenAccept(this, data);
        case SimpleNode.OR:
            for (int i = 0; i < node.jjtGetNumChildren(); i++)
                if (((Boolean) node.jjtGetChild(i).jjtAccept(this, data)).booleanValue())
                    return Boolean.TRUE;
            return Boolean.FALSE;
        case SimpleNode.AND:
            for (int i = 0; i < node.jjtGetNumChildren(); i++)
                if (!((Boolean) node.jjtGetChild(i).jjtAccept(this, data)).booleanValue())
                    return Boolean.FALSE;
            return Boolean.TRUE;
        case SimpleNode.NOT:
            return Boolean.valueOf(!((Boolean) node.jjtGetChild(0).jjtAccept(this, data)).booleanValue());
        default:
            return call(node.getName(), node.getArguments(), state);
        }
    }

    private Object call(String name, List args, EnvState state) {
        if (name.equals("echo")) {
            for (int i = 0; i < args.size(); i++)
                state.echo((String) args.get(i));
            return null;
        }
        if (name.equals("exit")) {
            try {
                throw new ExitCondition(Integer.parseInt(arg(name, args)));
            } catch (NumberFormatException e) {
                throw new InterpretError("exit needs a number: " + args);
            }
        }
        ReadOnlyHost host = state.getHost();
        String a = arg(name, args);
        try {
            if (name.equals("os"))
                return Boolean.valueOf(a.equals(host.getOperatingSystem()));
            if (name.equals("release"))
                return Boolean.valueOf(a.equals(host.getOSRelease()));
            if (name.equals("arch"))
                return Boolean.valueOf(a.equals(host.getArchitecture()));
            if (name.equals("platform"))
                return Boolean.valueOf(a.equals(host.getPlatform()));
            if (name.equals("package"))
                return Boolean.valueOf(host.hasSoftwarePackage(a));
            if (name.equals("patch"))
                return Boolean.valueOf(host.hasPatch(new PatchID(a)));
            if (name.equals("realization"))
                return Boolean.valueOf(host.hasRealization(new Realization(a)));
        } catch (Exception e) {
            if (name.equals("realization"))
                return Boolean.FALSE;
            throw new InterpretError(name + "(" + a + "): " + e.getMessage());
        }
        throw new InterpretError("Unknown function " + name);
    }

    private static String arg(String name, List args) {
        if (args.size() != 1)
            throw new InterpretError(name + " takes one argument, not " + args.size());
        return (String) args.get(0);
    }
}
