package com.sun.management.viperimpl.rmic2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.rmi.Remote;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Stub compiler for services: "-classpath PATH -d DIR CLASS..." writes, for each service class X
 * (a VService implementing remote interfaces), the classes that carry its calls:
 * <ul>
 * <li>X_Container (a UnicastContainer holding an X): each remote method of X, with the caller's
 * SecurityToken appended, run for the verified caller (the remote interface X_Agent.Operations);</li>
 * <li>X_Container_Stub, the container's RMI stub;</li>
 * <li>X_Agent, the ServiceAgent a client gets: it implements X's remote interfaces and forwards
 * each call, signed with a message token, through the container's stub; it holds the
 * container's interface Operations.</li>
 * </ul>
 * The sources are compiled with the platform's Java compiler into DIR.
 */
public class Main {

    private static final String TOKEN =
	"com.sun.management.viperimpl.services.authentication.SecurityToken";
    private static final String TOKEN_DESC =
	"Lcom/sun/management/viperimpl/services/authentication/SecurityToken;";

    private PrintStream out;
    private String program;

    public Main(OutputStream out, String program) {
	this.out = new PrintStream(out, true);
	this.program = program;
    }

    /**
     * Returns false, after saying why, when an argument is wrong, a class is not a service or
     * the generated classes do not compile.
     */
    public boolean compile(String[] argv) {
	String classPath = System.getProperty("java.class.path");
	String destDir = ".";
	List classes = new ArrayList();
	for (int i = 0; i < argv.length; i++) {
	    if ((argv[i].equals("-classpath") || argv[i].equals("-d")) && i + 1 < argv.length) {
		if (argv[i].equals("-d"))
		    destDir = argv[++i];
		else
		    classPath = argv[++i];
	    } else if (argv[i].startsWith("-")) {
		out.println(program + ": invalid option " + argv[i]);
		return false;
	    } else {
		classes.add(argv[i]);
	    }
	}
	if (classes.isEmpty()) {
	    out.println("usage: " + program + " -classpath <path> -d <directory> <class>...");
	    return false;
	}
	try {
	    File srcDir = Files.createTempDirectory("rmic2").toFile();
	    List sources = new ArrayList();
	    try (URLClassLoader loader = new URLClassLoader(toURLs(classPath), getClass().getClassLoader())) {
		for (int i = 0; i < classes.size(); i++) {
		    Class service = Class.forName((String) classes.get(i), false, loader);
		    if (!generate(service, srcDir, sources))
			return false;
		}
	    }
	    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
	    List args = new ArrayList(Arrays.asList(new String[] {
		"-nowarn", "-classpath", classPath, "-d", destDir }));
	    args.addAll(sources);
	    ByteArrayOutputStream errors = new ByteArrayOutputStream();
	    int rc = javac.run(null, errors, errors, (String[]) args.toArray(new String[0]));
	    if (rc != 0) {
		out.print(errors.toString());
		out.println(program + ": compilation of the generated classes failed");
	    }
	    return rc == 0;
	} catch (Exception e) {
	    out.println(program + ": " + e);
	    return false;
	}
    }

    private static URL[] toURLs(String path) throws IOException {
	List urls = new ArrayList();
	StringTokenizer st = new StringTokenizer(path, File.pathSeparator);
	while (st.hasMoreTokens())
	    urls.add(new File(st.nextToken()).toURI().toURL());
	return (URL[]) urls.toArray(new URL[0]);
    }

    private boolean generate(Class service, File srcDir, List sources) throws Exception {
	if (!Class.forName("com.sun.management.viper.VService", false, service.getClassLoader())
		.isAssignableFrom(service)) {
	    out.println(program + ": " + service.getName() + " is not a service (VService)");
	    return false;
	}
	Set interfaces = new LinkedHashSet();
	remoteInterfaces(service, interfaces);
	Map methods = new LinkedHashMap();
	for (Object i : interfaces) {
	    Method[] m = ((Class) i).getMethods();
	    for (int j = 0; j < m.length; j++)
		if (!Modifier.isStatic(m[j].getModifiers()))
		    methods.putIfAbsent(m[j].getName() + Arrays.asList(m[j].getParameterTypes()), m[j]);
	}
	String pkg = service.getPackage() == null ? "" : service.getPackage().getName();
	String simple = service.getName().substring(pkg.length() == 0 ? 0 : pkg.length() + 1);
	File dir = new File(srcDir, pkg.replace('.', File.separatorChar));
	dir.mkdirs();
	String[] names = { simple + "_Container", simple + "_Container_Stub", simple + "_Agent" };
	String[] texts = {
	    container(service, simple, methods.values()),
	    stub(simple, methods.values()),
	    agent(simple, interfaces, methods.values()) };
	for (int i = 0; i < names.length; i++) {
	    File f = new File(dir, names[i] + ".java");
	    PrintWriter w = new PrintWriter(f, "UTF-8");
	    if (pkg.length() > 0)
		w.println("package " + pkg + ";\n");
	    w.print(texts[i]);
	    w.close();
	    sources.add(f.getPath());
	}
	return true;
    }

