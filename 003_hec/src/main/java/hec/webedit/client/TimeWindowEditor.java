/*
 * Builds a modal dialog that edits a time window, either as a start and end time or as a look-back
 * and look-ahead length with an interval type. Callers seed it with setSpecificTimes and
 * setRelativeIntervals, show it, then read isCanceled and the getters. The radio buttons switch
 * which fields are enabled through setOption. OK runs applyOf, which checks the entries of the
 * selected kind, stores them and closes. Cancel runs cancelOf, which closes with nothing stored,
 * so the getters keep returning the seeded values.
 */
package hec.webedit.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.util.AbstractTimeInterval;
import rma.util.RelativeTimeInterval;

/**
 * A modal dialog that edits the forms' time window: either specific start and end times, or a
 * window relative to the current time (a look-back and a look-ahead interval). OK keeps the
 * entries once they are valid; Cancel leaves the window as it was.
 *
 * @see WebEditTimeWindowPanel
 */
public class TimeWindowEditor extends JDialog
{
	/**
	 * Pattern for both parsing and the field labels: day, three-letter month, four-digit year,
	 * then hours and minutes on a 24-hour clock.
	 */
	private static final String DATE_FORMAT = "ddMMMyyyy HHmm";

	private final JRadioButton specificButton = new JRadioButton("Specific times");
	private final JRadioButton relativeButton = new JRadioButton("Relative to current time");
	private final JTextField startField = new JTextField(16);
	private final JTextField endField = new JTextField(16);
	private final JTextField lookBackLength = new JTextField("1", 4);
	private final JComboBox lookBackType = new JComboBox(AbstractTimeInterval.TYPES);
	private final JTextField lookAheadLength = new JTextField("1", 4);
	private final JComboBox lookAheadType = new JComboBox(AbstractTimeInterval.TYPES);

	/**
	 * Starts true and only a successful applyOf clears it, so closing the dialog any other way
	 * counts as a cancel.
	 */
	private boolean canceled = true;
	/**
	 * Holds the seeded value and is replaced only when OK accepts a valid specific window.
	 */
	private Date startDate;
	private Date endDate;
	private AbstractTimeInterval lookBackInterval;
	private AbstractTimeInterval lookAheadInterval;

	public TimeWindowEditor(Frame owner, boolean relativeTimeWindow)
	{
		super(owner, "Time Window", true);
		ButtonGroup group = new ButtonGroup();
		group.add(specificButton);
		group.add(relativeButton);
		specificButton.addActionListener(new TimeWindowHideListener(this));
		relativeButton.addActionListener(new TimeWindowShowListener(this));
		// Both combos start on this type, so with the default length of 1 an unseeded interval is
		// one unit of it.
		lookBackType.setSelectedItem("dy");
		lookAheadType.setSelectedItem("dy");

		JPanel fields = new JPanel(new GridBagLayout());
		addRow(fields, 0, specificButton, null, null);
		addRow(fields, 1, new JLabel("Start (" + DATE_FORMAT + "):"), startField, null);
		addRow(fields, 2, new JLabel("End (" + DATE_FORMAT + "):"), endField, null);
		addRow(fields, 3, relativeButton, null, null);
		addRow(fields, 4, new JLabel("Look back:"), lookBackLength, lookBackType);
		addRow(fields, 5, new JLabel("Look ahead:"), lookAheadLength, lookAheadType);

		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		buttons.addCmdPanelListener(new TimeWindowButtonListener(this));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		(relativeTimeWindow ? relativeButton : specificButton).setSelected(true);
		// Must follow the selection above so the enabled fields match the selected radio button
		// from the start.
		setOption(relativeTimeWindow);
		pack();
	}

	/** Enables the relative intervals (true) or the specific times (false). */
	private void setOption(boolean relative)
	{
		startField.setEnabled(!relative);
		endField.setEnabled(!relative);
		lookBackLength.setEnabled(relative);
		lookBackType.setEnabled(relative);
		lookAheadLength.setEnabled(relative);
		lookAheadType.setEnabled(relative);
	}

	static void setOptionOf(TimeWindowEditor editor, boolean relative)
	{
		editor.setOption(relative);
	}

