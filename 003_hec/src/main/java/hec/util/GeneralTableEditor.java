package hec.util;

import hec.gui.HelpFrame;
import hec.heclib.util.stringContainer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.CmdPanelAdapter;
import rma.swing.CmdPanelEvent;
import rma.swing.FindDialog;
import rma.swing.FindListener;
import rma.swing.ReplaceDialog;
import rma.swing.ReplaceListener;
import rma.swing.RmaJTable;
import rma.swing.table.MleHeadRenderer;
import rma.util.RMAFilenameFilter;

/**
 * Frame that displays rows of data in a table format and lets the user edit them.
 */
public class GeneralTableEditor extends HelpFrame implements FindListener, ReplaceListener {
     protected RmaJTable _table;
     protected GeneralTableModel _tableModel;
     protected Preferences _preferences = null;
     protected JMenuBar _menuBar;
     protected JMenu _fileMenu;
     protected JMenu _editMenu;
     protected JMenu _findMenu;
     protected JMenuItem _deleteRowItem;
     protected JMenuItem _moveRowUpItem;
     protected JMenuItem _moveRowDownItem;
     protected JMenuItem _browseItem;
     public boolean _standAlone = false; //when true, closing the editor exits the application
     protected ButtonCmdPanel _cmdPanel;
     protected FindDialog _findDialog = null;
     protected ReplaceDialog _replaceDialog = null;
     int[] colWidths = null;
     protected File _file = null;
     public File _saveFile = null; //last file chosen to save to
     //***********************Constructors*****************************************

