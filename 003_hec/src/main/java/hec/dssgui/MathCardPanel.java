package hec.dssgui;

import hec.io.DataContainer;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A card of a math tab: the entries of one operation. It tells the window whether the entries
 * allow a compute, and why not on the window's status line.
 */
public abstract class MathCardPanel extends JPanel implements ComputablePanel
{
	protected MathPanel _parentPanel;
	/** The data set the operation is about to work on. */
	protected DataContainer _selectedDataContainer;

	public MathCardPanel(MathPanel parent)
	{
		super(new GridBagLayout());
		_parentPanel = parent;
	}

	/** Builds the card's entries. */
	protected abstract void buildPanel();

	public MathFrame2 getMathFrame()
	{
		return _parentPanel.getMathFrame();
	}

	/** Takes the data set the operation is about to work on. */
	public void setSelectedDataContainer(DataContainer dc)
	{
		_selectedDataContainer = dc;
	}

	public DataContainer getSelectedDataContainer()
	{
		return _selectedDataContainer;
	}

	public void setStatusLineText(String text)
	{
		getMathFrame().setStatusText(text);
	}

	/** Says what is wrong with the entry of a label: the text before, the label's name, the text after. */
	public void setStatusLineText(String before, JLabel label, String after)
	{
		String name = label == null ? "" : label.getText().trim();
		if (name.endsWith(":"))
			name = name.substring(0, name.length() - 1);
		setStatusLineText((before == null ? "" : before) + name + (after == null ? "" : after));
	}

	public void clearStatusLineText()
	{
		getMathFrame().setStatusText(null);
	}

	/** Gives the focus to the card's first entry that takes it. */
	public void setFocus()
	{
		Component c = firstFocusable(this);
		if (c != null)
			c.requestFocusInWindow();
	}

	private static Component firstFocusable(Container container)
	{
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Component c = components[i];
			if (c.isFocusable() && c.isEnabled() && c.isVisible() && !(c instanceof JLabel) && !(c instanceof JPanel))
				return c;
			if (c instanceof Container)
			{
				Component inner = firstFocusable((Container) c);
				if (inner != null)
					return inner;
			}
		}
		return null;
	}

	/** Adds a labelled entry as a row of the card; a null label leaves the first column empty. */
	protected void addRow(int row, JLabel label, Component field)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(5, 5, 0, 5);
		if (label != null)
		{
			label.setLabelFor(field);
			add(label, c);
		}
		c.gridx = 1;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(field, c);
	}

	/** Adds the data set list below the rows, taking the spare room. */
	protected void addBottom(int row, Component list)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5, 5, 0, 5);
		add(list, c);
	}

	/** Tells the window whether the card now allows a compute. */
	void updateComputeStatus()
	{
		getMathFrame().setOkStatus(isComputable());
	}
}
