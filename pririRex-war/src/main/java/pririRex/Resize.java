/*
 * Scales an image file to the requested size and writes the result as a JPEG; errors while reading
 * or writing are logged, not thrown, so the caller gets no exception.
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

    // Enregistre en JPEG une copie de source aux dimensions données (0 : selon le ratio de l'autre côté)
    public static void redim(String source, String destination, int largeur, int hauteur) {
        try {
            BufferedImage image = ImageIO.read(new File(source));
            // ImageIO.read returns null when no reader recognises the file, and turning that into
            // an IOException sends it to the same log call.
            if (image == null) {
                throw new IOException("Image illisible : " + source);
            }
            if (largeur == 0 && hauteur == 0) {
                largeur = image.getWidth();
                hauteur = image.getHeight();
            } else if (largeur == 0) {
                largeur = Math.max(1, image.getWidth() * hauteur / image.getHeight());
            } else if (hauteur == 0) {
                // The missing side is derived from the given one to keep the ratio, with integer
                // division: a 400x200 source asked for width 600 gets height 200*600/400 = 300,
                // and Math.max raises a result truncated to 0 to 1.
                hauteur = Math.max(1, image.getHeight() * largeur / image.getWidth());
            }
            BufferedImage copie = new BufferedImage(largeur, hauteur, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = copie.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, largeur, hauteur, null);
            g.dispose();
            ImageIO.write(copie, "jpg", new File(destination));
        } catch (IOException ex) {
            Logger.getLogger(Resize.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
