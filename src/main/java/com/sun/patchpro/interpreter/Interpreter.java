package com.sun.patchpro.interpreter;

import com.sun.patchpro.host.ReadOnlyHost;
import com.sun.patchpro.log.PatchProLog;

import java.io.Reader;
import java.io.StringReader;

  /**
   * Interpreter
   * 
   *         This class parses and interprets PatchList expression
   *         trees
   */


public class Interpreter {
  /**
   * Given a PatchList expression (in string form) this method builds an Abstract
   * Syntax Tree (AST) and interprets it based on a ReadOnlyHost object
   * supplied by the caller.  The result is returned as an Evaluation holding the
   * trimmed output and the exit code.  On error a ParseError is thrown.
   */
  public static Evaluation interpret(String expression, ReadOnlyHost host) throws ParseError {

    PatchProLog ltLog = PatchProLog.getInstance();
    // StringReader rejects a null expression with NullPointerException. This happens outside the
    // try, so it is not turned into ParseError.
    Reader r = new StringReader(expression);

    PatchListExpressionTree pt = new PatchListExpressionTree(r);

    try {
      // This part parses the raw input into the AST ... 
      ASTStart node = pt.Start();
      // This is the calue that gets handed to the interpreter ...
      EnvState state = new EnvState(host);
      // This is the interpreter object ...
      InterpretPatchListExpression interp_expr = new InterpretPatchListExpression();
      // An ExitCondition ends the walk early but still counts as a result. Its code is recorded
      // and the output gathered so far is returned.
      try {
        // This call causes the interpreter object to walk the parse tree ...
        node.jjtAccept(interp_expr, state);
      } catch (ExitCondition e) {
        // An ExitCondition may be thrown by the interpretation driven by a given expression ...
        state.exitCode(e.getExitCode());
      }
      // Return the result of the interpretation
      return new Evaluation(state.getOutput().trim(),state.getExitCode());
    } catch (InterpretError e) {
      ltLog.println(pt,PatchProLog.CRITICAL,"Interpreter detected a bad expression ... ");
      ltLog.printStackTrace(pt,PatchProLog.DEBUG,e);

      // InterpretError is caught before the general case. It keeps toString(), while other
      // exceptions pass getMessage(), which may be null.
      throw new ParseError(e.toString());
    } catch (Exception e) {
      // Just in case
      ltLog.println(pt,PatchProLog.CRITICAL,"Internal error within exression Interpreter... ");
      ltLog.printStackTrace(pt,PatchProLog.DEBUG,e);
      throw new ParseError(e.getMessage());
    }
  }

  /** Just do the syntax parsing ... no evaluation */
  public static void validate(String expression) throws ParseException {
    Reader r = new StringReader(expression);

    PatchListExpressionTree pt = new PatchListExpressionTree(r);

    try {
      // Parses only, with no host and no evaluation. Callers see only ParseException, either
      // rethrown unchanged or wrapping any other failure.
      pt.Start();
    } catch (ParseException e) {
      throw e;
    } catch (Exception e) {
      throw new ParseException("Parse failure: " + e.getMessage());
    }
  }
}
