package hec.map.inundation;

import hec.appInterface.AppDaddy;
import hec.io.RmiFileChooserField;

import rma.swing.RmaJTable;
import rma.swing.table.FileNameCellRenderer;
import rma.swing.table.RmaCellEditor;
import rma.util.RMAIO;

/**
 * The component model for the editing group table.  The purpose is to bring data values
 * from the inundation group to the table.  The user can modify data in the table.
 *
 */
public class EditingInundationGroupTableModel extends InundationGroupTableModel implements InundationConst
{

	RmaCellEditor _editor;
	FileNameCellRenderer _renderer;

    /**
     * Create a new table model.
     * @param table the diplay table
     * @param currentGroup the inundation group backing the table
     */
	public EditingInundationGroupTableModel(RmaJTable table, InundationGroup currentGroup)
	{
		super(table, currentGroup);
	}

    /**
     * Change the backing data
     * @param obj an inundation group object
     */
	public void setData(Object obj)
	{
		if (!(obj instanceof InundationGroup)) return;

		setInundationGroup((InundationGroup)obj);
	}

	/**
	 * Does nothing.
	 */
	public void saveData()
	{

	}

	/**
	 * Intialize table components.  1st column static, others can be edited.
	 */
	protected void initializeComponents()
	{
		// Column 0 shows the exceedence probabilities and stays read-only. Columns 1..n show
		// parameters 0..n-1, so every parameter lookup below subtracts one from the column.
		_table.setColumnEnabled(false, 0);
		// The editor and renderer are built only once and then reused each time the table is
		// reinitialized. The same pair of instances is shared by every parameter column.
		if (_editor == null)
		{
            RmiFileChooserField rmiField = new RmiFileChooserField();
            rmiField.setDefaultPath(AppDaddy.getWorkspace().getWorkspacePath() + "/maps");
            _editor = new RmaCellEditor(rmiField);
		}

		if (_renderer == null)
			_renderer = new FileNameCellRenderer();

		for (int i = 0; i < _currentGroup.getNumberOfParameters(); i++)
		{
			_table.setColumnEditor(i+1, _editor);
			_table.getColumnModel().getColumn(i+1).setCellRenderer(_renderer);
		}

		fireTableDataChanged();
	}

    /**
     * Add an exceedence probability to the data
     * @param prob the exceedence probability
     * @return true if successful false otherwise
     */
	public boolean addExceedenceProbability(Double prob)
	{
		boolean ret = _currentGroup.addExceedenceProbability(prob);
		if (ret) fireTableDataChanged();
		return ret;
	}

    /**
     * Remove an EP from the data
     * @param index the row index of the EP
     * @return true if successful, false otherwise
     */
	public boolean removeExceedenceProbability(int index)
	{
		// A row index of -1, as when nothing is selected, or any index past the last row is
		// refused with a message.
		if ((index < 0) || (index >= getRowCount()))
		{
			RMAIO.postError(_table, "Please Select an Exceedence Probability to remove.");
			return false;
		}

		// At least five rows must remain, so the removal is refused when the table has five rows
		// or fewer.
		if (getRowCount() <= 5)
		{
			RMAIO.postError(_table, "Unable to remove Exceedence Probability, " +
											 "a minimum of 5 Exceedence Probabilities is required.");
			return false;
		}


		// Required probabilities are matched by exact double equality against
		// REQUIRED_EXCEEDENCE_PROBABILITIES.
		Double prob = (Double)getValueAt(index, 0);
		for (int i = 0; i < REQUIRED_EXCEEDENCE_PROBABILITIES.length; i++)
		if (prob.doubleValue() == REQUIRED_EXCEEDENCE_PROBABILITIES[i])
		{
			RMAIO.postError(_table, "The " + REQUIRED_EXCEEDENCE_PROBABILITIES[i] +
									" Exceedence Probability is required and cannot be removed.");
			return false;
		}

		boolean ret = _currentGroup.removeExceedenceProbability(prob);
		if (ret) fireTableDataChanged();
		return ret;
	}

	/**
	 * Return the value of the given row and column
	 * @return the exceedence probabilities for column 0 and file names otherwise
	 */
	public Object getValueAt(int row, int column)
	{
		// A non-null value from the base model is returned as is. A null falls back to the layer
		// at this row of parameter column-1.
		Object ret = super.getValueAt(row, column);
		if (ret != null)
			return ret;

		ret = (Object)_currentGroup.getInundationParameter(column-1).get(row);
		return ret;
	}

    /**
     * The 1st ( EP ) is not modifiable.  Anything else is.
     * @return true for anything other than column 0
     */
	public boolean isCellEditable(int row, int column)
	{
		if (column == 0)
			return false;
		else
			return true;
	}

	/**
	 * Take the given value and attempt to assign it to the given row/column
	 * @param value the string value of the field to be set, shoudl be path to map.
	 */
	public void setValueAt(Object value, int row, int column)
	{
		if (column == 0) return;

		InundationParameter param = _currentGroup.getInundationParameter(column-1);

		// The value must pass the parameter's validation before the layer is touched. On failure
		// the exception message is shown and the cell keeps its old value.
		try { param.validate(value.toString()); }
		catch(Exception e)
		{
			RMAIO.postError(_table, e.getMessage());
			return;
		}

		// A false result means the layer did not take the value as an elevation map, and the user
		// is told so.
		boolean ret = param.get(row).setMapUrl(value.toString());

		if (!ret)
			RMAIO.postError(_table, "Inundation Layer is not an Elevation Map.");

	}

}
