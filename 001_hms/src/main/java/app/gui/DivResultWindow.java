/*
 * Runnable that fills the shared ComponentEditorFrame with a division time-series panel and shows
 * it. run() sets the localized title, clears the content pane, builds the panel into
 * window.resultsDialog, and can add a Print/Close bar. It then packs, positions and shows the
 * frame. The listeners hold this object and reach the frame through its window field, so printing
 * uses whichever panel resultsDialog holds when clicked.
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

import hms.AppContext;

class DivResultWindow implements Runnable{

	final ComponentEditorFrame window;
	private final String title, subtitle;
	private final ResultSet model;
	private final int mode;
	private final String filter;
	private final boolean withButtons;
	
	
	DivResultWindow(ComponentEditorFrame window, String title, String subtitle, ResultSet model, int mode, String filter,
			boolean withButtons) {
		this.window=window;
		this.title=title;
		this.subtitle=subtitle;
		this.model=model;
		this.mode=mode;
		this.filter=filter;
		this.withButtons=withButtons;
	}


	@Override
	public void run() {
		
        // The DivTS_Title pattern gets title as argument {0}, so that placeholder in the resource
        // text is replaced by the title.
        window.setTitle(MessageFormat.format(hms.ResourceLoader.getString("DivTS_Title"), title));
        
        Container contentPane = window.getContentPane();
        // Clearing first keeps a repeated run from stacking a second panel and button bar onto the
        // frame.
        contentPane.removeAll();

        // subtitle must be non-null, since length() is called on it; an empty subtitle selects the
        // constructor without one.
        if (subtitle.length() > 0) 
            window.resultsDialog = new hms.gui.results.DivisionTimeSeriesPanel(
            		model, mode, filter, subtitle, title);
        else window.resultsDialog = new hms.gui.results.DivisionTimeSeriesPanel(
        		model, mode, filter, title);
        
        contentPane.add(window.resultsDialog);

        if (withButtons) {
            JPanel pnl = new JPanel();
            pnl.setLayout(new FlowLayout(FlowLayout.TRAILING));

            JButton btnPrint = new JButton(hms.ResourceLoader.getString("GenericResult_Print_L"));
            btnPrint.setToolTipText(hms.ResourceLoader.getString("GenericResult_Print_TT"));
            if (!AppContext.printService.isEnabled()){
            	btnPrint.setEnabled(false);
            }
            btnPrint.addActionListener(new DivPrintListener3(this));

            JButton btnClose = new JButton(hms.ResourceLoader.getString("GenericResult_Close_L"));
            btnClose.setToolTipText(hms.ResourceLoader.getString("GenericResult_Close_TT"));
            btnClose.addActionListener(new DivCloseListener(this));


            pnl.add(btnPrint);

            pnl.add(btnClose);
           
            pnl.setBorder(new EmptyBorder(0, 0, 5, 8));
            contentPane.add(pnl, BorderLayout.SOUTH);

            window.getRootPane().setDefaultButton(btnClose);
        }

        // Packing first gives the frame its preferred size, which the centering arithmetic below
        // reads back.
        window.pack();
        if (window.location != null)
            window.setLocation(window.location);
        else{
            window.setLocationRelativeTo(null);
            Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
           
            // Shifts the screen center by half the frame size, e.g. center (960,540) with a
            // 400x300 frame gives top-left (760,390).
            Point p = new Point(center.x - window.getSize().width / 2, center.y
                    - window.getSize().height / 2);
            window.setLocation(p);
        }

        window.setVisible(true);

        window.requestFocusInWindow();
	
	}
}
