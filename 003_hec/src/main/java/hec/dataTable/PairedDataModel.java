package hec.dataTable;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.intArrayContainer;
import hec.io.PairedDataContainer;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 *             The basic data model to be used by paired data tables.
 *           The curves of all data sets are merged onto a common
 *           ordinate (x) column.  This data model is really just a
 *           collection of PairedDataSets displayed on the same table.
 **/
public class PairedDataModel extends DataModel {


	///////////////////////// MEMBER VARIABLES ////////////////////

	/** The "x" values for each row. **/
	protected HecDoubleArray _xArray = null;

	/** The paired data sets shown in this table. **/
	protected Vector _pairedModels = null;

	/** The paired data set for each data column. **/
	protected Vector _pairedModelColumns = null;

	// The x axis units and type shown in the header rows.
	protected String _units = "";
	protected String _type = "";

	protected StringBuffer _compareMessage = null;


	///////////////////////// CONSTRUCTORS ////////////////////

	public PairedDataModel() {
		_numberHeaderRows = 3;
	}


	///////////////////////// PUBLIC METHODS ////////////////////

	/**
	 *  Set the data for the model.  Must first be a List of paired data sets.
	 **/
	public int setData( List data, boolean showCommas) {
        _showCommas = showCommas;
		_dataColumns = new Vector();
		_xArray = new HecDoubleArray();
		_pairedModels = new Vector();
		_pairedModelColumns = new Vector();
		int xZeroSize = 0;
		int nc = 0;
		PairedDataContainer pdc = null;
		PairedDataSet pds = null;

		for (	int i = 0; i < data.size(); i++) {
			if (data.get(i) instanceof PairedDataContainer) {
				pdc = (PairedDataContainer) data.get( i);
				pds = new PairedDataSet( pdc);
				_units = pdc.xunits;
				_type = pdc.xtype;

				_pairedModels.addElement( pds);
				for (int j = 0; j < pds.getColumnCount(); j++) {
					_dataColumns.add( new Integer(j));
					_pairedModelColumns.add( pds);
				}
				if (pds.getNumberValues() > 0) xZeroSize = 1;
				nc += pds.getColumnCount();
			}
		} // end of looping through all data sets in list

		orderData();
		if (xZeroSize != 0) {
			return 0;
		} else {
			return -1;
		}
	}


	protected void resetTable() {
		_dataColumns = new Vector();
		_pairedModelColumns = new Vector();
		PairedDataSet pds = null;
		// get the number of columns (y values) for each data model
		for (int i = 0; i < _pairedModels.size(); i++) {
			pds = (PairedDataSet) _pairedModels.get(i);
			for (int j = 0; j < pds.getColumnCount(); j++) {
				_dataColumns.add( new Integer(j));
				_pairedModelColumns.add( pds);
			}
		}
		orderData();
		fireTableStructureChanged();
	}

	/**
	 *  Get the data sets this table is associated with.
	 **/
	public Vector getDataSets() {
		Vector data = new Vector();
		if (_dataColumns == null) return data;

		for (int i = 0; i < _pairedModels.size(); i++) {
			data.add( ((PairedDataSet) _pairedModels.elementAt(i)).getDataContainer() );
		}
		return data;

	}


	/**
	 *  Get the total number of table columns (ordinate and x columns plus number of curves).
	 **/
	public int getColumnCount() {
		return _map.length + 2;
	}


	/**
	 *  Get the number of data columns (number of curves).
	 **/
	public int getDataColumnCount() {
		return _map.length;
	}


	/**
	 *  Overridden method that returns the number of rows.
	 **/
	public int getRowCount() {
		return _xArray.numberElements() + _numberHeaderRows;
	}

	/**
	 *  Get the data model associated with column i.
	 **/
	private PairedDataSet getPairedModelColumn( int i) {
		if (i >= 0 && i < _pairedModelColumns.size()) {
			return (PairedDataSet) _pairedModelColumns.get(i);
		} else {
			return null;
		}
	}

	
	
