package com.sun.patchpro.interpreter;

import com.sun.patchpro.host.ReadOnlyHost;

import java.util.StringTokenizer;

/**
 * Interprets patch-list expressions for one host: a patch's constraint by its exit code, its
 * requires/obsoletes/prefers/incompatible fields by the patch IDs they echo.
 */
public class HostSpecificInterpreter {
    private ReadOnlyHost host;

    public HostSpecificInterpreter(ReadOnlyHost host) {
        this.host = host;
    }

    public int getExitCode(String expression) throws ParseError {
        return Interpreter.interpret(expression, host).getExitCode();
    }

    public String[] getPatchList(String expression) throws ParseError {
        StringTokenizer st = new StringTokenizer(Interpreter.interpret(expression, host).getOutput());
        String[] ids = new String[st.countTokens()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = st.nextToken();
        return ids;
    }
}
