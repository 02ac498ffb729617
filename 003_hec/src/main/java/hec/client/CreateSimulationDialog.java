/*
 * Modal dialog that collects a simulation's name, description, lookback, start and end times, time
 * step, chosen runs and an extract flag, or shows an existing simulation with its name locked. The
 * constructor builds the controls, fills them from the given period or from the current time, and
 * enables OK only when there are runs to choose from. Listener objects that are given the dialog
 * are attached to the fields and buttons. jBOK_actionPerformed validates the input and hides the
 * dialog with _canceled cleared. After the modal dialog returns, the caller checks isCanceled and
 * then reads the getters.
 */
package hec.client;

import hec.heclib.util.HecTime;
import hec.model.RunTimeWindow;
import hec.model.SimulationPeriod;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.DateTimeGroup;
import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJDateField;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

/**
 * The dialog that creates a simulation, or edits one: its name, description, lookback, start and
 * end date and time, time step, the runs it holds and whether the time series extract runs.
 */
public class CreateSimulationDialog extends JDialog
{
	RmaJTextField jTFName = new RmaJTextField();
	RmaJTextField jTFDescription = new RmaJTextField();
	RmaJDateField jTFLookbackDate = new RmaJDateField();
	RmaJ24HourTimeField jTFLookbackTime = new RmaJ24HourTimeField();
	RmaJDateField jTFStartDate = new RmaJDateField();
	RmaJ24HourTimeField jTFStartTime = new RmaJ24HourTimeField();
	RmaJDateField jTFEndDate = new RmaJDateField();
	RmaJ24HourTimeField jTFEndTime = new RmaJ24HourTimeField();
	DateTimeGroup m_LookbackDateGroup = new DateTimeGroup(jTFLookbackDate, jTFLookbackTime);
	DateTimeGroup m_StartDateGroup = new DateTimeGroup(jTFStartDate, jTFStartTime);
	DateTimeGroup m_EndDateGroup = new DateTimeGroup(jTFEndDate, jTFEndTime);
	/**
	 * Starts at 1 and allows whole steps from 1 to 9999. The unit comes from jCBTimeStepType.
	 */
	JSpinner jSTimeStep = new JSpinner(new SpinnerNumberModel(1, 1, 9999, 1));
	JComboBox jCBTimeStepType = new JComboBox();
	JList jLRuns;
	JCheckBox jCBExtract = new JCheckBox("Run Time Series Extract", true);
	JButton jBPaste = new JButton("Paste Time Window");
	ButtonCmdPanel buttonPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);

	/**
	 * Stays true until OK passes every check, so any other way of leaving the dialog reads as
	 * canceled.
	 */
	private boolean _canceled = true;

	/**
	 * @param period the simulation edited, or null for a new one
	 * @param runNames the runs the simulation may hold
	 */
	public CreateSimulationDialog(Frame parent, String title, SimulationPeriod period, String[] runNames)
	{
		super(parent, title, true);
		jLRuns = new JList(runNames == null ? new String[0] : runNames);
		// The keys "1", "2" and "3" are parsed by getTimeStepType. Index 1 (Hours) is the default.
		jCBTimeStepType.addItem(new CreateSimulationNameItem(this, "1", "Minutes"));
		jCBTimeStepType.addItem(new CreateSimulationNameItem(this, "2", "Hours"));
		jCBTimeStepType.addItem(new CreateSimulationNameItem(this, "3", "Days"));
		jCBTimeStepType.setSelectedIndex(1);
		// The controls must be built before fill or setDateTime writes to them.
		buildControls();
		if (period != null)
			fill(period);
		else
		{
			HecTime now = new HecTime();
			now.setCurrent();
			m_StartDateGroup.setDateTime(now);
			m_EndDateGroup.setDateTime(now);
			m_LookbackDateGroup.setDateTime(now);
		}
		// OK starts disabled when the run list is empty, because no simulation could then pass the
		// run check.
		performAction(this);
		pack();
		setLocationRelativeTo(parent);
	}

	private void buildControls()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(3, 5, 3, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		addRow(panel, gbc, 0, "Name:", jTFName, null);
		addRow(panel, gbc, 1, "Description:", jTFDescription, null);
		addRow(panel, gbc, 2, "Lookback:", jTFLookbackDate, jTFLookbackTime);
		addRow(panel, gbc, 3, "Start:", jTFStartDate, jTFStartTime);
		addRow(panel, gbc, 4, "End:", jTFEndDate, jTFEndTime);
		addRow(panel, gbc, 5, "Time Step:", jSTimeStep, jCBTimeStepType);
		gbc.gridx = 1;
		gbc.gridy = 6;
		panel.add(jBPaste, gbc);
		gbc.gridx = 0;
		gbc.gridy = 7;
		gbc.gridwidth = 3;
		panel.add(new JLabel("Runs:"), gbc);
		gbc.gridy = 8;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1.0;
		panel.add(new JScrollPane(jLRuns), gbc);
		gbc.gridy = 9;
		gbc.weighty = 0.0;
		panel.add(jCBExtract, gbc);

		jTFStartTime.addFocusListener(new CreateSimulationFocusListener(this));
		jTFStartDate.addFocusListener(new CreateSimulationFocusListener2(this));
		jTFName.addActionListener(new CreateSimulationActionListener(this));
		jBPaste.addActionListener(new PasteTimeWindowListener(this));
		buttonPanel.addCmdPanelListener(new CreateSimulationButtonListener(this));
		addWindowListener(new CreateSimulationWindowListener(this));
		// The default close action is turned off, so closing the window does nothing until the
		// attached window listener acts.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	private static void addRow(JPanel panel, GridBagConstraints gbc, int row, String label, java.awt.Component first, java.awt.Component second)
	{
		gbc.gridy = row;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.gridx = 0;
		panel.add(new JLabel(label), gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		// With no second component, the first one spans columns 1 and 2 so that all rows line up.
		gbc.gridwidth = second == null ? 2 : 1;
		panel.add(first, gbc);
		if (second != null)
		{
			gbc.gridx = 2;
			panel.add(second, gbc);
		}
		// Reset to 1, so the next component added with this shared constraints object doesn't
		// inherit the wider span.
		gbc.gridwidth = 1;
	}

	/** the controls show the simulation's values; its name is no longer edited */
	private void fill(SimulationPeriod period)
	{
		jTFName.setText(period.getName());
		jTFName.setEditable(false);
		jTFDescription.setText(period.getDescription());
		setTimeWindow(period.getRunTimeWindow());
		// Shows the step in the largest whole unit. For example, 2880 gives 2 Days, 120 gives 2
		// Hours and 90 gives 90 Minutes. Days are checked before hours because 1440 is also a
		// multiple of 60.
		int minutes = period.getTimeStep();
		if (minutes % 1440 == 0)
		{
			jSTimeStep.setValue(Integer.valueOf(minutes / 1440));
			jCBTimeStepType.setSelectedIndex(2);
		}
		else if (minutes % 60 == 0)
		{
			jSTimeStep.setValue(Integer.valueOf(minutes / 60));
			jCBTimeStepType.setSelectedIndex(1);
		}
		else
		{
			jSTimeStep.setValue(Integer.valueOf(minutes));
			jCBTimeStepType.setSelectedIndex(0);
		}
		String[] alternatives = period.getAlternatives();
		java.util.List names = java.util.Arrays.asList(alternatives);
		int count = 0;
		// Packs the matching list positions to the front and trims them with copyOf. For example,
		// runs [A, B, C] with alternatives [C, A] select indices [0, 2]. Alternatives that aren't
		// in the list are ignored.
		int[] indices = new int[jLRuns.getModel().getSize()];
		for (int i = 0; i < indices.length; i++)
		{
			if (names.contains(jLRuns.getModel().getElementAt(i)))
				indices[count++] = i;
		}
		jLRuns.setSelectedIndices(java.util.Arrays.copyOf(indices, count));
	}

	private void setTimeWindow(RunTimeWindow window)
	{
		m_LookbackDateGroup.setDateTime(window.getLookbackTime());
		m_StartDateGroup.setDateTime(window.getStartTime());
		m_EndDateGroup.setDateTime(window.getEndTime());
	}

	/** the OK button is on while there are runs to choose from */
	static void performAction(CreateSimulationDialog dialog)
	{
		boolean ok = dialog.jLRuns.getModel().getSize() > 0;
		dialog.buttonPanel.setButtonEnable(ButtonCmdPanel.OK_BUTTON, ok);
	}

	/** the name made from the start date; the field keeps counting as not edited by the user */
	static void setSimulationName(CreateSimulationDialog dialog, String name)
	{
		dialog.jTFName.setText(name);
		// Marks the name as not typed by the user, so a later paste may still replace it.
		dialog.jTFName.setModified(false);
		performAction(dialog);
	}

	/** the time window last copied from a simulation, if any, becomes the dialog's */
	void pasteTimeWindow()
	{
		RunTimeWindow window = RunTreeContainer.getCopiedTimeWindow();
		if (window == null)
		{
			RMAIO.postError(this, "No time window has been copied.");
			return;
		}
		setTimeWindow(window);
		// Names the simulation from the pasted start time only when the user hasn't typed a name
		// and the name is editable. fill makes the name read-only when an existing simulation is
		// edited.
		if (!jTFName.isModified() && jTFName.isEditable())
		{
			HecTime start = window.getStartTime();
			setSimulationName(this, start.date(4) + ", " + start.time());
		}
	}

	void jBOK_actionPerformed()
	{
		if (jTFName.getText().trim().length() == 0)
		{
			RMAIO.postError(this, "The Simulation needs a name!");
			return;
		}
		if (jLRuns.getSelectedIndices().length == 0)
		{
			RMAIO.postError(this, "Select at least one run for the Simulation!");
			return;
		}
		// The times are read back through the same strings the getters return, so the checks apply
		// to exactly what the caller will receive.
		HecTime lookback = new HecTime(getLookbackDate());
		HecTime start = new HecTime(getStartDate());
		HecTime end = new HecTime(getEndDate());
		if (!start.isDefined() || !end.isDefined() || !lookback.isDefined())
		{
			RMAIO.postError(this, "The lookback, start and end times must all be set!");
			return;
		}
		// A lookback equal to the start is allowed, but the end must be strictly later. For
		// example, a start of 0100 with an end of 0100 is rejected.
		if (lookback.greaterThan(start) || !end.greaterThan(start))
		{
			RMAIO.postError(this, "The lookback must not be after the start, and the end must be after the start!");
			return;
		}
		_canceled = false;
		// The dialog is hidden, not disposed, so the modal call returns and the getters can still
		// read the controls.
		setVisible(false);
	}

	void jBCancel_actionPerformed()
	{
		_canceled = true;
		setVisible(false);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public String getSimulationName()
	{
		return jTFName.getText().trim();
	}

	public String getDescription()
	{
		return jTFDescription.getText();
	}

	private static String dateString(DateTimeGroup group)
	{
		// Uses the first date-time from the group's result, in style 4, the same style
		// pasteTimeWindow uses for its date.
		return group.getDateTime().element(0).dateAndTime(4);
	}

	public String getLookbackDate()
	{
		return dateString(m_LookbackDateGroup);
	}

	public String getStartDate()
	{
		return dateString(m_StartDateGroup);
	}

	public String getEndDate()
	{
		return dateString(m_EndDateGroup);
	}

	public int getTimestep()
	{
		return ((Number)jSTimeStep.getValue()).intValue();
	}

	/** 1 minutes, 2 hours, 3 days, as SimulationPeriod.setTimeStep takes them */
	public int getTimeStepType()
	{
		// Parses the selected item's key, giving 1, 2 or 3.
		return Integer.parseInt(((CreateSimulationNameItem)jCBTimeStepType.getSelectedItem()).key);
	}

	public String[] getSelectedRuns()
	{
		// The values come back in list order, and each one is turned into text with
		// String.valueOf.
		Object[] values = jLRuns.getSelectedValues();
		String[] runs = new String[values.length];
		for (int i = 0; i < values.length; i++)
			runs[i] = String.valueOf(values[i]);
		return runs;
	}

	public boolean runSimulationExtract()
	{
		return jCBExtract.isSelected();
	}
}
