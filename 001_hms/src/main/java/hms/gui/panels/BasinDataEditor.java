package hms.gui.panels;

import javax.swing.JPanel;

/**
 * The explorer's basin data panel. The explorer names the type; it adds no members of its own.
 */
public class BasinDataEditor extends JPanel {
}
