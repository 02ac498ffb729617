/*
 * Shows a modal dialog where the user either keeps the default computation time step or picks one
 * from a combo box, and keeps the choice as a minute count. fillForm loads the radio buttons and
 * the combo from a minute value, where zero or less means default. setVisible(true) then blocks
 * until OK or Cancel hides the dialog. okPressed stores minutes from the combo text through
 * t.getTimeStepMinutes, or -1 for default. Afterwards callers read canceled,
 * getComputationTimeStepMins and getComputationTimeStepString.
 */
package hec.util;

import hec.lang.t;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.CmdPanelEvent;
import rma.swing.CmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJRadioButton;

/**
 * A Form for specifying a Computation Time Step.
 */
public class ComputationTimeStepDialog extends RmaJDialog
{
	/**
	 * Minutes of the confirmed step; any value of zero or less means the default step. Only
	 * fillForm and okPressed write it.
	 */
	protected int _computationTimeStepMins;
	protected Component _parent;
	protected RmaJRadioButton _defaultTimeStep;
	protected RmaJRadioButton _overrideTimeStep;

	protected RmaJComboBox timeTimeStepCombo;
	protected ButtonCmdPanel cmdPanel;

	/**
	 * Starts true and only okPressed clears it, so any close other than OK reads as a cancel.
	 */
	protected boolean _canceled = true;

	/** Creates a new instance of ComputationTimeStepDialog */
	public ComputationTimeStepDialog(Component parent)
	{
		_parent = parent;
		// build must run before fillForm, because fillForm uses the radio buttons and the combo
		// that build creates; -1 then selects the default radio and disables the combo.
		build();
		setTitle("Computation Time Step");
		fillForm(-1);
	}

	public void fillForm(int timeStepMins)
	{
		_computationTimeStepMins = timeStepMins;
		if (_computationTimeStepMins > 0)
		{
			_overrideTimeStep.setSelected(true);
			timeTimeStepCombo.setEnabled(true);
			// Under an hour the minutes go to t.getTimeStepString with 1; otherwise the value is
			// divided by 60 and passed with 2. Because the division is integer, 30 gives (30, 1),
			// 120 gives (2, 2) and 90 gives (1, 2), the same item as 60.
			if (_computationTimeStepMins < 60)
			{
				String timeStepString = t.getTimeStepString(_computationTimeStepMins, 1);
				timeTimeStepCombo.setSelectedItem(timeStepString);
			}
			else
			{
				String timeStepString = t.getTimeStepString((_computationTimeStepMins / 60), 2);
				timeTimeStepCombo.setSelectedItem(timeStepString);
			}
		}
		else
		{
			// The combo is disabled but keeps whatever item it last held.
			_defaultTimeStep.setSelected(true);
			timeTimeStepCombo.setEnabled(false);
		}
	}

	public int getComputationTimeStepMins()
	{
		return _computationTimeStepMins;
	}

	/**
	 * Returns null if no computation time step is set, otherwise the selected
	 * computation time step.
	 *
	 * @return computation time step
	 */
	public String getComputationTimeStepString()
	{
		// Decided by the stored minutes, not by the radio state; when a step is set, the text
		// comes from the combo's current item.
		if (_computationTimeStepMins <= 0)
		{
			return null;
		}
		else
		{
			return timeTimeStepCombo.getSelectedItem().toString();
		}
	}

