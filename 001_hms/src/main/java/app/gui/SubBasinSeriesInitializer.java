package app.gui;

import hms.gui.results.SubbasinTimeSeriesPanel;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Fills a TimeSeriesWindow with a sub-basin time series panel on the Swing event thread. It sets
 * the title from the component name and swaps the content for the new panel. It records that panel
 * on the window, where the print listener and closeWindow use it. When showButtons is true, it
 * adds print and close buttons that reach the window through this initializer. It then packs the
 * window and places it at the stored location or at the screen centre, before showing it.
 */
class SubBasinSeriesInitializer implements Runnable {
    final TimeSeriesWindow owner;
    private final String componentName;
    private final GraphData parent;
    private final String seriesName;
    private final boolean showButtons;

    SubBasinSeriesInitializer(TimeSeriesWindow owner, String componentName, GraphData parent, String seriesName, boolean showButtons) {
        this.owner = owner;
        this.componentName = componentName;
        this.parent = parent;
        this.seriesName = seriesName;
        this.showButtons = showButtons;
    }

    @Override
    public void run() {
        // Passed as is to the panel constructor.
        int mode = 2;
        Object[] msgArgs = { this.componentName };
        // The component name fills argument 0 of the title pattern.
        this.owner.setTitle(MessageFormat.format(hms.ResourceLoader.getString("SubTS_Title"), msgArgs));
        Point location;

        Container contentPane = this.owner.getContentPane();
        // Emptying the content pane first means a rerun replaces the panel instead of duplicating
        // it.
        contentPane.removeAll();
        this.owner.panel = new SubbasinTimeSeriesPanel(this.parent, mode, this.seriesName, this.componentName);
        // With no constraint, the panel goes to the centre under the frame's default BorderLayout.
        contentPane.add(this.owner.panel);
        if (this.showButtons) {
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
            JButton printButton = new JButton(hms.ResourceLoader.getString("GenericResult_Print_L"));
            printButton.setToolTipText(hms.ResourceLoader.getString("GenericResult_Print_TT"));
            // The print button stays visible but is disabled when printing is unavailable.
            if (!hms.util.FeatureAccess.isPrintEnabled()) {
                printButton.setEnabled(false);
            }

            printButton.addActionListener(new SubBasinPrintListener4(this));
            JButton closeButton = new JButton(hms.ResourceLoader.getString("GenericResult_Close_L"));
            closeButton.setToolTipText(hms.ResourceLoader.getString("GenericResult_Close_TT"));
            closeButton.addActionListener(new SubBasinCloseListener4(this));
            buttonPanel.add(printButton);
            buttonPanel.add(closeButton);
            buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 8));
            contentPane.add(buttonPanel, "South");
            // Enter closes the window.
            this.owner.getRootPane().setDefaultButton(closeButton);
        }

        // The centring below depends on the size that pack computes.
        this.owner.pack();
        if (this.owner.location != null) {
            this.owner.setLocation(this.owner.location);
        } else {
            this.owner.setLocationRelativeTo(null);
            Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            // With the centre at (960, 600) and a size of 700 by 500, the window goes to (610,
            // 350); this point is not kept in owner.location.
            location = new Point(centerPoint.x - this.owner.getSize().width / 2, centerPoint.y - this.owner.getSize().height / 2);
            this.owner.setLocation(location);
        }
        this.owner.setVisible(true);
        this.owner.requestFocusInWindow();
    }
}
