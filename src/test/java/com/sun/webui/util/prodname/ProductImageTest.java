package com.sun.webui.util.prodname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProductImageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static BufferedImage image(File dir, String type) throws Exception {
        return ImageIO.read(new File(dir, type + ".png"));
    }

    @Test
    public void allImagesAreWrittenWithTheirHeights() throws Exception {
        File out = new File(tmp.getRoot(), "out");
        new ProductImageDriver(null, false).generateImages("all", "Web Console (cr) Server", out.getPath());
        assertEquals(23, image(out, "primary").getHeight());
        assertEquals(23, image(out, "secondary").getHeight());
        assertEquals(42, image(out, "version").getHeight());
        assertEquals(42, image(out, "login").getHeight());
        // One line for the primary name, two for the version: wider.
        assertTrue(image(out, "primary").getWidth() > image(out, "version").getWidth());
    }

    @Test
    public void resourceFileSettingsApplyAndBadOnesAreRefused() throws Exception {
        File res = tmp.newFile("res.properties");
        java.nio.file.Files.write(res.toPath(),
            ("PrimaryHeight=30\nFontLocation=target/classes/com/sun/webui/util/prodname/"
             + "resources/ProductNameSupport3.bin\n").getBytes());
        new ProductImageDriver(res.getPath(), false).generateImages("primary", "Console",
            tmp.getRoot().getPath());
        assertEquals(30, image(tmp.getRoot(), "primary").getHeight());

        try {
            new ProductImageDriver(null, false).generateImages("banner", "X", tmp.getRoot().getPath());
            fail("unknown type taken");
        } catch (ProductImageException ex) {
            assertEquals("Unknown image type: banner", ex.getMessage());
        }
        java.nio.file.Files.write(res.toPath(), "PrimaryHue=3\n".getBytes());
        try {
            new ProductImageDriver(res.getPath(), false).generateImages("primary", "X",
                tmp.getRoot().getPath());
            fail("unknown setting taken");
        } catch (ProductImageException ex) {
            assertEquals("Not an image setting: PrimaryHue=3", ex.getMessage());
        }
    }

    @Test
    public void antTaskWritesTheImage() throws Exception {
        Project project = new Project();
        project.setBaseDir(tmp.getRoot());
        AntProductImage task = new AntProductImage();
        task.setProject(project);
        task.init();
        task.setType("login");
        task.setName("Console");
        task.setOutput("images");
        task.execute();
        assertEquals(42, image(new File(tmp.getRoot(), "images"), "login").getHeight());
    }
}
