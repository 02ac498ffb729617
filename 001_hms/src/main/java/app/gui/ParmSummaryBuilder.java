package app.gui;

import hms.ResourceLoader;
import hms.gui.results.OptimizerSummaryPanel2;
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
 * Fills a ParmSummaryFrame with its parameter panel and, optionally, Print and Close buttons.
 */
class ParmSummaryBuilder implements Runnable {

    private final String name;
    private final GraphData model;
    private final boolean showButtons;
    final ParmSummaryFrame dialog;

    ParmSummaryBuilder(ParmSummaryFrame dialog, String name, GraphData model, boolean showButtons) {
        this.dialog = dialog;
        this.name = name;
        this.model = model;
        this.showButtons = showButtons;
    }

    public void run() {
        // Set the title of the dialog.
        dialog.setTitle(MessageFormat.format(ResourceLoader.getString("OptParmSum_Title"), new Object[] {name}));

        // Use the stored location, or center the dialog on the screen.
        if (dialog.location != null) {
            dialog.setLocation(dialog.location);
        } else {
            // The size is set before the center is computed, so the middle, not the
            // top-left corner, is placed at the screen center.
            dialog.setSize(520, showButtons ? 385 : 360);
            dialog.setLocationRelativeTo(null);
            Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            Point newPoint = new Point(centerPoint.x - (dialog.getSize().width / 2), 
                                       centerPoint.y - (dialog.getSize().height / 2));
            dialog.setLocation(newPoint);
        }

        // Get the content pane.
        Container contentPane = dialog.getContentPane();
        // Clearing first makes a repeated display() replace the old contents.
        contentPane.removeAll();

        // Put the summary panel on the contentPane.
        dialog.results = new OptimizerSummaryPanel2(model, name);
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
            // Print is disabled when FeatureAccess reports the feature as unavailable.
            if (!FeatureAccess.isEnabled()) printButton.setEnabled(false);
            printButton.addActionListener(new ParmPrintAction(this));

            // Create and add the CLOSE button.
            JButton closeButton = new JButton(ResourceLoader.getString("GenericResult_Close_L"));
            closeButton.setToolTipText(ResourceLoader.getString("GenericResult_Close_TT"));
            closeButton.addActionListener(new ParmCloseAction(this));

            bottomPane.add(printButton);
            bottomPane.add(closeButton);

            // The insets of 5 at the bottom and 8 at the right keep the buttons off the window
            // edge.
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
        dialog.getContentPane().setVisible(true);
        dialog.requestFocusInWindow();
    }

}
