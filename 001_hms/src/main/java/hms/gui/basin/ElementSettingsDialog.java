/*
 * Shows a dialog that edits the calibration variables of one computation point at a time and opens
 * result windows for that point's graphs. Each constructor stores the basin and the element,
 * creates four helper listeners (ScaleType on the basin, GradeScaleBase on the project,
 * EngineListener on the engine and AppSettings on the program settings), and enables window
 * events. The combo's select_point command calls selectPoint, which tears down the previous
 * PointHandler, rows and result windows, then builds one DssRecordHandle row per variable and one
 * cascaded StormType window per graph that has display entries. Apply copies the edited text into
 * each variable. closeDialog, which the window-closing event also reaches, releases every helper,
 * window and row before disposing the dialog.
 */
package hms.gui.basin;

import hms.Hms;
import hms.IconResources;
import hms.ParameterValue;
import hms.util.TaskExecutor;
import hms.async.BasinIndexTask;
import app.gui.IconSink;
import app.gui.ResultSet;
import app.gui.SimulationIconManager;
import hms.gui.controls.ElementCombo;
import hms.gui.controls.ElementNameProvider;
import hms.gui.results.DataDisplayInfo;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.CalibrationHost;
import hms.model.basin.CalibrationVariable;
import hms.model.basin.GraphDefinitionModel;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * ElementSettingsDialog allows the user to modify calculation 
 * parameters on a per computation point basis.
 */
