/*
 * Shows imported text as a grid in which the user right-clicks to tag cells, rows and columns with
 * integer action codes held by ImportTableModel: skip, pathname parts, units, date and time roles,
 * or data sets numbered from 100. Each user edit is also appended to _instructions as a
 * space-separated command, which getInstructions hands out and runInstructions replays through the
 * same methods. Cell colours are recomputed from the model's codes after each change. Creating
 * data sets passes an event to _observer, to which setImportControl adds the DataImporter, and
 * clearAll needs that importer to have been set.
 */
package hec.importExport.general;

import hec.util.ObservableClass;
import hec.heclib.util.HecTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaJTable;
import rma.swing.table.MleHeadRenderer;
import rma.util.RMAConst;
import rma.util.RMAIO;

public class ImportTable extends RmaJTable {

    /**
     * The popup currently shown. processMouseClick points it at one of the four menus below.
     */
    JPopupMenu _popup = null;
    JPopupMenu _rowPopup = null;
    JPopupMenu _columnPopup = null;
    JPopupMenu _cellPopup = null;
    JPopupMenu _cornerPopup = null;
    JMenuItem _clearDataCol = null;
    JMenuItem _clearRow = null;
    JMenuItem unskipMenu;
    
    protected ObservableClass _observer ;
    
    protected DataImporter _importControl = null;

    protected Vector<String> _instructions = new Vector<String>();

    /**
     * The cell last right-clicked. _row is set to -1 for a header click, and skip, unskip,
     * setColumn and setRow act on this position.
     */
    protected int _column = 0;
    protected int _row = 0;

    /**
     * The count of data sets created so far. Data set n uses action code 100 + n, so this value is
     * also the next code's offset.
     */
    protected int _numberDataSets = 0;

    public ImportTable(Component comp) {
        super(comp);
        buildImportPopup();
        _observer=new ObservableClass();
        MleHeadRenderer renderer = new MleHeadRenderer();
        TableColumnModel tcm = this.getTableHeader().getColumnModel();
        for (int i = 0; i < tcm.getColumnCount(); i++) {
            tcm.getColumn(i).setHeaderRenderer(renderer);
        }

        // Header renderers are set only for the columns that exist at construction time.
        this.getTableHeader().addMouseListener(new TableHeaderListener(this));
    }

    protected void skip(int row, int column) {
        // A row of -1 means a whole column picked from the header, and the row-header column 0 is
        // refused. A column of 0 means a whole row. Anything else is a single cell. The same
        // triple case is used by unskip and setBackground.
        if (row == -1) {//column
            if( column > 0 ){
                ((ImportTableModel) this.getModel()).skip(row, column);
                // Recorded as "skip row column", for example "skip -1 3" for header column 3,
                // which runInstructions parses back into the same call.
                _instructions.add("skip " + row + " " + column);
                setBackground(row, column);
            }

        } else if (column == 0) {
            if( row >=0 ){
                ((ImportTableModel) this.getModel()).skip(row, column);
                _instructions.add("skip " + row + " " + column);
                setBackground(row, column);
            }

        }else {
            ((ImportTableModel) this.getModel()).skip(row, column);
            _instructions.add("skip " + row + " " + column);
            setBackground(row, column); 
        }
        
    }

