/*
 * Turns the inherited DSS pathname editor into a CWMS time series descriptor editor. On
 * construction it relabels the six parts and swaps the B, C and D text fields for combo boxes
 * stored on the owning panel. It fills those boxes and the inherited E box from the available
 * parameters, types, intervals and durations. Each part setter writes one pathname part and then
 * calls updatePathname, so the shown pathname follows the edit. Listeners are attached only after
 * the pathname already holds the initial selections.
 */
package hec.cwmsVue;

import hec.data.Duration;
import hec.data.Interval;
import hec.data.Parameter;
import hec.data.ParameterType;
import hec.dssgui.TimeSeriesDataEntryPanel$PathnamePanel;
import hec.heclib.dss.DSSPathname;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/** the Cwms pathname panel.
 * 
 */
public class CwmsTimeSeriesDataEntryPanel$CwmsPathnamePanel extends TimeSeriesDataEntryPanel$PathnamePanel
{
	/**
	 * Owning panel; its BPartComboBox, CPartComboBox and DPartComboBox fields are created and
	 * filled by changeToCwms through this reference.
	 */
	final CwmsTimeSeriesDataEntryPanel parentPanel;

	protected CwmsTimeSeriesDataEntryPanel$CwmsPathnamePanel(CwmsTimeSeriesDataEntryPanel parent, DSSPathname dssPathname)
	{
		super(parent,dssPathname);
		this.parentPanel = parent;
		// Must follow the parentPanel assignment, because changeToCwms writes the combo boxes
		// through parentPanel and would otherwise find it null.
		changeToCwms();
	}

	/**
	 * Writes the D part (interval) and then refreshes the pathname. The B, C and E setters below
	 * follow the same write-then-update pattern.
	 */
	protected void setCwmsInterval(String interval)
	{
		_dssPathname.setDPart(interval);
		updatePathname();
	}

	protected void setCwmsParameter(String param)
	{
		_dssPathname.setBPart(param);
		updatePathname();
	}

	protected void setCwmsParameterType(String paramType)
	{
		_dssPathname.setCPart(paramType);
		updatePathname();
	}

	/**
	 * Overridden with an empty body, so the inherited interval setter changes nothing; in this
	 * class the D part is written through setCwmsInterval.
	 */
	@Override
	protected void setInterval(String interval)
	{ 
	}

	protected void setDuration(String duration)
	{
		_dssPathname.setEPart(duration);
		updatePathname();
	}

	protected void changeToCwms()
	{
		// replace the B, C and D part text fields with combo boxes
		setPartsPanelBorder("Data Set Parts");
		labelA.setText("Loc");
		labelB.setText("Param");
		labelC.setText("Type");
		labelD.setText("Inter");
		labelE.setText("Durat");
		labelF.setText("Vers");
		pathnameLabel.setText("Time Series Descriptor:");
		parentPanel.BPartComboBox = new JComboBox();
		parentPanel.CPartComboBox = new JComboBox();
		parentPanel.BPartComboBox.setModel( new DefaultComboBoxModel( Parameter.getAvailableParameters() ) );
		parentPanel.BPartComboBox.setEditable(true);
		parentPanel.CPartComboBox.setModel( new DefaultComboBoxModel( ParameterType.getAvailableParameterTypes() ) );
		EPartComboBox.setModel( new DefaultComboBoxModel ( Duration.getAvailableDurations() ) );
		parentPanel.DPartComboBox = new JComboBox();
		parentPanel.DPartComboBox.setModel( new DefaultComboBoxModel ( Interval.getAvailableIntervals() ) );
		parentPanel.DPartComboBox.setToolTipText("Time interval or irregular interval block length");
		parentPanel.DPartComboBox.setFont(new Font("Dialog", Font.PLAIN, 12));
		parentPanel.DPartComboBox.setForeground(Color.black);
		parentPanel.DPartComboBox.setBackground(Color.white);
		// The text fields are removed before the combos are added, so each part panel shows only
		// the combo in that cell.
		dPanel.remove(DPartTextField);
		cPanel.remove(CPartTextField);
		bPanel.remove(BPartTextField);
		// One constraints object serves all three panels. GridBagLayout.setConstraints stores a
		// copy, so each combo gets column 1, row 0, horizontal fill and 50 pixels of extra width.
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx=1;
		gbc2.gridy=0;
		gbc2.weightx=1;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.insets = new Insets(6,5,0,0);
		gbc2.ipadx = 50;
		gbc2.ipady = 0;
		((GridBagLayout)dPanel.getLayout()).setConstraints(parentPanel.DPartComboBox, gbc2);
		dPanel.add(parentPanel.DPartComboBox);
		((GridBagLayout)bPanel.getLayout()).setConstraints(parentPanel.BPartComboBox, gbc2);
		bPanel.add(parentPanel.BPartComboBox);
		((GridBagLayout)cPanel.getLayout()).setConstraints(parentPanel.CPartComboBox, gbc2);
		cPanel.add(parentPanel.CPartComboBox);
		// A DefaultComboBoxModel built from a non-empty array starts with its first element
		// selected, so the pathname starts from the first parameter, type, interval and duration.
		// Each list must be non-empty, since a null selection has no toString.
		setCwmsParameter(parentPanel.BPartComboBox.getSelectedItem().toString());
		setCwmsParameterType(parentPanel.CPartComboBox.getSelectedItem().toString());
		setCwmsInterval(parentPanel.DPartComboBox.getSelectedItem().toString());
		setDuration(EPartComboBox.getSelectedItem().toString());
		// Listeners are wired last, after the initial part values have been written directly.
		BPartComboListener bCbxListener = new BPartComboListener(this);
		CPartComboListener cCbxListener = new CPartComboListener(this);
		DPartComboListener dCbxListener = new DPartComboListener(this);
		DurationComboListener durationComboListener = new DurationComboListener(this);
		parentPanel.BPartComboBox.addActionListener(bCbxListener);
		parentPanel.CPartComboBox.addActionListener(cCbxListener);
		parentPanel.DPartComboBox.addActionListener(dCbxListener);
		EPartComboBox.addActionListener(durationComboListener);
	}

	// gives the duration listener access to the E part combo box
	static JComboBox durationComboBoxOf(CwmsTimeSeriesDataEntryPanel$CwmsPathnamePanel panel)
	{
		return panel.EPartComboBox;
	}
}