	/**
	 * Merges every column's sorted x values into the shared _xArray, like a k-way merge. Each
	 * column's x values must already be ascending for the merge to work. For example, columns with
	 * x {1,3} and {2,3} give _xArray {1,2,3}. The first column maps to rows 0,-1,1 and the second
	 * to -1,0,1. Returns the number of distinct rows built.
	 */
	protected int orderData() {
		int nArray = 0;
		// count[i] is the index of the next unconsumed x value of column i. It always ends equal
		// to that column's getNumberValues().
		int[] count = new int[_dataColumns.size()];
	
		// Determine how large the x axis can be
		// Add to the count array (for each column), 
		// all of the data sets
		for (int i = 0; i < _dataColumns.size(); i++) {
			// Upper bound on the merged row count, reached when no x value is shared. Duplicates
			// shrink the array at the end.
			nArray += getPairedModelColumn(i).getNumberValues();
			count[i] = 0;
		}
	
		// Initialize the map
		_xArray.setSize( nArray);
		_map = new intArrayContainer[_dataColumns.size()];
		for (int i = 0; i < _dataColumns.size(); i++) {
			// -2 marks map slots beyond the merged rows. -1 marks a merged row for which this
			// column has no point.
			_map[i] = new intArrayContainer( nArray, -2);
		}
			
		HecDouble smallest = new HecDouble();
		boolean done = true;
	
		// Order x until we have used up all of the data
	    int j = 0;
		int col;
		int step;
		while( true) {
			// Check to see if we are done
			done = true;
			// Seeds "smallest" from the first column that still has values. If none has any, every
			// column has been consumed.
			for (int i = 0; i < _dataColumns.size(); i++) {
				step = count[i];
				if (step < getPairedModelColumn(i).getNumberValues()) {
					smallest = getPairedModelColumn(i).getXValue(step);
					done = false;
					break;
				}
			}
			if (done) {
				// Done, compress xlist array (if necessary)
				if (j < nArray) {
					// Trims the unused tail left by x values shared between columns.
					_xArray.resize(j);
				}
				return j;
			}
		
			// Search to determine the smallest data value
			for (int i = 0; i < _dataColumns.size(); i++) {
				step = count[i];
				if (step < getPairedModelColumn(i).getNumberValues()) {
					// Only strictly smaller values replace the seed, so equal x values from
					// several columns collapse into one row.
					if (getPairedModelColumn(i).getXValue(step).lessThan(smallest)) {
						smallest = getPairedModelColumn(i).getXValue(step);
					}
				}
			}
		
			// Now set the data values in the map
			_xArray.element(j).set(smallest);
            for (int i = 0; i < _dataColumns.size(); i++) {
				col = i;
				step = count[col];
				if (step < getPairedModelColumn(col).getNumberValues()) {
					// Every column whose next x equals the chosen value consumes it on this row.
					// Columns without that x get -1.
					if (getPairedModelColumn(col).getXValue(step).equals(smallest)) {
						map( col, j, count[col]);
						count[col]++;
					} else {
						map( col, j, -1);
					}
				} else {
					map( col, j, -1);
				}
			}
			j++;
		}
	}
	
	
	protected void reMap( int col) {
		reMap( col, 0);
	}
	
	
	/**
	 * Rebuilds column col's map from startLoc by looking up each table x in that column's own x
	 * array. Cells whose x is undefined map to -1. Slots past the table's row count are reset to
	 * -2.
	 */
	protected void reMap( int col, int startLoc) {
			int step = 0;
			HecDoubleArray xOrd = getPairedModelColumn(col).getXArray();
			HecDouble last = xOrd.element(xOrd.lastDefined());
		    for (int i = startLoc; i < _xArray.numberElements(); i++) {
				HecDouble value = _xArray.element(i);
				if (value.isDefined()) {
					step = xOrd.index(value, false);
					_map[col].array[i] = step;
				} else {
					_map[col].array[i] = -1;
				}
				// The early exit can only happen once i passes the column's element count and the
				// table x has gone beyond the column's last defined x.
				if (i > xOrd.numberElements()) {
					if (value.greaterThan(last)) break;
				}
			}
			if (_xArray.numberElements() < _map[col].array.length) {
				for (int i = _xArray.numberElements(); i < _map[col].array.length; i++) {
					_map[col].array[i] = -2;
				}
			}
	}