    protected void skip() {
        // A right-click in the row-header column skips every selected row. Otherwise it skips the
        // clicked cell, or the whole column when _row is -1 after a header click.
        if (_column == 0) {
            int[] rows = this.getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                skip(rows[i], _column);  
            }     
        } else {
            skip(_row, _column);
        }
    }
  
    /**
     * Mirrors skip(row, column) with the same addressing and recording, but restores the cells in
     * the model.
     */
    protected void unskip(int row, int column) {
        if (row == -1) {
            if( column > 0 ){
                ((ImportTableModel) this.getModel()).unskip(row, column);
                _instructions.add("unskip " + row + " " + column);
                setBackground(row, column);
            }
        } else if (column == 0) {
            if( row >=0 ){
                ((ImportTableModel) this.getModel()).unskip(row, column);
                _instructions.add("unskip " + row + " " + column);
                setBackground(row, column);
            } 

        }else {
            ((ImportTableModel) this.getModel()).unskip(row, column);
            _instructions.add("unskip " + row + " " + column);
            setBackground(row, column);
        }

    }

    protected void unskip() {
        if (_column == 0) {
            int[] rows = this.getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                unskip(rows[i], _column);

            }
            
        } else {
            unskip(_row, _column);
        }
    }

    /**
     * Only this one-argument form records "setcolumn"; the two-argument overload used by
     * runInstructions does not record anything.
     */
    protected void setColumn(int action) {
            setColumn(_column, action);
            _instructions.add("setcolumn " + _column + " " + action);
    }

    protected void setColumn(int col, int action) {
        ImportTableModel itm = (ImportTableModel) this.getModel();
        // The column-wide action is stored first, and then each row's cell is set and recoloured
        // individually.
        itm.actionSet(col, action);
        for (int i = 0; i < this.getRowCount(); i++) {
                itm.setCellAction(i, col, action);
            setCellBackground(i, col);
        }
        this.repaint();
    }

    protected void setRow(int action) {
        setRow(_row, action);
        _instructions.add("setrow " + _row + " " + action);
    }

    protected void setRow(int row, int action) {
        ImportTableModel itm = (ImportTableModel) this.getModel();
        // Unlike the column case, this model call takes only the action. The loop starts at column
        // 1 so that the row-header column keeps its own code.
        itm.actionSet(action);
        for (int i = 1; i < this.getColumnCount(); i++) {
                itm.setCellAction(row, i, action);
            setCellBackground(row, i);
        }
        this.repaint();
    }

    protected void setAllColumns() {
        // Each column from 1 onward for which colHasAction(i, 0) holds gets the next data-set
        // code. With 2 existing sets, the first such column gets 102 and the next gets 103.
        ImportTableModel itm = (ImportTableModel) this.getModel();
        for (int i = 1; i < this.getColumnCount(); i++) {
            if (itm.colHasAction(i, 0)) {
               int action=100 + _numberDataSets;
               itm.actionSet(action);
                for (int j = 0; j < this.getRowCount(); j++) {
                        itm.setCellAction(j, i, action);
                        setCellBackground(j, i);
                }
                _numberDataSets++;
            }
        }
            _instructions.add("setallcolumns");
            this.repaint();
            // The event id carries the data-set count after the assignment, whereas dataColumn
            // sends the index of the set it just created.
            ActionEvent e = new ActionEvent(this, _numberDataSets, "setAllColumns");
            if(_observer != null){
                _observer.notifyObservers(e);
            }
    }

    protected void dataColumn() {
        // The first data column gets code 100 and sends event id 0. The counter is raised only
        // after the event is built.
        setColumn(100 + _numberDataSets);
        ActionEvent e = new ActionEvent(this, _numberDataSets, "dataSet");
        _numberDataSets++;
        if(_observer != null){
            _observer.notifyObservers(e);
        }
    }

    protected void clearColumn() {
        int colAct = ((ImportTableModel) this.getModel()).getColumnAction(_column);
        // When the column holds a data set, that set's cells are cleared everywhere first, before
        // the model clears the column's own settings.
        if (colAct >= 100) {
            clearDataColumn(colAct - 100);
        }
        ((ImportTableModel) this.getModel()).clearColumn(_column);
        repaintTable();
    }
    
    public void clearRow() {
        ((ImportTableModel) this.getModel()).clearRow(_row);
        repaintTable();
    }

    public void repaintTable() {
        for (int i = 0; i < this.getRowCount(); i++) {
            for (int j = 1; j < this.getColumnCount(); j++) {
                setCellBackground(i, j);
            }
        }
        this.repaint();
    }

    public void clearDataColumn(int dataCol) {
        clear(100 + dataCol);
        // The count shrinks only when the last set is removed. With sets 100 to 102 (count 3),
        // clearing 102 leaves a count of 2, but clearing 101 leaves it at 3, so the next new set
        // still gets 103.
        if (dataCol + 1 == _numberDataSets) {
            _numberDataSets--;
        }
    }

    public void clear(int action) {
        ImportTableModel itm = (ImportTableModel) this.getModel();
        for (int i = 0; i < this.getRowCount(); i++) {
            for (int j = 1; j < this.getColumnCount(); j++) {
                // Column 0 is left alone. Each other cell whose code equals action is forced back
                // to 0 through setCellActionOverride.
                int act2 = itm.getCellAction(i, j);
                if (act2 == action) {
                    itm.setCellActionOverride(i, j, 0);
                }
            }
        }
        repaintTable();
        _instructions.add("clear " + action);
    }

    public void clearAll() {
        _instructions.add("clearall");
        _numberDataSets = 0;
        // There is no null check, so setImportControl must have been called before this.
        this.getImportControl().clearAll();
        ((ImportTableModel) this.getModel()).clearAll();
        repaintTable();
    }

    public String getSelectedRange() {
        StringBuffer rngStr = new StringBuffer();
        int[] cols = this.getSelectedColumns();
        int[] rows = this.getSelectedRows();
        // Returns an empty string when nothing is selected or only the row-header column is
        // selected.
        if (rows.length == 0 || cols.length == 0 || (cols.length == 1 && cols[0] == 0)) {
            return rngStr.toString();
        }
        javax.swing.table.TableColumnModel tcm = this.getColumnModel();
        // Built from the first and last selected header values, with 1-based row numbers. If the
        // headers are B and D and rows 2 to 5 (0-based) are selected, the result is "B3..D6".
        rngStr.append(tcm.getColumn(cols[0]).getHeaderValue());
        rngStr.append(rows[0] + 1);
        rngStr.append("..");
        rngStr.append(tcm.getColumn(cols[cols.length - 1]).getHeaderValue());
        rngStr.append(rows[rows.length - 1] + 1);

        return rngStr.toString();

    }

    public int getNumberDataSets() {
        return _numberDataSets;
    }
    
    /**
     * Scans the rows in order and returns the first hit. The Point's x is the row and its y is the
     * column that getActionCell reports, and the method returns null when no row has the action.
     */
    public Point getFirstActionCell(int action){
        
        ImportTableModel itm = (ImportTableModel) this.getModel();
        for (int i = 0; i < this.getRowCount(); i++) {
            int act = itm.getActionCell(i, action);
            if(act >= 0){
                return new Point(i, act);
            }
        }
        return null;
    }

    protected void headerClicked(MouseEvent evt) {
        processMouseClick(evt, true);
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        processMouseClick(evt, false);
    }

    public void processMouseClick(MouseEvent evt, boolean isHeader) {
        //if this is not a right-click, return
        if(evt.isMetaDown() == false){//if this is the right-click for a mac, keep going, else return
            return;
        }
        if (!SwingUtilities.isRightMouseButton(evt)) {
            if (_popup != null) {
                if (_popup.isVisible()) {
                    _popup.setVisible(false);
                    _popup = null;
                }

            }
            return;
        }

        int x = evt.getX();
        int y = evt.getY();

        // The click position is kept in _column and _row for the menu listeners, which act after
        // the popup closes.
        _column = this.columnAtPoint(evt.getPoint());
        _row = this.rowAtPoint(evt.getPoint());

        if (isHeader) {
            if (_column == 0) {
                _popup = _cornerPopup;
            } else {
                _popup = _columnPopup;
                
                // "Clear Column" is offered only when the model reports that this column already
                // has a role.
                if(((ImportTableModel) this.getModel()).isColumnSet(_column)){
                    _clearDataCol.setVisible(true); 
                }else{
                    _clearDataCol.setVisible(false); 
                }
            }
            // A header click marks _row as -1, so skip and unskip treat it as a whole column. The
            // popup is also raised by 20 pixels.
            _row = -1;
            y = y-20;

        } else if (_column == 0) {
            ImportTableModel itm = (ImportTableModel) this.getModel();
            // The row menu offers "Un-skip" only for skipped rows and "Clear Row" only for rows
            // that have a role.
            if (itm.isSkippedRow(_row)) {
                unskipMenu.setVisible(true);
            } else {
                unskipMenu.setVisible(false);
            }
            
            if(itm.isRowSet(_row) ){
                _clearRow.setVisible(true);
            }else{
                _clearRow.setVisible(false);
            }
            _popup = _rowPopup;
        } else {
            _popup = _cellPopup;
        }

        Dimension d = _popup.getPreferredSize();
        Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
        Point p = this.getLocationOnScreen();
        // Lifts the popup so that it stays on screen with a 50-pixel margin. With a screen height
        // of 1080, the table at y 600, a click at y 300 and a 200-pixel popup, dif is -70 and the
        // popup opens at y 230.
        int dif = s.height - (p.y + y + d.height + 50);
        if (dif < 0) {
            y = y + dif;
        }
        _popup.show(this, x, y);
    }

    protected void buildImportPopup() {
        // Builds the four menus once. Clear Row, Clear Column and Un-skip are only hidden or shown
        // later by processMouseClick, never rebuilt.
        _rowPopup = new JPopupMenu();
        // Every menu item uses the look-and-feel text field font.
        Font f = UIManager.getFont("TextField.font");
        JMenuItem skipRow = new JMenuItem("Skip Row(s)");
        skipRow.setFont(f);
        _rowPopup.add(skipRow);
        skipRow.addActionListener(new SkipListener2(this));

        unskipMenu = new JMenuItem("Un-skip Row(s)");
        unskipMenu.setFont(f);
        _rowPopup.add(unskipMenu);
        unskipMenu.addActionListener(new UnskipListener(this));
        _rowPopup.addSeparator();

        JMenu pathMenu = new JMenu("Pathname Part Row");
        _rowPopup.add(pathMenu);
        JMenuItem partA = new JMenuItem("Part A");
        partA.setFont(f);
        pathMenu.add(partA);
        partA.addActionListener(new SetRow50Listener(this));
        JMenuItem partB = new JMenuItem("Part B");
        partB.setFont(f);
        pathMenu.add(partB);
        partB.addActionListener(new SetRow51Listener(this));
        JMenuItem partC = new JMenuItem("Part C");
        partC.setFont(f);
        pathMenu.add(partC);
        partC.addActionListener(new SetRow52Listener(this));
        JMenuItem partF = new JMenuItem("Part F");
        partF.setFont(f);
        pathMenu.add(partF);
        partF.addActionListener(new SetRow55Listener(this));

        JMenuItem setUnitRow = new JMenuItem("Units Row");
        setUnitRow.setFont(f);
        _rowPopup.add(setUnitRow);
        setUnitRow.addActionListener(new SetRow60Listener(this));
        
        _clearRow = new JMenuItem("Clear Row");
        _clearRow.setFont(f);
        _clearRow.setVisible(false);
        _rowPopup.add(_clearRow);
        _clearRow.addActionListener(new ClearRowAction(this));

        _columnPopup = new JPopupMenu();
        JMenuItem skipCol = new JMenuItem("Skip Column");
        skipCol.setFont(f);
        _columnPopup.add(skipCol);
        skipCol.addActionListener(new SkipListener(this));
        _columnPopup.addSeparator();

        JMenu dtMenu = new JMenu("Date - Time Column");
        _columnPopup.add(dtMenu);
        JMenuItem dtCol = new JMenuItem("Date and Time Column");
        dtCol.setFont(f);
        dtMenu.add(dtCol);
        dtCol.addActionListener(new SetColumn10Listener(this));
        JMenuItem dCol = new JMenuItem("Date Column");
        dCol.setFont(f);
        dtMenu.add(dCol);
        dCol.addActionListener(new SetColumn11Listener(this));
        JMenuItem tCol = new JMenuItem("Time Column");
        tCol.setFont(f);
        dtMenu.add(tCol);
        tCol.addActionListener(new SetColumn12Listener(this));
        JMenuItem tDay = new JMenuItem("Day Column");
        tDay.setFont(f);
        dtMenu.add(tDay);
        tDay.addActionListener(new SetColumn13Listener(this));
        JMenuItem tMont = new JMenuItem("Month Column");
        tMont.setFont(f);
        dtMenu.add(tMont);
        tMont.addActionListener(new SetColumn14Listener(this));
        JMenuItem tYear = new JMenuItem("Year Column");
        tYear.setFont(f);
        dtMenu.add(tYear);
        tYear.addActionListener(new SetColumn15Listener(this));
        JMenuItem jDay = new JMenuItem("Julian Day Column");
        jDay.setFont(f);
        dtMenu.add(jDay);
        jDay.addActionListener(new SetColumn16Listener(this));
        JMenuItem md = new JMenuItem("Month-Day Column");
        md.setFont(f);
        dtMenu.add(md);
        md.addActionListener(new MonthDayColumnListener(this));
        JMenuItem dm = new JMenuItem("Day-Month Column");
        dm.setFont(f);
        dtMenu.add(dm);
        dm.addActionListener(new SetColumn17Listener(this));
        JMenuItem my = new JMenuItem("Month-Year Column");
        my.setFont(f);
        dtMenu.add(my);
        my.addActionListener(new SetColumn13Listener2(this));

        JMenuItem dataCol = new JMenuItem("Set Data Column");
        dataCol.setFont(f);
        _columnPopup.add(dataCol);
        dataCol.addActionListener(new DataColumnListener(this));
        _clearDataCol = new JMenuItem("Clear Column");
        _clearDataCol.setFont(f);
        _clearDataCol.setVisible(false);
        _columnPopup.add(_clearDataCol);
        _clearDataCol.addActionListener(new ClearColumnListener(this));

        _cellPopup = new JPopupMenu();
        JMenuItem skipCell = new JMenuItem("Skip Cell");
        skipCell.setFont(f);
        _cellPopup.add(skipCell);
        skipCell.addActionListener(new SkipActionListener(this));

        _cornerPopup = new JPopupMenu();

        JMenuItem all = new JMenuItem("Select All Data Columns");
        all.setFont(f);
        _cornerPopup.add(all);
        all.addActionListener(new SetAllColumnsListener(this));
        

    }

    public List getSelectedData() {
        int[] rows = this.getSelectedRows();
        int[] cols = this.getSelectedColumns();

        // Builds one list per selected row, but a cell that is neither a date nor a valid number
        // is dropped, so the row lists can differ in length.
        List<List> all = new ArrayList<List>(rows.length);
        HecTime time = new HecTime();
        for (int i = 0; i < rows.length; i++) {
            List<Object> rowDataObj = new ArrayList<Object>(cols.length);
            for (int j = 0; j < cols.length; j++) {
                Object o = this.getValueAt(rows[i], cols[j]);
                String s = o.toString();
                // A string longer than 6 characters is tried as a date and time. time keeps the
                // last date it read, including one from an earlier cell or row.
                if (s.length() > 6) {
                    time.set(o.toString());//date and time string
                    if (time.isDateDefined()) {
                        rowDataObj.add(new HecTime(time));
                        continue;
                    }
                }
                // Joins a separate time column onto a date. When the second selected column, not
                // the last one, reads as a time, it is applied to a copy of the date and replaces
                // the HecTime just added. If HecTime reads a date from "01Jan2020" and a time from
                // "12:00", then the row "01Jan2020", "12:00", "5.2" yields [that date at 12:00,
                // 5.2].
                if(j==1 && j < (cols.length-1) && time.isDateDefined() && s.length()>3){
                    
                    HecTime time2 = new HecTime(time);
                    time2.setTime(o.toString());//time column string
                    int idx = rowDataObj.size()-1;
                    if(time2.isTimeDefined()&& idx>=0 && rowDataObj.get(idx) instanceof HecTime)
                    {
                        rowDataObj.set(idx, time2);
                        continue;
                    }    
                }
                double dval = RMAIO.parseDouble(s);
                if (RMAConst.isValidValue(dval)) {
                    rowDataObj.add(new Double(dval));
                }
            }
            all.add(rowDataObj);
        }
        return all;
    }

    /**
     * Utility method, set the background color for each cell of a range
     */
    public void setBackground(int row, int column) {
        int columnCount = this.getColumnCount();
        int rowCount = this.getRowCount();
        // Uses the same addressing as skip: -1 colours a whole column and 0 colours a whole row,
        // with ranges inclusive of both ends.
        if (row == -1) {//column
            if( column > 0 ){
                this.setCellBackground(0, rowCount - 1, column, column);
            }
        } else if (column == 0) {
             if( row >= 0 ){
                this.setCellBackground(row, row, 0, columnCount - 1);
            }
        }  else {
                this.setCellBackground(row, row, column, column);
            }
    }

    protected void setCellBackground(int sRow, int eRow, int sCol, int eCol) {
        for (int i = sCol; i <= eCol; i++) {
            for (int j = sRow; j <= eRow; j++) {
                setCellBackground(j, i);
            }
        }
        // Repaints once after the whole range rather than once per cell.
        this.repaint();
    }

    /**
     * Column 0 is always light gray. Actions UNSET, SKIP, PART_A, PART_B, PART_C, PART_F and UNITS
     * have fixed colours.
     */
    protected void setCellBackground(int row, int col) {
        if (col == 0) {
            this.setCellBackground(row, col, Color.LIGHT_GRAY);//set the row header gray
        } else {
            ImportTableModel itm = (ImportTableModel) this.getModel();
            int cellAction = itm.getCellAction(row, col);
            if (cellAction == ImportTableModel.UNSET) {
                this.setCellBackground(row, col, Color.WHITE);
            } else if (cellAction == ImportTableModel.SKIP) {
                this.setCellBackground(row, col, Color.LIGHT_GRAY);
            } else if (cellAction == ImportTableModel.PART_A) {
                this.setCellBackground(row, col, Color.GREEN);
            } else if (cellAction == ImportTableModel.PART_B) {
                this.setCellBackground(row, col, Color.CYAN);
            } else if (cellAction == ImportTableModel.PART_C) {
                this.setCellBackground(row, col, Color.MAGENTA);
            } else if (cellAction == ImportTableModel.PART_F) {
                this.setCellBackground(row, col, Color.ORANGE);
            } else if (cellAction == ImportTableModel.UNITS) {
                this.setCellBackground(row, col, Color.YELLOW);
            } else if (cellAction < 20) {

                float colorN = (float) (((double) 16 + (double) (cellAction - 10) * (double) 15) / (double) 100);
                if (colorN > 1) {
                    colorN = 1;
                }
                this.setCellBackground(row, col, Color.getHSBColor(0.33f, colorN, 1f));
            } else if (cellAction >= 100) {
                // Data sets are shaded blue, with saturation (16 + (code - 100) * 5) / 100, so 103
                // gives 0.31 and codes from 117 upward are capped at 1. Codes from 20 to 99 that
                // are not one of the named constants keep their previous colour.
                float colorN = (float) (((double) 16 + (double) (cellAction - 100) * (double) 5) / (double) 100);
                if (colorN > 1) {
                    colorN = 1;
                }
                this.setCellBackground(row, col, Color.getHSBColor(0.59f, colorN, 1f));
            }

        }
    }

    /**
     * @param importControl the _importControl to set
     */
    public void setImportControl(DataImporter importControl) {
        this._importControl = importControl;
        // The importer is registered as an observer, so it receives the data-set events from
        // dataColumn and setAllColumns.
        this.addObserver(_importControl);
    }

    /**
     * @return the _importControl
     */
    public DataImporter getImportControl() {
        return _importControl;
    }

    public Vector<String> getInstructions() {
        // Vector.clone is shallow, but the elements are immutable strings, so the caller can
        // change its copy without touching the log.
        return (Vector<String>) _instructions.clone();
    }

    public void clearInstructions() {
        _instructions.clear();
    }

    public void runInstructions(Vector<String> insVec) {
        for (int i = 0; i < insVec.size(); i++) {
            // Each command is split on single spaces, and any missing number defaults to 0. For
            // example, "clear 102" calls clear(102), and "setallcolumns" carries no numbers.
            String[] strArr = insVec.elementAt(i).split(" ");
            int num1 = 0;
            if (strArr.length > 1) {
                num1 = Integer.valueOf(strArr[1]);
            }
            int num2 = 0;
            if (strArr.length > 2) {
                num2 = Integer.valueOf(strArr[2]);
            }

            // Replayed skip, unskip, setallcolumns, clear and clearall commands append to
            // _instructions again, while setcolumn and setrow go through the overloads that do not
            // record.
            if (strArr[0].equals("skip")) {
                skip(num1, num2);
            } else if (strArr[0].equals("unskip")) {
                unskip(num1, num2);
            } else if (strArr[0].equals("setcolumn")) {
                setColumn(num1, num2);
            } else if (strArr[0].equals("setrow")) {
                setRow(num1, num2);
            } else if (strArr[0].equals("setallcolumns")) {
                setAllColumns();
            } else if (strArr[0].equals("clear")) {
                clear(num1);
            } else if (strArr[0].equals("clearall")) {
                clearAll();
            }

        }
    }
    public void addObserver(Observer o){
        if(_observer!= null){
            _observer.addObserver(o);
        }
    }
    
    public void removeObserver(Observer o){
        if(_observer!= null){
            _observer.deleteObserver(o);
        }
    }
    
    /**
     * Removes every observer, including the importer added by setImportControl.
     */
    public void done(){
        if(_observer!= null){
            _observer.deleteObservers();
        }
    }
    
}
