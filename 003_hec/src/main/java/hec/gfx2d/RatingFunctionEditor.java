/*
 * A dialog that edits the points of a rating as a two-column X/Y table of doubles with OK and
 * Cancel buttons. fillForm copies a RatingFunction's base and rated values into the table.
 * saveForm reads every row that has both cells filled back into two parallel arrays. isCanceled
 * reports which button the listener recorded last.
 */
package hec.gfx2d;

import hec.geometry.RatingFunction;

import java.awt.GridBagLayout;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.CmdPanelListener;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModel;
import rma.util.RMAIO;

/**
 * The <code>RatingFunctionEditor</code> class provides an editor for DSS Rating 
 * data.
 */

public class RatingFunctionEditor extends RmaJDialog 
{
	/**
	 * Only the button listener changes this flag, so a dialog closed without pressing either
	 * button reports not canceled.
	 */
	boolean m_canceled = false;

	RmaJTable m_table = null;

	/**
	 * Construct the dialog.
	 */
	public RatingFunctionEditor(JFrame owner, boolean modal, String title) 
	{
		super(owner, modal);
		setTitle(title);
		initLayout();
	}
	
	public RatingFunctionEditor(JDialog owner, boolean modal, String title) 
	{
		super(owner, modal);
		setTitle(title);
		initLayout();
	}

	/**
	 * Build the dialog contents.
	 */
	private void initLayout() 
	{
		getContentPane().setLayout(new GridBagLayout());
		RmaGridBagConstraints gbc = new RmaGridBagConstraints();

		// Rating		
		m_table = new RmaJTable(this, new String[]{"X", "Y"})
			{
				// A negative row never reaches the table's own editability check.
				public boolean isCellEditable(int row, int column)
				{
					if ( row < 0 )
						return false;
					
					boolean editable = super.isCellEditable(row, column);
					return editable;
				}
				
				public void tableChanged(TableModelEvent e)
				{
					super.tableChanged(e);

					// A TableModelEvent can carry -1 for its row or column, as for a header or
					// whole-table change; such events only refresh the table.
					if (getModel() == null || e.getFirstRow() < 0 || e.getColumn() < 0)
						return;
					
					Object value = getModel().getValueAt(e.getFirstRow(), e.getColumn());
					
					// Null or String values do not grow the table. For a numeric edit in row 9 of
					// 10 rows, 9 + 2 > 10, so the table grows to 11 rows.
					if (value == null || (value instanceof String))
						return;
					
					// keep an empty row below the edited one
					if (e.getFirstRow() + 2 > getRowCount())
						setNumRows(e.getFirstRow() + 1 + 1);
				}

				public boolean editCellAt(int row, int column, EventObject e)
				{
					if ( row < 0 )
					{
						return false;
					}

					// allow deleting cell's content
					boolean retVal = super.editCellAt(row, column, e);
					return retVal;
				}
			};
		// Cells show three decimals, and the table starts with 10 empty rows.
		m_table.setPrecision(3);
		m_table.setNumRows(10);
		m_table.setDoubleCellEditor(true);
		JScrollPane scrollPane = new JScrollPane(m_table);

		// Weights of 1.0 in both directions give the table all extra space; the button panel below
		// stretches only horizontally.
		gbc.set(0, 0, 1, 1, 1.0, 1.0, gbc.NORTHWEST, gbc.BOTH,
				RmaInsets.INSETS5505, 0, 0);
		this.getContentPane().add(scrollPane, gbc);

		// Button Panel
		ButtonCmdPanel buttonPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		gbc.set(0, 2, 1, 1, 1.0, 0.0, gbc.SOUTHWEST, gbc.HORIZONTAL,
				RmaInsets.INSETS5555, 0, 0);
		this.getContentPane().add(buttonPanel, gbc);

		buttonPanel.addCmdPanelListener(new CmdPanelListener()
		{
			public void onOK()
			{
				m_canceled = false;
			}

			public void onCancel()
			{
				m_canceled = true;
			}
		});
		return;
	}

	/**
	 * Is dialog canceled.
	 */
	public boolean isCanceled()
	{
		return m_canceled;
	}

	/**
	 * Fill in the dialog components with the data of the specified rating.
	 */
	public void fillForm(RatingFunction rating) 
	{
		double[] ds  = rating.getBaseValues();
		double[] rds = rating.getRatedValues();

		// If either array is null, the table is left unchanged.
		if ( ds == null || rds == null)
			return;

		// Loops over the longer array. With 5 base and 3 rated values, rows 3 and 4 get only
		// column 1.
		int r = (ds.length > rds.length ? ds.length : rds.length);

		for (int i = 0; i < r; ++i)
		{
			// Base values fill column 1 (Y) and rated values fill column 0 (X).
			if ( i < ds.length) m_table.setCell(new Double(ds[i]),  i, 1);
			if ( i < rds.length) m_table.setCell(new Double(rds[i]), i, 0);
		}
	}

	/**
	 * Save the data in the dialog into x and y arrays. 
	 */
	public double[][] saveForm() 
	{
		Vector dataVect;
		dataVect = ((RmaTableModel)m_table.getModel()).getDataVector();

		// determine number of rows in the dialog
		int r = 0;
		// The first pass counts complete rows so the result arrays can be sized exactly before the
		// second pass fills them.
		for (int i = 0; i < dataVect.size(); i++) 
		{
			Vector rowVect = (Vector) dataVect.elementAt(i);
			Object xValue = rowVect.elementAt(0);
			Object yValue = rowVect.elementAt(1);

			if ( xValue == null || xValue.toString().equals("") 
					|| yValue == null || yValue.equals("") )
				continue;
			else
				++r;
		}

		double [][] xy = {new double[r], new double[r]};
		// Reads the complete rows in table order, skipping rows with an empty cell.
		int j = 0;
		for (int i = 0; i < dataVect.size(); ++i)
		{
			Vector rowVect = (Vector) dataVect.elementAt(i);
			Object xValue = rowVect.elementAt(0);
			Object yValue = rowVect.elementAt(1);

			if ( xValue == null || xValue.toString().equals("") 
					|| yValue == null || yValue.equals("") )
				continue;

			// Double.NEGATIVE_INFINITY is passed as the fallback value for a cell that cannot be
			// parsed.
			xy[0][j] = RMAIO.parseDouble(xValue, Double.NEGATIVE_INFINITY);
			xy[1][j] = RMAIO.parseDouble(yValue, Double.NEGATIVE_INFINITY);
			++j;
		}
		return xy;
	}

	/**
	 *  Entry point for testing. 
	 */
	static public void main(String[] args)
	{
		// Builds a modal dialog owned by a new frame with an empty title, for trying the editor on
		// its own.
		RatingFunctionEditor ratEditor = 
			new RatingFunctionEditor(new JFrame(), true, "");

		// Position the dialog and show it.
		ratEditor.pack();
		ratEditor.setLocation(200, 200);
		ratEditor.setVisible(true);
	}
}