	/**
	*  Keep the column name separate...
	**/
	public String getColumnName(int col) {
		// The leading newline keeps these names on the second line, in line with the two-line data
		// column headers.
		if (col == 0) return "  \nOrdinate";
		// The x parameter name comes from the first column's data set.
		if (col == 1) return "  \n" + getPairedModelColumn(0).getXParameter();
		col -= 2;
		return getPairedModelColumn(col).getColumnName(columnCurveNumber(col) );
	}


	/**
	 *  Get the nominal name of the first data set.
	**/
	public String getNominalName() {
		return getPairedModelColumn(0).getNominalName();
	}

	/**
	 *  Get the OBJECT representation at the specified row and column.
	 *  Implementation of the TableModel interface.
	**/
	public Object getValueAt(int row, int column) {

		if (column < 0 || column >= getColumnCount() ) {
			return null;
		}
		if (row < 0 || row >= getRowCount() ) {
			return null;
		}
		if (row == 0) {
			if (column == 0) return "Labels";
			if (column == 1) return "";
		}
		if (row == 1 && _numberHeaderRows >= 2) {
			if (column == 0) return "Units";
			if (column == 1) return _units;
		}
		if (row == 2 && _numberHeaderRows >= 3) {
			if (column == 0) return "Type";
			if (column == 1) return _type;
		}

		// Row numbers start at 1 on the first data row, below the header rows.
		if (column == 0)
			return new Integer(row - _numberHeaderRows + 1);

		if (column == 1) {
			int newRow = row - _numberHeaderRows;
			return _xArray.element(newRow);
		}

		return getModelValue(row,column);

	}

	/**
	 *  Get value at row number and column number.
	 *  Note that column position is NOT the same as curve number.
	 **/
	public Object getModelValue(int row, int col) {
        if (col == 1) {
            return _xArray.element(row);
        }

		col -= 2;
		PairedDataSet pds = (PairedDataSet) _pairedModelColumns.elementAt(col);
		int curveNum = columnCurveNumber(col);

		if (row < _numberHeaderRows) {
			return pds.getValueAt(row,curveNum);
		}

		int newRow = unMap( row-_numberHeaderRows, col);
		if (newRow == -1) {
			// An empty HecDouble is returned where this curve has no point at this x.
			return new HecDouble();
		} else {
			return pds.getHecDouble(newRow, curveNum);
		}
	}


	/**
	 * row is a data row, header rows excluded. When the curve has no point at this x, a blank
	 * value is ignored. Otherwise a row is inserted into the data set at the next mapped row, the
	 * table x is copied into it, and every column of that data set is remapped before the value is
	 * stored.
	 */
	public int setModelValue( Object value, int row, int col) {
		col -= 2;
		PairedDataSet pds = (PairedDataSet) _pairedModelColumns.elementAt(col);
		int curveNum = columnCurveNumber(col);

		int newRow = unMap( row, col);
		if (newRow == -1) {
			// Typing blank into an empty cell is a no-op and does not create a point.
			if (value.toString().trim().length() == 0) return 0;
			newRow = unMapToNextValidRow( row, col);
			if (newRow != -1) {
				pds.insertRowsBefore( newRow, 1);
				pds.setXValue( _xArray.element(row), newRow);
			}
			// Every table column that shares this data set must be remapped, because the insert
			// shifted that set's rows.
			for (int i = 0; i < _pairedModelColumns.size(); i++) {
				if ((PairedDataSet) _pairedModelColumns.elementAt(i) == pds) {
					map( i, row, -1);
					reMap(i);
				}
			}
			newRow = unMap( row, col);
			// Still unmapped, for example when no later mapped row exists to insert before.
			if (newRow == -1) {
				return -1;
			}
		}

      	Object hd = getPairedModelColumn(col).getHecDouble(newRow,curveNum);
      	if (!(hd instanceof HecDouble)) return -1;
		HecDouble hDouble = (HecDouble) hd;
		int status = 0;
		if (value instanceof HecDouble) {
			hDouble.set((HecDouble) value);
		} else {
			status = hDouble.set(value.toString());
		}
		// A failed parse of an empty string is accepted silently. Only non-empty invalid text is
		// reported to the user.
		if (status != 0) {
			if (value.toString().length() > 0) {
				String err = "Invalid number: " + value.toString() + ";  ordinate = " + row;
				System.out.println( err);
				JOptionPane.showMessageDialog( null, err, "", JOptionPane.WARNING_MESSAGE);
	           	return -1;
			}
		}

	   	pds.setValue(hDouble,newRow,curveNum);
		return 0;
	}


