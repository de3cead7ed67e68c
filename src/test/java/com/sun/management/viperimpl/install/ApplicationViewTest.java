package com.sun.management.viperimpl.install;

import static org.junit.Assert.assertEquals;

import com.sun.smc.adaptor.AppParameters;
import com.sun.smc.appbean.CategoryEditor;
import com.sun.smc.appbean.LegacyAppBean;
import com.sun.smc.appbean.TypeEditor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A legacy application's serialized bean is shown as the -p options of addtool. */
public class ApplicationViewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void beanIsShownAsToolOptions() throws Exception {
        File ser = new File(tmp.getRoot(), "du.ser");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(ser))) {
            out.writeObject(new LegacyAppBean("Disk Usage", "solaris.admin.du", TypeEditor.CLI,
                CategoryEditor.SYSTEM, "/usr/bin/du -sk", new AppParameters("/usr/bin/du", "-sk /var")));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(bytes, true));
        try {
            new ApplicationView(ser.getPath());
        } finally {
            System.setOut(stdout);
        }
        assertEquals("-p Name:\"Disk Usage\" -p Type:CLI -p Category:System -p Permission:solaris.admin.du"
            + " -p Command:\"/usr/bin/du -sk\" -p Executable:/usr/bin/du -p Parameters:\"-sk /var\" \n",
            bytes.toString());
    }
}
