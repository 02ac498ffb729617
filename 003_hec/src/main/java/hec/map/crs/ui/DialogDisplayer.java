/*
 * Shows a small form that chooses a coordinate system by name, type (X-Y or Geographic) and unit
 * text, filled in from the current system when one is given. When the form closes, the listener
 * gets either the current system back with CANCEL or a newly built system with OK.
 */
package hec.map.crs.ui;

import hec.map.crs.CoordinateReferenceSystem;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.GeographicCoordinateInfo;
import hec.map.transform.XYCoordinateInfo;

import java.awt.Dialog;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows the dialog that chooses a coordinate system: plain x-y coordinates in a named unit, or
 * geographic coordinates; the listener hears the choice.
 */
public class DialogDisplayer
{
	private static final String XY = "X-Y";
	private static final String GEOGRAPHIC = "Geographic";

	private DialogDisplayer()
	{
	}

	public static void displayDialog(Dialog parent, String title, boolean modal,
			CoordinateReferenceSystem current, DialogListener listener)
	{
		JComboBox type = new JComboBox(new String[] {XY, GEOGRAPHIC});
		JTextField name = new JTextField(20);
		JTextField units = new JTextField("Meters", 12);
		// With no current system the form starts with an empty name, the X-Y type and "Meters" as
		// units.
		if (current != null)
		{
			name.setText(current.getName());
			CoordinateInfo info = current.getCoordinateInfo();
			type.setSelectedItem(info instanceof GeographicCoordinateInfo ? GEOGRAPHIC : XY);
			if (info.getUnits() != null)
			{
				units.setText(info.getUnits());
			}
		}
		JPanel panel = new JPanel(new GridLayout(0, 2, 6, 4));
		panel.add(new JLabel("Name:"));
		panel.add(name);
		panel.add(new JLabel("Type:"));
		panel.add(type);
		panel.add(new JLabel("Units:"));
		panel.add(units);
		int rc = JOptionPane.showConfirmDialog(parent, panel, title == null ? "Coordinate System" : title,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Without a listener the form is still shown, but the choice is thrown away.
		if (listener == null)
		{
			return;
		}
		if (rc != JOptionPane.OK_OPTION)
		{
			// Cancel or closing the window hands back the unchanged current system, which may be
			// null.
			listener.dialogActionPerformed(DialogListener.CANCEL, current);
			return;
		}
		// The unit text is passed on as typed. An empty name field makes CoordinateReferenceSystem
		// use the info's type as the name.
		CoordinateInfo info = GEOGRAPHIC.equals(type.getSelectedItem())
				? (CoordinateInfo) new GeographicCoordinateInfo(units.getText())
				: new XYCoordinateInfo(units.getText());
		listener.dialogActionPerformed(DialogListener.OK, new CoordinateReferenceSystem(name.getText(), info));
	}
}