	/**
	  *  Get the expected class for the column for sorting.  In this case,
	  *  the first column is integers, and the rest are doubles.
	  */
	public Class getSortColumnClass( int col) {
		if (col < 1)  return Integer.class;
		return Double.class;

	}

	/**
	   Gets an attribute (value or header data) of a cell for sorting.
	   The value returned by this method must be compatible with
	   the values returned by <b>getSortColumnClass(col)</b>.
	   @param row  the attribute's row
       @param col  the attribute's col
	   @return the value Object at the specified cell; 0 for header
	   rows and cells without a number.
	*/
	public Object getSortValueAt(int row, int col) {
		// first get value from row zero.
		if (col == 0) {
			// Every header row matches here and sorts as 0.
			if (row < _numberHeaderRows) {
				return new Integer(0);
			}
			int value = row - _numberHeaderRows + 1;
			return new Integer(value);
		}

		if (row < _numberHeaderRows)
			return new Integer(0);

		// Then get it normally
		 Object obj = getModelValue( col == 1 ? row-_numberHeaderRows : row, col);
		if (obj instanceof HecDouble) {
			return new Double( ((HecDouble) obj).value());
		} else {
			return new Double( 0.);
		}
	}


	/**
	 *  Convert a particular column number to a
	 *  curve number.
	 **/
	protected int columnCurveNumber( int col) {
		return ((Integer) _dataColumns.elementAt(col)).intValue();
	}


	/**
	* Set the x ordinates attribute names (units and type).  The i value specifies
	* the index (position).  Possibilties are 0 labels, 1 units, 2 type.
	**/
	public void setXAttribute( String value, int i) {
		// Index 0 (labels) is not kept locally but is still passed on to every data set.
		if (i == 1) _units = value;
		else if (i == 2) _type = value;

		for (int j = 0; j < _pairedModels.size(); j++) {
			((PairedDataSet) _pairedModels.elementAt(j)).setXAttribute(value, i);
		}
	}

 	/**
	*	 Set the X Value of the header.
	**/
	public int setXValue( String value, int row) {

		// Editing past the end grows the x array, so a typed x can extend the table.
		if ( row >= _xArray.numberElements() ) {
			_xArray.resize(row+1);
		}

			HecDouble hd = _xArray.element(row);
			int status = hd.set(value);
			if (status != 0) {
				if (value.length() > 0) {
					String err = "Invalid number: " + value.toString() +
						";  ordinate = " + row;
					System.out.println( err);
					JOptionPane.showMessageDialog( null, err, "", JOptionPane.WARNING_MESSAGE);
	           		return -1;
				}
			}


		for (int j = 0; j < _pairedModels.size(); j++) {
			((PairedDataSet) _pairedModels.elementAt(j)).setXValue(hd, row);
		}

		// Keeps at least _numberBlankRows empty rows after the edited row. For example, with 5
		// rows and 3 wanted blanks, editing row 3 leaves 1 blank row, so 2 more are appended.
		if (_isExtendable && _numberBlankRows > 0) {
			int blankRows = _xArray.numberElements()-row-1;
			if (blankRows < _numberBlankRows) {
				appendRows( _numberBlankRows - blankRows);
			}
		}
        return 0;
	}


