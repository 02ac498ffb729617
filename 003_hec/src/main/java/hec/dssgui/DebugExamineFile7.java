package hec.dssgui;

import hec.heclib.dss.HecDataManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the words of a DSS file from an address on, read through the data manager, each word
 * decoded several ways: its value, its two integer halves and its eight characters. A word's
 * value can be followed as an address (Go To) or replaced (Modify Word).
 * <p>A row of decodeArray holds: 0 the word's number, 1 its address, 2 its value, 3 and 4 its
 * low and high integers, 5 and 6 those integers as floats, 7 the word as a double, 8 its
 * characters.
 */
public class DebugExamineFile7 extends JFrame
{
	protected static final String[] WORD_COLUMNS = {"Word", "Address", "Value", "Integer 1", "Integer 2",
		"Float 1", "Float 2", "Double", "Characters"};

	/** the words read at a time */
	protected static final int DEFAULT_NUMBER_WORDS = 100;

	protected HecDataManager _dataManager;
	/** the address of the first word shown */
	protected long _start;
	protected int _numberWords = DEFAULT_NUMBER_WORDS;

	protected WordTable _table;
	protected JPopupMenu _popup;
	protected javax.swing.JMenuItem _gotoMenuItem;
	protected javax.swing.JMenuItem _modifyMenuItem;
	/** the address entry below the table */
	protected JPanel _lowerPanel;
	/** the command buttons */
	protected JPanel _cmdPanel;
	protected final JTextField _addressField = new JTextField(12);

	/** Builds the window; the words come with initialize. */
	protected DebugExamineFile7()
	{
		getContentPane().setLayout(new BorderLayout());
		_lowerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		_lowerPanel.add(new JLabel("Address:"));
		_lowerPanel.add(_addressField);
		JButton show = new JButton("Show");
		show.addActionListener(new ShowListener());
		_lowerPanel.add(show);
		_cmdPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton close = new JButton("Close");
		close.addActionListener(new CloseListener());
		_cmdPanel.add(close);
		JPanel south = new JPanel(new BorderLayout());
		south.add(_lowerPanel, BorderLayout.CENTER);
		south.add(_cmdPanel, BorderLayout.SOUTH);
		getContentPane().add(south, BorderLayout.SOUTH);
	}

	/** Shows the words of a file from an address on. */
	public DebugExamineFile7(HecDataManager dataManager, long address)
	{
		this();
		_dataManager = dataManager;
		showWords(address);
		_popup = new JPopupMenu();
		_gotoMenuItem = new javax.swing.JMenuItem("Go To");
		_gotoMenuItem.addActionListener(new GotoListener());
		_popup.add(_gotoMenuItem);
		_modifyMenuItem = new javax.swing.JMenuItem("Modify Word");
		_modifyMenuItem.addActionListener(new ModifyListener());
		_popup.add(_modifyMenuItem);
		_table.setPopupMenu(_popup);
		setSize(900, 600);
		setTitle(_dataManager.DSSFileName());
	}

	/** Reads and shows the words from an address on. */
	protected void showWords(long address)
	{
		_start = address;
		_addressField.setText(Long.toString(address));
		initialize(WORD_COLUMNS, getDecodedInfo(_dataManager, _start, _numberWords));
	}

	/** Shows the rows (String[] each) under the column names. */
	protected void initialize(String[] columnNames, Vector rows)
	{
		DefaultTableModel model = new DefaultTableModel(columnNames, 0);
		for (int i = 0; i < rows.size(); i++) {
			model.addRow((Object[]) rows.elementAt(i));
		}
		if (_table == null) {
			_table = new WordTable(model);
			getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
		}
		else {
			_table.setModel(model);
		}
	}

	/** Reads words through the data manager and decodes them. */
	protected Vector getDecodedInfo(HecDataManager dataManager, long address, int numberWords)
	{
		int[] words = dataManager.debugLook(address, numberWords);
		return decodeArray(words == null ? new int[0] : words, address);
	}

