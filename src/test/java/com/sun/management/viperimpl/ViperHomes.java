package com.sun.management.viperimpl;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

/**
 * For the management server's tests: a server home made by setup-home.sh, the build's programs
 * started with ./run as a user starts them, and the core authorization service (the services
 * area's AuthorizeService) registered with the home.
 */
public class ViperHomes {

    public static final String USER = System.getProperty("user.name");
    public static final String PASSWORD = "Good-pw1";

    /** Output and exit code of a finished program. */
    public static class Result {
        public final String out;
        public final int rc;

        Result(String out, int rc) {
            this.out = out;
            this.rc = rc;
        }
    }

    public static File create(File dir) throws Exception {
        Result r = exec(null, null, "bash", "src/main/setup-home.sh",
            dir.getPath(), USER, PASSWORD);
        if (r.rc != 0)
            throw new IOException("setup-home.sh failed: " + r.out);
        return dir;
    }

    /** Runs a main class of the build with ./run, viper.home set to home. */
    public static Result run(File cwd, File home, String... classAndArgs) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("bash", new File("run").getAbsolutePath()));
        cmd.addAll(Arrays.asList(classAndArgs));
        return exec(cwd, "-Dviper.home=" + home, cmd.toArray(new String[0]));
    }

    public static Result exec(File cwd, String javaOpts, String... cmd) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        if (cwd != null)
            pb.directory(cwd);
        if (javaOpts != null)
            pb.environment().put("JAVA_OPTS", javaOpts);
        File out = File.createTempFile("viper", ".out");
        pb.redirectOutput(out);
        Process p = pb.start();
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new IOException("timed out: " + String.join(" ", cmd));
        }
        String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        out.delete();
        return new Result(text, p.exitValue());
    }

    public static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Registers the core authorization service with the home, unless setup-home.sh did. */
    public static void addAuthorization(File home, File work) throws Exception {
        if (!new File(home, "codebase/services/com.sun.management.viperimpl.services.authorization.AuthorizeService.jar").exists()) {
            Result r = exec(null, null, new File(home, "bin/vreg").getPath(), "-R",
                "com.sun.management.viperimpl.services.authorization.AuthorizeServiceInfo");
            if (r.rc != 0)
                throw new IOException("not registered: " + r.out);
        }
    }

    /**
     * Compiles sources (path, text, path, text, ...) into a jar and registers it with the
     * home's vreg.
     */
    public static void register(File home, File work, String... pathsAndTexts) throws Exception {
        File classes = new File(work, "classes");
        classes.mkdirs();
        List<String> args = new ArrayList<>(Arrays.asList("-nowarn", "-d", classes.getPath(), "-cp", "target/classes"));
        for (int i = 0; i < pathsAndTexts.length; i += 2) {
            File f = new File(work, "src/" + pathsAndTexts[i]);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), pathsAndTexts[i + 1].getBytes());
            args.add(f.getPath());
        }
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0]));
        File jar = new File(work, "service.jar");
        Result r = exec(null, null, "jar", "cf", jar.getPath(), "-C", classes.getPath(), ".");
        if (rc != 0 || r.rc != 0)
            throw new IOException("not built: " + r.out);
        r = exec(null, null, new File(home, "bin/vreg").getPath(), "-R", jar.getPath());
        if (r.rc != 0)
            throw new IOException("not registered: " + r.out);
    }
}