	/**
	* Set the y ordinates attribute names (units and type) for a table column.
	* The i value specifies the index (position).  Possibilties are 0 labels, 1 units, 2 type.
	**/
	public void setYAttribute( String value, int i, int col) {
		col -= 2;
		PairedDataSet pds = (PairedDataSet) _pairedModelColumns.elementAt(col);
		int curveNum = columnCurveNumber(col);

		// Header row i is passed on as the attribute index, so row 0 is labels, 1 is units and 2
		// is type.
		if (i <= _numberHeaderRows) {
			pds.setYAttribute(value, i, curveNum);
		}
	}



	/**
	 *  Sets the object value for the cell at columnIndex and rowIndex.
	 *  value is the new value.
	**/
	public int setValue( Object value, int row, int col) {

		// Column 0 is the read-only ordinate number and is never set.
		if (col < 1 || col >= getColumnCount() ) {
			return -1;
		}
		if (row < 0 || row >= getRowCount() ) {
			return -1;
		}

		if (row < _numberHeaderRows) {
			if (col == 1) {
				setXAttribute(value.toString(), row);
			} else {
				setYAttribute( value.toString(), row, col);
			}
			return 0;
		}

		int newRow = row - _numberHeaderRows;
		if (col == 1) {
			setXValue(value.toString(),newRow);
			return 0;
		}

		return setModelValue( value, newRow, col);
	}


	/**
	* True if cell is editable.  Overriden method.
	**/
	public boolean isCellEditable( int row, int col) {

		if (_isEditable == false) return false;
		if (col == 0) return false;
		if (col == 1 && row == 0) return false;
		// Units of curve columns past the first data column are read-only.
		if (col > 2 && row == 1 && _numberHeaderRows >= 2) return false;

		return true;
	}

	/**
	 * Set whether or not this model is able to be extended
	 * (ie automatic blank rows at the end of the table).
	 * @param isExtendable true if table can be extended, otherwise false
	 * @param num The number of automatic blank rows to append beyond the table size
	 */
	public void setExtendable( boolean isExtendable, int num) {
			super.setExtendable( isExtendable, num);
			if (isExtendable == true && num > 0) {
				// Blank rows are appended only once per model, even if this method is called
				// again.
				if (_hasBeenExtended) return;
				appendRows( num);
				_hasBeenExtended = true;
			}
	}


	/**
	* Insert the specified number of rows before the row identified by row.
	* The row number is the table row (not a model row).
	**/
	public void insertRowsBefore( int row, int nRows) {

		int newRow = row - _numberHeaderRows;
		if (newRow < 0) newRow = 0;

		// Grows the x array by nRows, opening the gap at newRow. Each data set gets the same
		// insert, and each map is widened and rebuilt.
		int nRowsToDim = _xArray.numberElements() + nRows;

		_xArray.resize( nRowsToDim, newRow);
		for ( int i = 0; i < _pairedModels.size(); i++) {
			((PairedDataSet) _pairedModels.elementAt(i)).insertRowsBefore(newRow, nRows);
		}

		// May need to add more mapping columns!
		for (int i = 0; i < _pairedModelColumns.size(); i++) {
			increaseMap( i, nRows);
			reMap(i);
		}
		// The notification uses table row indices, not model rows.
		fireTableRowsInserted(newRow + _numberHeaderRows, newRow + _numberHeaderRows + nRows - 1);
	}


	/**
	 * Appends the specified number of rows to the table and
	 * to each of the paired data sets.
	 * @param nRowsToAppend  number of rows to add to the table
	 */
	public void appendRows( int nRowsToAppend) {
		int nRows = _xArray.numberElements();
		_xArray.resize(nRows + nRowsToAppend);

		for (int i = 0; i < _pairedModelColumns.size(); i++) {
			increaseMap( i, nRowsToAppend);
		}

		for (int j = 0; j < _pairedModels.size(); j++)
			((PairedDataSet) _pairedModels.elementAt(j)).appendRows(nRowsToAppend);

		int newRow = getRowCount()-1;
		int oldRow = newRow-nRowsToAppend;
		if (oldRow < 0) oldRow = 0;
		this.fireTableRowsInserted(oldRow, newRow);
	}


