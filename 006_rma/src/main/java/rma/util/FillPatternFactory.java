/*
 * Turns a fill pattern number and a color into an AWT Paint: the plain color for solid or
 * out-of-range patterns, a fully transparent color for none, and otherwise an 8 by 8 tile with
 * lines drawn in the color and repeated by a TexturePaint.
 */
package rma.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * Makes the paint of a fill pattern (RmaDrawConst) in a color.
 */
public class FillPatternFactory {

    private static final int SIZE = 8;

    private FillPatternFactory() {
    }

    public static Paint createFillPattern(int pattern, Color color) {
        // Any number outside the range of FILL_PATTERN_NAMES falls back to the plain color rather
        // than failing.
        if (pattern == RmaDrawConst.FILL_SOLID || pattern < 0 || pattern >= RmaDrawConst.FILL_PATTERN_NAMES.length) {
            return color;
        }
        if (pattern == RmaDrawConst.FILL_NONE) {
            return new Color(0, 0, 0, 0);
        }
        BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        // With SIZE 8, e is 7 and e / 2 is 3, so horizontal and vertical lines run along row or
        // column 3 and diagonals join opposite corners; a cross pattern draws both lines of its
        // pair.
        int e = SIZE - 1;
        if (pattern == RmaDrawConst.FILL_HORIZONTAL || pattern == RmaDrawConst.FILL_CROSS) {
            g.drawLine(0, e / 2, e, e / 2);
        }
        if (pattern == RmaDrawConst.FILL_VERTICAL || pattern == RmaDrawConst.FILL_CROSS) {
            g.drawLine(e / 2, 0, e / 2, e);
        }
        if (pattern == RmaDrawConst.FILL_FDIAGONAL || pattern == RmaDrawConst.FILL_DIAGCROSS) {
            g.drawLine(0, e, e, 0);
        }
        if (pattern == RmaDrawConst.FILL_BDIAGONAL || pattern == RmaDrawConst.FILL_DIAGCROSS) {
            g.drawLine(0, 0, e, e);
        }
        g.dispose();
        // The anchor is one tile at the origin, so the lines repeat every 8 pixels.
        return new TexturePaint(img, new Rectangle(0, 0, SIZE, SIZE));
    }
}