	/**
	 * Decodes words, two integers each (low, then high), into a row each; see the class
	 * comment for the columns.
	 */
	protected Vector decodeArray(int[] intArray, long address)
	{
		Vector rows = new Vector();
		for (int i = 0; i + 1 < intArray.length; i += 2) {
			int low = intArray[i];
			int high = intArray[i + 1];
			long value = ((long) high << 32) | (low & 0xffffffffL);
			String[] row = new String[WORD_COLUMNS.length];
			row[0] = Integer.toString(i / 2);
			row[1] = Long.toString(address + i / 2);
			row[2] = Long.toString(value);
			row[3] = Integer.toString(low);
			row[4] = Integer.toString(high);
			row[5] = Float.toString(Float.intBitsToFloat(low));
			row[6] = Float.toString(Float.intBitsToFloat(high));
			row[7] = Double.toString(Double.longBitsToDouble(value));
			row[8] = characters(value);
			rows.add(row);
		}
		return rows;
	}

	/** The eight bytes of a word as characters, first byte first; unprintable ones as '.'. */
	private static String characters(long value)
	{
		StringBuffer sb = new StringBuffer(8);
		for (int i = 0; i < 8; i++) {
			int c = (int) ((value >>> (8 * i)) & 0xff);
			sb.append(c >= 32 && c < 127 ? (char) c : '.');
		}
		return sb.toString();
	}

	/** The address in the selected row, or -1. */
	private long selectedAddress()
	{
		int row = _table.getSelectedRow();
		if (row < 0) {
			return -1;
		}
		return Long.parseLong(_table.getValueAt(row, 1).toString());
	}

	/** Shows the words from the address held in the selected word. */
	protected void gotoSelection()
	{
		int row = _table.getSelectedRow();
		if (row < 0) {
			return;
		}
		try {
			long address = Long.parseLong(_table.getValueAt(row, 2).toString());
			if (address < 0) {
				JOptionPane.showMessageDialog(this, "Not an address: " + address);
				return;
			}
			showWords(address);
		}
		catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, "Not an address: " + _table.getValueAt(row, 2));
		}
	}

	/** Asks for a new value of the selected word, writes it and reads the words again. */
	protected void modifySelection()
	{
		long address = selectedAddress();
		if (address < 0) {
			return;
		}
		String text = JOptionPane.showInputDialog(this, "New value of the word at " + address,
			_table.getValueAt(_table.getSelectedRow(), 2));
		if (text == null) {
			return;
		}
		try {
			long value = Long.parseLong(text.trim());
			int[] words = {(int) value, (int) (value >>> 32)};
			_dataManager.debugModify(address, words);
			showWords(_start);
		}
		catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, "Not a number: " + text);
		}
	}

	/** The table of words: read-only when asked, with a popup menu on its rows. */
	protected static class WordTable extends JTable
	{
		private boolean _editable = true;
		private JPopupMenu _popupMenu;

		WordTable(DefaultTableModel model)
		{
			super(model);
			addMouseListener(new PopupListener());
		}

		public void setEditable(boolean editable)
		{
			_editable = editable;
		}

		public boolean isCellEditable(int row, int column)
		{
			return _editable && super.isCellEditable(row, column);
		}

		public void setPopupMenu(JPopupMenu popup)
		{
			_popupMenu = popup;
		}

		class PopupListener extends MouseAdapter
		{
			public void mousePressed(MouseEvent e)
			{
				show(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				show(e);
			}

			private void show(MouseEvent e)
			{
				if (_popupMenu == null || !e.isPopupTrigger()) {
					return;
				}
				int row = rowAtPoint(e.getPoint());
				if (row >= 0) {
					setRowSelectionInterval(row, row);
				}
				_popupMenu.show(WordTable.this, e.getX(), e.getY());
			}
		}
	}

	class ShowListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			try {
				showWords(Long.parseLong(_addressField.getText().trim()));
			}
			catch (NumberFormatException ex) {
				JOptionPane.showMessageDialog(DebugExamineFile7.this, "Not an address: " + _addressField.getText());
			}
		}
	}

	class GotoListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			gotoSelection();
		}
	}

	class ModifyListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			modifySelection();
		}
	}

	class CloseListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			dispose();
		}
	}
}
