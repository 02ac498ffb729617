/*
 * Holds the imported text rows and, in cellAction, one code per cell for how that cell is used in
 * the import: skipped, a date or time part, a pathname part, units, or a data series (codes 100 to
 * 200). Editing calls such as skip, setCellAction, actionSet and clearColumn update cellAction
 * together with the skip sets, the set of actions in use and the per-column data codes. Queries
 * such as isAnySet, getPathnameParts, getUnits and getTime read those back. Cell-action calls need
 * setRows or setColumnNames to have run with both names and rows present, because only then does
 * initCellAction allocate the arrays.
 */
package hec.importExport.general;

import hec.heclib.util.HecTime;
import hec.util.GeneralTableModel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

public class ImportTableModel extends GeneralTableModel {
	/**
	 * Indexed [column][row]. It stays null until initCellAction sees both column names and rows,
	 * and it is reallocated whenever rows or names are reset, losing all marks while _actionsSet
	 * and the skip sets are kept.
	 */
	protected int[][] cellAction = null;
	public static final int UNSET = 0;
	public static final int SKIP = 1;
	
	/**
	 * Codes 10 to 19 are time parts; isTimeSet checks exactly this range.
	 */
	public static final int DATE_TIME = 10;
	public static final int DATE = 11;
	public static final int TIME = 12;
	public static final int DAY = 13;
	public static final int MONTH = 14;
	public static final int YEAR = 15;
	public static final int JULIAN_DAY = 16;
	public static final int DAY_MONTH = 17;
	public static final int MONTH_DAY = 18;
	public static final int MONTH_YEAR = 19;

	/**
	 * getPathnameParts puts the cell whose code is PART_A + j into slot j of its result.
	 */
	public static final int PART_A = 50;
	public static final int PART_B = 51;
	public static final int PART_C = 52;
	public static final int PART_D = 53;
	public static final int PART_E = 54;
	public static final int PART_F = 55;
	public static final int UNITS = 60;
	
	/* 100 - 200 reserved for data */
	
	protected HashSet _actionsSet = new HashSet();
	/**
	 * Skipped column and row indices are kept alongside cellAction, so isSkippedColumn and
	 * isSkippedRow need no scan.
	 */
	protected HashSet _skipColumns = new HashSet();
	protected HashSet _skipRows = new HashSet();
	/**
	 * Per-column data code, UNSET (0) when the column is not a data column; isDataColumn tests for
	 * a positive value.
	 */
	protected int[] _dataCols = null;

	
	public ImportTableModel() {
		super();
	}

	public ImportTableModel(String[] columnNames){
		super(columnNames);
	}
	
	@Override
	public void setRows(Vector rows){
		
		// Copies each String[] row with its 1-based row number in front, so {"a","b"} as row 0
		// becomes {"1","a","b"}, matching the extra first column. A null vector keeps the old rows
		// but still resets the cell actions.
		if (rows != null){
			_rows = new Vector(rows.size());
			for (int j = 0; j < rows.size(); j++) {
				String[] strings;
				String[] sa = (String[])rows.elementAt(j);
				strings = new String[sa.length+1];
				strings[0] = Integer.toString(j+1);
				for (int i=0; i < sa.length; i++){
					strings[i+1] = sa[i];
				}
				_rows.add(strings);
			}
		}
		this.initCellAction();
		this.fireTableDataChanged();

	}
	
	@Override
	public void setColumnNames(String[] columnNames){
		super.setColumnNames(columnNames);
		this.initCellAction();
	}
	
	protected void initCellAction(){
		if (colNames == null) {
			return;
		}
		int rowCount = this.getRowCount();
		if (colNames.length == 0 || rowCount == 0){
			return;
		}
		/* This allows many columns of same data, e.g. date[s]. */
		cellAction = new int[colNames.length][rowCount];
		// Column 0 holds row numbers, so its cells start as SKIP, and clearAll leaves them that
		// way.
		Arrays.fill(cellAction[0], SKIP); // header
		for (int i = 1; i < colNames.length; i++) {
			Arrays.fill(cellAction[i], UNSET);
		}
		_dataCols = new int[colNames.length];
		Arrays.fill(_dataCols, UNSET);
	}
	
