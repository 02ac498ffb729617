/*
 * A wizard page where the user types the four world edges of a picture. Every edit to any field
 * runs check again, which parses all four fields and marks the page valid only when each one is a
 * number, north is greater than south and east is greater than west. The getters parse the text
 * again on each call and return NaN for anything that is not a number.
 */
package hec.map.image;

import hec.gui.WizardPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A page of the image extents wizard: the world edges (north, south, west, east) of one picture
 * that has no world file. The page is valid once all four are numbers, north above south and east
 * beyond west.
 */
public class DefineWorldCoordinatesWizardPanel extends WizardPanel
{
	private final File _image;
	private final JTextField _north = new JTextField(12);
	private final JTextField _south = new JTextField(12);
	private final JTextField _west = new JTextField(12);
	private final JTextField _east = new JTextField(12);

	public DefineWorldCoordinatesWizardPanel(File image)
	{
		super(new BorderLayout(6, 6));
		_image = image;
		setWindowTitle("Extents of " + image.getName());
		add(new JLabel("World edges of " + image.getAbsolutePath()), BorderLayout.NORTH);
		JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
		addField(fields, "North:", _north);
		addField(fields, "South:", _south);
		addField(fields, "West:", _west);
		addField(fields, "East:", _east);
		add(fields, BorderLayout.CENTER);
		// The page starts invalid because the fields start empty.
		setValidPanel(false);
	}

	private void addField(JPanel fields, String label, JTextField field)
	{
		fields.add(new JLabel(label));
		fields.add(field);
		// Each field gets its own listener, so any insert, removal or change in any field checks
		// the page again.
		field.getDocument().addDocumentListener(new Check());
	}

	private class Check implements DocumentListener
	{
		public void insertUpdate(DocumentEvent e) { check(); }
		public void removeUpdate(DocumentEvent e) { check(); }
		public void changedUpdate(DocumentEvent e) { check(); }
	}

	/**
	 * For example, north 100, south 50, west 10 and east 20 is valid, while north 50 and south 50
	 * is not, because the test is strict.
	 */
	private void check()
	{
		double n = getNorthingCoordinate(), s = getSouthCoordinate();
		double w = getWestingCoordinate(), e = getEastingCoordinate();
		setValidPanel(!Double.isNaN(n) && !Double.isNaN(s) && !Double.isNaN(w) && !Double.isNaN(e)
				&& n > s && e > w);
	}

	/**
	 * An empty or non-numeric field gives NaN, and a NaN edge always leaves the page invalid.
	 */
	private static double value(JTextField field)
	{
		try
		{
			return Double.parseDouble(field.getText().trim());
		}
		catch (NumberFormatException ex)
		{
			return Double.NaN;
		}
	}

	/** The page's name in the wizard: the picture's path. */
	public String getPanelName()
	{
		// The absolute path of the picture, so two pictures with the same file name still give
		// different page names.
		return _image.getAbsolutePath();
	}

	public File getImageFile()
	{
		return _image;
	}

	public double getNorthingCoordinate() { return value(_north); }
	public double getSouthCoordinate() { return value(_south); }
	public double getWestingCoordinate() { return value(_west); }
	public double getEastingCoordinate() { return value(_east); }
}
