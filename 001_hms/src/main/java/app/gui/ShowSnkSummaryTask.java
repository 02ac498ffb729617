/*
 * Rebuilds a ComponentResultFrame around a SummaryPanel2 and shows it when run. The constructor
 * only stores its arguments; run() formats the SnkSum_Title resource with the subject as the
 * title, swaps the frame's content for the new panel and stores that panel in the owner's
 * resultPanel field. When printable is set, Print and Close buttons are added, wired to a
 * ResultPrintListener and a ResultCloseListener that each receive this task.
 */
package app.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import hms.ResourceLoader;
import hms.gui.results.SummaryPanel2;
import hms.util.FeatureAccess;

class ShowSnkSummaryTask implements Runnable
{
    /**
     * Package-visible so listeners handed this task can reach the frame.
     */
    final ComponentResultFrame owner;
	private final String subject;
    private final GraphData results;
    private final String label;
    private final boolean printable;

    ShowSnkSummaryTask(ComponentResultFrame owner, String subject, GraphData results, String label, boolean printable)
    {
    	this.owner = owner;
        this.subject = subject;
        this.results = results;
        this.label = label;
        this.printable = printable;
    }
    
    public void run()
    {
    	String title = ResourceLoader.getString("SnkSum_Title");
        Object[] args = { subject };
        owner.setTitle(MessageFormat.format(title, args));

        Container content = owner.getContentPane();
        // Clearing first means a rerun on the same frame replaces the old panel and buttons rather
        // than stacking them.
        content.removeAll();
        owner.resultPanel = new SummaryPanel2(results, 2, label, subject);
        content.add(owner.resultPanel);

        if (printable)
        {
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));

            JButton printButton = new JButton(ResourceLoader.getString("GenericResult_Print_L"));
            printButton.setToolTipText(ResourceLoader.getString("GenericResult_Print_TT"));
            // When printing is unavailable the Print button is still shown, only disabled.
            if (!FeatureAccess.isPrintingAvailable())
            {
            	printButton.setEnabled(false);
            }
            printButton.addActionListener(new ResultPrintListener(this));
             
            JButton button = new JButton(ResourceLoader.getString("GenericResult_Close_L"));
            button.setToolTipText(ResourceLoader.getString("GenericResult_Close_TT"));
            button.addActionListener(new ResultCloseListener(this));

            buttonPanel.add(printButton);
            buttonPanel.add(button);

            buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 8));
            content.add(buttonPanel, BorderLayout.SOUTH);
            
            // Makes Close the root pane's default button, so Enter activates it.
            owner.getRootPane().setDefaultButton(button);
        }

        owner.pack();
        // pack() runs first because the centring reads the packed size; a saved location wins,
        // otherwise e.g. a 600x400 frame around centre (960,540) starts at (660,340), replacing
        // the setLocationRelativeTo placement.
        if (owner.location != null)
        {
        	owner.setLocation(owner.location);
        }
        else
        {
        	owner.setLocationRelativeTo(null);
            GraphicsEnvironment local;
            local = GraphicsEnvironment.getLocalGraphicsEnvironment();
            Point center = local.getCenterPoint();
            Point start = new Point(center.x - (owner.getSize().width / 2), center.y - (owner.getSize().height / 2));
            owner.setLocation(start);
        }
        owner.setVisible(true);
        owner.requestFocusInWindow();
    }
}
