package hms.gui.panels;

import javax.swing.JPanel;

/**
 * The explorer's gridded data panel. The explorer names the type; it adds no members of its own.
 */
public class GridTabPanel extends JPanel {
}
