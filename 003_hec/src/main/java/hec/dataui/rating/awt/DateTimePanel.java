package hec.dataui.rating.awt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJDateField;

/**
 * A panel containing two fields for entering a date and time.
 */
public class DateTimePanel extends JPanel {
	private RmaJDateField m_dateField; //set in buildLayout
	private RmaJ24HourTimeField m_timeField; //set in buildLayout
	final AbstractRatingDateNode owner;

	/**
	 * 
	 * @param owner
	 * @param isActive whether the fields are editable
	 */
	public DateTimePanel(AbstractRatingDateNode owner, boolean isActive) {
		super();
		this.owner = owner;
		buildLayout(isActive);
        }

	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		// At least 130 pixels wide so both fields stay readable.
		dim.width = Math.max(dim.width, 130);
		return dim;
	}

	private void buildLayout(boolean isActive) {
		setLayout(new GridBagLayout());

		m_timeField = new RmaJ24HourTimeField();
		// Blank placeholders match the widths of the HHmm and DDMMMYYYY masks: 4 and 9 characters.
		m_timeField.setText("    ");
		m_timeField.setMargin(null);
		m_timeField.setEditable(isActive);

		m_dateField = new RmaJDateField("DDMMMYYYY", "         ");
		m_dateField.setMargin(null);
		m_dateField.setEditable(isActive);

		
	    Font f = UIManager.getFont("NumericField.font");
		if (f != null) {
			m_dateField.setFont(f);
		}
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Time and date split the width 5:8.
		gbc.weightx = 5.;
		gbc.weighty = 1.;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(m_timeField, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 8.;
		gbc.weighty = 1.;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;		
		add(m_dateField, gbc);
	}	

	/**
	 * 
	 * @return the entered date and time, or null if it can't be parsed
	 */
	public Date getValue() {
		return parseDateTime(m_dateField, m_timeField);
	}
	
	/**
	 * 
	 * @return false, after showing an error message, if the entered date is invalid
	 */
	private boolean validateValue() {
		Date date = getValue();
		if (date == null) {
			JOptionPane.showMessageDialog(this, "Invalid Date!", "Error!", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @param df
	 * @param tf
	 * @return
	 */
	private Date parseDateTime(RmaJDateField df, RmaJ24HourTimeField tf) {
		// A time shorter than 4 characters, ignoring surrounding blanks, counts as midnight, so
		// "01JAN2000" plus a blank time parses as "01JAN2000 0000". Parsing uses the rating time
		// zone, the same zone displayDate uses, so a round trip keeps the instant.
		String dateStr = df.getText();
		String timeStr = tf.getText();
		if (dateStr == null) return null;
		if (timeStr == null || timeStr.trim().length() < 4) timeStr = "0000";
		StringBuffer strBuffer = new StringBuffer(dateStr);
		strBuffer.append(' ');
		strBuffer.append(timeStr);
		SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMMyyyy HHmm");
		dateFormat.setTimeZone(RatingTimeZones.getRatingTimeZone());
		try {
			return dateFormat.parse(strBuffer.toString());
		} catch (ParseException ex) {
			return null;
		}
	}

	/**
	 * 
	 * @param d
	 */
	public void setValue(Date d) {
		displayDate(d, m_dateField, m_timeField);
	}
	
	/**
	 * 
	 * @param date
	 * @param df
	 * @param tf
	 */
	private void displayDate(Date date,RmaJDateField df,RmaJ24HourTimeField tf) {
		if (date == null) {
			// Blank fields stand for no date; getValue then gives null.
			df.setText("         ");
			tf.setText("    ");
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMMyyyy");
			dateFormat.setTimeZone(RatingTimeZones.getRatingTimeZone());
			df.setText(dateFormat.format(date));
			dateFormat = new SimpleDateFormat("HHmm");
			dateFormat.setTimeZone(RatingTimeZones.getRatingTimeZone());

			tf.setText(dateFormat.format(date));
		}
	}
} //end class DateTimePanel
