/*
 * Builds a dialog of start and end text fields, with an optional water-year check box and start
 * day. The start and end text is loaded from two preference keys and saved back to them. OK checks
 * the text by parsing both times, then stores it, notifies observers and hides the dialog. Clear
 * empties both fields, stores them and notifies observers without hiding. getTimeWindow parses the
 * field text on each call, so callers get what is typed rather than a cached value. setTimeWindow
 * fills and stores the fields but notifies no observer.
 */
package hec.util;

import hec.heclib.util.HecTime;
import hec.heclib.util.booleanContainer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observer;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for a time window (start and end date and time), or for water years starting on a day
 * of the year. The window is kept in the preferences given; observers are told "timesUpdated".
 */
public class TimeWindowDialog extends JDialog
{
	/**
	 * Keys for the start and end field text, read in the constructor and written by store().
	 */
	private static final String START_KEY = "timeWindowStart";
	private static final String END_KEY = "timeWindowEnd";

	private final Preferences _prefs;
	private final ObservableClass _observer = new ObservableClass();
	private final JTextField _start = new JTextField(16);
	private final JTextField _end = new JTextField(16);
	private final JCheckBox _waterYear = new JCheckBox("Water years starting");
	private final JTextField _waterYearStart = new JTextField("01Oct", 6);
	/**
	 * Set only by setTimeWindow; regular is reported only when this is true and the water-year box
	 * is unchecked.
	 */
	private boolean _regular = true;

	/** @param allowWaterYear offer the water-year choice */
	public TimeWindowDialog(Frame parent, String title, Preferences prefs, boolean modal, boolean allowWaterYear)
	{
		super(parent, title, modal);
		_prefs = prefs;
		// With null preferences the fields start empty and store() writes nothing.
		if (prefs != null) {
			_start.setText(prefs.get(START_KEY, ""));
			_end.setText(prefs.get(END_KEY, ""));
		}
		JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
		fields.add(new JLabel("Start date and time:"));
		fields.add(_start);
		fields.add(new JLabel("End date and time:"));
		fields.add(_end);
		// When the choice is not offered, the check box is never added, so it stays unselected and
		// isWaterYear returns false.
		if (allowWaterYear) {
			fields.add(_waterYear);
			fields.add(_waterYearStart);
		}
		JButton ok = new JButton("OK");
		ok.addActionListener(new Apply());
		JButton clear = new JButton("Clear");
		clear.addActionListener(new Clear());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(clear);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	public void addObserver(Observer o)
	{
		_observer.addObserver(o);
	}

	public void deleteObserver(Observer o)
	{
		_observer.deleteObserver(o);
	}

	/**
	 * The window set. @param regular set true for a plain window (false for water years)
	 * @return false when no window is set
	 */
	public boolean getTimeWindow(HecTime start, HecTime end, booleanContainer regular)
	{
		// regular is filled in before parsing, so it is set even when false is returned.
		regular.value = _regular && !_waterYear.isSelected();
		HecTime a = new HecTime();
		HecTime b = new HecTime();
		// Both times are parsed into temporaries first, so start and end change only if both
		// parse; otherwise both are made undefined.
		if (a.set(_start.getText()) != 0 || b.set(_end.getText()) != 0) {
			start.setUndefined();
			end.setUndefined();
			return false;
		}
		start.set(a);
		end.set(b);
		return true;
	}

	public void setTimeWindow(HecTime start, HecTime end, boolean regular)
	{
		_start.setText(start.isDefined() ? start.dateAndTime(4) : "");
		_end.setText(end.isDefined() ? end.dateAndTime(4) : "");
		_regular = regular;
		store();
	}

	public boolean isWaterYear()
	{
		return _waterYear.isSelected();
	}

	/** The day water years start on, such as "01Oct". */
	public String getWaterYearStartDate()
	{
		return _waterYearStart.getText().trim();
	}

	/** A line describing the window set, or that there is none. */
	public String getTimeWindowMessage()
	{
		HecTime a = new HecTime();
		HecTime b = new HecTime();
		if (!getTimeWindow(a, b, new booleanContainer())) {
			return "No time window set";
		}
		String text = "Time window: " + a.dateAndTime(4) + " to " + b.dateAndTime(4);
		return isWaterYear() ? text + ", water years from " + getWaterYearStartDate() : text;
	}

	private void store()
	{
		if (_prefs != null) {
			_prefs.put(START_KEY, _start.getText().trim());
			_prefs.put(END_KEY, _end.getText().trim());
		}
	}

	private void changed()
	{
		store();
		// ObservableClass marks itself changed, so observers are told even when the times did not
		// change.
		_observer.notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "timesUpdated"));
	}

	private class Apply implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Both fields blank means no window and is accepted; otherwise both must parse, or an
			// error shows and the dialog stays open.
			boolean empty = _start.getText().trim().length() == 0 && _end.getText().trim().length() == 0;
			if (!empty && !getTimeWindow(new HecTime(), new HecTime(), new booleanContainer())) {
				JOptionPane.showMessageDialog(TimeWindowDialog.this, "The start or end time cannot be read.",
						getTitle(), JOptionPane.ERROR_MESSAGE);
				return;
			}
			changed();
			setVisible(false);
		}
	}

	private class Clear implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Unlike OK, Clear leaves the dialog open.
			_start.setText("");
			_end.setText("");
			changed();
		}
	}
}