	/**
	 * Puts a label or button in column 0 and optional components in columns 1 and 2 of the given
	 * grid row, all left-aligned.
	 */
	private static void addRow(JPanel panel, int row, java.awt.Component a, java.awt.Component b,
		java.awt.Component c)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 5, 2, 5);
		panel.add(a, gbc);
		if (b != null)
		{
			gbc.gridx = 1;
			panel.add(b, gbc);
		}
		if (c != null)
		{
			gbc.gridx = 2;
			panel.add(c, gbc);
		}
	}

	private static DateFormat dateFormat()
	{
		// A new formatter on each call, because SimpleDateFormat keeps parse state and is not
		// shareable between threads.
		DateFormat format = new SimpleDateFormat(DATE_FORMAT);
		// Formatting and parsing both use the forms' zone, so a time shown in a field parses back
		// to the same instant.
		format.setTimeZone(TimeZoneHelper.getTimeZone());
		return format;
	}

	/** Shows the specific times; a null time leaves its field empty. */
	public void setSpecificTimes(Date start, Date end)
	{
		startDate = start;
		endDate = end;
		startField.setText(start == null ? "" : dateFormat().format(start));
		endField.setText(end == null ? "" : dateFormat().format(end));
	}

	/** Shows the relative intervals; a null interval keeps the field's default of one day. */
	public void setRelativeIntervals(AbstractTimeInterval lookBack, AbstractTimeInterval lookAhead)
	{
		// Stored even when null, so a null argument makes the getter return null until OK builds
		// an interval.
		lookBackInterval = lookBack;
		lookAheadInterval = lookAhead;
		if (lookBack != null)
		{
			lookBackLength.setText(Integer.toString(lookBack.getLength()));
			lookBackType.setSelectedItem(lookBack.getIntervalType());
		}
		if (lookAhead != null)
		{
			lookAheadLength.setText(Integer.toString(lookAhead.getLength()));
			lookAheadType.setSelectedItem(lookAhead.getIntervalType());
		}
	}

	public boolean isCanceled()
	{
		return canceled;
	}

	/**
	 * Reads the radio button live, so it reports the kind shown even after Cancel.
	 */
	public boolean isRelativeTimeWindow()
	{
		return relativeButton.isSelected();
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public Date getEndDate()
	{
		return endDate;
	}

	public AbstractTimeInterval getLookBackInterval()
	{
		return lookBackInterval;
	}

	public AbstractTimeInterval getLookAheadInterval()
	{
		return lookAheadInterval;
	}

	/**
	 * Called when Cancel is pressed; dispose ends the modal wait in the caller.
	 */
	static void cancelOf(TimeWindowEditor editor)
	{
		editor.canceled = true;
		editor.dispose();
	}

	/**
	 * Keeps the entries of the chosen kind (the other kind stays as it was) and closes, or tells
	 * what is wrong and stays open.
	 */
	static void applyOf(TimeWindowEditor editor)
	{
		// Only the selected kind is checked and stored; the fields of the other kind are ignored.
		if (editor.isRelativeTimeWindow())
		{
			try
			{
				// parseInt throws NumberFormatException on text such as "" or "1.5", which the
				// catch below turns into a message.
				AbstractTimeInterval back = new RelativeTimeInterval((String) editor.lookBackType.getSelectedItem(),
					Integer.parseInt(editor.lookBackLength.getText().trim()));
				AbstractTimeInterval ahead = new RelativeTimeInterval((String) editor.lookAheadType.getSelectedItem(),
					Integer.parseInt(editor.lookAheadLength.getText().trim()));
				// Both intervals are assigned only after both are built, so a bad look-ahead
				// leaves the look-back unchanged too.
				editor.lookBackInterval = back;
				editor.lookAheadInterval = ahead;
			}
			catch (Exception e)
			{
				JOptionPane.showMessageDialog(editor, "Invalid interval: " + e.getMessage(), "Time Window",
					JOptionPane.ERROR_MESSAGE);
				// Returning without dispose keeps the dialog open for correction.
				return;
			}
		}
		else
		{
			Date start;
			Date end;
			try
			{
				start = dateFormat().parse(editor.startField.getText().trim());
				end = dateFormat().parse(editor.endField.getText().trim());
			}
			catch (ParseException e)
			{
				JOptionPane.showMessageDialog(editor, "Enter the times as " + DATE_FORMAT, "Time Window",
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			// An end equal to the start is rejected along with an earlier one, so the window is
			// never empty.
			if (!end.after(start))
			{
				JOptionPane.showMessageDialog(editor, "The end time must be after the start time", "Time Window",
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			editor.startDate = start;
			editor.endDate = end;
		}
		// Reached only when the chosen entries were valid and stored.
		editor.canceled = false;
		editor.dispose();
	}
}
