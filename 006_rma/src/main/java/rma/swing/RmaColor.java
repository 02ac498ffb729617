package rma.swing;

import java.awt.Color;
import java.util.StringTokenizer;

/**
 * Colors as text: "r,g,b" or "r,g,b,a", or a color name (red, blue ...).
 */
public class RmaColor {

    private static final String[] NAMES = {"black", "blue", "cyan", "darkGray", "gray", "green", "lightGray",
        "magenta", "orange", "pink", "red", "white", "yellow"};
    private static final Color[] COLORS = {Color.black, Color.blue, Color.cyan, Color.darkGray, Color.gray,
        Color.green, Color.lightGray, Color.magenta, Color.orange, Color.pink, Color.red, Color.white, Color.yellow};

    private RmaColor() {
    }

    /**
     * Returns the color as "r,g,b", with ",a" when it is not opaque.
     */
    public static String color2String(Color c) {
        if (c == null) {
            return "";
        }
        String s = c.getRed() + "," + c.getGreen() + "," + c.getBlue();
        return c.getAlpha() == 255 ? s : s + "," + c.getAlpha();
    }

    /**
     * Reads a color written by color2String, or a color name; null when the
     * text is neither.
     */
    public static Color parseColorString(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(s)) {
                return COLORS[i];
            }
        }
        StringTokenizer st = new StringTokenizer(s, ", ");
        int n = st.countTokens();
        if (n != 3 && n != 4) {
            return null;
        }
        int[] v = new int[] {0, 0, 0, 255};
        try {
            for (int i = 0; i < n; i++) {
                v[i] = Integer.parseInt(st.nextToken());
                if (v[i] < 0 || v[i] > 255) {
                    return null;
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return new Color(v[0], v[1], v[2], v[3]);
    }
}
