package com.sun.javaws;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

/**
 * Stand-in for the application launcher's icon encoder (the launcher can't be had here): writes
 * the image as an icon file holding one PNG image.
 */
public class IcoEncoder {
    private final OutputStream out;
    private final Image image;

    public IcoEncoder(OutputStream out, Image image) {
        this.out = out;
        this.image = image;
    }

    public void encode() throws IOException {
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        BufferedImage argb = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        argb.getGraphics().drawImage(image, 0, 0, null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(argb, "png", png);

        // header: reserved, type 1 (icon), one image; then its entry and the PNG data
        writeShort(0);
        writeShort(1);
        writeShort(1);
        out.write(width >= 256 ? 0 : width);
        out.write(height >= 256 ? 0 : height);
        out.write(0);
        out.write(0);
        writeShort(1);
        writeShort(32);
        writeInt(png.size());
        writeInt(6 + 16);
        png.writeTo(out);
        out.flush();
    }

    private void writeShort(int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }

    private void writeInt(int v) throws IOException {
        writeShort(v & 0xffff);
        writeShort((v >> 16) & 0xffff);
    }
}
