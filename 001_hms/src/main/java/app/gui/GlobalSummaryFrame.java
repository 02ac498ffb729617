/*
 * Frame that shows a summary table for a run log entry and a list of elements. The constructor
 * only stores its inputs; showResults queues a GlobalSumDisplayTask on the Swing event thread and
 * hands it this frame as the form. The window's close box goes through closeWindow, which disposes
 * the table. close, reached through DialogCloseListener, only drops the table reference. Both
 * paths unregister from the dialog manager and then dispose the frame.
 */
package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.gui.results.ElementSummaryPanel;
import hms.model.project.RunLogEntry;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class GlobalSummaryFrame extends JFrame implements GraphData, DialogCloseListener
{
	private RunLogEntry project;
	Point location;
	/**
	 * Filled in after construction, not by the constructor; closeWindow and close both reset it to
	 * null.
	 */
	ElementSummaryPanel table;
	private List elements;

	public GlobalSummaryFrame(RunLogEntry project, Point location, List elements)
	{
		setIconImage(IconResources.getIcon("EX_GlobalSummaryTable").getImage());
		setResizable(true);
		// This mask makes processWindowEvent receive window events, and the close operation below
		// leaves the close box to processWindowEvent alone.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.project = project;
		this.location = location;
		this.elements = elements;
	}

	/**
	 * Processes closing events
	 * @param e window event
	 */
	@Override
	public void processWindowEvent(WindowEvent e)
	{
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			closeWindow();
		else
			super.processWindowEvent(e);
	}

	@Override
	public void close()
	{
		setVisible(false);
		table = null;
		Hms.hmsDialogManager().unregister((DialogCloseListener) this);
		dispose();
	}

	/**
	 * Closes the form
	 */
	public void closeWindow()
	{
		setVisible(false);
		// table must already be set here, and it is nulled just below, so a second call to
		// closeWindow finds null.
		table.dispose();
		table = null;
		Hms.hmsDialogManager().unregister((DialogCloseListener) this);
		dispose();
	}

	/**
	 * Shows the form with the summary results
	 * @param withButtons True if the table needs buttons
	 */
	public void showResults(boolean withButtons)
	{
		final String NAME = this.project.getName();
		final boolean WITH_BUTTONS = withButtons;
		final GlobalSummaryFrame FORM = this;
		final List ELEMENTS = this.elements;

		// The project name is read now, so the task gets the name as it stands at this call.
		SwingUtilities.invokeLater(new GlobalSumDisplayTask(this, NAME, FORM, ELEMENTS, WITH_BUTTONS));
	}

	/**
	 * @return name for the results
	 */
	public String getResultName()
	{
		return project.getName();
	}

}