public class ElementSettingsDialog extends JDialog
	implements ElementNameProvider, IconSink, ActionListener {
	/* Auxilary Handlers */
	private int openCount = 0;
	ProgressHandler progressHandler = new ProgressHandler(this);
	ListHandler listHandler = new ListHandler(this);
	/**
	 * Disposed in closeDialog. The apply command asks it to schedule an icon refresh after the
	 * values are stored.
	 */
	SimulationIconManager listener
		= new SimulationIconManager(this);

	/* Layout coponents */
	Basin basin;
	BasinElement3 element;
	ElementCombo elementCombo;
	JCheckBox computeOptionBox;
	JPanel parameterPanel;
	JButton applyButton;
	JButton resetButton;
	JButton closeButton;

	/**
	 * Result windows for the point currently shown. They are closed and the vector is cleared both
	 * in selectPoint, before another point is shown, and in closeDialog.
	 */
	private Vector pointWindows;

	private GradeScaleBase viewHandler;
	private ScaleType pointListHandler;
	/**
	 * Stays null until a point is first shown. selectPoint compares its element name with the
	 * requested one to skip rebuilding the same point.
	 */
	private PointHandler pointHandler;
	/**
	 * ElementWindow helpers, one per computation point. createElementList rebuilds them and
	 * closeDialog releases them.
	 */
	private Vector elementWindows;

	private EngineListener engineListener;
	private AppSettings settingsHandler;

	/**
	 * Frame-owned form. enableEvents makes window events reach processWindowEvent even when no
	 * window listener is registered, and that method routes closing to closeDialog.
	 */
	public ElementSettingsDialog(Frame frame,
											Basin basin,
											BasinElement3 element) {
		super(frame);
		this.basin = basin;
		this.pointListHandler = new ScaleType(this,
															this,
															this.basin);
		this.element = element;
		this.viewHandler = new GradeScaleBase(this,
																this,
																DataManager.getProject());
		this.engineListener = new EngineListener(
																			this,
																			this,
																			Hms.hmsEngine());
		this.settingsHandler
			= new AppSettings(
							this,
							this,  
							Hms.hmsEngine().programSettings());
		this.pointWindows = new Vector();
		this.elementWindows = new Vector();

		enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);
	}

	/**
	 * Dialog-owned form; apart from the owner it matches the frame-owned form.
	 */
	public ElementSettingsDialog(Dialog dialog,
											Basin basin,
											BasinElement3 element) {
		super(dialog);
		this.basin = basin;
		this.pointListHandler = new ScaleType(this,
															this,
															this.basin);
		this.element = element;
		this.viewHandler = new GradeScaleBase(this,
																this,
																DataManager.getProject());
		this.engineListener = new EngineListener(
																			this,
																			this,
																			Hms.hmsEngine());
		this.settingsHandler
			= new AppSettings(
							this, 
							this, 
							Hms.hmsEngine().programSettings());
		this.pointWindows = new Vector();
		this.elementWindows = new Vector();

		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}

	/**
	 * Unowned form. It is the only constructor that also sets the window icon.
	 */
	public ElementSettingsDialog(Basin basin,
											BasinElement3 element) {
		this.basin = basin;
		this.pointListHandler = new ScaleType(this,
															this,
															this.basin);
		this.element = element;
		this.viewHandler = new GradeScaleBase(this,
																this,
																DataManager.getProject());
		this.engineListener = new EngineListener(
																			this,
																			this,
																			Hms.hmsEngine());
		this.settingsHandler
			= new AppSettings(
							this, 
							this, 
							Hms.hmsEngine().programSettings());
		this.pointWindows = new Vector();
		this.elementWindows = new Vector();

		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		setIconImage(IconResources.getIcon("PROG_16").getImage());
	}

	/**
	 * The dialog is hidden and the manager notified before anything is released. Each helper is
	 * released in its own try block, so one that is already null, such as pointHandler before any
	 * point has been shown, does not stop the rest. After that, result windows are closed, element
	 * windows and record rows are released, the icon manager is disposed, and the dialog itself is
	 * disposed last.
	 */
	public void closeDialog() {
		setVisible(false);
		Hms.hmsDialogManager().notifyElementSettingsDialog();

		try {
			this.viewHandler.release();
			this.viewHandler = null;
		} catch (NullPointerException npe) {
			// if listener is already released, swallow
		}

		try {
			this.pointListHandler.release();
			this.pointListHandler = null;
		} catch (NullPointerException npe) {
			// if listener is already released, swallow
		}

		try {
			this.pointHandler.release();
			this.pointHandler = null;
		} catch (NullPointerException npe) {
			// if listener is already released, swallow
		}

		try {
			this.engineListener.release();
			this.engineListener = null;
		} catch (NullPointerException npe) {
			// if listener is already released, swallow
		}

		try {
			this.settingsHandler.release();
			this.settingsHandler = null;
		} catch (NullPointerException npe) {
			// if listener is already released, swallow
		}

		for (ResultSet window : (Vector<ResultSet>)pointWindows) {
			window.close();
		}
		this.pointWindows.clear();

		for (int i = 0; i < this.elementWindows.size(); i++) {
			((ElementWindow)this.elementWindows.get(i)).release();
		}
		this.elementWindows.clear();

		// Only DssRecordHandle rows are released; any other component in the panel is skipped.
		Component[] componentList = parameterPanel.getComponents();
		for (int i = 0; i < componentList.length; i++) {
			if (componentList[i] instanceof DssRecordHandle) {
				((DssRecordHandle)componentList[i]).release();
			}
		}

		this.listener.dispose();
		dispose();
	}

	/**
	 * This method and the ones below it that post tasks return at once; their work runs later on
	 * the event dispatch thread.
	 */
	final void disableInputLater() {
		SwingUtilities.invokeLater(new DisableInputTask(this));
	}

	private void loadBasin(Basin basin) {
		SwingUtilities.invokeLater(new LoadBasinTask(this, basin));
	}

	public void updateView() {
		SwingUtilities.invokeLater(
			new UpdateViewTask(this, this));
	}

	final void refreshPanel() {
		SwingUtilities.invokeLater(new RefreshPanelTask(this));
	}

	/**
	 * The compute option is read on the calling thread, and only the checkbox update is deferred.
	 */
	final void refreshComputeOption() {
		boolean selectionStatus
			= Hms.hmsEngine()
					.programSettings()
					.isComputeOption();
		SwingUtilities.invokeLater(
			new RefreshComputeOptionTask(this, selectionStatus));
	}

	private void selectElement(BasinElement3 element) {
		SwingUtilities.invokeLater(
			new SelectElementTask(this, element));
	}

	/**
	 * Null or empty names are ignored. So is the name already shown, compared with DataSettings'
	 * name comparator, which means reselecting the current point keeps its rows and windows.
	 */
	private void selectPoint(String elementID) {
		Project project;
		Component[] componentList;
		int maxWidth;
		StormType view;
		DssRecordHandle panel;

		/* we validate */
		if ((elementID == null) || (elementID.length() < 1)) {
			return;
		}

		if ((pointHandler != null)
			&& DataSettings.nameComparator()
									.equals(elementID, 
											pointHandler.getElementName())) {
			/* point is already shown */
			return;
		}

		{ // cleanup
			if (pointHandler != null) {
				pointHandler.release();
				pointHandler = null;
			}

			for (ResultSet aView : (Vector<ResultSet>)pointWindows) {
				aView.close();
			}
			this.pointWindows.clear();

			// A component that is not a DssRecordHandle raises ClassCastException, which is caught
			// so cleanup carries on. removeAll then drops every component regardless of type.
			componentList = parameterPanel.getComponents();
			for (int i = 0; i < componentList.length; i++) {
				try {
					((DssRecordHandle)componentList[i]).release();
				} catch (ClassCastException cce) {
					// keep cleaning
				}
			} 

			parameterPanel.removeAll();
		} 

		/** create the new content */
		this.element = basin.findComponent(elementID);
		CalibrationHost point = element.getComputationSet();
		{ // content
			pointHandler
				= new PointHandler( 
										this, 
										this, 
										point);

			// One row is built per variable from getVariables(1) while the widest label is
			// tracked. Every row is then given that width; for example, label widths of 60, 85 and
			// 70 set all three rows to 85.
			maxWidth = 0;
			for (CalibrationVariable parameter 
					: (List<CalibrationVariable>)point.getVariables(1)) {
				panel = createPointPanel(parameter);
				parameterPanel.add(panel);

				if (maxWidth < panel.getLabelWidth()) {
					maxWidth = panel.getLabelWidth();
				}
			}

			componentList = parameterPanel.getComponents();
			for (int i = 0; i < componentList.length; i++) {
				try {
					((DssRecordHandle)componentList[i]).
									setLabelWidth(maxWidth);
				} catch (ClassCastException cce) {
					// do nothing
				}
			}
		} 

		// revalidate and repaint are needed because the panel's children were replaced while it
		// may be showing.
		parameterPanel.revalidate();
		parameterPanel.repaint();

		/* open a result window for each graph */
		Iterator storms 
			= point.getGraphs().iterator();
		project = DataManager.getProject();
		String runName = project.runData().getName();
		boolean storm_mode 
			= project.runData().isStormMode();

		Point location = getLocation();
		location.x += getWidth();

		int count = 0;
		while (storms.hasNext()) {
			GraphDefinitionModel storm 
				= (GraphDefinitionModel)storms.next();
			List displayInfoList = storm.getDisplayInfos();
			if (displayInfoList.size() < 1) {
				continue;
			}

			// Only the list is copied. The DataDisplayInfo entries are still the graph's own, so
			// the display mode, run name and storm mode set here change them in place.
			displayInfoList = new ArrayList(displayInfoList);
			for (DataDisplayInfo info 
				: (List<DataDisplayInfo>)displayInfoList) {
				info.setDisplayMode(1);
				info.setRunName(runName);
				info.setStormMode(storm_mode);
			}

			/* create window, cascaded from the dialog's right edge */
			Point windowLocation = new Point(location);
			windowLocation.x += (30 * count);
			windowLocation.y += (30 * count);
			view = new StormType(windowLocation);
			this.pointWindows.add(view);
			view.display(displayInfoList, true);
			count++;
		}
	}

	private DssRecordHandle createPointPanel(CalibrationVariable parameter) {
		DssRecordHandle panel
			= new DssRecordHandle( 
																			this,
																			parameter);
		// initialize runs before the row is returned and added to the panel.
		panel.initialize();

		return panel;
	}

	/**
	 * For each row, a ParameterValue seeded with the variable's current value parses the edited
	 * text, and the parsed value is stored back in the variable. The row's edited text is then set
	 * to null.
	 */
	public void applyValues() {
		Component[] componentList;
		DssRecordHandle panel;
		CalibrationVariable parameter;
		ParameterValue sValue;

		componentList = parameterPanel.getComponents();
		for (int i = 0; i < componentList.length; i++) {
			if (componentList[i] instanceof DssRecordHandle) {
				panel = (DssRecordHandle)componentList[i];
				parameter = panel.getVariable();
				sValue = new ParameterValue(
																parameter.getValue());
				sValue.parse(panel.getEditedValue());
				parameter.setValue(sValue.value());
				panel.setEditedValue(null);
			}
		}
	}

	/**
	 * Blocks the calling thread until the serial task finishes. The frame's busy state is cleared
	 * on every path; the dialog manager's computing flag is set, and cleared here only when the
	 * task fails.
	 */
	protected void computeResults() {
		Hms.hmsDialogManager().setComputing(true);
		Hms.hmsFrame().setBusy(true);

		try { // run the task and wait for it
			TaskExecutor.submitSerial(
				new BasinIndexTask(element.getComputationSet())).get();
		} catch (InterruptedException e1) {
			// The interrupt status is restored before the stack trace is printed and the method
			// returns.
			Thread.currentThread().interrupt();
			e1.printStackTrace();
			return;
		} catch (ExecutionException e1) {
			Hms.hmsDialogManager().setComputing(false);
			e1.printStackTrace();
			return;
		} finally {
			Hms.hmsFrame().setBusy(false);
		}
	}

	final void updatePointRow(CalibrationVariable parameter, int width) {
		SwingUtilities.invokeLater(
			new UpdatePointRowTask(this, parameter, width));
	}

	final void refreshPointRow(CalibrationVariable parameter, int width) {
		SwingUtilities.invokeLater(
			new RefreshPointRowTask(this, parameter));
	}

	/**
	 * The previous ElementWindow helpers are released first. Then, in getComputationPoints order,
	 * the method collects each point's element name and creates a new ElementWindow bound to
	 * elementCombo. The returned vector holds names, while getElementNames returns identifiers.
	 */
	final Vector createElementList() {
		Vector elementList;
		List componentList;
		BasinElement3 component;
		int i;

		for (i = 0; i < this.elementWindows.size(); i++) {
			((ElementWindow)this.elementWindows.get(i)).release();
		}
		this.elementWindows.clear();

		componentList = this.basin.getComputationPoints();

		elementList = new Vector(componentList.size());
		for (CalibrationHost point : (List<CalibrationHost>)componentList) {
			component = point.getElement();
			elementList.add(component.getName());

			this.elementWindows.add(
				new ElementWindow(this, this.elementCombo, component));
		}

		return elementList;
	}

	@Override
	public Vector getElementNames() {
		Vector elementList;
		List componentList;
		BasinElement3 component;

		componentList = this.basin.getComputationPoints();

		elementList = new Vector(componentList.size());
		for (CalibrationHost point : (List<CalibrationHost>)componentList) {
			component = point.getElement();
			elementList.add(component.getIdentifier());
		}

		return elementList;
	}

	/**
	 * An unknown name leaves the selected index negative, and the first entry is chosen instead.
	 * That fallback needs at least one entry, because JComboBox rejects index 0 on an empty list.
	 */
	final void selectElementByName(String name) {
		elementCombo.setSelectedItem(name);
		if (elementCombo.getSelectedIndex() < 0) {
			elementCombo.setSelectedIndex(0);
		}
	}

	/***********************************************************
	 *
	 * windows code
	 *
	 ***********************************************************/

	@Override
	public void processWindowEvent(WindowEvent event) {
		// On activation the dialog and each visible owned window are brought to the front before
		// the superclass handles the event.
		if (event.getID() == WindowEvent.WINDOW_ACTIVATED) {
			toFront();
			Window[] windows = getOwnedWindows();
			if (windows.length > 0) {
				for (int i = 0; i < windows.length; i++) {
					if (windows[i].isVisible()) {
						windows[i].toFront();
					}
				}
			}

			super.processWindowEvent(event);
		} else if (event.getID() == WindowEvent.WINDOW_CLOSING) {
			closeDialog();
		} else {
			super.processWindowEvent(event);
		}
	}

	/***********************************************************
	 *
	 * listener code
	 *
	 ***********************************************************/

	@Override
	public void actionPerformed(ActionEvent event) {
		// Commands are matched as exact strings, and an unknown command does nothing.
		if (event.getActionCommand().compareTo("apply") == 0) {
			applyValues();
			listener.scheduleIconRefresh();
		} else if (event.getActionCommand().compareTo("reset") == 0) {
			// Reset treats every component in the panel as a DssRecordHandle and calls reset on
			// each one.
			Component[] componentList = parameterPanel.getComponents();
			for (int i = 0; i < componentList.length; i++) {
				((DssRecordHandle)componentList[i]).reset();
			}
		} else if (event.getActionCommand().compareTo("close") == 0) {
			closeDialog();
		} else if (event.getActionCommand().compareTo("select_point") == 0) {
			selectPoint((String)elementCombo.getSelectedItem());
		} else if (event.getActionCommand().compareTo("compute_option") == 0) {
			// The checkbox writes straight into the engine's program settings, while
			// refreshComputeOption carries that setting back into the checkbox.
			boolean selectionStatus = computeOptionBox.isSelected();
			Hms.hmsEngine()
					.programSettings()
					.setComputeOption(selectionStatus);
		}
	}

	/***********************************************************
	 *
	 * IconSink code
	 *
	 ***********************************************************/

	@Override
	public void setIcon(Icon icon) {
		SwingUtilities.invokeLater(new SetIconTask(this, icon));
	}

	/**
	 * Busy calls are counted. Only the 0 to 1 transition posts BusyStartTask and only the 1 to 0
	 * transition posts BusyStopTask; for example, true, true, false posts the start once and the
	 * stop not yet, and a second false then posts the stop. synchronized keeps the count
	 * consistent across threads, and every call passes the flag on to each StormType result
	 * window.
	 */
	public synchronized void setBusy(boolean busyFlag) {
		if (busyFlag) {
			if (this.openCount == 0) {
				SwingUtilities.invokeLater(new BusyStartTask(this));
			}

			this.openCount++;
		} else {
			this.openCount--;
			if (this.openCount == 0) {
				SwingUtilities.invokeLater(new BusyStopTask(this));
			}
		}

		for (ResultSet window : (Vector<ResultSet>)pointWindows) {
			if (window instanceof StormType) {
				((StormType)window).setBusy(busyFlag);
			}
		}
	}
}
