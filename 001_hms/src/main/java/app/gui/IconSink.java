package app.gui;

import javax.swing.Icon;

/**
 * Receives the simulation icon. setIcon may be given null when no icon applies.
 */
public interface IconSink {
    /**
     * Set the icon.
     * @param i the icon.
     */
    void setIcon(Icon i);
}
