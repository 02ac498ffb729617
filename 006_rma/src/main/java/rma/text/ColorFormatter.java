package rma.text;

import java.awt.Color;

import rma.swing.RmaColor;

/**
 * Colors as names ("red", "blue" ...) or, for others, "r,g,b".
 */
public class ColorFormatter {

    private ColorFormatter() {
    }

    /** returns the color of the name or "r,g,b" text, or null */
    public static Color colorForName(String name) {
        return RmaColor.parseColorString(name);
    }

    /** returns the name of a named color, else "r,g,b" */
    public static String nameForColor(Color c) {
        if (c == null) {
            return null;
        }
        java.lang.reflect.Field[] fields = Color.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                if (fields[i].getType() == Color.class && Character.isLowerCase(fields[i].getName().charAt(0))
                        && c.equals(fields[i].get(null))) {
                    return fields[i].getName();
                }
            } catch (IllegalAccessException e) {
                continue;
            }
        }
        return RmaColor.color2String(c);
    }
}
