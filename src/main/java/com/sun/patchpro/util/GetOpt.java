package com.sun.patchpro.util;

/**
 * Command line option parser. In the option string a letter followed by ':' takes an argument,
 * one followed by ';' may take one (the rest of the word, or the next word unless it starts
 * with '-'). Parsing stops at the first word that is not an option, or after "--".
 */
public class GetOpt {
    private String[] args;
    private String validArgs;
    private int argIndex = 0;
    private int charIndex = 0;
    private String optionArg;

    public GetOpt(String[] args, String validArgs) {
        this.args = args;
        this.validArgs = validArgs;
    }

    /** The next option letter, or -1 when there are no more options. */
    public int getNextOption() throws GetOptException {
        optionArg = null;
        if (charIndex == 0) {
            if (argIndex >= args.length || !args[argIndex].startsWith("-") || args[argIndex].equals("-"))
                return -1;
            if (args[argIndex].equals("--")) {
                argIndex++;
                return -1;
            }
            charIndex = 1;
        }
        String word = args[argIndex];
        char c = word.charAt(charIndex++);
        int pos = validArgs.indexOf(c);
        if (pos < 0 || c == ':' || c == ';')
            throw new GetOptException("Illegal option -- " + c);
        char kind = pos + 1 < validArgs.length() ? validArgs.charAt(pos + 1) : ' ';
        String rest = word.substring(charIndex);
        if (kind == ':' || kind == ';') {
            charIndex = 0;
            argIndex++;
            if (rest.length() > 0) {
                optionArg = rest;
            } else if (argIndex < args.length
                    && (kind == ':' || !args[argIndex].startsWith("-"))) {
                optionArg = args[argIndex++];
            } else if (kind == ':') {
                throw new GetOptException("Option requires an argument -- " + c);
            }
        } else if (rest.length() == 0) {
            charIndex = 0;
            argIndex++;
        }
        return c;
    }

    public String getOptionArg() {
        return optionArg;
    }
}
