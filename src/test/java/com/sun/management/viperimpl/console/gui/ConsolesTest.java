package com.sun.management.viperimpl.console.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VDataModel;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.console.config.VConfigurationInfo;
import com.sun.management.viper.console.gui.VTree;
import com.sun.management.viper.console.gui.lf.VScopePane;
import com.sun.management.viper.util.CommandOption;
import com.sun.management.viper.util.ResourceManager;
import com.sun.management.viper.util.ThreadPool;
import com.sun.management.viperimpl.ViperHomes;
import com.sun.management.viperimpl.console.BaseConsoleOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The consoles against a server started as its user starts it (its own servlet port): the
 * terminal console logs in and runs a tool of the server's codebase, a wrong password is refused
 * with the console's message, and the toolbox chooser lists the server's toolboxes and reads a
 * local one. The scope tree shows a tool node that the background loader swapped in after the
 * tree was built, or while it was.
 */
public class ConsolesTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static File home;
    static int port;
    static Process server;

    /** A tool for the command line: greets its caller with its arguments and returns their count. */
    static final String TOOL = "package demo;\n"
        + "public class HelloTool extends com.sun.management.viper.VTool {\n"
        + "  com.sun.management.viper.ToolInfrastructure inf;\n"
        + "  public void addConsoleActionListener(com.sun.management.viper.console.VConsoleActionListener l) {}\n"
        + "  public com.sun.management.viper.console.VScopeNode getScopeNode() { return null; }\n"
        + "  public void init(com.sun.management.viper.ToolInfrastructure inf) { this.inf = inf; }\n"
        + "  public void setProperties(com.sun.management.viper.console.VConsoleProperties p) {}\n"
        + "  public void setToolContext(com.sun.management.viper.ToolContext c) {}\n"
        + "  public void start() {}\n"
        + "  public int runCommandLine(String[] args, java.io.InputStream in, java.io.PrintStream out, java.io.PrintStream err) {\n"
        + "    out.println(\"hello \" + inf.getIdentity().getName() + \": \" + String.join(\",\", args));\n"
        + "    return args.length;\n  }\n}\n";

    static final String TOOL_INFO = "package demo;\n"
        + "public class HelloToolInfo extends com.sun.management.viper.ToolInfo {\n"
        + "  public HelloToolInfo() {\n"
        + "    super(\"demo.HelloTool\", \"demo.HelloToolResources\", null, \"1.0\", \"1.0\", null,\n"
        + "      new String[] { \"file\" }, new String[] { \"ToolContext.APPLICATION_NONGUI\" });\n  }\n}\n";

    static final String TOOL_RESOURCES = "package demo;\n"
        + "public class HelloToolResources extends java.util.ListResourceBundle {\n"
        + "  protected Object[][] getContents() { return new Object[][] { { \"BEANNAME\", \"Hello\" } }; }\n}\n";

    @BeforeClass
    public static void startServer() throws Exception {
        home = ViperHomes.create(tmp.newFolder("home"));
        File work = tmp.newFolder("work");
        ViperHomes.addAuthorization(home, work);
        ViperHomes.register(home, new File(work, "tool"), "demo/HelloTool.java", TOOL,
            "demo/HelloToolInfo.java", TOOL_INFO, "demo/HelloToolResources.java", TOOL_RESOURCES);

        port = ViperHomes.freePort();
        File log = tmp.newFile("server.log");
        ProcessBuilder pb = new ProcessBuilder("bash", "run",
            "com.sun.management.viperimpl.server.ViperServer", "start", "-p", String.valueOf(port))
            .redirectErrorStream(true).redirectOutput(log);
        pb.environment().put("JAVA_OPTS", "-Dviper.home=" + home + " -Djava.security.policy=" + policy());
        server = pb.start();
        long end = System.currentTimeMillis() + 60000;
        while (!Files.readString(log.toPath()).contains("SMC server ready.")) {
            assertTrue(Files.readString(log.toPath()), server.isAlive() && System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ViperHomes.exec(null, "-Dviper.servlet.port=" + port, "bash", "run",
            "com.sun.management.viperimpl.server.ViperCommandClient", "stop");
        server.destroyForcibly();
        // the next test's server must not find this one's registry on 1099
        server.waitFor(30, java.util.concurrent.TimeUnit.SECONDS);
    }

    static String policy() {
        return home + "/properties/viper.policy";
    }

    /** A console started as the README says: the home's policy, classes from the server's codebase. */
    static ViperHomes.Result console(String... classAndArgs) throws Exception {
        String[] cmd = new String[classAndArgs.length + 2];
        cmd[0] = "bash";
        cmd[1] = "run";
        System.arraycopy(classAndArgs, 0, cmd, 2, classAndArgs.length);
        return ViperHomes.exec(null, "-Djava.security.policy=" + policy()
            + " -Djava.rmi.server.useCodebaseOnly=false", cmd);
    }

    @Test
    public void terminalRunsToolOfServer() throws Exception {
        ViperHomes.Result r = console("com.sun.management.viperimpl.console.tty.SMCTerminal",
            "-H", "localhost:" + port, "-U", ViperHomes.USER, "-P", ViperHomes.PASSWORD,
            "-T", "demo.HelloTool", "--", "a", "b", "c");
        assertTrue(r.out, r.out.contains("demo.HelloTool retrieved. Executing tool...\n\nhello "
            + ViperHomes.USER + ": a,b,c\n"));
        assertEquals(r.out, 3, r.rc);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // -t hands the rest to the terminal console.
        ViperHomes.Result r = console("com.sun.management.viperimpl.console.gui.SMCConsole", "-t",
            "-H", "localhost:" + port, "-U", ViperHomes.USER, "-P", "Wrong-pw1", "-T", "demo.HelloTool");
        assertTrue(r.out, r.out.contains("Could not connect to server: The management server cannot"
            + " authenticate your identity."));
        assertTrue(r.out, r.out.contains("Error. Could not retrieve tool."));
        assertEquals(r.out, 255, r.rc);
    }

    @Test
    public void chooserListsServerAndLocalToolboxes() throws Exception {
        new ResourceManager(false);
        ToolBoxChooser chooser = new ToolBoxChooser();
        ToolBoxChooserUI ui = new ToolBoxChooserUI(chooser);
        chooser.overrideUI(ui);

        // Remote: picking a server lists its toolboxes; picking one gives its codebase URL.
        ui.serverComboBox.addItem("localhost:" + port);
        ui.serverComboBox.setSelectedItem("localhost:" + port);
        JList list = ui.tbList;
        assertEquals(1, list.getModel().getSize());
        VConfigurationInfo info = (VConfigurationInfo) list.getModel().getElementAt(0);
        assertEquals("Management Tools", info.getName());
        list.getCellRenderer().getListCellRendererComponent(list, info, 0, false, false);
        list.setSelectedIndex(0);
        assertEquals("Management Tools", ui.remoteTBField.getText());
        assertEquals("http://127.0.0.1:" + port + "/vipercodebase/configurations/default_gui/default_gui_C.tbx",
            chooser.getToolBoxURL().toString());

        // A server that does not answer leaves an empty list.
        ui.serverComboBox.addItem("localhost:" + ViperHomes.freePort());
        ui.serverComboBox.setSelectedIndex(ui.serverComboBox.getItemCount() - 1);
        assertEquals(0, list.getModel().getSize());
        assertEquals("", ui.remoteTBField.getText());

        // Local: selecting a toolbox file shows its description and makes it the toolbox to open.
        File tbx = new File(home, "codebase/configurations/default_gui/default_gui_C.tbx");
        chooser.setSelectedFile(tbx);
        assertEquals("The tools of this server", ui.description.getText());
        assertEquals(tbx.toURI().toURL().toString(), chooser.getToolBoxURL().toString());
    }

    @Test
    public void treeShowsNodeSwappedAfterItWasBuilt() throws Exception {
        VScopeNode root = new VScopeNode();
        VScopeNode stub = new VScopeNode();
        root.add(stub);
        VScopePane pane = new VScopePane();
        pane.setModel(new VDataModel(root));
        VTree tree = (VTree) pane.getViewport().getView();
        assertSame(stub, tree.getPathForRow(1).getLastPathComponent());

        // as BaseConsoleManager's loader does: the loaded node takes the placeholder's place
        VScopeNode tool = new VScopeNode();
        root.remove(stub);
        root.insert(tool, 0);
        pane.consoleAction(new VConsoleEvent(this, "vconsole.updatescope", root));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertSame(tool, tree.getPathForRow(1).getLastPathComponent());

        // swapped while the tree was being built, before the pane could hand it the event: the
        // tree reads its model again when the window shows it
        root.remove(tool);
        root.insert(stub, 0);
        pane.addNotify();
        assertSame(stub, tree.getPathForRow(1).getLastPathComponent());
    }

    @Test
    public void poolRunsMoreJobsThanItHasWorkers() throws Exception {
        // BaseConsoleManager loads its tools on such a pool, one job a tool
        ThreadPool pool = new ThreadPool(1, 1);
        final CountDownLatch done = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            pool.run(new Runnable() {
                public void run() {
                    done.countDown();
                }
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        pool.shutdown();
    }

    @Test
    public void promptsShareOnePipedInput() throws Exception {
        // as SMCTerminal asks for what its command line left out, then hands the input to the tool
        CommandOption password = BaseConsoleOptions.getPasswordOption(null);
        CommandOption tool = BaseConsoleOptions.getToolOption(null);
        ByteArrayInputStream in = new ByteArrayInputStream("secret\nvalue\nfor the tool\n".getBytes("UTF-8"));
        PrintStream out = new PrintStream(new ByteArrayOutputStream());
        assertTrue(password.promptUser(in, out));
        assertTrue(tool.promptUser(in, out));
        assertEquals("secret", password.getValue());
        assertEquals("value", tool.getValue());
        assertEquals("for the tool\n", new String(in.readAllBytes(), "UTF-8"));
    }
}
