/*
 * Builds the contents of a DepthAreaResultFrame on the event thread. It titles the frame from the
 * analysis name, places it, replaces the content pane with a new DepthAreaSumPanel and, when
 * asked, adds Print and Close buttons. The panel is stored in frame.resultPanel, which the frame's
 * print and close methods use later. Both button listeners reach the frame through this object's
 * frame field.
 */
package app.gui;

import hms.ResourceLoader;
import hms.model.project.compute.AlternativeElement;
import hms.gui.results.DepthAreaSumPanel;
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
 * SummaryFrameInitializer
 * 
 * This class is designed to lay out the components of the results from the depth area analysis.
 * 
 */

class SummaryFrameInitializer implements Runnable {

    private final AlternativeElement analysis;

    private final ResultSet owner;

    private final boolean withButtons;      // Holds the flag for showing the buttons.

    final DepthAreaResultFrame frame;

    SummaryFrameInitializer(DepthAreaResultFrame frame, AlternativeElement analysis, ResultSet owner, boolean withButtons) {
        this.frame = frame;
        this.analysis = analysis;
        this.owner = owner;
        this.withButtons = withButtons;
    }

    @Override
    public void run() {
        String pattern = ResourceLoader.getString("DepthAreaSum_Title");
        // The analysis name is supplied as argument 0 to the title pattern read from resources.
        Object[] arg = {
            analysis.getName()
        };
        frame.setTitle(MessageFormat.format(pattern, arg));
        // A saved location is reused as it is. Otherwise the frame is sized first and then
        // centred, so that centring uses the final size. For example, a 520x385 frame around a
        // screen centre of (960, 540) is placed at (700, 348), because 385/2 is 192 in integer
        // division.
        if (frame.location != null) {
            frame.setLocation(frame.location);
        } else {
            // Place the summary frame in the center of the screen.
            frame.setSize(520, withButtons ? 385 : 360);
            frame.setLocationRelativeTo(null);
            Point p = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            p = new Point(p.x - frame.getSize().width / 2, p.y - frame.getSize().height / 2);
            frame.setLocation(p);
        }

        Container c = frame.getContentPane();
        // Clearing the old contents first means a repeated run does not stack a second panel.
        c.removeAll();

        frame.resultPanel = new DepthAreaSumPanel(owner, analysis);
        c.setLayout(new BorderLayout());
        c.add(frame.resultPanel, BorderLayout.CENTER);

        if (withButtons) {
            JPanel p = new JPanel();
            p.setLayout(new FlowLayout(FlowLayout.TRAILING));

            JButton printButton = new JButton(ResourceLoader.getString("GenericResult_Print_L"));
            printButton.setToolTipText(ResourceLoader.getString("GenericResult_Print_TT"));
            // The Print button stays visible but is disabled when printing is not allowed.
            if (!FeatureAccess.canPrint()) {
                printButton.setEnabled(false);
            }
            printButton.addActionListener(new PrintAction(this));

            JButton closeButton = new JButton(ResourceLoader.getString("GenericResult_Close_L"));
            closeButton.setToolTipText(ResourceLoader.getString("GenericResult_Close_TT"));
            closeButton.addActionListener(new FrameCloseAction(this));

            p.add(printButton);
            p.add(closeButton);
            p.setBorder(new EmptyBorder(0, 0, 5, 8));

            c.add(p, BorderLayout.SOUTH);

            // Makes Enter trigger Close.
            frame.getRootPane().setDefaultButton(closeButton);

            // The extra 25 pixels of height over the 360 used without buttons leave room for the
            // button row.
            frame.setSize(520, 385);
        } else {
            frame.setSize(520, 360);
        }

        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
        frame.requestFocusInWindow();
    }
}
