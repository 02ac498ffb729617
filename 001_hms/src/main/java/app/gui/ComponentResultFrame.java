package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.gui.results.ElementSummaryPanel2;
import hms.model.basin.BasinElement3;
import hms.model.project.ComponentType;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * JFrame for displaying element summary results
 */

public class ComponentResultFrame extends JFrame implements GraphData, DialogCloseListener {
	/**
	 * The data key passed to the summary panel.
	 */
	private String key;
	private BasinElement3 component;
	/**
	 * The saved window position; when null, the tasks centre the frame instead.
	 */
	Point location;
	/**
	 * Set by the summary task when it runs; it is null before then and after the frame is
	 * released.
	 */
	ElementSummaryPanel2 resultPanel;

	/**
	 * Creates a new <code>ComponentResultFrame</code> instance.
	 * 
	 * @param key
	 *            a <code>String</code> value
	 * @param element
	 *            a <code>BasinElement3</code> value
	 * @param location
	 *            a <code>Point</code> value
	 */
	public ComponentResultFrame(String key, BasinElement3 element, Point location) {
		setIconImage(IconResources.getIcon("EX_SummaryTable").getImage());
		setResizable(true);
		// Window events must be enabled so that processWindowEvent receives the closing event.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// The title-bar close does nothing by default, so closing always goes through
		// closeResults().
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.key = key;
		component = element;
		this.location = location;
	}

	/**
	 * Overrides <code>Window.processWindowEvent()</code> to close the
	 * result window if the title bar close button is clicked.
	 * 
	 * @param e
	 *            a <code>WindowEvent</code> value
	 */
	@Override
	public void processWindowEvent(WindowEvent e) {
		// A closing event is handled here and never reaches super, so the default close handling
		// never runs.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			closeResults();
		} else {
			super.processWindowEvent(e);
		}
	}

	@Override
	public void close() {
		setVisible(false);
		resultPanel = null;
		Hms.hmsDialogManager().removeDialog((DialogCloseListener) this);
		dispose();
	}

	/**
	 * Closes the result window, releases its result panel, removes it from
	 * the dialog manager and disposes of the JFrame.
	 */
	public void closeResults() {
		setVisible(false);
		// Throws NullPointerException if the summary task has not run yet or the frame has already
		// been released.
		resultPanel.release();
		resultPanel = null;
		Hms.hmsDialogManager().removeDialog((DialogCloseListener) this);
		dispose();
	}

	/**
	 * Displays the element summary results by queuing the task that matches
	 * the element's type with javax.swing.SwingUtilities.invokeLater().
	 * 
	 * @param queue
	 *            whether to add the print and close buttons
	 */
	public void showResults(boolean queue) {
		String title;
		title = component.getName();
		// Only the seven listed types queue a task; any other type leaves the frame unbuilt and
		// hidden.
		if (component.getType().equals(ComponentType.JUNCTION)) {
			// The frame is passed both as the target window and as the GraphData model.
			SwingUtilities.invokeLater(new JunctionSummaryTask2(this, title, this, key, queue));
		} else if (component.getType().equals(ComponentType.SUB_BASIN)) {
			SwingUtilities.invokeLater(new ShowSubSummaryTask(this, title, this, key, queue));
		} else if (component.getType().equals(ComponentType.REACH)) {
			SwingUtilities.invokeLater(new ShowRchSummaryTask(this, title, this, key, queue));
		} else if (component.getType().equals(ComponentType.RESERVOIR)) {
			SwingUtilities.invokeLater(new ShowResSummaryTask(this, title, this, key, queue));
		} else if (component.getType().equals(ComponentType.DIVERSION)) {
			SwingUtilities.invokeLater(new ShowDivSummaryTask(this, title, this, key, queue));
		} else if (component.getType().equals(ComponentType.SINK)) {
			SwingUtilities.invokeLater(new ShowSnkSummaryTask(this, title, this, key, queue));
		} else if (component.getType().equals(ComponentType.SOURCE)) {
			SwingUtilities.invokeLater(new SourceSummaryInitializer(this, title, this, key, queue));
		}
	}

	public String getKey() {
		return key;
	}

	public String getComponentName() {
		return component.getName();
	}
}
