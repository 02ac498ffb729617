package hec.dssgui;

import hec.heclib.dss.DSSPathname;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edits the six parts of a time-series pathname (A to F) in their own fields, showing the whole
 * pathname as it is typed. Parts are kept in upper case.
 */
public class TimeSeriesPathnameEditor extends JPanel
{
	private static final String[] PART_NAMES = {"A", "B", "C", "D", "E", "F"};

	private final JTextField[] _partFields = new JTextField[6];
	private final JLabel _pathnameLabel = new JLabel(" ");
	private final DSSPathname _pathname = new DSSPathname();

	public TimeSeriesPathnameEditor()
	{
		super(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder("Pathname"));
		PartListener listener = new PartListener();
		for (int i = 0; i < 6; i++)
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = (i % 3) * 2;
			gbc.gridy = i / 3;
			gbc.insets = new Insets(2, 5, 2, 2);
			gbc.anchor = GridBagConstraints.EAST;
			add(new JLabel(PART_NAMES[i] + ":"), gbc);
			_partFields[i] = new JTextField(12);
			_partFields[i].getDocument().addDocumentListener(listener);
			gbc.gridx++;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			add(_partFields[i], gbc);
		}
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(6, 5, 2, 5);
		gbc.anchor = GridBagConstraints.WEST;
		add(_pathnameLabel, gbc);
		updatePathname();
	}

	/** Shows the parts of a pathname. */
	public void setPathname(String pathname)
	{
		DSSPathname path = new DSSPathname(pathname);
		String[] parts = path.getParts();
		for (int i = 0; i < 6; i++)
			_partFields[i].setText(parts[i]);
		updatePathname();
	}

	/**
	 * Shows one part.
	 * @param part 1 for the A part to 6 for the F part
	 */
	public void setPathnamePart(int part, String text)
	{
		if (part < 1 || part > 6)
			return;
		_partFields[part - 1].setText(text == null ? "" : text);
		updatePathname();
	}

	/** The pathname of the parts shown. */
	public DSSPathname getDSSPathname()
	{
		updatePathname();
		return _pathname;
	}

	private void updatePathname()
	{
		String[] parts = new String[6];
		for (int i = 0; i < 6; i++)
			parts[i] = _partFields[i].getText().trim().toUpperCase();
		_pathname.setParts(parts);
		_pathnameLabel.setText(_pathname.pathname());
	}

	/** Shows the whole pathname as a part is typed. */
	class PartListener implements DocumentListener
	{
		public void insertUpdate(DocumentEvent e)
		{
			updatePathname();
		}

		public void removeUpdate(DocumentEvent e)
		{
			updatePathname();
		}

		public void changedUpdate(DocumentEvent e)
		{
			updatePathname();
		}
	}
}
