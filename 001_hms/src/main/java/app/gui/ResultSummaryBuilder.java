package app.gui;

import hms.ResourceLoader;
import hms.gui.results.OptimizerSummaryPanel;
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

/**
 * Fills a ResultSummaryFrame with its summary panel and, optionally, Print and Close buttons.
 */
class ResultSummaryBuilder implements Runnable {

    private final String name;
    private final GraphData model;
    private final boolean showButtons;
    final ResultSummaryFrame dialog;

    ResultSummaryBuilder(ResultSummaryFrame dialog, String name, GraphData model, boolean showButtons) {
        this.dialog = dialog;
        this.name = name;
        this.model = model;
        this.showButtons = showButtons;
    }

    public void run() {
        // Set the title of the dialog.
        dialog.setTitle(MessageFormat.format(ResourceLoader.getString("ObjFunSum_Title"), new Object[] {name}));

        // Use the stored location, or center the dialog on the screen.
        if ( dialog.location != null ) {
            dialog.setLocation(dialog.location);
        } else {
            // The screen center is computed by hand from the frame's current size, so the final
            // size is applied first to put the middle, not the top-left corner, at the center.
            dialog.setSize(520, showButtons ? 385 : 360);
            dialog.setLocationRelativeTo(null);
            Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            Point newPoint = new Point(centerPoint.x - (dialog.getSize().width / 2), 
                                       centerPoint.y - (dialog.getSize().height / 2));
            dialog.setLocation(newPoint);
        }

        // Get the content pane.
        Container contentPane = dialog.getContentPane();
        // Clearing first lets a repeated display() rebuild the contents instead of stacking new
        // ones.
        contentPane.removeAll();

        // Put the summary panel on the contentPane.
        dialog.results = new OptimizerSummaryPanel(model, name);
        contentPane.setLayout(new BorderLayout());
        contentPane.add(dialog.results, BorderLayout.CENTER);

        // Add buttons for Print and Close if necessary.
        if (showButtons) {
            // Create a bottom pane for the buttons
            JPanel bottomPane = new JPanel();
            bottomPane.setLayout(new FlowLayout(FlowLayout.TRAILING));

            // Create and add the PRINT button.
            JButton printButton = new JButton(ResourceLoader.getString("GenericResult_Print_L"));
            printButton.setToolTipText(ResourceLoader.getString("GenericResult_Print_TT"));
            // Print stays disabled when FeatureAccess reports the feature as unavailable.
            if (!FeatureAccess.isEnabled()) printButton.setEnabled(false);
            printButton.addActionListener(new SummaryPrintAction(this));

            // Create and add the CLOSE button.
            JButton closeButton = new JButton(ResourceLoader.getString("GenericResult_Close_L"));
            closeButton.setToolTipText(ResourceLoader.getString("GenericResult_Close_TT"));
            closeButton.addActionListener(new SummaryCloseAction(this));

            bottomPane.add(printButton);
            bottomPane.add(closeButton);

            // Bottom inset 5 and right inset 8 keep the buttons off the window edge.
            bottomPane.setBorder(new EmptyBorder(0, 0, 5, 8) );

            contentPane.add(bottomPane, BorderLayout.SOUTH);

            // Set the default button accordingly.
            dialog.getRootPane().setDefaultButton(closeButton);

            // Set the size of the dialog.
            dialog.setSize(520, 385);
        } else {
            // Set the size of the dialog.
            dialog.setSize(520, 360);
        }

        // Open and request focus.
        dialog.setVisible(true);
        // requestFocusInWindow is effective only once the frame is showing, so it comes after
        // setVisible.
        dialog.getContentPane().setVisible(true);
        dialog.requestFocusInWindow();
    }

}