	/**
	* Remove rows from the x ordinates and from each data set.
	* The rows reference the table's row number, not the raw data array row number.
	**/
	public void deleteRows( int[] rows) {

		for (int i = 0; i < rows.length; i++) {
			// Rows are converted from table to data rows in place, which changes the caller's
			// array.
			rows[i] = rows[i] - _numberHeaderRows;
		}

		// Only the first row is checked, before sorting, so a header row elsewhere in the list is
		// not caught here.
		if (rows[0] < 0) return;

		Arrays.sort(rows);
		int[] rowsToDelete = new int[rows.length];
		// Deleting from the highest row down keeps the lower indices valid while earlier deletions
		// shift the rows after them.
		for (int i = 0; i < rows.length; i++) {
			rowsToDelete[i] = rows[rows.length-i-1];
		}

		for (int i = 0; i < rowsToDelete.length; i++) {
			int nRows = _xArray.numberElements();
			_xArray.resize(nRows-1, rowsToDelete[i]);

			PairedDataSet pds = null;
			int curve = 0;
			int newRow = 0;
			for (int j = _pairedModelColumns.size()-1; j >= 0; j--) {
				pds = (PairedDataSet) _pairedModelColumns.elementAt(j);
				curve = columnCurveNumber(j);
				// Only the curve-0 column of each data set deletes, so a data set with several
				// curves loses its point just once. The map is still the old one at this point,
				// and it is rebuilt after all deletions.
				if (curve == 0) {
					newRow = unMap( rowsToDelete[i], j);
					if (newRow >= 0)
						pds.deleteRows( newRow, 1);
				}
			}
		}
		for (int j = 0; j < _pairedModelColumns.size(); j++) {
			reMap(j);
		}
	}


	/**
	* Determine if column is deletable.  A data set must keep at least one curve.
	**/
	public boolean canDeleteColumn( int col) {
		if (col < 2) return false;
		col -= 2;
		// A data set must keep at least one curve.
		if ( ((PairedDataSet) _pairedModelColumns.elementAt(col)).getColumnCount() < 2) {
			return false;
		}
		return true;
	}


	/**
	* Determine if column may be added.
	**/
	public boolean canInsertColumn( int col, boolean isBefore) {
		// New columns can be inserted before the ordinate or x column only, never after them.
		if (col < 2) return isBefore;
		return true;
	}


	/**
	* Remove a column from the model.  The column identified here is
	* the table column, not the model column.
	**/
	public void deleteColumn( int col) {
		col -= 2;
		PairedDataSet pds = (PairedDataSet) _pairedModelColumns.elementAt(col);
		if (pds.getColumnCount() < 2) return;
		pds.deleteColumn( ((Integer) _dataColumns.elementAt(col)).intValue() );

		// The structure changed, so the whole model is rebuilt from the containers.
		this.setData( getDataSets(), _showCommas);
	}


	/**
	* Add a column to the model.  The column identified here is
	* the table column, not the model column.
	**/
	public void addColumn( int col, boolean isBefore) {
		col -= 2;
		if (col < 0) col = 0;
		PairedDataSet pds = (PairedDataSet) _pairedModelColumns.elementAt(col);
		pds.addColumn( ((Integer) _dataColumns.elementAt(col)).intValue(), isBefore);

		this.setData( getDataSets(), _showCommas);
	}



	/**
	* Set the decimal position for the x ordinates and all data sets.
	**/
	public void setDecimalPosition( int iDecimal) {
		if (_xArray != null) _xArray.setPrecision( iDecimal );
		for (int i = 0; i < _pairedModels.size(); i++) {
			setDecimalPosition( i, iDecimal);
		}
	}


	/**
	* Set the decimal position for a data set.
	**/
	public void setDecimalPosition( int col, int iDecimal) {
		((PairedDataSet) _pairedModels.elementAt(col)).setDecimalPosition(iDecimal);
	}


