/*
 * Collects an effective and an activated date-time for a new shift in a modal dialog, each entered
 * as a date field paired with a 24-hour time field. Because the dialog is modal, a caller's
 * setVisible(true) returns only after confirm or cancelDialog hides it. The caller then checks
 * isCanceled and reads getEffectiveDate and getActivatedDate, which parse the fields again on each
 * call. confirm hides the dialog only when both pairs parse, so after a non-canceled close both
 * getters return non-null while the fields are unchanged.
 */
package hec.dataui.rating.awt;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJDateField;

public class NewShiftDialog extends JDialog {
	/**
	 * Starts false; confirm and cancelDialog each set it explicitly before hiding.
	 */
	boolean m_canceled = false;

	RmaJDateField m_effDateField;
	RmaJ24HourTimeField m_effTimeField;
	RmaJDateField m_actDateField;
	RmaJ24HourTimeField m_actTimeField;

	public NewShiftDialog(Frame f) {
		super(f, "New Shift", true); // modal
		setResizable(false);

		buildContent();
		// Closing the window counts as Cancel.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancelDialog();
			}
		});
		// Sizes the dialog to the laid-out fields; because setResizable(false) came first, that
		// size stays fixed.
		pack();
	}

	private void buildContent() {
		getContentPane().setLayout(new GridBagLayout());

		JLabel lbl = new JLabel("Effective Time:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(lbl, gbc);

		m_effTimeField = new RmaJ24HourTimeField();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5555;
		// Widens the field 75 pixels beyond its minimum; the other three fields use the same pad
		// so the column lines up.
		gbc.ipadx = 75;
		getContentPane().add(m_effTimeField, gbc);

		lbl = new JLabel("Effective Date:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(lbl, gbc);

		m_effDateField = new RmaJDateField("DDMMMYYYY", "");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5555;
		gbc.ipadx = 75;
		getContentPane().add(m_effDateField, gbc);

		lbl = new JLabel("Activated Time:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(lbl, gbc);

		m_actTimeField = new RmaJ24HourTimeField();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5555;
		gbc.ipadx = 75;
		getContentPane().add(m_actTimeField, gbc);

		lbl = new JLabel("Activated Date:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1.;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(lbl, gbc);

		m_actDateField = new RmaJDateField("DDMMMYYYY", "");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1.;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5555;
		gbc.ipadx = 75;
		getContentPane().add(m_actDateField, gbc);

		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		// This row takes all extra vertical space, keeping the four field rows packed at the top.
		gbc.weighty = 1.;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(cmdPanel, gbc);
		cmdPanel.addCmdPanelListener(new NewShiftDialogCmdListener(this));

		// The true flag fires the bindings on key release, and WHEN_IN_FOCUSED_WINDOW makes them
		// work wherever focus is inside the dialog.
		getRootPane().registerKeyboardAction(new NewShiftDialogOkAction(this),
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().registerKeyboardAction(new NewShiftDialogCancelAction(this),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	void confirm() {
		// After validateInput has shown its error, the dialog stays open so the user can correct
		// the entry.
		if (!validateInput())
			return;

		m_canceled = false;
		setVisible(false);
	}

	void cancelDialog() {

		// Set before hiding, so a caller blocked in the modal setVisible sees the final value once
		// it returns.
		m_canceled = true;
		setVisible(false);
	}

	/**
	 * @return true if was canceled.
	 */
	public boolean isCanceled() {
		return m_canceled;
	}

	/**
	 * @return effective Date as specified by user.
	 */
	public Date getEffectiveDate() {
		// Parses the current field text on every call, so the result can be null if the text no
		// longer parses.
		return parseDateTime(m_effDateField, m_effTimeField);
	}

	/**
	 * @return activated Date as specified by user.
	 */
	public Date getActivatedDate() {
		return parseDateTime(m_actDateField, m_actTimeField);
	}

	private boolean validateInput() {
		// Both are parsed first, but only one error is shown per attempt, the effective date
		// taking priority.
		Date effDate = getEffectiveDate();
		Date actDate = getActivatedDate();
		if (effDate == null) {
			JOptionPane.showMessageDialog(this, "Invalid Effective Date!",
					"Error!", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (actDate == null) {
			JOptionPane.showMessageDialog(this, "Invalid Activated Date!",
					"Error!", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * A time whose trimmed text has fewer than four characters is replaced by midnight. For
	 * example, "930" parses as 0000, not 09:30.
	 */
	private Date parseDateTime(RmaJDateField df, RmaJ24HourTimeField tf) {
		String dateStr = df.getText();
		String timeStr = tf.getText();
		if (dateStr == null)
			return null;
		if (timeStr == null || timeStr.trim().length() < 4)
			timeStr = "0000";
		StringBuffer strBuffer = new StringBuffer(dateStr);
		strBuffer.append(' ');
		strBuffer.append(timeStr);
		// For example, "15MAR2010 1230" becomes 12:30 in the rating time zone; text whose start
		// does not match the pattern throws ParseException and yields null.
		SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMMyyyy HHmm");
		dateFormat.setTimeZone(RatingTimeZones.getRatingTimeZone());
		try {
			return dateFormat.parse(strBuffer.toString());
		} catch (ParseException ex) {
			return null;
		}
	}// end parse
}
