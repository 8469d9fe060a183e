/*
 * Shrinks an image file to fit given bounds and writes the result as JPEG, reading and writing
 * with ImageIO and scaling with a bilinear Graphics2D draw.
 */
package pririRex;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class Resize {

    // Enregistre dans destination un JPEG de l'image source, réduite pour tenir dans largeur x hauteur
    // en gardant ses proportions. 0 ne fixe pas de limite : (0, 0) en fait une simple copie.
    public static void redim(String source, String destination, int largeur, int hauteur) {
        try {
            BufferedImage image = ImageIO.read(new File(source));
            // ImageIO.read returns null when no reader recognises the file, so that case becomes
            // an IOException and is logged like any other failure.
            if (image == null) {
                throw new IOException("Image illisible : " + source);
            }

            // The ratio starts at 1 and only ever goes down, so an image smaller than the limits
            // keeps its size and is never enlarged.
            double ratio = 1;
            if (largeur > 0) {
                ratio = Math.min(ratio, (double) largeur / image.getWidth());
            }
            if (hauteur > 0) {
                ratio = Math.min(ratio, (double) hauteur / image.getHeight());
            }
            // Example: 800x600 with limits 400 by 300 gives ratio min(0.5, 0.5) = 0.5, hence
            // 400x300; with limits 0 by 40 it gives 40/600, hence 53x40 after rounding. Math.max
            // keeps each side at least 1 pixel.
            int l = Math.max(1, (int) Math.round(image.getWidth() * ratio));
            int h = Math.max(1, (int) Math.round(image.getHeight() * ratio));

            // An opaque RGB target, so the JPEG writer receives no alpha channel.
            BufferedImage reduite = new BufferedImage(l, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = reduite.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, l, h, null);
            g.dispose();
            ImageIO.write(reduite, "jpg", new File(destination));
        } catch (IOException ex) {
            // Failures are only logged: the caller gets no error and the destination file may not
            // exist.
            Logger.getLogger(Resize.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