	/**
	* Get the largest decimal position of the x ordinates and all data sets.
	**/
	public int getDecimalPosition() {
		int dMax = -1;
		if (_xArray != null) dMax = _xArray.precision();

		for (int i = 0; i < _pairedModels.size(); i++) {
			int d = getDecimalPosition(i);
			if (d > dMax) dMax = d;
		}
		return dMax;
	}


	/**
	* Get the decimal position for a data set.
	**/
	public int getDecimalPosition( int col) {
		return (((PairedDataSet) _pairedModels.elementAt(col)).getDecimalPosition() );
	}



	/**
	* Determine if any of the data sets has had a change.
	**/
	public boolean hasDataChanged() {
		for (int i = 0; i < _pairedModels.size(); i++) {
			if ( ((PairedDataSet) _pairedModels.elementAt(i)).hasDataChanged() ) return true;
		}
		return false;
	}


	/**
	* Set the changed flag of all data sets.
	**/
	public void setDataChanged( boolean isChanged) {
		for (int i = 0; i < _pairedModels.size(); i++) {
			((PairedDataSet) _pairedModels.elementAt(i)).setDataChanged(isChanged);
		}
		// Each data set appears once per curve here, so this repeats the loop above for data sets
		// with several curves.
		for (int i = 0; i < _dataColumns.size(); i++) {
			getPairedModelColumn(i).setDataChanged(isChanged);
		}
	}


	/**
	* For all of the submodels, do an "updateContainer"
	*
	**/
	public int updateContainers( int[] tsEdits) {
		int errorCode = 0;
		for (int i = 0; i < _pairedModels.size(); i++) {
			errorCode = ((PairedDataSet) _pairedModels.elementAt(i)).updateContainer(tsEdits);
			// Stops at the first data set that reports an error, leaving later sets not updated.
			if (errorCode != 0) return errorCode;
		}
		return 0;
	}


	/**
	 * Save the data sets that have changed.
	 * @param o  An object.  Nothing is saved unless it is a SavableDataFrame.
	 **/
	public void save( Object o) {
		if (o instanceof SavableDataFrame) {
			for (int i = 0; i < _pairedModels.size(); i++) {
				PairedDataSet pds = (PairedDataSet) _pairedModels.elementAt(i);
				if ( pds.hasDataChanged() ) {
					pds.save( o);
				}
			}
		}
	}


	/**
	 * Save all data sets under a different name.
	 * @param o  An object.  Nothing is saved unless it is a SavableDataFrame.
	 **/
	public void saveAs( Object o) {
		if (o instanceof SavableDataFrame) {
			for (int i = 0; i < _pairedModels.size(); i++) {
				((PairedDataSet) _pairedModels.elementAt(i)).saveAs( o);
			}
		}
	}

	public void numberOfPairedCurvesChanged( int nCurves) {
		for (int i = 0; i < _pairedModels.size(); i++) {
			((PairedDataSet) _pairedModels.elementAt(i)).numberOfPairedCurvesChanged( nCurves);
		}
		resetTable();
	}