	/* skip these in the import */
	protected void skip(int row, int column) {
		// A row of -1 means the whole column, and column 0 means the whole row. A whole-row skip
		// marks columns 1 onward and records the row, while a single-cell skip records nothing in
		// the skip sets.
		if (row == -1) { // skip a column
			Arrays.fill(cellAction[column], SKIP);
			_skipColumns.add(column);
		}
		else if (column == 0) {  //skip a row
			for (int i = 1; i < colNames.length; i++){
				cellAction[i][row] = SKIP;
			}
			_skipRows.add(row);
		}
		else {
			cellAction[column][row] = SKIP;
		}
	}

	/**
	 * Mirrors skip but writes UNSET, so any other action on the affected cells is wiped as well.
	 */
	protected void unskip(int row, int column) {
		if (row == -1) { // unskip a column
			Arrays.fill(cellAction[column], UNSET);
			_skipColumns.remove(column);
		}
		else if (column == 0) {  //unskip a row
			for (int i = 1; i < colNames.length; i++) {
				cellAction[i][row] = UNSET;
			}
			_skipRows.remove(row);
		}
		else {
			cellAction[column][row] = UNSET;
		}
	}
	
	public boolean isSkippedColumn(int column){		
		return _skipColumns.contains(column);
	}
	
	public boolean isSkippedRow(int row){		
		return _skipRows.contains(row);
	}
	
