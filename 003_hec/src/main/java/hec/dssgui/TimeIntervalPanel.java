package hec.dssgui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * A choice of time interval: the regular intervals ("1MIN" ... "1YEAR"), or with type 2 the
 * irregular block sizes ("IR-DAY" ... "IR-CENTURY"). The first entry is blank, meaning none.
 */
public class TimeIntervalPanel extends JPanel
{
	public static final int REGULAR = 1;
	public static final int IRREGULAR = 2;

	private static final String[] REGULAR_INTERVALS = { "", "1MIN", "2MIN", "3MIN", "4MIN", "5MIN",
		"6MIN", "10MIN", "12MIN", "15MIN", "20MIN", "30MIN", "1HOUR", "2HOUR", "3HOUR", "4HOUR",
		"6HOUR", "8HOUR", "12HOUR", "1DAY", "1WEEK", "1MON", "1YEAR" };
	private static final String[] IRREGULAR_BLOCKS = { "", "IR-DAY", "IR-MONTH", "IR-YEAR",
		"IR-DECADE", "IR-CENTURY" };

	JComboBox _intervalCombo;

	public TimeIntervalPanel()
	{
		this(REGULAR);
	}

	public TimeIntervalPanel(int type)
	{
		super(new BorderLayout());
		_intervalCombo = new JComboBox(type == IRREGULAR ? IRREGULAR_BLOCKS : REGULAR_INTERVALS);
		add(_intervalCombo, BorderLayout.CENTER);
	}

	/** The chosen interval, or "" when none is chosen. */
	public String getIntervalString()
	{
		Object item = _intervalCombo.getSelectedItem();
		return item == null ? "" : item.toString();
	}

	/** True when an interval is chosen. */
	public boolean hasValidData()
	{
		return _intervalCombo.getSelectedIndex() > 0;
	}

	/** Listens to the choice of interval. */
	public void addActionListener(ActionListener listener)
	{
		_intervalCombo.addActionListener(listener);
	}
}
