/*
 * Builds and shows the sub-basin summary window when run, which happens on the Swing event thread
 * after SummaryDialog.showSummary queues it. It clears the dialog's content pane, creates a
 * SubSummaryView and stores it as the dialog's resultsPanel, then optionally adds a Print and
 * Close bar. Those buttons' listeners hold this task and reach the panel and closeWithResults
 * through its dialog field. Last it packs, positions and shows the dialog and asks for focus.
 */
package app.gui;

import hms.gui.results.SubSummaryView;
import hms.util.FeatureAccess;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class SubBasinSummaryTask implements Runnable {

    /**
     * Host frame; package-visible so the Print and Close listeners can reach its resultsPanel and
     * closeWithResults.
     */
    final SummaryDialog dialog;
    private final String componentName;
    private final GraphData owner;
    private final String startTime;
    private final String endTime;
    private final boolean showButtons;

    SubBasinSummaryTask(SummaryDialog dialog, String componentName, GraphData owner, String startTime, String endTime, boolean showButtons) {
        this.dialog = dialog;
        this.componentName = componentName;
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
        this.showButtons = showButtons;
    }

    @Override
    public void run() {
        // Title
        String titleTemplate = hms.ResourceLoader.getString("SubSum_Title");
        // MessageFormat puts the component name into the template's {0} placeholder, e.g. a
        // template "Summary {0}" with name "B1" gives "Summary B1".
        dialog.setTitle(MessageFormat.format(titleTemplate, componentName));

        Container thePanel = dialog.getContentPane();
        // Clearing first lets a repeated run rebuild the window instead of stacking a second
        // results panel and button bar.
        thePanel.removeAll();

        // Stored on the dialog before the buttons exist, because the print listener and
        // closeWithResults both read dialog.resultsPanel; the 3 and both time strings pass through
        // unchanged.
        dialog.resultsPanel = new SubSummaryView(owner, 3, startTime, endTime, componentName);
        // No constraint is given, which in the content pane's default BorderLayout places the view
        // in the center.
        thePanel.add(dialog.resultsPanel);

        if (showButtons) {
            JPanel bottomPanel = new JPanel();
            bottomPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));

            JButton print = new JButton(hms.ResourceLoader.getString("GenericResult_Print_L"));
            print.setToolTipText(hms.ResourceLoader.getString("GenericResult_Print_TT"));
            // When printing is unavailable the button stays visible but disabled, so its listener
            // cannot fire.
            if (!FeatureAccess.isPrintingAvailable()) {
                print.setEnabled(false);
            }
            print.addActionListener(new SubBasinPrintListener2(this));

            JButton closeButton = new JButton(hms.ResourceLoader.getString("GenericResult_Close_L"));
            closeButton.setToolTipText(hms.ResourceLoader.getString("GenericResult_Close_TT"));
            closeButton.addActionListener(new SubBasinCloseListener2(this));

            bottomPanel.add(print);
            bottomPanel.add(closeButton);
            bottomPanel.setBorder(new EmptyBorder(0, 0, 5, 8));
            thePanel.add(bottomPanel, BorderLayout.SOUTH);

            // Makes Enter in the window act as Close.
            dialog.getRootPane().setDefaultButton(closeButton);
        }

        // Pack the dialog
        dialog.pack();
        // Set the location of the dialog
        if (dialog.location != null) {
            // A location supplied by the caller wins; otherwise the frame is centered on the
            // screen.
            dialog.setLocation(dialog.location);
        } else {
            dialog.setLocationRelativeTo(null);
            Point point = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            // Needs pack() first so getSize holds the real size, e.g. center (960, 540) with a
            // 400x300 frame gives top-left (760, 390).
            point = new Point(point.x - (dialog.getSize().width / 2), point.y - (dialog.getSize().height / 2));
            dialog.setLocation(point);
        }

        // Show the dialog
        dialog.setVisible(true);

        // Set the focus
        dialog.requestFocusInWindow();
    }

}
