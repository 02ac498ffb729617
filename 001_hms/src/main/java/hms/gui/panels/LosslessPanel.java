package hms.gui.panels;

import javax.swing.JPanel;

/**
 * The explorer's lossless routing panel. The explorer names the type; it adds no members of its own.
 */
public class LosslessPanel extends JPanel {
}
