package rma.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;

import rma.lang.Modifiable;

/**
 * Component helpers: passing the modified state up and down the component
 * tree, finding buttons by label, fonts as text and the color chooser.
 */
public class RMAUtil {

    private RMAUtil() {
    }

    /**
     * Marks the nearest Modifiable container above the component as
     * modified (which in turn passes it on when it is a form component).
     */
    public static void setParentModified(Component comp) {
        for (Container p = comp.getParent(); p != null; p = p.getParent()) {
            if (p instanceof Modifiable) {
                ((Modifiable) p).setModified(true);
                return;
            }
        }
    }

    /**
     * Marks every Modifiable component below the container as unmodified.
     */
    public static void setChildrenUnmodified(Container c) {
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof Modifiable) {
                ((Modifiable) comps[i]).setModified(false);
            }
            if (comps[i] instanceof Container) {
                setChildrenUnmodified((Container) comps[i]);
            }
        }
    }

    /**
     * Finds the first button of the class whose label is the text below the
     * container, or null.
     */
    public static AbstractButton findButtonFromText(Class buttonClass, String text, Container c) {
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (buttonClass.isInstance(comps[i]) && comps[i] instanceof AbstractButton
                    && text.equals(((AbstractButton) comps[i]).getText())) {
                return (AbstractButton) comps[i];
            }
            if (comps[i] instanceof Container) {
                AbstractButton b = findButtonFromText(buttonClass, text, (Container) comps[i]);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Returns the font as "name-STYLE-size", the form Font.decode reads.
     */
    public static String getFontString(Font font) {
        String style;
        if (font.isBold() && font.isItalic()) {
            style = "BOLDITALIC";
        } else if (font.isBold()) {
            style = "BOLD";
        } else if (font.isItalic()) {
            style = "ITALIC";
        } else {
            style = "PLAIN";
        }
        return font.getName() + "-" + style + "-" + font.getSize();
    }

    /**
     * Lets the user choose a color; returns the old color when canceled.
     */
    public static Color colorChooser(Component parent, Color color) {
        Color c = JColorChooser.showDialog(parent, "Select Color", color);
        return c == null ? color : c;
    }

    public static void setWindowAlwaysOnTop(Window w, boolean onTop) {
        w.setAlwaysOnTop(onTop);
    }
}
