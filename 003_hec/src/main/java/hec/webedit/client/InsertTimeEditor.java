/*
 * A dialog that asks for a date in a DDMMMYYYY field and a 24-hour time, and returns them as one
 * Date. confirm hides the dialog only when the text parses; cancel always hides it and marks it
 * canceled. A caller shows the dialog, then checks isCanceled and reads getDate. Parsing uses the
 * pattern "ddMMMyyyy HHmm" in the time zone from TimeZoneHelper, and a missing or short time
 * becomes midnight.
 */
package hec.webedit.client;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaInsets;
import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJDateField;

public class InsertTimeEditor extends JDialog {
	RmaJDateField m_startDateField = new RmaJDateField("DDMMMYYYY", "");
	RmaJ24HourTimeField m_startTimeField = new RmaJ24HourTimeField();

	/**
	 * Set to true only for the time the modal "Invalid Date!" message is showing.
	 */
	boolean _errorPaneVisible = false;

	/**
	 * Starts false; cancel sets it, and a successful confirm clears it.
	 */
	boolean m_canceled = false;

	public InsertTimeEditor(java.awt.Frame parent, String title, boolean modal) {
		super(parent, title, modal);

		// Any layout failure is printed, and the constructor still returns a dialog.
		try {
			buildLayout();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public InsertTimeEditor() {
		// No owner frame, title "Insert Time", non-modal.
		this((java.awt.Frame) null, "Insert Time", false);
	}

	void buildLayout() throws Exception {
		final Container container = getContentPane();
		container.setLayout(new GridBagLayout());
		RmaGridBagConstraints gbc = new RmaGridBagConstraints();

		JLabel label = new JLabel("Date:");
		gbc.set(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, RmaInsets.INSETS5500, 0, 0);
		container.add(label, gbc);

		gbc.set(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, RmaInsets.INSETS5500, 75, 0);
		container.add(m_startDateField, gbc);

		label = new JLabel("Time:");
		gbc.set(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, RmaInsets.INSETS5500, 0, 0);
		container.add(label, gbc);

		gbc.set(3, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, RmaInsets.INSETS5505, 75, 0);
		container.add(m_startTimeField, gbc);

		// The flag value is handed to ButtonCmdPanel unchanged.
		int buttonPanelFlags = 12;
		ButtonCmdPanel panel = new ButtonCmdPanel(buttonPanelFlags);
		gbc.set(0, 3, 4, 1, 1, 0, GridBagConstraints.SOUTHWEST,
				GridBagConstraints.HORIZONTAL, RmaInsets.INSETS5555, 0, 0);
		container.add(panel, gbc);
		panel.addCmdPanelListener(new InsertTimeButtonListener(this));
		// The dialog keeps its packed size.
		setResizable(false);
		// OK acts as the Enter default and Cancel also
		// responds to Escape.
		getRootPane().setDefaultButton(
				panel.getButton(ButtonCmdPanel.OK_BUTTON));

		// Handling default keyboard actions...
		panel.getButton(ButtonCmdPanel.CANCEL_BUTTON)
				.registerKeyboardAction(new InsertTimeAutoListener(this),
						KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
						JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	private void confirm() {
		// On bad input the dialog stays open and m_canceled is left as it was.
		if (!validateDate()) {
			return;
		}
		m_canceled = false;
		setVisible(false);
	}

	private void cancel() {
		m_canceled = true;
		setVisible(false);
	}

	public boolean isCanceled() {
		return m_canceled;
	}

	public Date getDate() {
		// The fields are re-parsed on every call, so the result follows the current text, and it
		// is null when the text doesn't parse.
		Date startDate = parseDateTime(m_startDateField, m_startTimeField);
		return startDate;
	}

	private boolean validateDate() {
		Date startDate = getDate();
		if (startDate == null) {
			_errorPaneVisible = true;
			JOptionPane.showMessageDialog(this, "Invalid Date!", "Error!",
					JOptionPane.ERROR_MESSAGE);
			_errorPaneVisible = false;
			return false;
		}
		return true;
	}

	private Date parseDateTime(RmaJDateField dateField,
			RmaJ24HourTimeField timeField) {
		String date = dateField.getText();
		String time = timeField.getText();
		if (date == null)
			return null;

		// A null time, or one shorter than 4 characters such as "930", is replaced with "0000"
		// (midnight) rather than parsed.
		if (time == null || time.length() < 4) {
			time = "0000";
		}
		// Joined with one space to match the parse pattern below.
		String dateTimeStr = date + " " + time;
		// The parse uses the time zone from TimeZoneHelper, not the default zone, and the month
		// name follows the default locale.
		DateFormat fmt = new SimpleDateFormat("ddMMMyyyy HHmm");
		fmt.setTimeZone(TimeZoneHelper.getTimeZone());
		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over; for
			// example, time "2400" gives midnight of the next day.
			return fmt.parse(dateTimeStr);
		} catch (ParseException e) {
			return null;
		}
	}

	public static void main(String argv[]) {
		// Opens the dialog modal at screen position 250,250 with no owner and an empty title.
		InsertTimeEditor t = new InsertTimeEditor((JFrame) null, "", true);
		t.setLocation(250, 250);
		t.setVisible(true);
	}

	// static access for the button listeners
	static void confirm(InsertTimeEditor editor) {
		editor.confirm();
	}

	static void cancel(InsertTimeEditor editor) {
		editor.cancel();
	}
}
