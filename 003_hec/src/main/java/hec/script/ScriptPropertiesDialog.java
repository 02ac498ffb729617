/*
 * A Swing frame that edits a node's list of ScriptInfo entries in a table. Each row holds a
 * display name, a script path or other target, and arguments, plus one checkbox column per mode
 * when mode names are given. initialize clones each entry into a working vector that the table
 * model edits. The caller's vector is written only by save, which clears it and refills it with
 * clones, so closing without saving leaves it as it was. Rows come from file choosers (a local
 * JFileChooser, or RmiFileDialog when the client app is networked) or a DSS browser, and can be
 * reordered, deleted and run. Each edit action first calls stopEditing, so a pending cell edit is
 * committed before the model changes.
 */
package hec.script;

import hec.client.ClientApp;
import hec.heclib.dss.HecDssFileStore;
import hec.hecmath.ScriptLauncher;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.model.TsNode;
import hec.util.Util;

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

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

import org.python.util.PythonInterpreter;

import rma.swing.ButtonCmdPanel;
import rma.swing.CmdPanelAdapter;
import rma.swing.RmaJTable;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 *   A dialog used to edit script information.  In this dialog, you can
 *   set visibilities for scripts.
 *
 */
public class ScriptPropertiesDialog
   extends JFrame
   implements ScriptConstants
{
   /**
    * Working list of cloned entries. test and checkMenuItemsEnabled index it directly by table
    * row, so its order must match the table's.
    */
   protected Vector _scriptInfoVector;
   /**
    * The caller's own vector, held by reference. Only save writes to it, clearing it in place so
    * every holder of that reference sees the saved list.
    */
   protected Vector _scriptInfoVectorOriginal;

   protected RmaJTable _propertiesTable;
   protected ScriptPropertiesTableModel _propertiesTableModel;

   protected Preferences _preferences = null;
   protected TsNode _node = null;
   protected ScriptEditorDialog _editorFrame;
   protected JMenuItem _deleteRowItem, _moveRowUpItem, _moveRowDownItem;
   protected JMenuItem _editorItem, _browseOtherItem, _browseDssItem;
   protected JMenuItem _editItem, _testItem;
   protected JButton _testButton, _editorButton;
   /**
    * When true, cancelButton asks whether to save before closing; save resets it to false.
    */
   protected boolean _dataChanged = false;
   /**
    * When true, closing exits the JVM instead of disposing this frame.
    */
   public boolean _standAlone = false;


   /**
    * One width per table column. build fills it and initialize sums it to size the frame.
    */
   int[] colWidths;
   String[] _modeNames;
   String _locationName;

   /**
    * The node must not be null, because its name is read at once for the title and location name.
    */
   public ScriptPropertiesDialog(TsNode node, Vector scriptInfoVector, String[] modeNames)
   {
      super();
      _node = node;
      _locationName = _node.getName();
      setTitle(_locationName +" Scripts");
      initialize(scriptInfoVector, modeNames);
   }
   public ScriptPropertiesDialog(TsNode node, Vector scriptInfoVector)
   {
      // Null mode names mean build creates no checkbox columns.
      this(node, scriptInfoVector, null);
   }

   /**
    *   script visibilities for the current mode names.
    *
    *   @param scriptInfoVector
    *   @param modeNames
    */
   public void initialize( Vector scriptInfoVector, String[] modeNames)
   {
      /*
       * save the original for the cancel later
       */
      _scriptInfoVectorOriginal = scriptInfoVector;
      // Entries are cloned so that table edits do not reach the caller's objects until save copies
      // them back.
      _scriptInfoVector = new Vector(scriptInfoVector.size());
      for (int i=0; i<scriptInfoVector.size(); ++i)
      {
         ScriptInfo info = (ScriptInfo)scriptInfoVector.elementAt(i);
         Object obj = info.clone();
         _scriptInfoVector.add(obj);
      }
      // An empty list gets one blank entry so the table opens with a row to edit. That entry
      // reaches the caller only if saved.
      if (_scriptInfoVector.size() == 0)
      {
         ScriptInfo info = new ScriptInfo(modeNames, true);
         _scriptInfoVector.add(info);
      }
      _modeNames = modeNames;
      build();
      /*
       * size the dialog
       */
      int width = 0;
      // Width is the sum of column widths plus 20. With no mode columns this is 120+300+140 = 560,
      // so the frame is 580 wide.
      for (int i=0; i<colWidths.length; ++i)
      {
         width = width + colWidths[i];
      }
      width += 20;
      int height = 300;
      // Height depends on the caller's count, not the working copy. Seven or more scripts give
      // 450, and an empty list gives 300.
      if (scriptInfoVector.size() > 6)
      {
         height = 450;
      }
      setSize(width, height);

   }

   protected void build()
   {
      getContentPane().setLayout(new GridBagLayout());

      int nModes = 0;
      // Checkbox columns cover all mode names except the last, and a lone remaining column is
      // dropped. Three names give two columns, while two names or one name give none.
      if (_modeNames != null) nModes = _modeNames.length-1;
      if (nModes == 1) nModes = 0;
      String[] columnNames = new String[3 + nModes];
      columnNames[0] = "Display\nName";
      columnNames[1] = "Script File\nor Other";
      columnNames[2] = "Arguments\n(e.g., %name)";
      colWidths = new int[3+nModes];
      colWidths[0] = 120;
      colWidths[1] = 300;
      colWidths[2] = 140;
      for (int i=0; i<nModes; ++i)
      {
         String s = _modeNames[i];
         // The first space in a mode name becomes a line break so the multi-line header shows it
         // on two lines; "Run Mode" becomes "Run" over "Mode".
         int ind = s.indexOf(" ");
         if (ind > 0)
         {
            s = s.substring(0,ind) + "\n" + s.substring(ind+1);
         }
         columnNames[3+i] = s;
         colWidths[3+i] = 80;
      }
      // The model gets this dialog so it can reach the working vector and mode names.
      _propertiesTableModel = new ScriptPropertiesTableModel(this, columnNames);
      _propertiesTable = new RmaJTable(this);
      _propertiesTable.setModel(_propertiesTableModel);
      // Multiple selection lets deleteRows and test act on several rows at once.
      _propertiesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      _propertiesTable.setRowHeight(20);
      _propertiesTable.setMlHeaderRenderer();
      if (nModes > 0)
      {
         for (int i=0; i<nModes; ++i)
         {
            _propertiesTable.setCheckBoxCellEditor(3+i);
         }
      }
      _propertiesTable.setColumnWidths(colWidths);
      _propertiesTable.setPopupMenuEnabled(false);
      // Every selection change re-runs checkMenuItemsEnabled, so row actions follow the current
      // selection.
      _propertiesTable.getSelectionModel().addListSelectionListener(
         new ListSelectionListener()
         {
            public void valueChanged(ListSelectionEvent event)
            {
               checkMenuItemsEnabled();
            }
         }
      );

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1;
      gbc.weighty = 1;
      gbc.gridwidth = 2;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      getContentPane().add(new JScrollPane(_propertiesTable), gbc);

      ButtonCmdPanel bPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
      // The OK and Cancel buttons of the panel are relabeled. The listener below sends okPressed to the
      // editor and cancelPressed to Run, so it relies on these buttons raising those callbacks.
      _editorButton = bPanel.getButton(ButtonCmdPanel.OK_BUTTON);
      _editorButton.setText("Script Editor");
      _testButton = bPanel.getButton(ButtonCmdPanel.CANCEL_BUTTON);
      _testButton.setText("Run");
      gbc = new GridBagConstraints();
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 0;
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = new Insets(2,2,2,2);
      ((GridBagLayout)getContentPane().getLayout()).setConstraints(bPanel, gbc);
      getContentPane().add(bPanel);
      bPanel.addCmdPanelListener(
         new CmdPanelAdapter()
         {
            public void okPressed()
            {
               scriptEditor();
            }
            public void cancelPressed()
            {
               test();
            }
         }
		);

      // Second button panel: OK saves and closes, and Cancel closes, prompting first if data
      // changed.
      bPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
      bPanel.setApplyAlwaysOn( true );
      gbc = new GridBagConstraints();
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1;
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(2,2,2,2);
      ((GridBagLayout)getContentPane().getLayout()).setConstraints(bPanel, gbc);
      getContentPane().add(bPanel);
      bPanel.addCmdPanelListener(
         new CmdPanelAdapter()
         {
            public void okPressed()
            {
               okayButton();
            }
            public void cancelPressed()
            {
               cancelButton();
            }
         }
		);


		// The Edit menu mirrors the buttons and adds the row operations.
		JMenuBar menuBar = new JMenuBar();
		JMenu editMenu = new JMenu("Edit");
      editMenu.setMnemonic('e');
      JMenuItem menuItem = new JMenuItem("Add Row", 'a');
      menuItem.addActionListener(
         new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  addRow();
               }
            } );
      editMenu.add(menuItem);
      menuItem = new JMenuItem("Insert Row", 'i');
      menuItem.addActionListener(
         new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  insertRow();
               }
            } );
      editMenu.add(menuItem);
      _deleteRowItem = new JMenuItem("Delete Rows", 'd');
      _deleteRowItem.addActionListener(
         new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  deleteRows();
               }
            } );
      editMenu.add(_deleteRowItem);
      _moveRowUpItem = new JMenuItem("Move Row Up", 'u');
      _moveRowUpItem.addActionListener(
         new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  moveRowUp();
               }
            } );
      editMenu.add(_moveRowUpItem);
      _moveRowDownItem = new JMenuItem("Move Row Down", 'o');
      _moveRowDownItem.addActionListener(
         new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  moveRowDown();
               }
            } );
      editMenu.add(_moveRowDownItem);
         editMenu.addSeparator();
      // This item opens a .py file chooser through browse, whereas "Script Selector" below opens
      // the editor frame through scriptEditor.
      _editItem = new JMenuItem("Script Editor/Selector");
      _editItem.addActionListener(
         new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  browse();
               }
            } );
      editMenu.add(_editItem);
      _browseOtherItem = new JMenuItem("Browse Other");
      _browseOtherItem.addActionListener(
         new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  browseOther();
               }
            } );
      editMenu.add(_browseOtherItem);
      _browseDssItem = new JMenuItem("Browse DSS");
      _browseDssItem.addActionListener(
         new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  browseDss();
               }
            } );
      editMenu.add(_browseDssItem);
         editMenu.addSeparator();
      _editorItem = new JMenuItem("Script Selector");
      _editorItem.addActionListener(
         new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  scriptEditor();
               }
            } );
      editMenu.add(_editorItem);
      _testItem = new JMenuItem("Test");
      _testItem.addActionListener(
         new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  test();
               }
            } );
      editMenu.add(_testItem);
  		menuBar.add(editMenu);
		setJMenuBar(menuBar);
      // Row actions start disabled because no row is selected yet; checkMenuItemsEnabled enables
      // them once one is.
      _deleteRowItem.setEnabled(false);
      _moveRowUpItem.setEnabled(false);
      _moveRowDownItem.setEnabled(false);
      _testItem.setEnabled(false);
      _testButton.setEnabled(false);

      // The window close box goes through cancelButton, so the save prompt and the exit-or-dispose
      // choice apply there too.
      addWindowListener(new WindowAdapter()
         {
            public void windowClosing(WindowEvent e)
            {
               cancelButton();
             }
         });
   }
   protected void checkMenuItemsEnabled()
   {
      // getSelectedRow gives the first selected row, or -1 when none is selected.
      int row = _propertiesTable.getSelectedRow();
      if (row >= 0)
      {
         _deleteRowItem.setEnabled(true);
         _moveRowUpItem.setEnabled(true);
         _moveRowDownItem.setEnabled(true);
         _testItem.setEnabled(true);
         _testButton.setEnabled(true);
      }
      else
      {
         _deleteRowItem.setEnabled(false);
         _moveRowUpItem.setEnabled(false);
         _moveRowDownItem.setEnabled(false);
         _testItem.setEnabled(false);
         _testButton.setEnabled(false);
      }
      // The top row cannot move up.
      if (row == 0)
      {
         _moveRowUpItem.setEnabled(false);
      }
      // The last row cannot move down. With an empty list the bound is -1, so the item stays off.
      if (row >= (_scriptInfoVector.size()-1))
      {
         _moveRowDownItem.setEnabled(false);
      }
   }

   protected void browseDss()
   {
      stopEditing();
      // Networked only when a client app exists and reports being networked. Without an app, the
      // local mode is used.
      boolean networked = ClientApp.app() != null && ClientApp.app().isNetworked();
      new DssBrowse(this, networked);
   }

   protected void browseOther()
   {
      stopEditing();
      if (ClientApp.app() != null && ClientApp.app().isNetworked())
      {
         // Networked: a remote multi-select dialog starts at the workspace path, and each chosen
         // identifier's path becomes a new row.
         RmiFileDialog dialog = new RmiFileDialog(this, true);
         dialog.setStartDir(ClientApp.Workspace().getWorkspacePath());
         dialog.setMultipleSelectionAllowed(true);
         dialog.setOpenTitle();
         dialog.setVisible(true);
         Identifier[] identifierList = dialog.getIdentifierList();
         if (identifierList == null)
         {
            return;
         }
         for (int i=0; i<identifierList.length; ++i)
         {
            Identifier identifier = identifierList[i];
            // Each new row gets its display name from the file name without extension, e.g. a path
            // ending "flow.py" is shown as "flow".
            ScriptInfo info = new ScriptInfo(_modeNames, true);
            info.script = identifier.getPath();
            info.displayName = RMAIO.getFileNameNoExtension(info.script);
            addRow(info);
         }

      }
      else
      {
         if (_preferences == null)
         {
            // Preferences are created lazily and shared with browse, so both choosers reopen in
            // the last directory used by either one.
            _preferences = Preferences.userNodeForPackage(this.getClass());
         }
         String tempDirectory = _preferences.get("directory", "");
         JFileChooser chooser;
         if (tempDirectory.length() > 0)
         {
            chooser = new JFileChooser(tempDirectory);
         }
         else
         {
            chooser = new JFileChooser();
         }
         chooser.setAcceptAllFileFilterUsed(true);
         chooser.setMultiSelectionEnabled(true);
         // Any result other than approve, such as cancel or error, adds nothing.
         if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
         {
            return;
         }
         File[] files = chooser.getSelectedFiles();
         if (files == null || files.length == 0 || files[0] == null)
         {
            return;
         }
         // The directory is stored only after a successful pick, so a cancelled dialog does not
         // change it.
         File dir = chooser.getCurrentDirectory();
         tempDirectory = dir.getAbsolutePath();
         _preferences.put("directory", tempDirectory);
          for (int i=0; i<files.length; ++i)
         {
            File file = files[i];
            ScriptInfo info = new ScriptInfo(_modeNames, true);
            info.script = file.getAbsolutePath();
            info.displayName = RMAIO.getFileNameNoExtension(info.script);
            addRow(info);
         }
     }
   }
   /**
    *   Inserts an empty row in the table model..
    */
   protected void insertRow()
   {
      /*
       * stop the edits so that any edits are put in
       */
      stopEditing();
      // With a selection, a new row is inserted at that index and the old row shifts down;
      // otherwise a row is appended. Either way the new row is selected.
      int row = _propertiesTable.getSelectedRow();
      if (row >= 0)
      {
         _propertiesTableModel.addRow(row);
         _propertiesTable.setRowSelectionInterval(row, row);
      }
      else
      {
         _propertiesTableModel.addRow(_scriptInfoVector.size());
         _propertiesTable.setRowSelectionInterval(_scriptInfoVector.size()-1, _scriptInfoVector.size()-1);
      }
   }
   /**
    *   Adds an empty row to the table model.
    */
   protected void addRow()
   {
      /*
       * stop the edits so that any edits are put in
       */
      stopEditing();
      // Appends at the end and selects the last row, which relies on the model having grown the
      // working vector by one.
      _propertiesTableModel.addRow(_scriptInfoVector.size());
      _propertiesTable.setRowSelectionInterval(_scriptInfoVector.size()-1, _scriptInfoVector.size()-1);
   }
   /**
    * Public entry used by the browse dialogs to add a filled entry as the new last row and select
    * it.
    */
   public void addRow(ScriptInfo info)
   {
      /*
       * stop the edits so that any edits are put in
       */
      stopEditing();
      _propertiesTableModel.addRow(info);
      _propertiesTable.setRowSelectionInterval(_scriptInfoVector.size()-1, _scriptInfoVector.size()-1);
  }
   /**
    *   Deletes a row from the table model specified.
    */
   protected void deleteRows()
   {
      /*
       * stop the edits so that any edits are put in
       */
      stopEditing();
      // Selected rows come in ascending order.
      int[] rows = _propertiesTable.getSelectedRows();
      if (rows.length == 0) return;
      // Rows are removed from the highest index down, so the indexes still to be removed do not
      // shift. For selection {1,3}, row 3 goes first and then row 1.
      for (int i=rows.length-1; i>=0; --i)
      {
         _propertiesTableModel.removeRow(rows[i]);
      }
      // The selection goes back to the first deleted index, moved up one if that is now past the
      // end. Deleting index 4 of 5 rows leaves 4 rows and selects index 3.
      int row = rows[0];
      if (row == _scriptInfoVector.size()) --row;
      if (_scriptInfoVector.size() > 0)
      {
         _propertiesTable.setRowSelectionInterval(row, row);
      }
      else
      {
         _propertiesTable.clearSelection();
      }
      checkMenuItemsEnabled();
   }

   /**
    *   Moves a row up in the table model specified.
    */
   protected void moveRowUp()
   {
      /*
       * stop the edits so that any edits are put in
       */
      stopEditing();
      int row = _propertiesTable.getSelectedRow();
      if (row > 0)
      {
         _propertiesTableModel.moveRowUp(row);
         // The selection follows the moved row so that repeated moves act on the same entry.
         _propertiesTable.setRowSelectionInterval(row-1, row-1);
      }
      checkMenuItemsEnabled();
   }
   /**
    *   Moves a row down in the table model specified.
    */
   protected void moveRowDown()
   {
      /*
       * stop the edits so that any edits are put in
       */
      stopEditing();
      int row = _propertiesTable.getSelectedRow();
      // Not moved when there is no selection or when the row is already last.
      if (row >= 0 && row < _scriptInfoVector.size()-1)
      {
         _propertiesTableModel.moveRowDown(row);
         _propertiesTable.setRowSelectionInterval(row+1, row+1);
      }
      checkMenuItemsEnabled();
   }

   protected void stopEditing()
   {
      // A cell being edited holds its value in the editor. Stopping it commits the value to the
      // model before rows are added, moved, saved or run; otherwise the value would be lost or
      // land on a shifted row.
      TableCellEditor editor = _propertiesTable.getCellEditor();
      if (editor != null)
      {
         editor.stopCellEditing();
         }
   }

   protected void okayButton()
   {
      // save clears _dataChanged, so the following cancelButton closes without prompting.
      save();
      cancelButton();
   }
   protected void cancelButton()
   {
      if (_dataChanged)
      {
         // Cancel keeps the frame open. Yes saves and closes through okayButton. No closes and
         // leaves the caller's vector unchanged.
         int response = JOptionPane.showConfirmDialog(this, "Data has been modfied.\nDo you want to save it?", getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
         if (response == JOptionPane.CANCEL_OPTION)
         {
            return;
         }
         else if (response == JOptionPane.YES_OPTION)
         {
            okayButton();
         }
      }
      if (_standAlone)
      {
         // Standalone mode ends the whole JVM here.
         System.exit(0);
      }
      else
      {
         ScriptPropertiesDialog.this.dispose();
      }
   }
   protected void save()
   {
      stopEditing();
      // The caller's vector is cleared in place rather than replaced, so external references to it
      // see the saved entries.
      _scriptInfoVectorOriginal.clear();
      for (int i=0; i<_scriptInfoVector.size(); ++i)
      {
         ScriptInfo info = (ScriptInfo)_scriptInfoVector.elementAt(i);
         // Clones are stored so later table edits do not reach the saved list.
         Object obj = info.clone();
         _scriptInfoVectorOriginal.add(obj);
      }
      _dataChanged = false;
   }

   protected void browse()
   {
      stopEditing();
      String filename;
      String script;

      if (ClientApp.app() != null && ClientApp.app().isNetworked())
      {
         // Networked: a remote dialog limited to *.py, starting at the workspace path. It supplies
         // both the name and the path.
         String[] exts = {"*.py"};
         Vector extensions = new Vector();
         for (int i=0; i < exts.length; ++i)
            extensions.add(exts[i]);
         RmiFileDialog dialog =
                           new RmiFileDialog(this,
                           true,
                           ClientApp.Workspace().getWorkspacePath(),
                           extensions);
         dialog.setOpenTitle();
         dialog.setVisible(true);
         Identifier identifier = dialog.getIdentifier();
         if (identifier == null)
         {
            return;
         }
         filename = identifier.getName();
         script = identifier.getPath();
      }
      else
      {
         if (_preferences == null)
         {
            _preferences = Preferences.userNodeForPackage(this.getClass());
         }
         String tempDirectory = _preferences.get("directory", "");
         JFileChooser chooser;
         if (tempDirectory.length() > 0)
         {
            chooser = new JFileChooser(tempDirectory);
         }
         else
         {
            chooser = new JFileChooser();
         }
         // Local: the chooser accepts only .py files, with no all-files option.
         chooser.setAcceptAllFileFilterUsed(false);
         chooser.setDialogTitle("Enter script file");
         String[] extensions = new String[1];
         extensions[0] = "py";
         chooser.setFileFilter(new RMAFilenameFilter(extensions, "JYthon files"));
         if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
         {
            return;
         }
         File file = chooser.getSelectedFile();
         if (file == null)
         {
            return;
         }
         File dir = chooser.getCurrentDirectory();
         tempDirectory = dir.getAbsolutePath();
         _preferences.put("directory", tempDirectory);
         script = file.getAbsolutePath();
         filename = file.getName();
      }
      // Chooses the row to fill. With no selection, the last row is used. An empty table gets a
      // new row 0, and a last row whose script column is not blank gets a new row after it, so a
      // filled row is never overwritten.
      int row = 0;
      int[] rows = _propertiesTable.getSelectedRows();
      if (rows.length == 0)
      {
         row = _propertiesTable.getRowCount() - 1;
         if (row < 0)
         {
            addRow();
            row = 0;
         }
         else
         {
            // The script column value is turned into a string, so this expects a non-null cell.
            String string = _propertiesTable.getValueAt(row, 1).toString().trim();
            if (string.length() > 0)
            {
               addRow();
               ++row;
            }
         }
      }
      else
      {
         // With a selection, the first selected row is used. If any columns are selected and none
         // is the script column, a new row is inserted below it and filled. Selecting the script
         // column, or no column, overwrites that row's script.
         row = rows[0];
         int[] cols = _propertiesTable.getSelectedColumns();
         if (cols.length > 0)
         {
            boolean add = true;
            for (int i=0; i<cols.length; ++i)
            {
               if (cols[i] == 1) add = false;
            }
            if (add)
            {
               ++row;
               _propertiesTableModel.addRow(row);
            }
         }
      }
      _propertiesTable.setValueAt(script, row, 1);
      // The display name is set to the file name only when it is blank, so a name the user typed
      // is kept.
      String name = _propertiesTable.getValueAt(row, 0).toString().trim();
      if (name.length() == 0)
      {
         _propertiesTable.setValueAt(filename, row, 0);
      }
      _propertiesTable.setRowSelectionInterval(row, row);
      _propertiesTable.setColumnSelectionInterval(0, 0);
      _propertiesTableModel.fireTableRowsUpdated(row, row);
   }

   protected void scriptEditor()
   {
      if (_editorFrame == null)
      {
         // The editor frame is created once and reused. Each opening clears its form and points it
         // at the current mode's scriptable node.
         _editorFrame = new ScriptEditorDialog(this, false);
      }
      _editorFrame.clearForm();
      _editorFrame.setSelectedNode("ClientModule:"+getScriptableName(), "Current Watershed");
      _editorFrame.setVisible(true);
      this.getContentPane().repaint();
   }

   protected String getScriptableName()
   {
      // Needs a running ClientApp, since it reads the scriptable name of the current mode of the
      // app frame.
      return ClientApp.app().frame().getCurrentMode().getScriptableName();
   }

   protected void test()
   {
      stopEditing();
      // Runs each selected row in turn; nothing happens with no selection.
      int[] rows = _propertiesTable.getSelectedRows();
      if (rows.length == 0) return;
      for (int j=0; j<rows.length; ++j)
      {
         ScriptInfo info = (ScriptInfo)_scriptInfoVector.elementAt(rows[j]);
         String[] cmd;
         if (info.arguments == null || info.arguments.length() == 0)
         {
            cmd = new String[1];
            cmd[0] = info.script;
         }
         else
         {
            // Arguments split on single whitespace characters, so "a b" gives [script, "a", "b"]
            // and "a  b" gives an empty string between them.
            String[] args = info.arguments.split("\\s");
            cmd = new String[1 + args.length];
            cmd[0] = info.script;
            for (int i=0; i<args.length; ++i)
            {
               cmd[i+1] = args[i];
            }
         }


         // When a node is present it runs the ScriptInfo itself, and the built command is not
         // used.
         if (_node != null)
         {
            _node.runScript(info);
            continue;
         }
         if (cmd[0].endsWith(".py"))
         {
            // A .py target runs in-process under Jython, with the command array passed as its
            // argv.
            PythonInterpreter.initialize(System.getProperties(), null, cmd);
            ScriptLauncher sl = new ScriptLauncher(false, cmd);
            sl.execute();
         }
         else if (cmd[0].toLowerCase().indexOf(".dss:/") > 0)
         {
            try
            {
               HecDssFileStore.runProcess(cmd[0]);
            }
            catch (Exception e)
            {
               JOptionPane.showMessageDialog(ClientApp.frame(), e.toString(), "Error running", JOptionPane.ERROR_MESSAGE);
            }
         }
         else
         {
            try
            {
               // Any other target is run as a process from cmd[0] alone. A failure shows the path
               // and error in a dialog.
               Util.runProcess(cmd[0]);
            }
            catch (Exception e)
            {
               StringBuffer sb = new StringBuffer();
               sb.append("Error in running ");
               sb.append(cmd[0]);
               sb.append("\n");
               sb.append(e.toString());
               JOptionPane.showMessageDialog(ClientApp.frame(), sb, "Error running", JOptionPane.ERROR_MESSAGE);
            }
         }
      }
   }

}