    private static void remoteInterfaces(Class c, Set result) {
	for (; c != null; c = c.getSuperclass()) {
	    Class[] is = c.getInterfaces();
	    for (int i = 0; i < is.length; i++) {
		if (Remote.class.isAssignableFrom(is[i]) && is[i] != Remote.class &&
			Modifier.isPublic(is[i].getModifiers()))
		    result.add(is[i]);
		remoteInterfaces(is[i], result);
	    }
	}
    }

    private static String type(Class c) {
	return c.getCanonicalName();
    }

    private static String params(Method m, boolean withTypes, boolean withToken) {
	StringBuffer sb = new StringBuffer();
	Class[] p = m.getParameterTypes();
	for (int i = 0; i < p.length; i++) {
	    if (i > 0)
		sb.append(", ");
	    sb.append(withTypes ? type(p[i]) + " $p" + i : "$p" + i);
	}
	if (withToken)
	    sb.append(p.length > 0 ? ", " : "").append(withTypes ? TOKEN + " $token" : "$token");
	return sb.toString();
    }

    private static String boxed(Class c) {
	if (!c.isPrimitive())
	    return type(c);
	String n = c == int.class ? "Integer" : c == char.class ? "Character" : c.getName();
	return "java.lang." + Character.toUpperCase(n.charAt(0)) + n.substring(1);
    }

    /** Returns "return (T) " for a result of type T, or nothing for void. */
    private static String returns(Method m) {
	Class r = m.getReturnType();
	return r == void.class ? "" : "return (" + boxed(r) + ") ";
    }

    private static String container(Class service, String simple, java.util.Collection methods) {
	String name = simple + "_Container";
	StringBuffer impl = new StringBuffer();
	StringBuffer names = new StringBuffer();
	for (Object o : methods) {
	    Method m = (Method) o;
	    String sig = type(m.getReturnType()) + " " + m.getName() + "(" + params(m, true, true) + ")";
	    names.append("            \"" + sig + "\",\n");
	    String call = "((" + type(service) + ") bean)." + m.getName() + "(" + params(m, false, false) + ")";
	    impl.append("    public " + sig + " throws java.lang.Exception {\n")
		.append("        java.security.AccessControlContext $acc = getContext($token, new java.lang.Object[] { "
		    + params(m, false, false) + " });\n")
		.append("        " + returns(m) + "run($acc, () -> "
		    + (m.getReturnType() == void.class ? "{ " + call + "; return null; }" : call) + ");\n")
		.append("    }\n\n");
	}
	return "public class " + name + " extends com.sun.management.viperimpl.UnicastContainer\n"
	    + "    implements " + simple + "_Agent.Operations {\n\n"
	    + "    public " + name + "() throws java.lang.Exception {\n"
	    + "        bean = new " + type(service) + "();\n    }\n\n"
	    + "    public java.lang.String[] getRemoteOperations() {\n"
	    + "        return new java.lang.String[] {\n" + names + "        };\n    }\n\n"
	    + "    private static java.lang.Object run(java.security.AccessControlContext acc,\n"
	    + "            java.security.PrivilegedExceptionAction action) throws java.lang.Exception {\n"
	    + "        try {\n"
	    + "            return java.security.AccessController.doPrivileged(action, acc);\n"
	    + "        } catch (java.security.PrivilegedActionException e) {\n"
	    + "            throw e.getException();\n        }\n    }\n\n"
	    + impl + "}\n";
    }

