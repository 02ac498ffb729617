/*
 * Draws one small marker of a chosen shape centered on a pixel, using only the given Graphics. The
 * polygon shapes build vertex arrays and share one fill-then-outline step at the end. The circle,
 * plus and x draw themselves and return early. Except for NONE and unknown types, the Graphics
 * color is left set to the line color.
 */
package rma.util;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws the point symbols of maps and plots, centered on a point.
 */
public class RmaSymbol {

    public static final int NONE = 0;
    public static final int SQUARE = 1;
    public static final int CIRCLE = 2;
    public static final int TRIANGLE = 3;
    public static final int DIAMOND = 4;
    public static final int PLUS = 5;
    public static final int X = 6;
    public static final int TRIANGLE_DOWN = 7;

    private RmaSymbol() {
    }

    /**
     * Draws the symbol of the type, filled with the fill color (when there is
     * one) and outlined with the line color.
     */
    public static void draw(Graphics g, int x, int y, int type, Color lineColor, Color fillColor, int size) {
        // Half the size, at least 1: size 9 gives h 4, so the symbol spans x-4 to x+4. Sizes 0 to
        // 3 all give h 1.
        int h = Math.max(1, size / 2);
        int[] xs = null;
        int[] ys = null;
        switch (type) {
            case SQUARE:
                xs = new int[] {x - h, x + h, x + h, x - h};
                ys = new int[] {y - h, y - h, y + h, y + h};
                break;
            // Screen y grows downward, so the apex at y-h points up.
            case TRIANGLE:
                xs = new int[] {x, x + h, x - h};
                ys = new int[] {y - h, y + h, y + h};
                break;
            case TRIANGLE_DOWN:
                xs = new int[] {x - h, x + h, x};
                ys = new int[] {y - h, y - h, y + h};
                break;
            case DIAMOND:
                xs = new int[] {x, x + h, x, x - h};
                ys = new int[] {y - h, y, y + h, y};
                break;
            case CIRCLE:
                if (fillColor != null) {
                    g.setColor(fillColor);
                    g.fillOval(x - h, y - h, 2 * h, 2 * h);
                }
                g.setColor(lineColor);
                g.drawOval(x - h, y - h, 2 * h, 2 * h);
                return;
            // Plus and x are lines only and ignore the fill color.
            case PLUS:
                g.setColor(lineColor);
                g.drawLine(x - h, y, x + h, y);
                g.drawLine(x, y - h, x, y + h);
                return;
            case X:
                g.setColor(lineColor);
                g.drawLine(x - h, y - h, x + h, y + h);
                g.drawLine(x - h, y + h, x + h, y - h);
                return;
            // NONE and any unknown type draw nothing and leave the color as it was.
            default:
                return;
        }
        // The fill comes first so that the outline is painted over its edge; a null fill color
        // gives an outline only.
        if (fillColor != null) {
            g.setColor(fillColor);
            g.fillPolygon(xs, ys, xs.length);
        }
        g.setColor(lineColor);
        g.drawPolygon(xs, ys, xs.length);
    }
}
