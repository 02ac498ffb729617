package hec.dssgui;

import java.awt.print.PrinterException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * The catalog table of a DSS file: its selected rows are handed on as data references (dragged
 * as a DataReferenceSet), and the catalog can be printed or exported as text.
 */
class PathnameTable extends JTable
{
	PathnameTable()
	{
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}

	private BasePathnameTableModel pathnameModel()
	{
		TableModel model = getModel();
		return model instanceof BasePathnameTableModel ? (BasePathnameTableModel)model : null;
	}

	public int getSelectedPathnamesSize()
	{
		return getSelectedRowCount();
	}

	/** The selected rows as data references to the file the catalog shows. */
	public DataReferenceSet getSelectedPathnames()
	{
		DataReferenceSet set = new DataReferenceSet();
		BasePathnameTableModel model = pathnameModel();
		if (model == null) {
			return set;
		}
		String fileName = model.getDataManager() == null ? "" : model.getDssFileName();
		int[] rows = getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			int r = convertRowIndexToModel(rows[i]);
			set.add(new DataReference(model.getNominalPathname(r), fileName, model.getCondensedReference(r)));
		}
		return set;
	}

	/** The pathname of the first selected row, or null. */
	public String getFirstSelectedPathname()
	{
		BasePathnameTableModel model = pathnameModel();
		int row = getSelectedRow();
		if (model == null || row < 0) {
			return null;
		}
		return model.getPathname(convertRowIndexToModel(row));
	}

	/** Prints the catalog, or (export) writes its pathnames to a text file the user names. */
	public void printTable(String dssFileName, boolean export)
	{
		BasePathnameTableModel model = pathnameModel();
		if (model == null) {
			return;
		}
		if (!export) {
			try {
				print(JTable.PrintMode.FIT_WIDTH, new java.text.MessageFormat("Catalog of " + dssFileName), null);
			}
			catch (PrinterException e) {
				JOptionPane.showMessageDialog(this, "Unable to print: " + e.getMessage());
			}
			return;
		}
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			PrintWriter out = new PrintWriter(new FileWriter(chooser.getSelectedFile()));
			out.println("Catalog of " + dssFileName);
			for (int r = 0; r < getRowCount(); r++) {
				out.println(model.getNominalPathname(convertRowIndexToModel(r)));
			}
			out.close();
			if (out.checkError()) {
				JOptionPane.showMessageDialog(this, "Unable to export: error writing " + chooser.getSelectedFile());
			}
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Unable to export: " + e.getMessage());
		}
	}
}