    private static String stub(String simple, java.util.Collection methods) throws IOException {
	String name = simple + "_Container_Stub";
	StringBuffer fields = new StringBuffer();
	StringBuffer init = new StringBuffer();
	StringBuffer impl = new StringBuffer();
	int n = 0;
	for (Object o : methods) {
	    Method m = (Method) o;
	    String field = "$method_" + m.getName() + "_" + n++;
	    fields.append("    private static java.lang.reflect.Method " + field + ";\n");
	    StringBuffer classes = new StringBuffer();
	    StringBuffer desc = new StringBuffer();
	    Class[] p = m.getParameterTypes();
	    for (int i = 0; i < p.length; i++) {
		classes.append(type(p[i]) + ".class, ");
		desc.append(p[i].descriptorString());
	    }
	    init.append("            " + field + " = " + simple + "_Agent.Operations.class.getMethod(\""
		+ m.getName() + "\", new java.lang.Class[] { " + classes + TOKEN + ".class });\n");
	    long hash = methodHash(m.getName() + "(" + desc + TOKEN_DESC + ")"
		+ m.getReturnType().descriptorString());
	    impl.append("    public " + type(m.getReturnType()) + " " + m.getName() + "("
		    + params(m, true, true) + ") throws java.lang.Exception {\n")
		.append("        " + returns(m) + "ref.invoke(this, " + field
		    + ", new java.lang.Object[] { " + params(m, false, true) + " }, " + hash + "L);\n")
		.append("    }\n\n");
	}
	return "public final class " + name + " extends java.rmi.server.RemoteStub\n"
	    + "    implements " + simple + "_Agent.Operations {\n\n"
	    + "    private static final long serialVersionUID = 2;\n\n" + fields + "\n"
	    + "    static {\n        try {\n" + init
	    + "        } catch (java.lang.NoSuchMethodException e) {\n"
	    + "            throw new java.lang.NoSuchMethodError(\"stub class initialization failed\");\n"
	    + "        }\n    }\n\n"
	    + "    public " + name + "(java.rmi.server.RemoteRef ref) {\n        super(ref);\n    }\n\n"
	    + impl + "}\n";
    }

    private static String agent(String simple, Set interfaces, java.util.Collection methods) {
	StringBuffer ops = new StringBuffer();
	StringBuffer impls = new StringBuffer();
	for (Object i : interfaces)
	    impls.append(impls.length() > 0 ? ", " : "").append(type((Class) i));
	StringBuffer impl = new StringBuffer();
	for (Object o : methods) {
	    Method m = (Method) o;
	    ops.append("        " + type(m.getReturnType()) + " " + m.getName() + "("
		+ params(m, true, true) + ") throws java.lang.Exception;\n");
	    Class[] ex = m.getExceptionTypes();
	    Arrays.sort(ex, Comparator.comparingInt(Main::depth).reversed());
	    StringBuffer throwsList = new StringBuffer();
	    StringBuffer catches = new StringBuffer("        } catch (java.lang.RuntimeException e) {\n            throw e;\n");
	    boolean all = false;
	    for (int i = 0; i < ex.length; i++) {
		throwsList.append(i == 0 ? " throws " : ", ").append(type(ex[i]));
		if (RuntimeException.class.isAssignableFrom(ex[i]))
		    continue;
		all |= ex[i].isAssignableFrom(Exception.class);
		catches.append("        } catch (" + type(ex[i]) + " e) {\n            throw e;\n");
	    }
	    if (!all)
		catches.append("        } catch (java.lang.Exception e) {\n")
		    .append("            throw new java.rmi.UnexpectedException(\"undeclared checked exception\", e);\n");
	    impl.append("    public " + type(m.getReturnType()) + " " + m.getName() + "("
		    + params(m, true, false) + ")" + throwsList + " {\n")
		.append("        try {\n")
		.append("            " + (m.getReturnType() == void.class ? "" : "return ")
		    + "((Operations) containerStub)." + m.getName() + "("
		    + params(m, false, false) + (m.getParameterTypes().length > 0 ? ", " : "")
		    + "getMessageToken(new java.lang.Object[] { " + params(m, false, false) + " }));\n")
		.append(catches).append("        }\n    }\n\n");
	}
	return "public class " + simple + "_Agent extends com.sun.management.viperimpl.ServiceAgent\n"
	    + "    implements " + impls + " {\n\n"
	    + "    private static final long serialVersionUID = 2;\n\n"
	    + "    /** The remote operations of the service's container: each method with the token. */\n"
	    + "    public interface Operations extends java.rmi.Remote {\n" + ops + "    }\n\n"
	    + "    public " + simple + "_Agent() {\n    }\n\n" + impl + "}\n";
    }

    private static int depth(Class c) {
	int d = 0;
	for (; c != null; c = c.getSuperclass())
	    d++;
	return d;
    }

    /**
     * The RMI method hash: the first eight bytes (little-endian) of the SHA-1 digest of the
     * method's name and descriptor, written as a modified UTF-8 string.
     */
    private static long methodHash(String nameAndDescriptor) throws IOException {
	try {
	    MessageDigest md = MessageDigest.getInstance("SHA");
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    DataOutputStream data = new DataOutputStream(bytes);
	    data.writeUTF(nameAndDescriptor);
	    data.flush();
	    byte[] h = md.digest(bytes.toByteArray());
	    long hash = 0;
	    for (int i = 0; i < Math.min(8, h.length); i++)
		hash += ((long) (h[i] & 0xFF)) << (i * 8);
	    return hash;
	} catch (java.security.NoSuchAlgorithmException e) {
	    throw new IOException(e.toString());
	}
    }
}