	/* a row with values in any data column */
	public boolean isDataRow(int row){		
		// Any code above 99 counts as data, so one data-series cell makes the row a data row.
		for (int i = 1; i < this.getColumnCount(); i++){
			if (cellAction[i][row] > 99){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first data code (100 or more) found from top to bottom. Only if there is none
	 * does it return the first nonzero code, so a column whose cells are UNSET, SKIP, DAY returns
	 * SKIP.
	 */
	public int  getColumnAction(int col){		
		for (int row = 0; row < this.getRowCount(); row++) {
			int action = cellAction[col][row];
			if (action < 100){
				continue;
			}
			return action;
		}
		/* For a column with only time separated values; e.g. day in one column,
		 * time in another, return the first. */
		for (int row = 0; row < this.getRowCount(); row++) {
			int action = cellAction[col][row];
			if (action < 1){
				continue;
			}
			return action;
		}
		return UNSET;
	}

	/* return UNSET (if none set) or the set value */
	public int  getCellAction(int row, int col){		
		return cellAction[col][row];
	}

	
	/* set action, but if one is already set, don't overwrite it */
	public void  setCellAction(int row, int col, int action){
		// Only an UNSET cell is written, so a SKIP or an earlier action survives;
		// setCellActionOverride writes in every case.
		if (cellAction[col][row] == UNSET)
			cellAction[col][row] =action;
	}
	
	public void  setCellActionOverride(int row, int col, int action){
		cellAction[col][row] =action;
	}
	
	/**
	 * Records the column's data code and adds it to the actions in use; unsetDataColumn undoes
	 * both.
	 */
	public void actionSet(int column, int action){
		_dataCols[column] = action;
		actionSet(action);
	}
	public void actionSet(int action){
		_actionsSet.add(action);
	}
	
	
	/**
	 * The set holds each code once with no count, so this removal makes getActionSet(action)
	 * false.
	 */
	public void unsetDataColumn(int column){
		int action = _dataCols[column];
		_dataCols[column] = UNSET;
		_actionsSet.remove(action);
	}	
	
	public boolean isDataColumn(int col) {
		if (_dataCols[col] > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * True for a data column or for any cell that is not UNSET, so a column with a single SKIP
	 * cell counts as set.
	 */
	public boolean isColumnSet(int col) {
		if (this.isDataColumn(col)){
			return true;
		}
		for (int row = 0; row < cellAction[col].length; row++){
			if (cellAction[col][row] != UNSET) {
				return true;
			}
		}
		return false;
	}
	
	/* any row with cellAction on it */
	public boolean isRowSet(int row) {
		for (int col = 1; col < this.getColumnCount(); col++){
			if (cellAction[col][row] != UNSET) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Column 0 holds row numbers and is read-only.
		if (column == 0){
			return false;
		}
		return true;
	}
	
	/**
	 * Only the data code leaves _actionsSet; other codes in the column, such as date parts, stay
	 * listed as in use.
	 */
	public void clearColumn(int col) {
		if (this.isDataColumn(col)){
			unsetDataColumn(col);
		}
		if (this.isSkippedColumn(col))
		{
			_skipColumns.remove(col);
		}
		Arrays.fill(cellAction[col], UNSET);		
	}

	/**
	 * Wipes every action in the row, not only skips, because unskip writes UNSET across columns 1
	 * onward.
	 */
	public void clearRow(int row) {
		unskip(row,0);
	}
	
	public boolean getActionSet(int action) {
		if (_actionsSet.contains(action)){
			return true;
		}
		return false;
	}
	
	public int getActionCell(int row, int action)
	{
		// Returns the leftmost column from 1 on whose cell in this row carries the action, or -1
		// if there is none.
		for (int col=1; col<this.getColumnCount();col++) {
			if (this.getCellAction(row, col)==action){
				return col;
			}
		}
		return -1;
	}
	
	public boolean colHasAction(int col, int action){
		for (int row = 0; row < this.getRowCount(); row++){
			if (this.getCellAction(row, col) == action) {
				return true;
			}
		}
		return false;
		
	}
	
	/**
	 * True if any time, data, pathname-part or units code is in use; skip marks alone do not
	 * count.
	 */
	public boolean isAnySet() {
		if (isTimeSet()) {
			return true;
		}
		if (isDataSet()) {
			return true;
		}
		if (this.isPathPartsSet()) {
			return true;
		}
		if (this.areUnitsSet()) {
			return true;
		}
		return false;
		}
	public boolean isTimeSet() {
		for (int i=10; i<20; i++) {
			if (this.getActionSet(i)) {
				return true;
			}
		}
		return false;
	}
	public boolean isDataSet() {
		// Data codes are 100 plus the series index, and this scans 100 to 200 inclusive.
		for (int i=100; i<=200; i++){
			if (this.getActionSet(i))
				return true;
		}
		return false;
	}
	public boolean isPathPartsSet() {
		for (int i=PART_A; i<=PART_F; i++) {
			if (this.getActionSet(i)) {
				return true;
			}
		}
		return false;
	}
	public boolean areUnitsSet() {
		return this.getActionSet(UNITS);
	}
	@Override
	public void clearAll() {
		// Each null check ends the reset early and leaves the later structures as they were; the
		// SKIP marks in column 0 are always kept.
		if (this._actionsSet == null) {
			return;
		}
		this._actionsSet.clear();
		if (this._skipColumns == null) {
			return;
		}
		this._skipColumns.clear();
		if (this._skipRows == null) {
			return;
		}
		this._skipRows.clear();
		
		if (this._dataCols == null) {
			return;
		}
		Arrays.fill(_dataCols, UNSET);
		
		for (int i=1; i<colNames.length; i++) {
			Arrays.fill(cellAction[i], UNSET);
		}
	}

	public int  getDataColumnNumber(int i){
		// Series i is marked by code 100 + i, so series 2 looks for 102. Rows are scanned top to
		// bottom and then columns left to right, and the first marked cell wins.
		int columnIndicator = 100 + i;
		for (int row = 0; row < this.getRowCount(); row++){
			for (int col = 1; col < this.getColumnCount(); col++){
				if (this.getCellAction(row, col) == columnIndicator){
					return col;
				}
			}			
		}
		return -1;
	}

	
	
	/* get the data[i] pathname parts or null if not entered */
	public String[] getPathnameParts(int i) {
		// Six slots for parts A to F. All six are null for a negative i or an unmarked series, and
		// a slot stays null unless some cell in the series' column carries that part code. When
		// several cells carry the same code, the bottom-most row wins.
		String[] sa = new String[6];
		if (i < 0) {
			return sa;
		}
		int col = getDataColumnNumber(i);
		if (col <0) {
			return sa;
		}
		for (int row = 0; row < this.getRowCount(); row++) {
			int action = this.getCellAction(row, col);
			for (int j=0; j<6; j++){
				if (action == PART_A + j) {
					Object obj = this.getValueAt(row, col);
					sa[j] = obj.toString();
				}
			}
		}
		return sa;
	}

	/* get the data units or an empty string if not entered */
	public String getUnits(int i) {
		if (i < 0) {
			return "";
		}
		int col = getDataColumnNumber(i);
		if (col < 0) {
			return "";
		}
		// Returns the text of the topmost UNITS cell in the series' column.
		for (int row = 0; row < this.getRowCount(); row++) {
			int action = this.getCellAction(row, col);
			if (action == UNITS) {
				Object obj = this.getValueAt(row, col);
				return obj.toString();
			}
		}
		return "";
	}
	
	
	/* get the first time by looking at all rows/times, 
	 * or an undefined time */
	public HecTime getFirstTime() {
		HecTime time = new HecTime();
		// The result stays undefined unless a code that can carry a year (DATE_TIME, DATE, YEAR or
		// MONTH_YEAR) is in use. Otherwise the first non-skipped row whose getTime result is
		// defined gives the time, and one HecTime is reused for every row.
		if (!this.getActionSet(DATE_TIME) 
				&& !this.getActionSet(DATE)
				&& !this.getActionSet(YEAR)
				&& !this.getActionSet(MONTH_YEAR)) {
			return time;
		}
		for (int i = 0; i < this.getRowCount(); i++){
			/* if row is skipped, continue */
			if (this.isSkippedRow(i)) {
				continue;
			}
			this.getTime(i, time);
			if (time.isDefined()) {
				return time;
			}
		}
		return time;
	}

		
	/**
	 * Fills time from the marked cells of one row and leaves it undefined when they don't give a
	 * date. A DATE_TIME cell wins outright; otherwise TIME supplies hhmm (default 2400) and a DATE
	 * cell is joined with it. Failing that, year, month, day and julian-day parts are gathered,
	 * and MONTH_YEAR, MONTH_DAY and DAY_MONTH are read later, so they override the single parts.
	 */
	public void getTime(int row, HecTime time) {
		try
		{
		String year = null;
		String month = null;
		String day = null;
		String julianDay = null;
		String hhmm = "2400";
		time.setUndefined();
		int col = -1;
		if (getActionSet(ImportTableModel.DATE_TIME)){
			col = getActionCell(row, ImportTableModel.DATE_TIME);
			if (col > -1) {
				time.set(getValueAt(row, col).toString());
				return;
			}
		}
		if (getActionSet(ImportTableModel.TIME)) {
			col = getActionCell(row, ImportTableModel.TIME);
			if (col > -1) {
				hhmm = getValueAt(row, col).toString();
				hhmm = hhmm.trim();
			}
		}
		// Pads short times to four digits: "8" becomes "800" and then "0800", and "12" becomes
		// "1200".
		if (hhmm.length() < 3) {
			hhmm = hhmm + "00";
			if (hhmm.length() == 3) {
				hhmm = "0" + hhmm;
			}
		}
		if (getActionSet(ImportTableModel.DATE)){
			col = getActionCell(row, ImportTableModel.DATE);
			if (col > -1) {
				Object c = getValueAt(row, col);
				String date = c.toString().trim();

				// A date ending in four zeros loses its last five characters, the zeros and the
				// character before them, before it is joined with hhmm.
				if (date.endsWith("0000") && hhmm != null){
					date = date.substring(0, date.length() - 5);

				}
				time.set(date, hhmm);
				return;
			}
		}
		if (getActionSet(ImportTableModel.YEAR)){
			col = getActionCell(row, ImportTableModel.YEAR);
			if (col > -1) {
				year = getValueAt(row, col).toString();
			}
		}
		if (getActionSet(ImportTableModel.MONTH)){
			col = getActionCell(row, ImportTableModel.MONTH);
			if (col > -1) {
				month = getValueAt(row, col).toString();
			}
		}
		if (getActionSet(ImportTableModel.DAY)){
			col = getActionCell(row, ImportTableModel.DAY);
			if (col > -1) {
				day = getValueAt(row, col).toString();
			}
		}
		if (getActionSet(ImportTableModel.JULIAN_DAY)){
			col = getActionCell(row, ImportTableModel.JULIAN_DAY);
			if (col > -1) {
				julianDay = getValueAt(row, col).toString();
			}
		}
		if (getActionSet(ImportTableModel.MONTH_YEAR)){
			col = getActionCell(row, ImportTableModel.MONTH_YEAR);
			if (col > -1) {
				// The split class covers space and the range from comma to slash, so ',', '-', '.'
				// and '/' all separate the two parts; fewer than two parts leaves month and year
				// as they were.
				String[] sa = getValueAt(row, col).toString().split("[ ,-/]"); 
			
				if (sa.length >=2) {
					month = sa[0];
					year = sa[1];
				}
			}
		}
		if (getActionSet(ImportTableModel.MONTH_DAY)){
			col = this.getActionCell(row, ImportTableModel.MONTH_DAY);
			if (col > -1) {
				Object obj = getValueAt(row, col);
				String[] sa = obj.toString().split("[ ,-/]"); 
				if (sa.length >=2) {
					month = sa[0];
					day = sa[1];
				}
			}
		}
		if (getActionSet(ImportTableModel.DAY_MONTH)){
			col = this.getActionCell(row, ImportTableModel.DAY_MONTH);
			if (col > -1) {
				Object obj = getValueAt(row, col);
				String[] sa = obj.toString().split("[ ,-/]");
				if (sa.length >=2) {
					day = sa[0];
					month = sa[1];
				}
			}
		}
		
		/* without a year no time can be set */
		if (year == null) {
			return;
		}
		// -1 means not given; an unparsable day, julian day or year ends the call with time
		// undefined.
		int iDay = -1;
		int iMonth = -1;
		int iYear = -1;
		int iJulianDay = -1;
		try {
			if (day != null){
				iDay = Integer.parseInt(day);
			}
			if (julianDay != null){
				iJulianDay = Integer.parseInt(julianDay);
			}
			iYear = Integer.parseInt(year);
		} 
		catch (Exception ex) {
			return;
		}
		if (iYear == -1) {
			return;
		}
		// The julian day counts from January 1 of the year, so 32 gives February 1 at hhmm.
		if (iJulianDay != -1) {
			time.setYearMonthDay(iYear, 1, 1, HecTime.ihm2m(hhmm));
			time.addDays(iJulianDay - 1);
			return;
		}

		try {
			if (month != null){
				iMonth = Integer.parseInt(month);
			}
		} 
		catch (Exception ex) {
			// month is not a number; it is used as text below
		}
		// A month that is not a number is passed as text in a month/day/year string, with day 01
		// when no day is given. With no month at all, the time is December 31 of the year with a
		// time value of 1440.
		if (iMonth == -1) {
			if (month != null && day != null) {
				String date = month + "/" + day + "/" + year;
				time.set(date, hhmm);
				return;
			}
			if (month != null) {
				String date = month + "/01/" + year;
				time.set(date, hhmm);
				return;
			}
			time.setYearMonthDay(iYear, 12, 31, 1440);
			return;
		}
		
		// A numeric month without a day is set as day 0 of the following month.
		if (iDay == -1) {
			if (day != null){
				/* if there is a day but it's not a number, do nothing */
				return;
			}
			time.setYearMonthDay(iYear, iMonth+1, 0, 0); // get last day of month
			time.cleanTime();
			return;
		}
		// Both a numeric month and a numeric day are joined as month/day/year together with hhmm.
		String date = month + "/" + day + "/" + year;
		time.set(date, hhmm);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
}
