package hms.gui.panels;

import javax.swing.JPanel;

/**
 * The explorer's summary chart panel. The explorer names the type; it adds no members of its own.
 */
public class SummaryChartPanel extends JPanel {
}
