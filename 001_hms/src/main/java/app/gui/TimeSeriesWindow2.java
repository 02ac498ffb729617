package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.model.basin.BasinElement3;
import hms.gui.results.ElementTimeSeriesPanel;
import hms.model.project.ComponentType;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * GUI implementation for the components time series tables.
 *
 */
public class TimeSeriesWindow2 extends JFrame implements GraphData,
		DialogCloseListener {
	/**
	 * Identifiers given at construction and passed unchanged to the result panel.
	 */
	private String elementId;
	private String elementName;
	private BasinElement3 component;
	/**
	 * Package-visible so the init tasks can read it; null makes them center the window on screen.
	 */
	Point location;
	/**
	 * Set by the init task that openResults queues; null before that task has run and after
	 * closeWindow or onDialogClosed.
	 */
	ElementTimeSeriesPanel resultView;

	/**
	 * Class initializer for properties
	 * @param id ID of the element
	 * @param name Name of the element
	 * @param comp The component that is used
	 * @param location Point where the window is located, or null to center it
	 */
	public TimeSeriesWindow2(String id, String name, BasinElement3 comp,
			Point location) {
		setIconImage(IconResources.getIcon("EX_TimeSeriesTable").getImage());
		setResizable(true);
		// Window events are enabled and the default close does nothing, so a close request reaches
		// processWindowEvent and always runs closeWindow.
		this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		elementId = id;
		elementName = name;
		component = comp;
		this.location = location;
	}

	/**
	 * EventHandler
	 * Called for window events; closing is handled by closeWindow
	 */
	@Override
	public void processWindowEvent(WindowEvent evt) {
		// Closing is not passed to the superclass, so the frame's own close handling never runs;
		// other window events go through unchanged.
		if (evt.getID() == WindowEvent.WINDOW_CLOSING)
			closeWindow();
		else
			super.processWindowEvent(evt);
	}

	/**
	 * Dialog Close Listener
	 * Hides and disposes the window without cleaning up the result view
	 */
	@Override
	public void close() {
		this.setVisible(false);

		resultView = null;

		// The listener is removed before dispose, so the dialog manager keeps no reference to the
		// disposed frame.
		Hms.hmsDialogManager().removeListener((DialogCloseListener) this);
		dispose();
	}

	/**
	 * Closes the Window Cleanly
	 * 1) Hides the window
	 * 2) Cleans up the result view
	 * 3) Makes sure the object can be GC'd
	 * 4) Removes the window from the Dialog Manager and disposes it
	 */
	public void closeWindow() {
		this.setVisible(false);

		// resultView is still null if the task openResults queued has not run.
		if (resultView != null)
			resultView.dispose();
		resultView = null;

		Hms.hmsDialogManager().removeListener((DialogCloseListener) this);
		dispose();
	}

	/**
	 * Opens the Result panel
	 * @param showButtons boolean Whether to show the close and print buttons
	 */
	public void openResults(boolean showButtons) {
		final String elemId = this.elementId;
		final String elemName = this.elementName;
		final String compName = component.getName();
		// The window itself is the GraphData listener handed to the result panel.
		final TimeSeriesWindow2 listener = this;
		final boolean buttons = showButtons;

		// Each branch queues the panel build on the event dispatch thread; for a component type
		// not listed nothing is queued and resultView stays null.
		if (component.getComponentType().equals(ComponentType.JUNCTION))
			SwingUtilities.invokeLater(new JunctionResultsInit(this, compName,
					listener, elemId, elemName, buttons));
		else if (component.getComponentType().equals(ComponentType.SUB_BASIN))
			SwingUtilities.invokeLater(new ShowSubResultTask(this, compName,
					listener, elemId, elemName, buttons));
		else if (component.getComponentType().equals(ComponentType.REACH))
			SwingUtilities.invokeLater(new ShowRchResultTask(this, compName,
					listener, elemId, elemName, buttons));
		else if (component.getComponentType().equals(ComponentType.RESERVOIR))
			SwingUtilities.invokeLater(new ShowResResultTask(this, compName,
					listener, elemId, elemName, buttons));
		else if (component.getComponentType().equals(ComponentType.DIVERSION))
			SwingUtilities.invokeLater(new ShowDivResultTask(this, compName,
					listener, elemId, elemName, buttons));
		else if (component.getComponentType().equals(ComponentType.SINK))
			SwingUtilities.invokeLater(new ShowSnkResultTask(this, compName,
					listener, elemId, elemName, buttons));
		else if (component.getComponentType().equals(ComponentType.SOURCE))
			SwingUtilities.invokeLater(new ShowSrcResultTask(this, compName,
					listener, elemId, elemName, buttons));
	}

	/**
	 * Getter method
	 * @return int Value reported by the result view
	 */
	public int getResultCount() {
		// Reads resultView, so the task from openResults must have run first.
		return resultView.getElementType();
	}

	/**
	 * Getter method
	 * @return String The Element id
	 */
	public String getElementId() {
		return elementId;
	}

	/**
	 * Getter method
	 * @return String The element name
	 */
	public String getElementName() {
		return elementName;
	}

	/**
	 * Getter method
	 * @return String The component name
	 */
	public String getComponentName() {
		return component.getName();
	}

}
