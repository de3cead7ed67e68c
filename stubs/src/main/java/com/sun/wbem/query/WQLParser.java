package com.sun.wbem.query;

import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMProperty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the CIM API's WQL parser (com.sun.wbem.query.WQLParser). It reads
 * <pre>
 *   SELECT * | property [, property]... FROM class [WHERE condition]
 * </pre>
 * where a condition joins comparisons (property op literal, op one of = &lt;&gt; != &lt; &gt;
 * &lt;= &gt;=, or property IS [NOT] NULL) with AND, OR, NOT and parentheses. Literals are
 * quoted strings, numbers, TRUE and FALSE; keywords and property names ignore case. Numbers
 * compare as numbers, other values by their text; a property without a value meets no
 * comparison.
 */
public class WQLParser {

    private static final Pattern TOKEN = Pattern.compile("\\s*('[^']*'|\"[^\"]*\"|-?\\d+(\\.\\d+)?"
	+ "|[A-Za-z_][A-Za-z0-9_]*|<>|!=|<=|>=|[=<>*,()])");

    private InputStream in;
    private Vector tokens = new Vector();
    private int pos;

    public WQLParser(InputStream in) {
	this.in = in;
    }

    public SelectExp querySpecification() throws CIMException {
	tokenize();
	expect("SELECT");
	Vector names = null;
	if (!accept("*")) {
	    names = new Vector();
	    do {
		names.addElement(identifier());
	    } while (accept(","));
	}
	expect("FROM");
	NonJoinExp from = new NonJoinExp(identifier());
	QueryExp where = null;
	if (accept("WHERE"))
	    where = or();
	if (pos < tokens.size())
	    throw error();
	return new SelectExp(new SelectList(names), from, where);
    }

    private void tokenize() throws CIMException {
	ByteArrayOutputStream buf = new ByteArrayOutputStream();
	try {
	    in.transferTo(buf);
	} catch (IOException e) {
	    throw new CIMException("CIM_ERR_FAILED", e.toString());
	}
	String text = buf.toString().trim();
	Matcher m = TOKEN.matcher(text);
	int at = 0;
	while (at < text.length()) {
	    if (!m.find(at) || m.start() != at)
		throw new CIMException("CIM_ERR_INVALID_QUERY", text.substring(at));
	    tokens.addElement(m.group(1));
	    at = m.end();
	}
    }

    private boolean accept(String word) {
	if (pos < tokens.size() && ((String) tokens.elementAt(pos)).equalsIgnoreCase(word)) {
	    pos++;
	    return true;
	}
	return false;
    }

    private void expect(String word) throws CIMException {
	if (!accept(word))
	    throw error();
    }

    private CIMException error() {
	return new CIMException("CIM_ERR_INVALID_QUERY",
	    pos < tokens.size() ? "at " + tokens.elementAt(pos) : "unexpected end");
    }

    private String identifier() throws CIMException {
	if (pos >= tokens.size() || !Character.isLetter(((String) tokens.elementAt(pos)).charAt(0))
	    && ((String) tokens.elementAt(pos)).charAt(0) != '_')
	    throw error();
	return (String) tokens.elementAt(pos++);
    }

    private QueryExp or() throws CIMException {
	QueryExp left = and();
	while (accept("OR")) {
	    final QueryExp a = left, b = and();
	    left = new QueryExp() {
		public boolean apply(CIMInstance i) {
		    return a.apply(i) || b.apply(i);
		}
	    };
	}
	return left;
    }

    private QueryExp and() throws CIMException {
	QueryExp left = not();
	while (accept("AND")) {
	    final QueryExp a = left, b = not();
	    left = new QueryExp() {
		public boolean apply(CIMInstance i) {
		    return a.apply(i) && b.apply(i);
		}
	    };
	}
	return left;
    }

    private QueryExp not() throws CIMException {
	if (accept("NOT")) {
	    final QueryExp a = not();
	    return new QueryExp() {
		public boolean apply(CIMInstance i) {
		    return !a.apply(i);
		}
	    };
	}
	if (accept("(")) {
	    QueryExp e = or();
	    expect(")");
	    return e;
	}
	return comparison();
    }

    private QueryExp comparison() throws CIMException {
	final String name = identifier();
	if (accept("IS")) {
	    final boolean not = accept("NOT");
	    expect("NULL");
	    return new QueryExp() {
		public boolean apply(CIMInstance i) {
		    return (value(i, name) == null) != not;
		}
	    };
	}
	if (pos >= tokens.size())
	    throw error();
	final String op = (String) tokens.elementAt(pos++);
	if (!Arrays.asList("=", "<>", "!=", "<", ">", "<=", ">=").contains(op))
	    throw error();
	final Object literal = literal();
	return new QueryExp() {
	    public boolean apply(CIMInstance i) {
		Object v = value(i, name);
		if (v == null)
		    return false;
		int c = (v instanceof Number && literal instanceof Number)
		    ? Double.compare(((Number) v).doubleValue(), ((Number) literal).doubleValue())
		    : v.toString().compareTo(literal.toString());
		return op.equals("=") ? c == 0 : op.equals("<") ? c < 0 : op.equals(">") ? c > 0
		    : op.equals("<=") ? c <= 0 : op.equals(">=") ? c >= 0 : c != 0;
	    }
	};
    }

    private Object literal() throws CIMException {
	if (pos >= tokens.size())
	    throw error();
	String t = (String) tokens.elementAt(pos++);
	char c = t.charAt(0);
	if (c == '\'' || c == '"')
	    return t.substring(1, t.length() - 1);
	if (Character.isDigit(c) || c == '-')
	    return t.indexOf('.') == -1 ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
	if (t.equalsIgnoreCase("TRUE") || t.equalsIgnoreCase("FALSE"))
	    return Boolean.valueOf(t);
	pos--;
	throw error();
    }

    private static Object value(CIMInstance instance, String name) {
	CIMProperty p = instance.getProperty(name);
	return p == null ? null : p.getValue();
    }
}