	/**
	 * @return true if the user pressed cancel, false otherwise
	 */
	public boolean canceled()
	{
		return _canceled;
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// Modality is set before super.setVisible so that showing the dialog blocks the caller
			// until okPressed or cancelPressed hides it; position and size are reapplied on every
			// show.
			setModal(true);
			setLocationRelativeTo(_parent);
			setSize(240, 130);
		}
		super.setVisible(visible);
	}

	protected void build()
	{
		// A one-cell GridLayout makes the single panel fill the whole content pane.
		getContentPane().setLayout(new GridLayout(1, 1));
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		getContentPane().add(panel);

		// Default Button
		_defaultTimeStep = new RmaJRadioButton("Use Default Time Step");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 0);

		panel.add(_defaultTimeStep, gridBagConstraints);

		// Override button
		_overrideTimeStep = new RmaJRadioButton("Select Time Step:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = RmaInsets.INSETS0505;
		panel.add(_overrideTimeStep, gridBagConstraints);

		// Grouping makes the two radio buttons mutually exclusive.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_defaultTimeStep);
		bg.add(_overrideTimeStep);

		// Time Step
		JPanel p1 = new JPanel();
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = RmaInsets.INSETS0505;
		// Row 2 holds p1, which carries the "Time Step:" label and the combo side by side.
		panel.add(p1, gridBagConstraints);

		JLabel label = new JLabel("Time Step:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = RmaInsets.INSETS0505;
		p1.add(label, gridBagConstraints);

		timeTimeStepCombo = new RmaJComboBox();
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = RmaInsets.INSETS0505;
		p1.add(timeTimeStepCombo, gridBagConstraints);

		label = new JLabel("  "); // just something to fill in the space
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		p1.add(label, gridBagConstraints);

		label = new JLabel("  "); // just something to fill in the space
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// Row 3 is the only row with vertical weight, so it takes up spare height and keeps the
		// radios at the top and the buttons at the bottom.
		panel.add(label, gridBagConstraints);

		// Command Buttons Panel
		cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		panel.add(cmdPanel, gridBagConstraints);

		// Sends the panel's OK and Cancel command ids to okPressed and cancelPressed; other ids
		// are ignored.
		cmdPanel.addCmdPanelListener(new CmdPanelListener()
		{
			@Override
			public void commandRequested(CmdPanelEvent event)
			{
				if (event.getID() == CmdPanelEvent.OK_COMMAND_ID)
				{
					okPressed();
				}
				else if (event.getID() == CmdPanelEvent.CANCEL_COMMAND_ID)
				{
					cancelPressed();
				}
			}
		});

		// "-- none --" is the first item and starts selected; the other entries are 5 to 30 passed
		// with 1 and 1 to 12 passed with 2.
		String none = "-- none --";
		timeTimeStepCombo.addItem(none);
		timeTimeStepCombo.addItem(t.getTimeStepString(5, 1));
		timeTimeStepCombo.addItem(t.getTimeStepString(10, 1));
		timeTimeStepCombo.addItem(t.getTimeStepString(15, 1));
		timeTimeStepCombo.addItem(t.getTimeStepString(20, 1));
		timeTimeStepCombo.addItem(t.getTimeStepString(30, 1));
		timeTimeStepCombo.addItem(t.getTimeStepString(1, 2));
		timeTimeStepCombo.addItem(t.getTimeStepString(2, 2));
		timeTimeStepCombo.addItem(t.getTimeStepString(3, 2));
		timeTimeStepCombo.addItem(t.getTimeStepString(4, 2));
		timeTimeStepCombo.addItem(t.getTimeStepString(6, 2));
		timeTimeStepCombo.addItem(t.getTimeStepString(12, 2));
		timeTimeStepCombo.setSelectedItem(none);
		// These listeners handle only user clicks; fillForm sets the combo's enabled state itself
		// next to its setSelected calls.
		_defaultTimeStep.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				timeTimeStepCombo.setEnabled(false);
			}
		});

		_overrideTimeStep.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				timeTimeStepCombo.setEnabled(true);
			}
		});
	}

	protected void okPressed()
	{
		if (_overrideTimeStep.isSelected())
		{
			// The selected item's text is passed as is, including "-- none --" if the user left it
			// selected.
			_computationTimeStepMins = t.getTimeStepMinutes(timeTimeStepCombo.getSelectedItem().toString());
		}
		else
		{
			_computationTimeStepMins = -1;
		}
		// Cleared before hiding so that canceled() already returns false when the blocked
		// setVisible call returns.
		_canceled = false;
		setVisible(false);
	}

	protected void cancelPressed()
	{
		// Set to true again so that a dialog reused after an earlier OK reports this cancel.
		_canceled = true;
		setVisible(false);
	}

}