    public GeneralTableEditor () {
        init();
    }
        /**
     * Creates the table and its model.
     *
     */
    protected void init() {
        _tableModel = new GeneralTableModel();
        // The table always reports itself opaque, whatever setOpaque was given.
        _table = new RmaJTable(this) {
            public boolean isOpaque() {
                return true;
            }
        };
        _table.setModel(_tableModel);
        // The window's close button must not hide the frame by itself. The close request goes to
        // the windowClosing handler added in build, which runs the unsaved-data prompt and can
        // veto the close.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }
        /**
     * returns the table model for this table.
     *
     * @return (GeneralTableModel) the table model for this table.
     *
     */
    public GeneralTableModel getTableModel() {
        return _tableModel;
    }
        /**
     * returns the scrollable table being displayed.
     *
     * @return (RmaJTable) the scrollable table being displayed.
     *
     */
    public RmaJTable getTable() {
        return _table;
    }
        /**
     * returns the button cmd panel for this frame.
     *
     * @return (ButtonCmdPanel) the button cmd panel for this frame.
     *
     */
    public ButtonCmdPanel getButtonCmdPanel() {
        return _cmdPanel;
    }
        /**
     * Allows client to set the text of select cmd button(s)
     *
     * @param cmdString string value of the cmd button
     * @param textString text to set the button label to
     */
    public void setCmdButtonText(String cmdString, String textString) {
        // Valid only after build has created the command panel. An unknown command string leaves
        // every button unchanged.
        JButton b = _cmdPanel.getButton(cmdString);
        if (b != null) {
            b.setText(textString);
        }
    }
        /**
     * Sets the table editable and text data editable.
     *
     * @param b true to allow editing of the table.
     *
     */
    public void setTableEditable(boolean b) {
        super.setEditable(b);
        _tableModel.setEditable(b);
    }
        /**
     * Sets the find menu visible.
     *
     * @param b true to make the find menu visible.
     *
     */
    public void setFindVisible(boolean b) {
        // Valid only after initialize has run build; before that _findMenu is null.
        _findMenu.setVisible(b);
    }
    /**
    * Checks for unsaved changes before a file is opened.
    *
    */
        public void openFile() {
        if (!checkForChangedData()) {
            return;
        }
    }
    /**
    * Checks for unsaved changes before a new file is created.
    *
    */
        public void newFile() {
        if (!checkForChangedData()) {
            return;
        }
    }
    /**
    * Sets a vector of rows into the table.
    *
    */
      public void setRows(Vector v) {
        _tableModel.setRows(v);
    }
     public Vector getRows() {
        return _tableModel.getRows();
    }
    /**
     * Sets a vector of rows into the table with column headers.
     *
     * @param columnNames String[] array of column headers.
     * @param v the vector of rows to be set into the table.
     *
     */
     public void initialize(String[] columnNames, Vector v) {
        // Meant to run once. Each call adds another full set of columns and builds the frame
        // again.
        _tableModel.setColumnNames(columnNames);
        TableColumnModel tcm = _table.getColumnModel();
        int count = columnNames.length;
        // One view column per header name, each bound to the model column with the same index.
        for (int i = 0; i < count; ++i) {
            TableColumn tc = new TableColumn(i);
            tcm.addColumn(tc);
        }
        _table.setColumnLabels(columnNames);
        setRows(v);
        _table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // build must run before the header renderers are set. One renderer instance is shared by
        // every column.
        build();
        MleHeadRenderer rend = new MleHeadRenderer();
        for (int i = 0; i < tcm.getColumnCount(); i++) {
            TableColumn tc = tcm.getColumn(i);
            tc.setHeaderRenderer(rend);
        }
    }
        /**
     * Exports the table data.
     *
     * @return always false.
     *
     */
    public boolean saveData() {
        _table.exportData();
        return false;
    }
    /**
    * Exports data to a file.
    *
    */
        protected boolean save(boolean export) {
        // Ends any cell edit first so the value being typed is part of what gets saved.
        stopEditing();
        if (export) {
            JFileChooser saveChooser = new JFileChooser();
            Preferences userPreferences = Preferences.userNodeForPackage(this.getClass());
            String directoryString = userPreferences.get("configdirectory", "");
            if (directoryString.length() > 0) {
                saveChooser = new JFileChooser(directoryString);
            } else {
                saveChooser = new JFileChooser();
            }
            saveChooser.setDialogTitle("Enter file to save to");
            saveChooser.setFileFilter(new RMAFilenameFilter("txt", "*.txt"));
            // Any answer but approval, or a null selection, ends the save.
            if (saveChooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
                return false;
            }
            _file = saveChooser.getSelectedFile();
            if (_file == null) {
                return false;
            }
            _saveFile = _file;
            // The directory is remembered under "configdirectory", a key separate from the
            // "directory" key used by browseForFile.
            File outputDirectory = saveChooser.getCurrentDirectory();
            String outDirStr = outputDirectory.getAbsolutePath();
            userPreferences.put("configdirectory", outDirStr);
            // Choosing a file clears the changed flag. Saving without a file marks the data as
            // changed.
            _tableModel.setDataChanged(false);
        } else {
            _tableModel.setDataChanged(true);
        }
        // saveData always returns false. Callers that close only on a true result from save
        // therefore stay open after saving.
        return saveData();
    }

        /**
     * Builds the GUI components for this class.
     *
     */
    protected void build() {
         this.getContentPane().setLayout(new GridBagLayout());
         _table.setRowHeight(20);
         _table.getSelectionModel().addListSelectionListener(
         new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                checkMenuItemsEnabled();
            }
         });
         GridBagConstraints c = new GridBagConstraints();

         c.gridx = 0;
         c.gridy = 0;
         c.weightx = 1;
         c.weighty = 1;
         c.gridwidth = 2;
         c.anchor = GridBagConstraints.NORTHWEST;
         c.fill = GridBagConstraints.BOTH;
         JScrollPane scroller = new JScrollPane(_table);
         getContentPane().add(scroller, c);
         GridBagLayout gridbag = (GridBagLayout) getContentPane().getLayout();

