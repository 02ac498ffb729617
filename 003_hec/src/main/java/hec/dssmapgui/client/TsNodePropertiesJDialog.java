/*
 * Edits one time-series node of the map through a dialog that works on its own list of the node's
 * data sets. Table buttons, the DSS and database browsers and the data set settings dialog all
 * change that list, and checkMenuItemsEnabled re-gates the buttons after each change. OK hands the
 * list and curve colors to the node and redraws the map. Cancel only puts back the photo icon
 * name, and closing the window asks which of the two to run. Every edit control and the OK save
 * depend on _editable, which is read once from the glyph.
 */
package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.DSSListSelector;
import hec.client.DSSListSelectorParent;
import hec.cwmsVue.CwmsVueBrowser;
import hec.cwmsVue.CwmsVueBrowserInterface;
import hec.dssgui.DataReference;
import hec.dssgui.DataReferenceSet;
import hec.map.MapPanel;
import hec.model.TsDataSetName;
import hec.model.TsNode;
import hec.script.ScriptPropertiesDialog;
import hec.util.PhotoPropertiesDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Properties of one time-series icon of the map: the data sets it shows (chosen from DSS files
 * or the database, in order), the settings of each data set, the colors of its plot curves, its
 * photo icon, photos and scripts. The data sets are edited on copies; OK gives them to the node,
 * Cancel leaves the node as it was. Nothing is changed when the icon's glyph can't be edited in
 * the current mode.
 */
