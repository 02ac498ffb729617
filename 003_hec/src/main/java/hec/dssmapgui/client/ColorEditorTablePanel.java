package hec.dssmapgui.client;

import hec.heclib.util.ColorBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Panel holding a table of names and their assigned colors
 *
 */
public class ColorEditorTablePanel extends JPanel {
    JScrollPane colorTablePane;
    
    public DataNamesTableModel _dataNamesTableModel = null;
    public JTable _colorTable = null;
    
    protected JLabel[] _colorLabels = null;
    protected Vector _colorCombos = new Vector();
    
    protected boolean _leftColumnEditable = false;
    /**
     * 2 means a name column and a color column; 3 adds a second text column between them. The
     * color column is always the last one.
     */
    protected int _columnCount;
    protected Vector _firstColumnText = null;
    protected Vector _secondColumnText = null;
    protected boolean _editable = true;
    protected boolean _leftColumnCentered = false;
    protected String _firstColumnHeader;
    protected String _secondColumnHeader = "";
    /**
     * When set, the two text columns form linked ranges: row i's second column and row i+1's first
     * column hold the same value, the first row starts with "<", and the last row ends with ">".
     */
    protected boolean _thresholdEditor = false;
    
    /**
     * This flag is only stored and returned here; the panel's own code never reads it.
     */
    protected boolean _newTable = true;

    /**
     * Public constructor
     * @param leftColumnHeader first column's header
     * @param leftColumnEditable indication of whether first column is editable
     */
    public ColorEditorTablePanel(String leftColumnHeader, boolean leftColumnEditable) {
        super();
        _firstColumnHeader = leftColumnHeader;
        _leftColumnEditable = leftColumnEditable;
        _columnCount = 2;
    }
    
    /**
     * Public constructor
     * @param firstColumnHeader first column's header
     * @param secondColumnHeader second column's header
     * @param leftColumnEditable indication of whether first column is editable
     */
    public ColorEditorTablePanel(String firstColumnHeader, String secondColumnHeader, boolean leftColumnEditable) {
        super();
        _firstColumnHeader = firstColumnHeader;
        _secondColumnHeader = secondColumnHeader;
        _leftColumnEditable = leftColumnEditable;
        _columnCount = 3;
    }
    
    public boolean isNewTable() {
        return _newTable;
    }
    
    public void setNewTable(boolean newTable) {
        _newTable = newTable;
    }
    
    /**
     * @param b indicates if table is editable
     */
    public void setEditable(boolean b) {
        _editable = b;
    }
    
    /**
     * @param b indicates if left column is to be centered
     */
    public void setLeftColumnCentered(boolean b) {
        _leftColumnCentered = b;
    }
    
    /**
     * Set the parameters for the editor
     * @param dataNames Vector of data names (strings)
     * @param colorObjects Vector of Colors
     */
    public void setParameters(Vector dataNames, Vector colorObjects) {
        setParameters(dataNames, new Vector(), colorObjects);
    }
    
    /**
     * Set the thresholdEditor flag
     * if true, each row's second column entry is linked to the next row's first column entry
     * @param b boolean to be set
     */
    public void setThresholdEditor(boolean b) {
        _thresholdEditor = b;
    }
    
    /**
     * Set the parameters for the editor
     * @param firstColumnText Vector of strings to display in the first column
     * @param secondColumnText Vector of strings to display in the second column
     * @param colorObjects Vector of Colors
     */
    public void setParameters(Vector firstColumnText, Vector secondColumnText, Vector colorObjects) {
        _firstColumnText = firstColumnText;
        _secondColumnText = secondColumnText;
        
        buildColorTable();
        
        // now set the color default selection
        for (int i=0; i < colorObjects.size(); i++) {
            if (i < _colorCombos.size()) {
                int colorIndex = ColorBase.getColorIndex((Color)colorObjects.elementAt(i));
                if (colorIndex >= 0) {
                    ((JComboBox)_colorCombos.elementAt(i)).setSelectedIndex(colorIndex);
                }
            }
        }

        // Built after the combos are set, so the table shows the chosen colors and not each
        // combo's default.
        _dataNamesTableModel.fireTableDataChanged();
    }
    
    
    /**
     * Gets a comma delimited string containing the Label and the color for each data row
     *   example: {DSS Label1, Red, DSS Label2, Yellow, DSS Label3, Green, DSS Label4, Blue}
     * @return String representing Label/Color combination
     */
    public String getSelections() {
        StringBuffer sb = new StringBuffer();
        
        for (int i=0; i < _firstColumnText.size(); i++) {
            String labelName = ((String)_firstColumnText.elementAt(i)).trim();
            if (labelName.length() > 0) {
                int index = ((JComboBox)_colorCombos.elementAt(i)).getSelectedIndex();
                if (index >= 0) {
                    String colorName = ColorBase.getNameFromIndex(index);
                    sb.append(labelName);
                    sb.append(",");
                    sb.append(colorName);
                    sb.append(",");
                }
            }
        }

        // Removes the trailing comma left by the last pair.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length()-1);    
        }
        
