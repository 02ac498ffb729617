package hec.server;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog that sets up a time series data set: each named member of the set is given a
 * DSS pathname picked from the records of a DSS file. Update reads the pathnames of the file
 * named in the file field into the parts table (the Update button is highlighted when the file
 * name is changed and not yet read); Select gives the pathname selected in the parts table to
 * the member selected in the set table. OK accepts the set, Cancel drops it.
 */
public class TSDataSetDialog extends JDialog
{
	private static final String[] PART_COLUMNS = {"A Part", "B Part", "C Part", "D Part", "E Part", "F Part"};

	final JTextField jTextFieldFile = new JTextField(30);
	final JButton jButtonUpdate = new JButton("Update");
	final JButton jButtonSelect = new JButton("Select");
	final JButton jButtonOK = new JButton("OK");
	final JButton jButtonCancel = new JButton("Cancel");
	final DefaultTableModel _partsModel = new DefaultTableModel(PART_COLUMNS, 0)
	{
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
	};
	final DefaultTableModel _selectModel = new DefaultTableModel(new String[] {"Data Set", "Pathname"}, 0)
	{
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
	};
	final JTable jTableParts = new JTable(_partsModel);
	final JTable jTableSelect = new JTable(_selectModel);
	private final Color _updateBackground = jButtonUpdate.getBackground();
	private final Color _updateForeground = jButtonUpdate.getForeground();
	private boolean _canceled = true;

	/**
	 * @param parent owner of the dialog
	 * @param dssFilename the DSS file whose records are offered, may be null
	 * @param names the names of the members of the data set
	 * @param pathnames the member's current pathnames, in the order of names; may be null
	 */
	public TSDataSetDialog(Frame parent, String dssFilename, String[] names, String[] pathnames)
	{
		super(parent, "Time Series Data Set", true);
		for (int i = 0; i < names.length; i++)
		{
			String path = pathnames != null && i < pathnames.length && pathnames[i] != null ? pathnames[i] : "";
			_selectModel.addRow(new Object[] {names[i], path});
		}
		buildControls();
		if (dssFilename != null && dssFilename.length() > 0)
		{
			jTextFieldFile.setText(dssFilename);
			updateParts();
			jButtonUpdate.setBackground(_updateBackground);
			jButtonUpdate.setForeground(_updateForeground);
		}
		pack();
		setLocationRelativeTo(parent);
	}

	private void buildControls()
	{
		getContentPane().setLayout(new BorderLayout(5, 5));
		JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		filePanel.add(new JLabel("DSS File:"));
		filePanel.add(jTextFieldFile);
		filePanel.add(jButtonUpdate);
		getContentPane().add(filePanel, BorderLayout.NORTH);

		jTableParts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTableSelect.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JPanel tables = new JPanel(new GridLayout(2, 1, 0, 5));
		JScrollPane partsScroll = new JScrollPane(jTableParts);
		partsScroll.setBorder(BorderFactory.createTitledBorder("Records"));
		JScrollPane selectScroll = new JScrollPane(jTableSelect);
		selectScroll.setBorder(BorderFactory.createTitledBorder("Data Set"));
		tables.add(partsScroll);
		tables.add(selectScroll);
		getContentPane().add(tables, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(jButtonSelect);
		buttons.add(jButtonOK);
		buttons.add(jButtonCancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		jButtonSelect.setEnabled(false);
		DataSetSelectionListener selection = new DataSetSelectionListener(this);
		jTableParts.getSelectionModel().addListSelectionListener(selection);
		jTableSelect.getSelectionModel().addListSelectionListener(selection);
		// a changed file name highlights Update until the file is read
		jTextFieldFile.addActionListener(new UpdateButtonColorListener(this, Color.yellow, Color.black));
		jTextFieldFile.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				highlightUpdate();
			}

			public void removeUpdate(DocumentEvent e)
			{
				highlightUpdate();
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		jButtonUpdate.addActionListener(new DataSetActionListener(this));
		jButtonUpdate.addActionListener(new UpdateButtonColorListener(this, _updateBackground, _updateForeground));
		jButtonSelect.addActionListener(new DataSetActionListener(this));
		jButtonOK.addActionListener(new DataSetEventListener(this));
		jButtonCancel.addActionListener(new DataSetEventListener(this));
	}

	private void highlightUpdate()
	{
		jButtonUpdate.setBackground(Color.yellow);
		jButtonUpdate.setForeground(Color.black);
	}

	/**
	 * Update and Select.
	 */
	void onDataSetAction(ActionEvent e)
	{
		if (e.getSource() == jButtonUpdate)
		{
			updateParts();
		}
		else if (e.getSource() == jButtonSelect)
		{
			int partsRow = jTableParts.getSelectedRow();
			int selectRow = jTableSelect.getSelectedRow();
			if (partsRow < 0 || selectRow < 0)
			{
				return;
			}
			DSSPathname path = new DSSPathname();
			path.setAPart(String.valueOf(_partsModel.getValueAt(partsRow, 0)));
			path.setBPart(String.valueOf(_partsModel.getValueAt(partsRow, 1)));
			path.setCPart(String.valueOf(_partsModel.getValueAt(partsRow, 2)));
			path.setDPart(String.valueOf(_partsModel.getValueAt(partsRow, 3)));
			path.setEPart(String.valueOf(_partsModel.getValueAt(partsRow, 4)));
			path.setFPart(String.valueOf(_partsModel.getValueAt(partsRow, 5)));
			_selectModel.setValueAt(path.getPathname(), selectRow, 1);
		}
	}

	/**
	 * OK and Cancel.
	 */
	void onDataSetEvent(ActionEvent e)
	{
		_canceled = e.getSource() != jButtonOK;
		setVisible(false);
	}

	/**
	 * Read the pathnames of the DSS file into the parts table.
	 */
	void updateParts()
	{
		_partsModel.setRowCount(0);
		String filename = jTextFieldFile.getText().trim();
		if (filename.length() == 0)
		{
			return;
		}
		HecDataManager dataManager = new HecDataManager();
		if (dataManager.setDSSFileName(filename, true) != 0)
		{
			JOptionPane.showMessageDialog(this, "Cannot open " + filename, getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		try
		{
			String[] pathnames = dataManager.getPathnameList(true);
			for (int i = 0; i < pathnames.length; i++)
			{
				DSSPathname path = new DSSPathname(pathnames[i]);
				_partsModel.addRow(new Object[] {path.aPart(), path.bPart(), path.cPart(), path.dPart(), path.ePart(), path.fPart()});
			}
		}
		finally
		{
			dataManager.close();
		}
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public String getDSSFilename()
	{
		return jTextFieldFile.getText().trim();
	}

	/**
	 * @return the pathname given to the member of the data set, "" when none was given
	 */
	public String getPathname(int member)
	{
		return String.valueOf(_selectModel.getValueAt(member, 1));
	}
}