public class TsNodePropertiesJDialog extends RmaJDialog
    implements DSSListSelectorParent, CwmsVueBrowserInterface {

  TsNode _node;
  DmgTSLocationGlyph _glyph;
  MapPanel _mapPanel;
  ClientMode _mode;
  boolean _editable;

  /** copies of the node's data sets (TsDataSetName), in the order shown */
  Vector _dataSets = new Vector();
  String _iconCurveColors;
  String _origPhotoIconName;

  JTable _dataSetTable;
  DataSetTableModel _tableModel;
  JButton jButtonInsert = new JButton("Insert");
  JButton jButtonDelete = new JButton("Delete");
  JButton jButtonUp = new JButton("Move Up");
  JButton jButtonDown = new JButton("Move Down");
  JButton jButtonBrowseDss = new JButton("Browse DSS...");
  JButton jButtonBrowseOracle = new JButton("Browse Database...");
  JButton jButtonDataSetProperties = new JButton("Data Set Properties...");
  JButton jButtonCurveColors = new JButton("Curve Colors...");
  JButton jButtonPhotos = new JButton("Photos...");
  JButton jButtonScripts = new JButton("Scripts...");
  JCheckBox _showPhotoIcon = new JCheckBox("Show photo as icon");
  JComboBox jComboPhotoIcon = new JComboBox();
  JLabel _iconLabel = new JLabel();

  PhotoIconListener _photoIconListener = new PhotoIconListener(this);
  DSSListSelector _dssSelector;
  CwmsVueBrowser _dbBrowser;

  public TsNodePropertiesJDialog(Frame frame, MapPanel mapPanel, boolean modal, TsNode node,
                                 DmgTSLocationGlyph glyph, ClientMode mode) {
    super(frame, node.getName() + " Icon Properties", modal);
    _node = node;
    _glyph = glyph;
    _mapPanel = mapPanel;
    _mode = mode;
    // Taken once from the glyph's isWriteLocked result; the buttons, photo controls and the OK
    // save all test this flag.
    _editable = glyph.isWriteLocked();

    // The dialog fills a new Vector with clones, so inserting, deleting or reordering rows leaves
    // the node's own list alone until OK passes this one to setDataSetNameList.
    Vector names = node.getAllValidDataNameList();
    for (int i = 0; names != null && i < names.size(); i++) {
      _dataSets.add(((TsDataSetName) names.elementAt(i)).clone());
    }
    // Curve colors are held here and reach the node only on OK; the photo icon name at open is
    // what Cancel compares against and restores.
    _iconCurveColors = node.getIconCurveColors();
    _origPhotoIconName = node.getPhotoIconName();

    buildPanels();
    // This must run after buildPanels, because it reads the table's selection.
    checkMenuItemsEnabled();
    // The window close button does nothing by itself; the listener routes it through the
    // keep-changes question in TsNodePropertiesJDialog_WindowClosing.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new TsNodePropertiesWindowListener(this));
    setLocationRelativeTo(frame);
  }

  private void buildPanels() {
    getContentPane().setLayout(new BorderLayout());

    JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
    _iconLabel.setText(_node.getName());
    _iconLabel.setIcon(_glyph.getIconImage(_node.getIconName(), 0));
    top.add(_iconLabel);
    getContentPane().add(top, BorderLayout.NORTH);

    // The model wraps _dataSets itself rather than a copy, so every change to the vector shows
    // once fireTableDataChanged is called.
    _tableModel = new DataSetTableModel(_dataSets);
    _dataSetTable = new JTable(_tableModel);
    _dataSetTable.getColumnModel().getColumn(0).setMaxWidth(40);
    // Each selection change re-runs checkMenuItemsEnabled, which is how Up, Down, Delete and
    // Properties follow the rows picked.
    _dataSetTable.getSelectionModel().addListSelectionListener(new MenuItemsEnabledListener(this));
    JScrollPane scroll = new JScrollPane(_dataSetTable);
    scroll.setPreferredSize(new java.awt.Dimension(520, 160));

    JPanel rowButtons = new JPanel(new GridLayout(0, 1, 2, 2));
    rowButtons.add(jButtonInsert);
    rowButtons.add(jButtonDelete);
    rowButtons.add(jButtonUp);
    rowButtons.add(jButtonDown);
    rowButtons.add(jButtonBrowseDss);
    rowButtons.add(jButtonBrowseOracle);
    JPanel east = new JPanel(new BorderLayout());
    east.add(rowButtons, BorderLayout.NORTH);

    JPanel dataPanel = new JPanel(new BorderLayout(5, 5));
    dataPanel.setBorder(new TitledBorder("Data Sets"));
    dataPanel.add(scroll, BorderLayout.CENTER);
    dataPanel.add(east, BorderLayout.EAST);
    JPanel dataButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    dataButtons.add(jButtonDataSetProperties);
    dataButtons.add(jButtonCurveColors);
    dataPanel.add(dataButtons, BorderLayout.SOUTH);

    JPanel photoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    photoPanel.setBorder(new TitledBorder("Photos and Scripts"));
    Vector photoNames = _node.getPhotoNameList(false);
    for (int i = 0; photoNames != null && i < photoNames.size(); i++) {
      jComboPhotoIcon.addItem(photoNames.elementAt(i));
    }
    // The photo icon counts as on only when the stored name is non-null and non-empty.
    boolean photoIcon = _origPhotoIconName != null && _origPhotoIconName.length() > 0;
    if (photoIcon) {
      jComboPhotoIcon.setSelectedItem(_origPhotoIconName);
    }
    _showPhotoIcon.setSelected(photoIcon);
    // There is nothing to choose with no photos, so both controls stay disabled until the node has
    // at least one.
    _showPhotoIcon.setEnabled(_editable && jComboPhotoIcon.getItemCount() > 0);
    jComboPhotoIcon.setEnabled(_editable && jComboPhotoIcon.getItemCount() > 0);
    photoPanel.add(_showPhotoIcon);
    photoPanel.add(jComboPhotoIcon);
    photoPanel.add(jButtonPhotos);
    photoPanel.add(jButtonScripts);

    JPanel center = new JPanel(new BorderLayout());
    center.add(dataPanel, BorderLayout.CENTER);
    center.add(photoPanel, BorderLayout.SOUTH);
    getContentPane().add(center, BorderLayout.CENTER);

    ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
    buttons.addCmdPanelListener(new PropertiesButtonCmdListener(this));
    getContentPane().add(buttons, BorderLayout.SOUTH);

    jButtonInsert.addActionListener(new InsertRowListener(this));
    jButtonDelete.addActionListener(new DeleteRowsListener(this));
    jButtonUp.addActionListener(new MoveRowUpListener(this));
    jButtonDown.addActionListener(new MoveRowDownListener(this));
    jButtonBrowseDss.addActionListener(new BrowseDssListener(this));
    jButtonBrowseOracle.addActionListener(new BrowseOracleListener(this));
    jButtonDataSetProperties.addActionListener(new DataSetPropertiesListener(this));
    jButtonCurveColors.addActionListener(new IconCurveColorsListener(this));
    jButtonPhotos.addActionListener(new PhotoPropertiesActionListener(this));
    jButtonScripts.addActionListener(new ScriptsDialogListener(this));
    _showPhotoIcon.addActionListener(_photoIconListener);
    jComboPhotoIcon.addActionListener(_photoIconListener);
  }

  /** Enables the row and data set actions that fit the rows selected. */
  public void checkMenuItemsEnabled() {
    int[] rows = _dataSetTable.getSelectedRows();
    int count = _dataSets.size();
    boolean any = rows.length > 0;
    jButtonInsert.setEnabled(_editable);
    jButtonBrowseDss.setEnabled(_editable);
    jButtonBrowseOracle.setEnabled(_editable);
    jButtonDelete.setEnabled(_editable && any);
    // Example with three rows: selecting row 2 enables Up (2 > 0) but not Down (2 < 2 is false).
    // Selecting rows 0 and 1 together enables neither, only Delete.
    jButtonUp.setEnabled(_editable && rows.length == 1 && rows[0] > 0);
    jButtonDown.setEnabled(_editable && rows.length == 1 && rows[0] < count - 1);
    // Properties also needs the row to have been given a name; a blank row just inserted does not
    // qualify.
    jButtonDataSetProperties.setEnabled(_editable && rows.length == 1
        && ((TsDataSetName) _dataSets.elementAt(rows[0])).hasBeenSet());
    jButtonCurveColors.setEnabled(_editable && count > 0);
  }

  /** Inserts an empty data set above the selected row, or at the end. */
  public void insertRow() {
    int row = _dataSetTable.getSelectedRow();
    if (row < 0) {
      // With no selection the new row is appended. Otherwise it takes the selected index, and the
      // old row there and those below shift down one.
      row = _dataSets.size();
    }
    _dataSets.insertElementAt(new TsDataSetName(""), row);
    _tableModel.fireTableDataChanged();
    // fireTableDataChanged clears the JTable's selection. The new row is re-selected, and the
    // selection listener updates the buttons.
    _dataSetTable.setRowSelectionInterval(row, row);
  }

  /** Removes the selected data sets. */
  public void deleteRows() {
    int[] rows = _dataSetTable.getSelectedRows();
    // Rows are removed from the highest index down, so earlier indices stay valid. For selection
    // {1, 3}, row 3 goes first, then row 1.
    for (int i = rows.length - 1; i >= 0; i--) {
      _dataSets.removeElementAt(rows[i]);
    }
    _tableModel.fireTableDataChanged();
    checkMenuItemsEnabled();
  }

  public void moveRowUp() {
    int row = _dataSetTable.getSelectedRow();
    // This covers both no selection (-1) and the top row, which cannot move higher.
    if (row < 1) {
      return;
    }
    Object o = _dataSets.remove(row);
    _dataSets.insertElementAt(o, row - 1);
    _tableModel.fireTableDataChanged();
    _dataSetTable.setRowSelectionInterval(row - 1, row - 1);
  }

  public void moveRowDown() {
    int row = _dataSetTable.getSelectedRow();
    // Example with three rows: row 2 is already last (2 >= 2), so nothing moves.
    if (row < 0 || row >= _dataSets.size() - 1) {
      return;
    }
    Object o = _dataSets.remove(row);
    _dataSets.insertElementAt(o, row + 1);
    _tableModel.fireTableDataChanged();
    _dataSetTable.setRowSelectionInterval(row + 1, row + 1);
  }

  /** Opens a DSS browser; the records selected there fill the selected rows or are added. */
  public void browseDSS() {
    // The selector is built once and reused, so later openings come back with the same window.
    if (_dssSelector == null) {
      _dssSelector = new DSSListSelector(this, "Select Data Sets", 1, false,
          ClientApp.app() != null && ClientApp.app().isNetworked());
    }
    _dssSelector.setVisible(true);
  }

  public void dssListSelectorClosed(boolean ok, DSSListSelector dssListSelector) {
    if (!ok) {
      return;
    }
    DataReferenceSet refs = dssListSelector.getSelectionList();
    Vector names = new Vector();
    for (int i = 0; refs != null && i < refs.size(); i++) {
      DataReference ref = refs.get(i);
      String file = ref.getFilename();
      // A reference with a file gives "file:pathname"; one with a null or empty filename gives the
      // pathname alone.
      names.add(file == null || file.length() == 0 ? ref.getPathname() : file + ":" + ref.getPathname());
    }
    setDataSetNames(names);
  }

  /** Opens the database browser; the identifiers chosen there fill the selected rows or are added. */
  public void browseOracle() {
    if (_dbBrowser == null) {
      // The browser is also kept and reused. Identifiers that arrive through replacePathnames are
      // placed exactly like the DSS selector's.
      _dbBrowser = new CwmsVueBrowser(this, "Select Time Series Identifiers", true);
    }
    _dbBrowser.setVisible(true);
  }

  public void replacePathnames(Vector pathnames) {
    setDataSetNames(pathnames);
  }

  /**
   * Puts the names into the selected rows, in order, and adds those left over at the end.
   */
  void setDataSetNames(Vector names) {
    // An empty or null result leaves the rows and buttons untouched.
    if (names == null || names.size() == 0) {
      return;
    }
    int[] rows = _dataSetTable.getSelectedRows();
    for (int i = 0; i < names.size(); i++) {
      TsDataSetName dsn = new TsDataSetName(names.elementAt(i).toString());
      // Names fill the selected rows in selection order; the rest are appended. Example: rows {0,
      // 2} and three names give name 0 to row 0, name 1 to row 2, and name 2 as a new last row.
      if (i < rows.length) {
        _dataSets.setElementAt(dsn, rows[i]);
      }
      else {
        _dataSets.add(dsn);
      }
    }
    _tableModel.fireTableDataChanged();
    checkMenuItemsEnabled();
  }

  /** Opens the settings (layers, icon types, thresholds) of the selected data set. */
  public void editDataSetProperties() {
    int row = _dataSetTable.getSelectedRow();
    // Rows without a name are skipped here, matching the Properties button's enable rule.
    if (row < 0 || !((TsDataSetName) _dataSets.elementAt(row)).hasBeenSet()) {
      return;
    }
    // the settings dialog counts only the data sets that are set
    int active = 0;
    // The index passed on counts only named rows above the selected one. Example: rows [set,
    // blank, set] with row 2 selected give active = 1.
    for (int i = 0; i < row; i++) {
      if (((TsDataSetName) _dataSets.elementAt(i)).hasBeenSet()) {
        active++;
      }
    }
    TSNodeDataSetProperties dlg = new TSNodeDataSetProperties(this, _glyph, _node.getName(),
        _iconLabel, _dataSets, active, TimeSeriesIconLayersDialog.getLayerNames(_glyph));
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  /** Opens the editor of the plot icon's curve colors, one a data set. */
  public void editIconCurveColors() {
    // The editor is told the current number of data sets, which includes rows not yet named. It
    // hands its result back through setIconCurveColors.
    PlotIconColorEditor editor = new PlotIconColorEditor(this, _dataSets.size(), _iconCurveColors);
    editor.setVisible(true);
  }

  /** Takes the curve colors the color editor applies. */
  public void setIconCurveColors(String colors) {
    _iconCurveColors = colors;
  }

  public void openPhotoPropertiesDialog() {
    PhotoPropertiesDialog dlg = new PhotoPropertiesDialog(_node, _node.getPhotoInfoVector(),
        ClientApp.frame() == null ? null : ClientApp.frame().getModeNames());
    // When the photo settings are saved, the observer calls refreshPhotoIcons so the photo icon
    // choices match the node's photo list.
    dlg.addObserver(new PhotoListObserver(this));
    dlg.setVisible(true);
  }

  /**
   * Offers the node's photos again for the photo icon, once the photo settings are saved. The
   * combo box is refilled without its listener, which would take each passing selection as the
   * photo icon.
   */
  void refreshPhotoIcons() {
    jComboPhotoIcon.removeActionListener(_photoIconListener);
    Object selected = jComboPhotoIcon.getSelectedItem();
    jComboPhotoIcon.removeAllItems();
    Vector photoNames = _node.getPhotoNameList(false);
    for (int i = 0; photoNames != null && i < photoNames.size(); i++) {
      jComboPhotoIcon.addItem(photoNames.elementAt(i));
    }
    // The earlier choice is put back when it is still listed.
    if (selected != null) {
      jComboPhotoIcon.setSelectedItem(selected);
    }
    jComboPhotoIcon.addActionListener(_photoIconListener);
    _showPhotoIcon.setEnabled(_editable && jComboPhotoIcon.getItemCount() > 0);
    jComboPhotoIcon.setEnabled(_editable && jComboPhotoIcon.getItemCount() > 0);
  }

  public void openScriptsDialog() {
    ScriptPropertiesDialog dlg = new ScriptPropertiesDialog(_node, _node.getScriptInfoVector(),
        ClientApp.frame() == null ? null : ClientApp.frame().getModeNames());
    dlg.setVisible(true);
  }

  /** Gives the edited data sets and curve colors to the node, redraws it and closes. */
  public void jButtonOk_actionPerformed(ActionEvent e) {
    // Without edit rights nothing is written to the node; the dialog just closes.
    if (!_editable) {
      closeDialog();
      return;
    }
    // An edit still open in a table cell is stopped first, so the list handed over is final.
    if (_dataSetTable.isEditing()) {
      _dataSetTable.getCellEditor().stopCellEditing();
    }
    // The node takes the dialog's vector and curve colors, then the node and glyph are marked
    // changed. The dialog closes before the map is repainted.
    _node.setDataSetNameList(_dataSets);
    _node.setIconCurveColors(_iconCurveColors);
    _node.setDirty(true, true);
    _glyph.setModified(true);
    closeDialog();
    if (_mapPanel != null) {
      _mapPanel.paintMap();
    }
  }

  /** Leaves the node as it was (the photo icon is set back) and closes. */
  public void jButtonCancel_actionPerformed(ActionEvent e) {
    // Null and "" count as the same name. Example: opened with no photo icon, now "a.jpg", so the
    // node is set back to "" and the map is redrawn.
    String now = _node.getPhotoIconName();
    String was = _origPhotoIconName == null ? "" : _origPhotoIconName;
    if (!was.equals(now == null ? "" : now)) {
      _node.setPhotoIconName(was);
      if (_mapPanel != null) {
        _mapPanel.paintMap();
      }
    }
    closeDialog();
  }

  public void TsNodePropertiesJDialog_WindowClosing(WindowEvent e) {
    // Only editable dialogs ask. A non-editable one, or a No answer, takes the Cancel path.
    if (_editable && JOptionPane.showConfirmDialog(this, "Keep the changes to " + _node.getName() + "?",
        getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      jButtonOk_actionPerformed(null);
    }
    else {
      jButtonCancel_actionPerformed(null);
    }
  }

  private void closeDialog() {
    // The browsers opened from this dialog are hidden before it is disposed, so neither stays on
    // screen without it.
    if (_dssSelector != null) {
      _dssSelector.setVisible(false);
    }
    if (_dbBrowser != null) {
      _dbBrowser.setVisible(false);
    }
    setVisible(false);
    dispose();
  }

  /** Hears the photo settings dialog save. */
  static class PhotoListObserver implements Observer {
    final TsNodePropertiesJDialog dialog;

    PhotoListObserver(TsNodePropertiesJDialog dialog) {
      this.dialog = dialog;
    }

    public void update(Observable o, Object arg) {
      dialog.refreshPhotoIcons();
    }
  }

  /** The data sets as a table: their number and name. */
  static class DataSetTableModel extends AbstractTableModel {
    final Vector dataSets;

    DataSetTableModel(Vector dataSets) {
      this.dataSets = dataSets;
    }

    public int getRowCount() {
      return dataSets.size();
    }

    public int getColumnCount() {
      return 2;
    }

    public String getColumnName(int column) {
      return column == 0 ? "#" : "Data Set";
    }

    public Object getValueAt(int row, int column) {
      if (column == 0) {
        // The first column shows a 1-based row number, so row 0 displays "1".
        return Integer.toString(row + 1);
      }
      return ((TsDataSetName) dataSets.elementAt(row)).name();
    }
  }
}