        return sb.toString();
    }
    
    /**
     * Gets a vector of labels and a vector of corresponding colors
     * @param labelNames vector of strings
     * @param colorNames vector of string color names
     */
    public void getSelections(Vector labelNames, Vector colorNames) {
        labelNames.removeAllElements();
        colorNames.removeAllElements();
        
        for (int i=0; i < _firstColumnText.size(); i++) {
            String labelName = ((String)_firstColumnText.elementAt(i)).trim();
            if (labelName.length() > 0) {
                int index = ((JComboBox)_colorCombos.elementAt(i)).getSelectedIndex();
                if (index >= 0) {
                    String colorName = ColorBase.getNameFromIndex(index);
                    labelNames.add(labelName);
                    colorNames.add(colorName);
                }
            }
        }
    }
    
    /**
     * Has the table been modified?
     * @return True if a cell value has been set.  False if not.
     */
    public boolean modified() {
        if (_dataNamesTableModel == null) {
            return false;
        }
        
        return _dataNamesTableModel.modified();
    }

    /**
     * Get the size needed to display the table
     * @return Dimension of table's size
     */
    public Dimension getTableSize() {
        int rowCount = _firstColumnText.size();
        if (rowCount < 2) {
            rowCount = 2;
        }
        if ((rowCount < 5) && _leftColumnEditable) {
            rowCount = 5;
        }
        
        int height = (rowCount * 17) + 18;
        int width = 240;
        if (_columnCount == 3) {
            width = 340;
        }
        
        return new Dimension(width, height);
    }

    
    /**
     * Build the color display table
     */
    private void buildColorTable() {
        // setParameters may run more than once. The old scroll pane is removed so the new table
        // replaces it; the layout is set only on the first build.
        if (colorTablePane != null) {
            remove(colorTablePane);
        } else {
            setLayout(new BorderLayout());
        }
        
        Color[] colorValues = ColorBase.getColorValues();
        String[] colorNames = ColorBase.getColorNames();
        
        _colorLabels = new JLabel[colorNames.length];
        for (int i=0; i < colorNames.length; i++) {
            ColorIcon color = new ColorIcon(colorNames[i], colorValues[i], 40, 10);
            _colorLabels[i] = new JLabel(color.getText(), color, JLabel.LEFT);
        }
        
        // One combo per row holds that row's selected color, so the combo selections are the
        // stored color values. The row vectors and _colorCombos must stay the same length, index
        // for index.
        _colorCombos.removeAllElements();
        for (int j=0; j < _firstColumnText.size(); j++) {
            JComboBox comboBox = new JComboBox(_colorLabels);
            comboBox.setRenderer(new ComboBoxRenderer());
            _colorCombos.addElement(comboBox);
        }
        
        _dataNamesTableModel = new DataNamesTableModel();
        _colorTable = new JTable(_dataNamesTableModel);
        colorTablePane = new JScrollPane(_colorTable);

        _colorTable.setDefaultRenderer(JLabel.class, new ColorTableRenderer());
        
        _colorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _colorTable.setColumnSelectionAllowed(false);
        _colorTable.setRowSelectionAllowed(false);
        _colorTable.setCellSelectionEnabled(true);
        
        // The shared editor combo only serves the editing session; setValueAt copies its chosen
        // item into the row's own combo.
        JComboBox comboBox = new JComboBox(_colorLabels);
        comboBox.setRenderer(new ComboBoxRenderer());
        _colorTable.getColumnModel().getColumn(_columnCount-1).setCellEditor(new DefaultCellEditor(comboBox));

        // center the header label
        ((DefaultTableCellRenderer)_colorTable.getTableHeader().getDefaultRenderer()).
            setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		
        // center the left column cells
        if (_leftColumnCentered) {
            DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
            centerRenderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
            
            _colorTable.getColumnModel().getColumn(0).setCellRenderer(centerRenderer);
            
            if (_columnCount == 3) {
                _colorTable.getColumnModel().getColumn(1).setCellRenderer(centerRenderer);
            }
        }

        add(colorTablePane, BorderLayout.CENTER);
    }
    
    /**
     * Insert a row at the selected row
     */
    public void insertRow() {
        int row = _colorTable.getSelectedRow();
        if (row >= 0) {
            _dataNamesTableModel.addRow(row);
        }
    }
    
    /**
     * Delete the selected row
     */
    public void deleteRow() {
        int row = _colorTable.getSelectedRow();
        if (row >= 0) {
            _dataNamesTableModel.deleteRow(row);
        }
    }
    
    /**
     * Stop the cell editing that may be in process
     */
    public void stopEditing() {
        if (_colorTable != null) {
            TableCellEditor cellEditor = _colorTable.getCellEditor();
            if (cellEditor != null) {
                cellEditor.stopCellEditing();
            }
        }        
    }

    /******************************************************
     * ColorIcon
     * a color swatch shown in the color combo boxes
     */
    public class ColorIcon extends ImageIcon {

        public Color _color;
        public String _text;
        int _width;
        int _height;

        public ColorIcon(String text, Color color,int width, int height) {
            super();
            _text=text;
            _color = color;
            _width=width;
            _height=height;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(_color);
            g.fillRect(x,y,_width,_height);
        }
        
        public String getText() {
            return _text;
        }

        @Override
        public String toString() {
            return getText();
        }

        @Override
        public int getIconWidth() {
            return _width;
        }

        @Override
        public int getIconHeight() {
            return _height;
        }
        
    }

    /**
     * A TableCellRenderer that implements a JLabel
     */
    class ColorTableRenderer extends JLabel implements TableCellRenderer {
        
        /**
         * Public constructor
         */
        public ColorTableRenderer() {
            super();
            setOpaque(true);
        }
        
        /**
         * Get the component used to render this cell
         * @param table
         * @param value
         * @param isSelected is this cell selected?
         * @param hasFocus does this cell have focus?
         * @param row row index of this cell
         * @param column column index of this cell
         * @return Component the component for this cell
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
            
            if (isSelected) {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            } else {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }
            
            JLabel label = (JLabel)value;
            setIcon(label.getIcon());
            setText(label.getText());
            
            return this;
        }
    }

    /**
     * A ListCellRenderer that shows a label's icon and text.
     */
    class ComboBoxRenderer extends JLabel implements ListCellRenderer {
        /**
         * Public constructor
         */
        public ComboBoxRenderer() {
            super();
            
            setOpaque(true);
        }
        
        /**
         * Get the component used to render this cell
         * @param list
         * @param value
         * @param index row index of this cell
         * @param isSelected is this cell selected?
         * @param cellHasFocus does this cell have focus?
         * @return Component the component for this cell
         */    
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            
            JLabel label = (JLabel)value;
            setIcon(label.getIcon());
            setText(label.getText());
            
            return this;
        }
    }

    /**
     * A TableModel holding the data names and their colors
     */
    public class DataNamesTableModel extends AbstractTableModel {
        Vector selectedItems;
        boolean _modified = false;
        
        /**
         * Public Constructor
         */
        public DataNamesTableModel() {
            super();
        }

        /**
         * return the number of columns in this table model.
         * @return the number of columns for this TableModel
         */
        @Override
        public int getColumnCount() {
            return _columnCount;
        }
        
        /**
         * return the number of rows in this table model. 
         * @return the number of rows for this TableModel
         */    
        @Override
        public int getRowCount() {
            if (_leftColumnEditable) {
                int rowCount = _firstColumnText.size();
                if (rowCount > 0) {
                    String text = ((String)_firstColumnText.elementAt(rowCount-1)).trim();
                    if (text.length() > 0) {
                        rowCount = rowCount + 1;
                    }
                } else {
                    rowCount = rowCount + 1;
                }
                
                return rowCount;
            }
            
            return _firstColumnText.size();
        }
        
        /**
         * @param columnIndex column for which to retrieve the class
         * @return Class contained in the specified column
         */
        @Override
        public Class getColumnClass(int columnIndex) {
            return getValueAt(0, columnIndex).getClass();
        }
        
        /**
         * 
         * @return True if a cell value has been set since model was created
         */
        public boolean modified() {
            return _modified;
        }
        
        /**
         * get the value at the intersection of row and column
         * @param row index of the selected row
         * @param column index of the selected column
         * @return the object at the specified row and column
         */    
        @Override
        public Object getValueAt(int row, int column) {
            if (_leftColumnEditable && (row == _firstColumnText.size())) {
                addRow(row);
            }

            if (column == 0) {
                if (row > _firstColumnText.size()-1) {
                    return "";
                }
                return _firstColumnText.elementAt(row);
            } else if ((column == 1) && (_columnCount == 3)) {
                if (row > _secondColumnText.size()-1) {
                    return "";
                }
                return _secondColumnText.elementAt(row); 
            }
            
            // A row with a blank name shows an empty label instead of its combo's color, so rows
            // still being typed show no color.
            if (_leftColumnEditable) {
                String text = ((String)_firstColumnText.elementAt(row)).trim();
                if (text.length() == 0) {
                    return new JLabel();
                }
            }
            
            return ((JComboBox)_colorCombos.elementAt(row)).getSelectedItem();
        }
        
        /**
         * insert a row at the specified index
         * @param row
         */
        public void addRow(int row) {
            _firstColumnText.add(row, "");
            if(_columnCount == 3) {
                _secondColumnText.add(row, "");
            }
            JComboBox comboBox = new JComboBox(_colorLabels);
            comboBox.setRenderer(new ComboBoxRenderer());
            _colorCombos.add(row, comboBox);
            fireTableRowsInserted(row, row);
        }

        /**
         * delete the row at the specified index
         * @param row
         */
        public void deleteRow(int row) {
            _firstColumnText.remove(row);
            if(_columnCount == 3) {
                _secondColumnText.remove(row);
            }
            _colorCombos.remove(row);
            fireTableRowsDeleted(row, row);
        }
        
        /**
         * set the value of the specified cell
         * @param obj new value for the specified cell
         * @param row index of the selected row
         * @param column index of the selected column
         */    
        @Override
        public void setValueAt(Object obj, int row, int column) {
            if (column == 0) {
                _firstColumnText.setElementAt(obj, row);
                if (_thresholdEditor) {
                    if (row > 0) {
                        _secondColumnText.setElementAt(obj, (row-1));
                        fireTableRowsUpdated((row-1), row);
                    } else {
                        if (!obj.toString().equals("<")) {
                            insertRow();
                            _firstColumnText.setElementAt("<", 0);
                            _secondColumnText.setElementAt(obj, 0);
                            fireTableRowsUpdated(0, 1);
                        }
                    }
                } else {
                    fireTableRowsUpdated(row, row);
                }
            } else if ((column == 1) && (_columnCount == 3)) {
                _secondColumnText.setElementAt(obj, row);
                if (_thresholdEditor) {
                    // A second-column value other than ">" is copied to the next row's first
                    // column. If that row is the last one or the blank trailing row, a row is
                    // added and its second column is set to ">", so the ranges stay closed.
                    boolean noMore = false;
                    if (!obj.toString().equals(">")) {
                        if ((row+1) >= (getRowCount()-1)) {
                            noMore = true;
                            _dataNamesTableModel.addRow(row+1);
                        }
                        _firstColumnText.setElementAt(obj, row+1);
                        if (noMore) {
                            _secondColumnText.setElementAt(">", row+1);
                        }
                        fireTableRowsUpdated(row, row+1);
                    }
                } else {
                    fireTableRowsUpdated(row, row);
                }
            } else {
                ((JComboBox)_colorCombos.elementAt(row)).setSelectedItem(obj);
                fireTableRowsUpdated(row, row);
            }
            
            // This is set for any cell edit, including edits that leave the value unchanged.
            _modified = true;
        }
        
        /**
         * 
         * @param row index of the selected row
         * @param column index of the selected column
         * @return whether the first column, or the other columns, are editable
         */
        @Override
        public boolean isCellEditable(int row, int column) {
            // The first column uses the constructor's flag; every other column follows
            // setEditable.
            if (column == 0) {
                return _leftColumnEditable;
            }
            return _editable;
        }
        
        /**
         * 
         * @param column index of the selected column
         * @return name of the specified column
         */    
        @Override
        public String getColumnName(int column) {
            if (column == 0) {
                return _firstColumnHeader;
            } else if ((column == 1) && (_columnCount == 3)) {
                return _secondColumnHeader;
            }
            
            return "Color";
        }
    }
}
