package hec.webedit.client;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * A named mapping between the quality codes of a series and the text shown for them: one row per
 * code option, the text in column 0 and the numeric code in column 1. It is also the list of a
 * quality cell's drop-down, whose items are the code options.
 */
public class QualModel extends DefaultTableModel implements ComboBoxModel
{
	private static final String[] COLUMNS = {"Content", "Code"};

	private final String name;
	private Object selectedItem;
	private final Vector listDataListeners = new Vector();

	public QualModel(String name)
	{
		super(COLUMNS, 0);
		this.name = name;
		addTableModelListener(new ListNotifier());
	}

	public String getName()
	{
		return name;
	}

	public Class getColumnClass(int col)
	{
		return col == 1 ? Integer.class : String.class;
	}

	/** Removes the rows given, in any order. */
	public void removeContentCodes(int[] rows)
	{
		int[] sorted = rows.clone();
		java.util.Arrays.sort(sorted);
		for (int i = sorted.length - 1; i >= 0; i--)
		{
			if (sorted[i] >= 0 && sorted[i] < getRowCount())
				removeRow(sorted[i]);
		}
	}

	/** The option of a row, or null for a row without a text. */
	private CodeOption optionAt(int row)
	{
		Object content = getValueAt(row, 0);
		if (content == null || content.toString().length() == 0)
			return null;
		Object code = getValueAt(row, 1);
		Integer numericCode;
		if (code instanceof Integer)
			numericCode = (Integer) code;
		else
		{
			try
			{
				numericCode = Integer.valueOf(code.toString().trim());
			}
			catch (RuntimeException e)
			{
				numericCode = Integer.valueOf(Integer.MIN_VALUE);
			}
		}
		return new CodeOption(content.toString(), numericCode);
	}

	/** The option with this numeric code, or null. */
	public CodeOption get(Integer code)
	{
		for (int i = 0; i < getRowCount(); i++)
		{
			CodeOption option = optionAt(i);
			if (option != null && option.getNumericCode().equals(code))
				return option;
		}
		return null;
	}

	/** The option with this text, or null. */
	public CodeOption get(String content)
	{
		for (int i = 0; i < getRowCount(); i++)
		{
			CodeOption option = optionAt(i);
			if (option != null && option.getContentString().equals(content))
				return option;
		}
		return null;
	}

	/** The length of the longest text, at least 1. */
	public int getContentStringWidth()
	{
		int width = 1;
		for (int i = 0; i < getRowCount(); i++)
		{
			CodeOption option = optionAt(i);
			if (option != null)
				width = Math.max(width, option.getContentString().length());
		}
		return width;
	}

	// the drop-down list: the options of the rows that have a text

	public int getSize()
	{
		int n = 0;
		for (int i = 0; i < getRowCount(); i++)
		{
			if (optionAt(i) != null)
				n++;
		}
		return n;
	}

	public Object getElementAt(int index)
	{
		int n = 0;
		for (int i = 0; i < getRowCount(); i++)
		{
			CodeOption option = optionAt(i);
			if (option != null && n++ == index)
				return option;
		}
		return null;
	}

	public void setSelectedItem(Object item)
	{
		selectedItem = item;
		fireListChanged(-1, -1);
	}

	public Object getSelectedItem()
	{
		return selectedItem;
	}

	public void addListDataListener(ListDataListener l)
	{
		listDataListeners.add(l);
	}

	public void removeListDataListener(ListDataListener l)
	{
		listDataListeners.remove(l);
	}

	private void fireListChanged(int first, int last)
	{
		ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, first, last);
		Object[] listeners = listDataListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((ListDataListener) listeners[i]).contentsChanged(e);
	}

	/** Tells the drop-down of any change to the rows. */
	class ListNotifier implements TableModelListener
	{
		public void tableChanged(TableModelEvent e)
		{
			fireListChanged(0, Math.max(0, getSize() - 1));
		}
	}
}