	/**
	 * Compares every data set with the first one. Returns -2 when there are fewer than two sets.
	 * Returns -1 when the curve or ordinate counts differ, with the details in _compareMessage.
	 * Otherwise it returns the number of x and y values that differ after rounding. A
	 * numAfterDecimal of -1 or less falls back to each set's own precision.
	 */
	public int compareDataSets( int numAfterDecimal) {
		int nDifferences = 0;
		_compareMessage = new StringBuffer();
		boolean stopError = false;
		Vector dataSets = getDataSets();
		if (dataSets.size() < 2) {
           _compareMessage.append("\nCannot compare a single data set.");
			return -2;
		}

		PairedDataContainer pd1 = (PairedDataContainer) dataSets.elementAt(0);
		HecDoubleArray xValues1 = new HecDoubleArray( pd1.xOrdinates);
		// Values are compared at the chosen precision, so differences beyond that many decimals
		// are not counted.
		if (numAfterDecimal > -1) {
			xValues1.setPrecision( numAfterDecimal);
		} else {
			if (pd1.xprecision > -1) xValues1.setPrecision( pd1.xprecision);
		}

		HecDoubleArray yValues1[] = new HecDoubleArray[pd1.numberCurves];
		for (int j = 0; j < pd1.numberCurves; j++) {
			yValues1[j] = new HecDoubleArray( pd1.yOrdinates[j]);
			if (numAfterDecimal > -1) {
			    yValues1[j].setPrecision( numAfterDecimal);
			} else {
				if (pd1.yprecision > -1)
					yValues1[j].setPrecision( pd1.yprecision);
			}
		}

		for (int i = 1; i < dataSets.size(); i++) {
		   PairedDataContainer pd2 = (PairedDataContainer) dataSets.elementAt(i);

			if (pd1.numberCurves != pd2.numberCurves) {
				_compareMessage.append("\nNumber of Curves differ:");
				_compareMessage.append("\nData set 1: " + pd1.numberCurves + ", data set 2: " + pd2.numberCurves);
				stopError = true;
			}

			if (pd1.numberOrdinates != pd2.numberOrdinates) {
				_compareMessage.append("\nNumber of Ordinates differ:");
				_compareMessage.append("\nData set 1: " + pd1.numberOrdinates + ", data set 2: " + pd2.numberOrdinates);
				stopError = true;
			}

			if (!pd1.xtype.equals(pd2.xtype)) {
				_compareMessage.append("\nX Axis types differ:");
				_compareMessage.append("\nData set 1: " + pd1.xtype + ", data set 2: " + pd2.xtype);
			}
			if (!pd1.ytype.equals(pd2.ytype)) {
				_compareMessage.append("\nY Axis types differ:");
				_compareMessage.append("\nData set 1: " + pd1.ytype + ", data set 2: " + pd2.ytype);
			}
			if (!pd1.xunits.equals(pd2.xunits)) {
				_compareMessage.append("\nX Units differ:");
				_compareMessage.append("\nData set 1: " + pd1.xunits + ", data set 2: " + pd2.xunits);
			}
			if (!pd1.yunits.equals(pd2.yunits)) {
				_compareMessage.append("\nY Units differ:");
				_compareMessage.append("\nData set 1: " + pd1.yunits + ", data set 2: " + pd2.yunits);
			}
			if (pd1.switchXyAxis != pd2.switchXyAxis) {
				_compareMessage.append("\nY Axis switched differ:");
				_compareMessage.append("\nData set 1: " + pd1.switchXyAxis + ", data set 2: " + pd2.switchXyAxis);
			}

			// A count mismatch makes the element comparison below meaningless. Type, unit and axis
			// differences are only reported.
			if (stopError) return -1;

		    HecDoubleArray xValues2 = new HecDoubleArray( pd2.xOrdinates);
			if (numAfterDecimal > -1) {
				xValues2.setPrecision( numAfterDecimal);
			} else {
				if (pd2.xprecision > -1) xValues2.setPrecision( pd2.xprecision);
			}

			// Ordinate counts are already known to be equal, so indexing xValues2 by the first
			// set's size stays in range.
			for (int ii = 0; ii < xValues1.numberElements(); ii++) {
				if (!xValues1.element(ii).equals(xValues2.element(ii))) {
					nDifferences++;
				}
			}

			HecDoubleArray yValues2[] = new HecDoubleArray[pd2.numberCurves];
			for (int j = 0; j < pd2.numberCurves; j++) {
				yValues2[j] = new HecDoubleArray( pd2.yOrdinates[j]);
				if (numAfterDecimal > -1) {
					yValues2[j].setPrecision( numAfterDecimal);
				} else {
					if (pd2.yprecision > -1) yValues2[j].setPrecision( pd2.yprecision);
				}
			}

			for (int jj = 0; jj < pd1.numberCurves; jj++) {
				for (int ii = 0; ii < yValues1[jj].numberElements(); ii++) {
					if (!yValues1[jj].element(ii).equals(yValues2[jj].element(ii))) {
						nDifferences++;
					}
				}
			}
		}

		return nDifferences;
	}

	public String getCompareMessage() {
		if (_compareMessage != null) {
			return _compareMessage.toString();
		}
		return "";
	}

}