         _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
         _cmdPanel.setApplyAlwaysOn(true);
         // The OK button is relabeled, but it still sends OK_CMD and so reaches okayButton.
         _cmdPanel.getButton("OK").setText("Save to Disk");
         c = new GridBagConstraints();
         // The button panel sits in row 1, column 1 and fills horizontally; the scroller above
         // spans both columns and takes all extra space.
         c.gridwidth = GridBagConstraints.REMAINDER;
         c.weightx = 1.0;
         c.gridx = 1;
         c.gridy = 1;
         c.fill = GridBagConstraints.HORIZONTAL;
         c.insets = new Insets(2, 2, 2, 2);
         gridbag.setConstraints(_cmdPanel, c);
         getContentPane().add(_cmdPanel);
         _cmdPanel.addCmdPanelListener(new CmdPanelAdapter() {
            public void cmdPerformed(CmdPanelEvent e) {
                switch (e.getCmdID()) {
                    case ButtonCmdPanel.CANCEL_CMD:
                        cancelButton();
                        break;
                    case ButtonCmdPanel.OK_CMD:
                        okayButton();
                        break;
                    case ButtonCmdPanel.HELP_CMD:
                        helpButton();
                        break;
                }
            }
         });
         // Routing the window close through cancelButton gives it the same unsaved-data check as
         // the Cancel button.
         addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                cancelButton();
            }
         });
         buildMenu();
    }
    protected void buildMenu() {
        _menuBar = new JMenuBar();
        _fileMenu = new JMenu("File");
        _editMenu = new JMenu("Edit");
        _findMenu = new JMenu("Find");
        buildFileMenu();
        _menuBar.add(_fileMenu);
        buildEditMenu();
        _menuBar.add(_editMenu);
        buildFindMenu();
        _menuBar.add(_findMenu);
        // The Find menu is built but stays hidden until setFindVisible(true).
        _findMenu.setVisible(false);
        setJMenuBar(_menuBar);
        setHelpSetLabel("HEC-DSSVue - Help");
        setHelpSetName("HEC-DSSVue");
        buildHelpSet("ListSelection.HelpOverviewMenu", "manageGroupsHelp");
     }
    protected void buildFileMenu () {
        _fileMenu.setMnemonic('f');
        JMenuItem item  = new JMenuItem("New", 'a');
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                   newFile();
            }
        });
        _fileMenu.add(item);
        item  = new JMenuItem("Open...", 'a');
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                   openFile();
            }
        });
        _fileMenu.add(item);
        item  = new JMenuItem("Close", 'a');
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel at the prompt keeps the editor open; otherwise close decides whether to
                // exit the process or dispose of the frame.
                if (!checkForChangedData()) {
                    return;
                }
                close();
            }
        });
        _fileMenu.add(item);
        _fileMenu.addSeparator();
        item  = new JMenuItem("Save", 'a');
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An exception thrown by save is ignored, and the editor still reaches close.
                try {  //save without a prompt to continue if data changed
                   if (!save(false)) {
                        return;
                   }
                } catch (Exception ex) {
                }
                close();
            }
        });
        _fileMenu.add(item);
        item  = new JMenuItem("Save As...", 'a');
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                 try {
                    if (!save(true))
                        return;
                } catch (Exception ex) {
                }
            }
        });
        _fileMenu.add(item);
    }

        protected void buildEditMenu() {
        _editMenu.setMnemonic('e');

        JMenuItem item  = new JMenuItem("Add Row After", 'a');
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                   addRow();

            }
        });
        _editMenu.add(item);
        item  = new JMenuItem("Insert Row Before", 'i');
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                   insertRow();

            }
        });
        _editMenu.add(item);
        _deleteRowItem  = new JMenuItem("Delete Rows", 'd');
        _deleteRowItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                   deleteRows();

            }
        });
        _editMenu.add(_deleteRowItem);
        _editMenu.addSeparator();
        _moveRowUpItem  = new JMenuItem("Move Row Up", 'u');
        _moveRowUpItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                    moveRowUp();
            }
        });
        _editMenu.add(_moveRowUpItem);

        _moveRowDownItem  = new JMenuItem("Move Row Down", 'o');
        _moveRowDownItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                    moveRowDown();
            }
        });
        _editMenu.add(_moveRowDownItem);

        _deleteRowItem.setEnabled(false);
        _moveRowUpItem.setEnabled(false);
        _moveRowDownItem.setEnabled(false);
    }
   protected void buildFindMenu() {
        JMenuItem item = new JMenuItem("Find...", 'F');
        item.setAccelerator(KeyStroke.getKeyStroke("F3"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                find(e);
            }
        });
        _findMenu.add(item);
        item = new JMenuItem("Replace...");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                replace(e);
            }
        });
        _findMenu.add(item);
  }
    protected void cellChanged() {
      checkMenuItemsEnabled();
    }
        /**
     * The user selected the insert row item from the menu system.
     *
     */
    protected void insertRow() {
        // The new row takes the selected index and pushes the selected row down. With nothing
        // selected this becomes an append.
        stopEditing();
        int row = _table.getSelectedRow();
        if (row >= 0) {
            _tableModel.addRow(row);
            _table.setRowSelectionInterval(row, row);
            _tableModel.setDataChanged(true);
        } else {
            addRow();
        }
    }
         /**
     * The user selected the add row item from the menu system.
     *
     */
    public void addRow() {
        // Appends after the last row and selects it. With 3 rows the new row is index 3.
        _tableModel.addRow(_tableModel.getRowCount());
        _table.setRowSelectionInterval(_tableModel.getRowCount() - 1,
         _tableModel.getRowCount() - 1);
        _tableModel.setDataChanged(true);
    }
        /**
     * The user selected the delete row item from the menu system.
     *
     */
    protected void deleteRows() {
        stopEditing();
        int[] row = _table.getSelectedRows();
        if (row.length == 0) {
            return;
        }
        // Rows are removed from the highest index down so each removal leaves the lower pending
        // indices unchanged. For example, with {1, 3} selected, row 3 goes first and then row 1.
        for (int i= row.length - 1; i >=0; i--){
            _tableModel.removeRow(row[i]);
        }
        // After deleting n rows starting at row[0], row[0] is at most the new row count. Only the
        // equal case needs a step back. Example: 5 rows, delete rows 3 and 4, count becomes 3, so
        // selection moves from 3 to 2.
        int firstRow = row[0];
        int count = _tableModel.getRowCount();
        if (firstRow  == count)
            firstRow--;
        int rowCount = _tableModel.getRowCount();
        if (rowCount > 0) {
            _table.setRowSelectionInterval(firstRow, firstRow);
        } else {
            _table.clearSelection();
        }
        cellChanged();
         _tableModel.setDataChanged(true);
    }
    /**
    * The user selected the move row up item from the menu system.
    *
    */
        protected void moveRowUp() {
        stopEditing();
        int row = _table.getSelectedRow();
        // Row 0 cannot move up, and -1 means nothing is selected. The changed flag below is set
        // even when no row moved.
        if (row > 0) {
            _tableModel.moveRowUp(row);
            _table.setRowSelectionInterval(row - 1, row - 1);
        }
        cellChanged();
        _tableModel.setDataChanged(true);
    }

    /**
     * The user selected the move row down item from the menu system.
     *
     */
    protected void moveRowDown() {
        stopEditing();
        int row = _table.getSelectedRow();
        int count = _tableModel.getRowCount();
        // The last row cannot move down, and an empty table gives count - 1 = -1, so nothing
        // moves.
        if (row >= 0 && row < count - 1) {
            _tableModel.moveRowDown(row);
            _table.setRowSelectionInterval(row + 1, row + 1);
        }
        cellChanged();
        _tableModel.setDataChanged(true);
    }
    /**
     * Stops any editing that may have started.
     *
     */
    protected void stopEditing() {
        // stopCellEditing commits the pending text before anything reads or saves the model. The
        // value is written again only while the table still reports an editing cell; both indices
        // are -1 otherwise.
        TableCellEditor editor = _table.getCellEditor();
        if (editor != null) {
            editor.stopCellEditing();
            Object val = editor.getCellEditorValue();
            int editRow = _table.getEditingRow();
            int editCol = _table.getEditingColumn();
            if (editRow >  - 1 && editCol >  - 1) {
                _table.setValueAt(val, editRow, editCol);
            }
        }
    }

    
        /**
     * User pressed an Okay button on the button cmd panel.
     *
     */
    protected void okayButton() {
        try {
           if (!save(false)) {
                return;
           }
        } catch (Exception ex) {
        }
        close();
    }
  public boolean checkForChangedData() {
        stopEditing();
        // Yes exports through saveData without asking for a file. Cancel returns false so the
        // caller stops. No, or dismissing the dialog, returns true and the changes are dropped.
        if (_tableModel.getDataChanged()) {
            String messString = "Data has been modfied.\n";
            messString += "Do you want to save it?";
            int answer = JOptionPane.showConfirmDialog(this, messString, this.getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
            if (answer == JOptionPane.CANCEL_OPTION) {
                return false;
            } else if (answer == JOptionPane.YES_OPTION) {
               saveData();
            }
        }
     return true;
  }
    /**
     * User pressed a cancel button on the button cmd panel.
     *
     */
    protected void cancelButton() {
     if (!checkForChangedData())
         return;
        close();
    }
    /**
     * User pressed the help button on the button cmd panel: opens the help topic that F1 opens.
     *
     */
    protected void helpButton() {
        ActionListener help = getRootPane().getActionForKeyStroke(
                KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F1, 0));
        if (help != null) {
            help.actionPerformed(new ActionEvent(getRootPane(), ActionEvent.ACTION_PERFORMED, "help"));
        }
    }
        /**
    * Exits the program when stand alone, otherwise disposes of the table editor.
    *
    */
      protected void close () {
        // A standalone editor ends the process; otherwise only this frame is disposed.
        if  (_standAlone)
            System.exit(0);
        else {
            dispose();
        }
    }

    /**
     * Allows the user to browse a file to save to the table.
     *
     */
    protected void browse() {
        stopEditing();
        stringContainer titleStrCont = new stringContainer();
        String filename = browseForFile(titleStrCont);
        if (filename == null) {
            return;
        }
        String title = titleStrCont.string;
        addItem(title, filename);
    }
  protected void checkMenuItemsEnabled() {
        // getSelectedRow gives the lowest selected row, so with several rows selected the move
        // items follow the top one.
        int row = _table.getSelectedRow();
        if (row >= 0) {
            _deleteRowItem.setEnabled(true);
            _moveRowUpItem.setEnabled(true);
            _moveRowDownItem.setEnabled(true);
        } else {
            _deleteRowItem.setEnabled(false);
            _moveRowUpItem.setEnabled(false);
            _moveRowDownItem.setEnabled(false);
        }
         if (row == 0){
            _moveRowUpItem.setEnabled(false);
        }
        // With no rows, -1 >= -1 holds and Move Row Down stays disabled.
        if (row >= _tableModel.getRowCount() - 1){
            _moveRowDownItem.setEnabled(false);
        }
    }

        /**
     * Adds an item to the table.
     *
     * @param title name of item to add.
     * @param filename name of file with path to add to the table.
     *
     */
    protected void addItem(String title, String filename) {
        // Column 1 holds the file name and column 0 the title.
        int row;
        int[] row_array = _table.getSelectedRows();
        // With no selection, the last row is reused if its file name is blank; otherwise a row is
        // appended. Example: 4 rows with row 3 filled gives a new row 4.
        if (row_array.length == 0) {
            int i = _table.getRowCount() - 1;
            if (i < 0) {
                addRow();
                row = 0;
          } else {
                Object filenameObj = _table.getValueAt(i, 1);
                // Cells in column 1 must not hold null, or toString fails here.
                String testFilename = filenameObj.toString().trim();
                if (testFilename.length() <= 0) {
                    row = i;
                } else {
                    addRow();
                    row = i + 1;
                }
            }
        } else {
            row = row_array[0];
            int[] col_array = _table.getSelectedColumns();
            boolean newRow = false;
            // When cells are selected and none is in column 1, a new row is inserted below the
            // first selected row. Otherwise the selected row's file name is overwritten.
            if (col_array.length > 0) {
                newRow = true;
                for (int q = 0; q < col_array.length; q++) {
                    if (col_array[q] == 1) {
                        newRow = false;
                    }
                }
                if (newRow) {
                    row++;
                    _tableModel.addRow(row);
                }
            }
        }
        _table.setValueAt(filename, row, 1);
        Object titleObj = _table.getValueAt(row, 0);
        String test = titleObj.toString().trim();
        // An existing title is kept; only a blank title is replaced by the file's base name.
        if (test.length() == 0) {
            _table.setValueAt(title, row, 0);
        }
        _table.setRowSelectionInterval(row, row);
        _table.setColumnSelectionInterval(0, 0);
        // Tells listeners the row changed after both cells were set.
        _tableModel.fireTableRowsUpdated(row, row);
    }

    /**
 * Returns a selected file name and sets the basename string in the passed string
     *
     * container.
     *
     * @param basename string contianer used to store the basenmame o f the file selected.
     *
     * @return String containing the path of the selected file, or null if none was selected.
     *
     */
    protected String browseForFile(stringContainer basename) {
        JFileChooser loadChooser;
        // The preferences node is created on first use and reused afterwards.
        if (_preferences == null) {
            _preferences = Preferences.userNodeForPackage(this.getClass());
        }
        String directoryString = _preferences.get("directory", "");
        if (directoryString.length() > 0) {
            loadChooser = new JFileChooser(directoryString);
        } else {
            loadChooser = new JFileChooser();
        }
        loadChooser.setAcceptAllFileFilterUsed(false);
        loadChooser.setDialogTitle("Enter file");
        if (loadChooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File f = loadChooser.getSelectedFile();
        if (f == null) {
            return null;
        }
        File loadDirectory = loadChooser.getCurrentDirectory();
        String loadDirStr = loadDirectory.getAbsolutePath();
        // The directory is stored only when a file was chosen. basename is left unchanged when
        // null is returned.
        _preferences.put("directory", loadDirStr);
        String retString = f.getAbsolutePath();
        basename.string = f.getName();
        return retString;
    }
    
    /**
     * Stops any cell editing in the table.
     *
     */
    protected void updateEdits() {
        // The cast requires the table's editor to be an AbstractCellEditor; any other
        // TableCellEditor throws ClassCastException.
        AbstractCellEditor editor = (AbstractCellEditor) _table.getCellEditor();
        if (editor != null) {
            editor.stopCellEditing();
        }
    }
    
    /**
     * Finishes any edit in progress and selects all cells of the table.
     *
     */
    public void selectAll() {
        updateEdits();
        _table.selectAll();
    }

    //**********************Find and replace additions**********************
    public void replace(ActionEvent ae) {
        boolean findNext = false;
        // An event with no modifiers repeats the last search in an already open dialog. The first
        // call, or an event with modifiers, shows the dialog instead.
        if (ae != null && ae.getModifiers() == 0) {
            findNext = true;
        }
        if (_replaceDialog == null) {
            findNext = false;
            _replaceDialog = new ReplaceDialog(this, false, this);
            _replaceDialog.setLocationRelativeTo(this);
        }
        if (findNext) {
            _replaceDialog.findNext();
        } else {
            _replaceDialog.pack();
            _replaceDialog.setVisible(true);
        }
    }
    public void find(ActionEvent ae) {
        boolean findNext = false;
        if (ae != null && ae.getModifiers() == 0) {
            findNext = true;
        }
        if (_findDialog == null) {
            findNext = false;
            _findDialog = new FindDialog(this, false, this);
            _findDialog.setLocationRelativeTo(this);
        }
        if (findNext) {
            _findDialog.findNext();
        } else {
            _findDialog.pack();
            _findDialog.setVisible(true);
        }
    }
    @Override
    public boolean selectFirstRecord(String findText, boolean regex, boolean matchCase, boolean wholeWords) {
        // Searching starts at the selected row, converted to a model index, and one column past
        // the selected one. With no selection that is row 0, column 0.
        int lastFoundRow = _table.getSelectedRow();
        if (lastFoundRow < 0) {
            lastFoundRow = 0;
        }
        // Clamped again because the converted index can also be negative.
        lastFoundRow = _table.convertRowIndexToModel(lastFoundRow);

        if (lastFoundRow < 0) {
            lastFoundRow = 0;
        }

        boolean isThere = false;
        int lastFoundCol = _table.getSelectedColumn();
        isThere = search(findText, matchCase, wholeWords, true, lastFoundRow, lastFoundCol + 1);
        return isThere;
    }
    /**
     * Searches the table backwards for find criteria.
     *
     * @param findText the text to search for.
     * @param matchCase true to match case when searching the table.
     * @param wholeWords true to match whole words when searching the table.
     *
     * @return true when text found, false if not found.
     *
     */
    @Override
    public boolean selectLastRecord(String findText, boolean matchCase, boolean wholeWords) {
        int lastFoundRow = _table.getSelectedRow();
        if (lastFoundRow < 0) {
            lastFoundRow = 0;
        }
        lastFoundRow = _table.convertRowIndexToModel(lastFoundRow);

        if (lastFoundRow < 0) {
            lastFoundRow = 0;
        }
        int lastFoundCol = _table.getSelectedColumn();
        boolean isThere = search(findText, matchCase, wholeWords, false, lastFoundRow, lastFoundCol - 1);
        return isThere;
    }
    /**
     * Used to do the searching and highlighting of the records.
     *
     */
    protected boolean search(String findText, boolean matchCase, boolean wholeWords, boolean forward, int r, int c) {
        Dimension dim = new Dimension();
        // dim receives the match: width is the column and height is the row.
        boolean isThere = _tableModel.search(findText, r, c, 0, matchCase, wholeWords, forward, dim);
        if (isThere) {
            _table.setColumnSelectionInterval(dim.width, dim.width);
            _table.setRowSelectionInterval(dim.height, dim.height, true);
            return true;
        }
        return false;
    }
    /**
     * Searches a column for the first value that matches the find criteria and replaces the vaue with the replace criteria.
     *
     * @param findText the text to search for.
     * @param replaceText the text to replace the found text with.
     * @param regex true to use regular expression's to search the table.
     * @param matchCase true to match case when searching the table.
     * @param wholeWords true to match whole words when searching the table.
     *
     * @return true when text found and replaced, false if not found or replaced.
     *
     */
 public boolean replaceFirstRecord(String findText, String replaceText, boolean regex, boolean matchCase, boolean wholeWords){
         int lastFoundRow = _table.getSelectedRow();
            if (lastFoundRow < 0) {
                lastFoundRow = 0;
            }
          lastFoundRow = _table.convertRowIndexToModel(lastFoundRow);

            if (lastFoundRow < 0) {
                lastFoundRow = 0;
            }
        // Unlike find, replacing starts at the selected column itself, not the next one.
        int lastFoundCol = _table.getSelectedColumn();
        boolean isThere = replace(findText, replaceText, matchCase, wholeWords, true, lastFoundRow, lastFoundCol);
        return isThere;
 }

    /**
     * Searches a column for the previous value that matches the find criteria and replaces the vaue with the replace
     *
     * criteria.
     *
     * @param findText the text to search for.
     * @param replaceText the text to replace the found text with.
     * @param matchCase true to match case when searching the table.
     * @param wholeWords true to match whole words when searching the table.
     *
     * @return true when text found and replaced, false if not found or replaced.
     *
     */
  public boolean replaceLastRecord(String findText, String replaceText, boolean matchCase, boolean wholeWords){
         int lastFoundRow = _table.getSelectedRow();
            if (lastFoundRow < 0) {
                lastFoundRow = 0;
            }
          lastFoundRow = _table.convertRowIndexToModel(lastFoundRow);

            if (lastFoundRow < 0) {
                lastFoundRow = 0;
            }
        int lastFoundCol = _table.getSelectedColumn();
        boolean isThere = replace(findText, replaceText, matchCase, wholeWords, false, lastFoundRow, lastFoundCol);
        return isThere;
  }

    /**
     * Do the searching and replacing in the table.
     *
     */
 protected boolean replace(String findText, String replaceText, boolean  matchCase, boolean wholeWords, boolean forward, int r , int c) {
        Dimension dim = new Dimension();
        boolean isThere = _tableModel.replace(findText, replaceText, r, c, 0, matchCase, wholeWords, forward, dim);
        if (isThere){
            // fireTableDataChanged makes the table drop its selection, so the found cell is
            // selected only after the event is fired.
            _tableModel.fireTableDataChanged();
            _table.setColumnSelectionInterval(dim.width, dim.width);
            _table.setRowSelectionInterval(dim.height, dim.height, true);
            return true;
        }
        return false;
 }
     /**
     * Replaces all occurrences of text in the table.
     *
     * @param findText the text to search for.
     * @param replaceText the text to replace that is found.
     * @param matchCase true to match case when searching the table.
     * @param wholeWords true to match whole words when searching the table.
     *
     */
    public boolean replaceAll(String findText, String replaceText, boolean matchCase, boolean wholeWords) {
        // Replace All always scans from row 0, column 0, whatever is selected.
        int column = 0;
        boolean isThere =_tableModel.replaceAll(findText, replaceText, 0, column, matchCase, wholeWords);
        if (isThere){
            _tableModel.fireTableDataChanged();
        }
        return isThere;
    }
}
