/*
 * Shows the pathnames of one or more DSS files through PathnamePanel views, lets the user filter
 * and highlight them, and keeps a separate ordered selection list (a DataReferenceSet shown in a
 * JList) with a backup copy for restore. Buttons, popup items and events from the pathname panels
 * lead into addToSelection, removeFromSelection, clearSelection, restoreSelection and the move
 * methods, which edit _selectionList and then call selectionUpdated to refresh button states and
 * send observers an ActionEvent command. In tabbed mode each file gets its own PathnamePanel tab,
 * and _currentPathnamePanel is switched to the selected tab, so most getters and setters just
 * delegate to it. A TimeWindowDialog holds the time window that is stamped onto references when
 * they are selected or returned.
 */
package hec.dssgui;

import hec.util.ObservableClass;
import hec.heclib.util.HecTime;
import hec.heclib.util.booleanContainer;
import hec.util.ButtonTabComponent;
import hec.util.TimeWindowDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;

import rma.util.RMAIO;

/**
 This class encapsulates the functionality to view, query, filter and pick from
 a list of pathnames or pathname parts.
 
 All that is necessary, is to add an instance to a GUI.
 */
public class SelectionAndFilterPanel
    extends JPanel
    implements Observer {

  /** Full list of pathnames */
  public final static int PATHNAME_LIST = 0;
  /** List with columns for pathname parts */
  public final static int PATHNAME_PARTS = 1;

  /**
   * Table type for a condensed catalog; for it getSelectionListSize adds up the entries inside
   * each condensed reference instead of counting references, and setMode removes the Add and
   * Replace Pathnames buttons.
   */
  public final static int CONDENSED_CATALOG = 2;

  /**
   * Table type passed through to PathnamePanel; this class has no special handling for it.
   */
  public final static int CONDENSED_GROUP_COLLECTIONS = 3;

  /**
   * Table type passed through to PathnamePanel; this class has no special handling for it.
   */
  public final static int NO_PATHNAMES = 4;

  /**
   * Table type passed through to PathnamePanel; this class has no special handling for it.
   */
  public final static int UNSORTED_LIST = 5;

  /**
   * Path selection modes are a separate set of constants from the table types above, even though
   * their values 0 and 1 coincide with PATHNAME_LIST and PATHNAME_PARTS.
   */
  public static final int MULTIPLE_PATH_SELECTION = 0;

  /**
   * In this mode new panels get single-row selection, each added pathname replaces the selection
   * list, and setPathSelectionMode hides the list and most buttons.
   */
  public static final int SINGLE_PATH_SELECTION = 1;

  /** One of the possible values: MULTIPLE_PATH_SELECTION, SINGLE_PATH_SELECTION */
  private int _selectionMode = MULTIPLE_PATH_SELECTION;

  /**
   * Panel whose table the delegating methods act on; in tabbed mode it is replaced by newTableView
   * and by tabSelected when the user switches tabs.
   */
  protected PathnamePanel _currentPathnamePanel;
  /**
   * Selection model of _selectedListDisplay; its listener calls selectionUpdated so button states
   * follow the highlight in the selection list.
   */
  protected ListSelectionModel _selectedListSelectionModel;
  /**
   * The user's chosen pathnames, in display order; this same object is handed to the JList with
   * setListData after every edit.
   */
  protected DataReferenceSet _selectionList = new DataReferenceSet();
  /**
   * Backup filled by clearSelection and removeFromSelection and emptied by restoreSelection when
   * its entries are put back.
   */
  protected DataReferenceSet _previousSelectionList = new DataReferenceSet();
  protected JList _selectedListDisplay;
  /**
   * Observable that carries this panel's ActionEvent commands to outside observers.
   */
  protected ObservableClass _observer;
  /**
   * Popup supplied by setPopup; displayPopup expects its last five items to be the entries that
   * move a single highlighted row.
   */
  protected JPopupMenu _popup;
  /**
   * Kept so that pathname panels created later receive the same drag and drop handler.
   */
  protected TransferHandler _transferHandler = null;
  protected JScrollPane _selectedScrollPane;
  protected JTabbedPane _tabbedPane;
  protected TimeWindowDialog _timeWindowDialog;
  protected boolean _useTabbedPanes;
  /**
   * Set true while newTableView adds a tab so the change events fired by addTab do not run
   * tabSelected and swap panels halfway through.
   */
  private boolean _addingNewTab = false;
  public JPanel _selectionButtonsPanel;
  public JButton _selectButton;
  public JButton _unselectButton;
  public JButton _clearSelectionButton;
  public JButton _restoreSelectionButton;
  public JButton _setTimeWindowButton;
  public JButton _addPathnamesButton;
  public JButton _replacePathnamesButton;
  /**
   * Name of the file for the panel being built; newTableView overwrites it before creating a new
   * tab, and getDssFileName returns it.
   */
  protected String _dssFileName = "";

  static Font _dialogPlain11 = new Font("Dialog",  Font.PLAIN, 11);

  /* *****************************************************
   * Dialog Constructors
   * *****************************************************
   */

  /**
   * SelectionAndFilterPanel Constructor.
   * 
   * @param selectionMode - One of the following: PATHNAME_LIST, PATHNAME_PARTS, CONDENSED_CATALOG, CONDENSED_GROUP_COLLECTIONS
   */
  public SelectionAndFilterPanel(int selectionMode, boolean displayAll) {
    // Chains to the full constructor with tabs off and no file name or preferences.
    this(selectionMode, displayAll, false, null, null);
  }

  /**
   * SelectionAndFilterPanel Constructor.
   * 
   * @param selectionMode - One of the following: PATHNAME_LIST, PATHNAME_PARTS, CONDENSED_CATALOG, CONDENSED_GROUP_COLLECTIONS
   * @param useTabbedPanes - true if each DSS file is shown in its own tab
   * @param dssFileName Name of DSS file
   * @param prefs User preferences
   */
  public SelectionAndFilterPanel(int selectionMode, boolean displayAll, boolean useTabbedPanes, String dssFileName,
      Preferences prefs) {
    // These fields must be set before build, because buildSelectionPanel reads _useTabbedPanes and
    // _dssFileName to label the first tab and createPathnamePanel checks _observer.
    _useTabbedPanes = useTabbedPanes;
    _dssFileName = dssFileName;
    _observer = new ObservableClass();
    // The dialog is created here and stays hidden; openTimeWindowDialog shows it, and its current
    // window is read back each time pathnames are selected or returned.
    _timeWindowDialog = new TimeWindowDialog(null, "Set Time Window", prefs, false, true);
    build(selectionMode, displayAll);
  }

  /**
   * With CONDENSED_CATALOG the Add and Replace Pathnames buttons are removed; with
   * SINGLE_PATH_SELECTION the Set Time Window button is removed. Removed buttons are not put back
   * by any other mode.
   */
  public void setMode(int mode) {
    if (mode == CONDENSED_CATALOG) {
      _selectionButtonsPanel.remove(_addPathnamesButton);
      _selectionButtonsPanel.remove(_replacePathnamesButton);
    } else if (mode == SINGLE_PATH_SELECTION) {
      _selectionButtonsPanel.remove(_setTimeWindowButton);
    }
  }

  /**
   * Returns the size of the selection list, or the number of highlighted pathnames if the list is empty.
   * @return Number of selected or highlighted pathnames
   */
  public int getSelectedPathnamesSize() {
    return getSelectedPathnamesSize(false);
  }

  /**
   * Returns the size of the selection list, or the number of pathnames highlighted in the
   * PathnamePanel if the list is empty or checkSelectionsFirst is true.
   * @param checkSelectionsFirst true to always count the highlighted pathnames
   * @return Number of selected or highlighted pathnames
   */
  public int getSelectedPathnamesSize(boolean checkSelectionsFirst) {
    // Starts with the selection list count; when that is zero, or the caller asks, the count of
    // rows highlighted in the current panel replaces it, so a user who never pressed Select still
    // gets a non-zero result.
    int nSelected = getSelectionListSize();
    if (nSelected == 0 || checkSelectionsFirst) {
      nSelected = _currentPathnamePanel.getSelectedPathnamesSize();
    }
    return nSelected;
  }

  /**
   * Returns the number of pathnames which are currently being displayed.
   * @return Number of displayed pathnames.
   * @see getSelectedPathnames
   */
  public int getPathnamesDisplayedSize() {
    return _currentPathnamePanel.getPathnamesDisplayedSize();
  }

  /**
   * Returns list of all pathnames in the dss file that have been displayed (filtered).
   * @return Array of pathname strings
   * @see getSelectedPathnames
   */
  public String[] getPathnameList() {
    return _currentPathnamePanel.getPathnameList();
  }

  /**
   * Start dates that parallel getPathnameList, as held by the current panel.
   */
  public int[] getStartDateList() {
    return _currentPathnamePanel.getStartDateList();
  }

  /**
   * End dates that parallel getPathnameList, as held by the current panel.
   */
  public int[] getEndDateList() {
    return _currentPathnamePanel.getEndDateList();
  }

  /**
   * Returns selected pathnames (if pathnames have been added with the
   * button or addToSelection), otherwise returns all pathnames that have
   * been highlighted by the GUI user.  The current time window is applied.
   * @return A DataReferenceSet
   */
  public DataReferenceSet getSelectedPathnames() {
    return getSelectedPathnames(false);
  }

  /**
   * Returns selected pathnames (if pathnames have been added with the
   * button or addToSelection and checkSelectedFirst is false), otherwise returns all pathnames that have
   * been highlighted by the GUI user, or those highlighted in the selection list.
   * The current time window is applied.
   * @param checkSelectedFirst Return the pathnames highlighted in the list, not the list of selected pathnames
   * @return A DataReferenceSet
   */
  public DataReferenceSet getSelectedPathnames(boolean checkSelectedFirst) {
    // update time window
    HecTime t1 = new HecTime();
    // The time window is read up front so it can be applied whichever source the result comes
    // from.
    HecTime t2 = new HecTime();
    booleanContainer isRegular = new booleanContainer();
    _timeWindowDialog.getTimeWindow(t1, t2, isRegular);

    // check selected
    DataReferenceSet thisSelection;
    // Precedence: a non-empty selection list wins unless the caller asks otherwise. The list is
    // returned itself, so the time window is stamped on the stored references and callers share
    // the object.
    if (!checkSelectedFirst && _selectionList.size() > 0) {
      // A water year setting takes precedence over the explicit start and end times.
      if (_timeWindowDialog.isWaterYear()) {
        _selectionList.setWaterYear(_timeWindowDialog.getWaterYearStartDate());
      } else // regular
      {
        _selectionList.setTimeWindow(t1, t2);
      }
      return _selectionList;
    }

    // user highlighted pathname from list
    thisSelection = _currentPathnamePanel.getSelectedPathnames();
    // If nothing is highlighted in the pathname table, the rows highlighted in the selection list
    // are used instead; with neither, an empty set is returned.
    if (thisSelection.size() == 0) {
      // check pathnames selected already
      Object[] pn = _selectedListDisplay.getSelectedValues();
      for (int n = 0; n < pn.length; n++) {
        thisSelection.add(pn[n]);
      }
    }

    // update time window
    if (_timeWindowDialog.isWaterYear()) {
      thisSelection.setWaterYear(_timeWindowDialog.getWaterYearStartDate());
    } else // regular
    {
      thisSelection.setTimeWindow(t1, t2);
    }

    return thisSelection;
  }

  /**
   * Returns the number of pathnames in the selection list; for a condensed catalog
   * the entries of each condensed reference are counted.
   */
  public int getSelectionListSize() {
    // For example, with a condensed catalog and two selected references holding 3 and 4 pathnames,
    // the result is 7; with any other table type it would be 2.
    int selectionSize = 0;
    if (_currentPathnamePanel.getTableType() == CONDENSED_CATALOG) {
      int nSelectionSets = _selectionList.size();
      for (int n = 0; n < nSelectionSets; n++) {
        selectionSize += _selectionList.get(n).size();
      }
    } else {
      selectionSize = _selectionList.size();
    }
    return selectionSize;
  }

  /**
   * Returns the first pathname that has been selected.
   * @return First selected pathname, otherwise first highlighted pathname
   */
  public String getFirstSelectedPathname() {
    // Falls back to the current panel's first highlighted pathname only when the selection list is
    // empty.
    if (_selectionList.size() > 0) {
      DataReference ref = _selectionList.elementAt(0);
      return ref.getPathname();
    }
    return _currentPathnamePanel.getFirstSelectedPathname();
  }

  /**
   * Uses the mouse position relative to this panel, counting child components, and asks the tab
   * pane which tab lies under it; JTabbedPane gives -1 when no tab is there.
   */
  public int getTabDroppedIndex() {
    Point p = getMousePosition(true);
    return _tabbedPane.indexAtLocation(p.x, p.y);
  }

  /**
   * Index of the tab that is showing, or -1 when the tab pane is empty.
   */
  public int getSelectedIndex() {
    return _tabbedPane.getSelectedIndex();
  }

  /**
   * Every tab component is assumed to be a PathnamePanel; the cast fails otherwise.
   */
  public CombinedDataManager getDataManager(int n) {
    PathnamePanel pp = (PathnamePanel) _tabbedPane.getComponentAt(n);
    return pp.getDataManager();
  }

  /**
   * Reads the filter text for one pathname part from the current panel.
   */
  public String getFilterSelection(int partNumber) {
    return _currentPathnamePanel.getFilterSelection(partNumber);
  }

  public CombinedDataManager getDataManager() {
    return _currentPathnamePanel.getDataManager();
  }

  public CombinedDataManager getDataManager(String filename) {
    // Returns the manager of whichever open tab already holds this file, so a file opened in a tab
    // is not opened a second time.
    for (int n = 0; n < _tabbedPane.getTabCount(); n++) {
      PathnamePanel pp = (PathnamePanel) _tabbedPane.getComponentAt(n);
      CombinedDataManager dssData = pp.getDataManager();
      if (dssData.isSameFile(filename)) {
        return dssData;
      }
    }
    // When the current manager is remote, that same manager is returned unchanged for a file not
    // found in the tabs; otherwise, including when there is no current manager, a new local
    // manager is created for the given file name.
    boolean isRemote = false;
    CombinedDataManager cdm = _currentPathnamePanel.getDataManager();
    if (cdm != null) {
      isRemote = cdm.isRemote();
    }
    if (!isRemote) {
      cdm = new CombinedDataManager(isRemote);
      cdm.setDSSFileName(filename);
    }
    return cdm;
  }

  /**
   * Collects one file name per tab, skipping tabs with no manager or an empty name, in tab order.
   */
  public Vector getDssFilenames() {
    Vector filenames = new Vector();
    for (int n = 0; n < _tabbedPane.getTabCount(); n++) {
      PathnamePanel pp = (PathnamePanel) _tabbedPane.getComponentAt(n);
      CombinedDataManager cdm = pp.getDataManager();
      if (cdm != null) {
        String filename = cdm.DSSFileName();
        if (filename.length() > 0) {
          filenames.add(filename);
        }
      }
    }
    return filenames;
  }

  /**
   * Refreshes catalog listing.
   */
  public void catalogUpdated() {
    _currentPathnamePanel.catalogUpdated();
  }

  /**
   * Switches how the current panel's search string is matched; the boolean is passed straight
   * through.
   */
  public void setSearchByPartsMethod(boolean state) {
    _currentPathnamePanel.setSearchMethod(state);
  }

  public void resetSearchString() {
    _currentPathnamePanel.resetSearchString();
  }

  /**
   * Updates column names for Paths table.
   * @param names Column names
   */
  public void setColumnNamesForPartsTable(String[] names) {
    _currentPathnamePanel.setColumnNamesForPartsTable(names);
  }

  /**
   * Updates column name for List table.
   * @param name Column name
   */
  public void setColumnNameForListTable(String name) {
    _currentPathnamePanel.setColumnNameForListTable(name);
  }

  /**
   * Sets the names shown for pathname parts in the current panel's filter.
   */
  public void setPartNamesForFilter(String[] partNames) {
    _currentPathnamePanel.setPartNamesForFilter(partNames);
  }

  /**
   * Creates a new PathnamePanel and supporting objects with selected formatting.
   */
  public void newTableView(int tableType, boolean add, String dssFileName) {
    // The guard stays set for the whole method so change events from removing and adding tabs are
    // ignored; tabSelected would otherwise swap _currentPathnamePanel before the new tab is
    // finished.
    _addingNewTab = true;
    _dssFileName = dssFileName;
    // Only with tabs on and add requested is a new panel created; otherwise the current panel just
    // reloads with the new table type and file.
    if (_useTabbedPanes && add) {
      // remove initial blank tab
      if (_tabbedPane.getTabCount() > 0) {
        Component comp = _tabbedPane.getComponentAt(0);
        if (comp != null) {
          if (comp instanceof PathnamePanel) {
            PathnamePanel pp = (PathnamePanel) comp;
            if (pp.isEmpty()) {
              _tabbedPane.remove(0);
            }
          }
        }
      }

      // save old
      int dividerLoc = _currentPathnamePanel.getDividerLocation();
      boolean oldMethod = _currentPathnamePanel.getSearchMethod();
      PathnamePanel oldPanel = _currentPathnamePanel;

      // create new
      _currentPathnamePanel = createPathnamePanel(tableType, oldMethod);
      _currentPathnamePanel.newTableView(tableType, _dssFileName);

      _tabbedPane.addTab(RMAIO.getFileFromPath(_dssFileName), null, _currentPathnamePanel, _dssFileName);
      int n = _tabbedPane.getTabCount() - 1;
      // Only tabs with content get a close button; an empty placeholder tab cannot be closed.
      if (!_currentPathnamePanel.isEmpty()) {
        String tip = "Close file " + _dssFileName;
        _tabbedPane.setTabComponentAt(n, new ButtonTabComponent(_tabbedPane, tip));
      }

      // keep divider location
      _currentPathnamePanel.setDividerLocation(dividerLoc);
      // When other tabs remain, the previous panel is given the same divider too, keeping all tabs
      // alike.
      if (oldPanel != null) {
        if (n > 0) {
          oldPanel.setDividerLocation(dividerLoc);
        }
      }
    } else {
      _currentPathnamePanel.newTableView(tableType, _dssFileName);
    }
    // The static DataReference._showFilename flag is true when several tabs are open, so
    // references can show which file they belong to; with one tab it is false unless that tab's
    // panel is empty.
    if (_useTabbedPanes && _tabbedPane.getTabCount() > 1) {
      DataReference._showFilename = true;
    } else {
      DataReference._showFilename = false;
      if (_tabbedPane.getComponentCount() > 0) {
        Component comp = _tabbedPane.getComponentAt(0);
        if (comp != null) {
          if (comp instanceof PathnamePanel) {
            PathnamePanel pp = (PathnamePanel) comp;
            if (pp.isEmpty()) {
              DataReference._showFilename = true;
            }
          }
        }
      }
    }
    _addingNewTab = false;
  }

  /**
   * Sets the pathname list, with optional start and end dates, of the current pathname panel.
   * @see pathnameListUpdated
   */
  public void setPathnameList(String[] pathnames, int[] startDates, int[] endDates, CombinedDataManager dssData) {
    // A null list or a missing current panel makes this call do nothing.
    if (pathnames != null && _currentPathnamePanel != null) {
      _currentPathnamePanel.setPathnameList(pathnames, startDates, endDates, dssData);
    }
  }

  /**
   * Same as the four-argument form with no start or end dates.
   */
  public void setPathnameList(String[] pathnames, CombinedDataManager dssData) {
    if (pathnames != null && _currentPathnamePanel != null) {
      _currentPathnamePanel.setPathnameList(pathnames, null, null, dssData);
    }
  }

  /**
   * After the panel refreshes, its tab is brought to the front so newly loaded pathnames are
   * visible.
   */
  public void pathnameListUpdated() {
    _currentPathnamePanel.pathnameListUpdated();
    if (_useTabbedPanes) {
      _tabbedPane.setSelectedComponent(_currentPathnamePanel);
    }
    revalidate();
  }

  /**
   * The component array is copied before the loop, so removing tabs while iterating is fine; each
   * removal goes through the overridden removeTabAt, which also runs tabClosed.
   */
  public void closeAllTabs() {
    Component[] comps = _tabbedPane.getComponents();
    for (int n = 0; n < comps.length; n++) {
      if (comps[n] instanceof PathnamePanel) {
        PathnamePanel pp = (PathnamePanel) comps[n];
        CombinedDataManager cdm = pp.getDataManager();
        if (cdm != null) {
          cdm.close();
        }
        _tabbedPane.remove(comps[n]);
      }
    }
    // Observers get a single dssFileClosed after all tabs are gone.
    dssFileClosed();
  }

  /**
   * Called from removeTabAt before the tab is removed, so the component at index is still the
   * closing panel.
   */
  protected void tabClosed(int index) {
    if (ListSelection.debug) {
      System.out.println("SelectionAndFilterPanel.tabClosed() " + index);
    }
    Component comp = _tabbedPane.getComponentAt(index);
    if (comp instanceof PathnamePanel) {
      PathnamePanel pp = (PathnamePanel) comp;
      CombinedDataManager cdm = pp.getDataManager();
      // A panel without a data manager is removed without closing anything or notifying observers.
      if (cdm != null) {
        cdm.close();
        dssFileClosed();

        // clear the tables of a visible panel
        if (comp.isVisible()) {
          ((PathnamePanel) comp).setPathnameList(new String[0], null, null, null);
        }
      }
    }
  }

  /**
   * Runs on every tab pane change event and moves _currentPathnamePanel to the tab the user chose.
   */
  protected void tabSelected() {
    if (_addingNewTab) {
      return;
    }
    if (ListSelection.debug) {
      System.out.println("SelectionAndFilterPanel.tabSelected()");
    }
    Component comp = _tabbedPane.getSelectedComponent();
    // With no tabs left, a blank view is made again with an empty file name and the old manager is
    // reused, so the panel never ends up without a current panel.
    if (comp == null) {
      // all tabs were deleted
      int tableType = _currentPathnamePanel.getTableType();
      CombinedDataManager cdm = _currentPathnamePanel.getDataManager();
      newTableView(tableType, _useTabbedPanes, "");
      setPathnameList(new String[0], null, null, cdm);
      return;
    }
    if (!(comp instanceof PathnamePanel)) {
      return;
    }
    PathnamePanel pathnamePanel = (PathnamePanel) comp;
    // Events that do not change the panel, such as re-selecting the same tab, are ignored.
    if (pathnamePanel == _currentPathnamePanel) {
      return;
    }

    if (ListSelection.debug) {
      System.out.println("SelectionAndFilterPanel.tab switched");
    }

    // The divider position moves over to the new panel before observers learn of the file change.
    int dividerLoc = _currentPathnamePanel.getDividerLocation();
    _currentPathnamePanel = pathnamePanel;
    _currentPathnamePanel.setDividerLocation(dividerLoc);
    dssFileChanged();
  }

  /**
   * The observer is registered both here and on the current pathname panel, so it sees events from
   * both; removeObserver takes it off only here.
   */
  public void addObserver(java.util.Observer obs) {
    if (_observer != null) {
      _observer.addObserver(obs);
      _currentPathnamePanel.addObserver(obs);
    }
  }

  public void removeObserver(java.util.Observer obs) {
    if (_observer != null) {
      _observer.deleteObserver(obs);
    }
  }

  /**
   * Removes all observers from this panel's observable.
   */
  public void done() {
    // Clears every observer of this panel's own observable; observers on pathname panels are left
    // alone.
    if (_observer != null) {
      _observer.deleteObservers();
    }
  }

  /**
   * Adds a popup menu to the Ctrl+Click/right-click event.
   *
   * @param popup contains menuitems and actioncommands
   */
  public void setPopup(JPopupMenu popup) {
    // The popup is also handed to the current pathname panel; createPathnamePanel passes it to
    // panels made later.
    _popup = popup;
    _currentPathnamePanel.setPopup(_popup);
  }

  /**
   * Shows the popup at the click, moving it up if needed and choosing which move items apply.
   */
  protected void displayPopup(MouseEvent e, Component comp) {
    int x = e.getX();
    int y = e.getY();

    // check menu will be visible on screen
    Dimension menuSize = _popup.getPreferredSize();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Point pt = getLocationOnScreen();
    // Moves the menu up by however far it would run past the screen bottom, with a 50 pixel
    // margin. For example, screen height 1080, panel top 700, click y 200 and menu height 150 give
    // 1080 - 1100 = -20, so y becomes 180.
    int height = screenSize.height - (pt.y + y + menuSize.height + 50);
    if (height < 0) {
      y += height;
    }

    if (comp instanceof JList) {
      // Ctrl+click may have selected multiple list objects
      JList list = (JList) comp;
      int[] indices = list.getSelectedIndices();
      // Only a single highlighted row can be moved, so only then are the last five items shown.
      if (indices.length == 1) {
        // the last menu items move the single highlighted entry
        int ntotal = _popup.getComponentCount();
        // A popup with fewer than five items is not shown at all for a single highlighted row.
        if (ntotal < 5) {
          return;
        }
        for (int n = ntotal - 5; n < ntotal; n++) {
          _popup.getComponent(n).setVisible(true);
        }
        boolean moveTopBottom = true;
        boolean moveUpDown = true;
        // The row at the end disables the two items tied to moveTopBottom and the row at the start
        // disables the two tied to moveUpDown, so moveUp and moveDown never get an index outside
        // the list. Item ntotal-5 is only made visible.
        int nItems = list.getModel().getSize();
        if (indices[0] == nItems - 1) {
          moveTopBottom = false;
        }
        if (indices[0] == 0) {
          moveUpDown = false;
        }
        _popup.getComponent(ntotal - 4).setEnabled(moveUpDown);
        _popup.getComponent(ntotal - 3).setEnabled(moveUpDown);
        _popup.getComponent(ntotal - 2).setEnabled(moveTopBottom);
        _popup.getComponent(ntotal - 1).setEnabled(moveTopBottom);
        _popup.show(comp, x, y);
        return;
      }
    }
    // For zero or several highlighted entries the last five items are hidden (the last three
    // when the popup has fewer than five items).
    int ntotal = _popup.getComponentCount();
    // The same index range is used; for example, with 8 items, items 3 to 7 are hidden.
    for (int n = (ntotal < 5 ? ntotal - 3 : ntotal - 5); n < ntotal; n++) {
      _popup.getComponent(n).setVisible(false);
    }
    _popup.show(comp, x, y);
  }

  /**
   * Refreshes buttons and sends observers the defaultDisplay command; this class leaves the
   * display itself to them.
   */
  protected void runDefaultDisplay() {
    updateButtonStates();
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "defaultDisplay");
    if (_observer != null) {
      _observer.notifyObservers(event);
    }
  }

  /**
   * In single mode the default action sends addPathnames at once; in multiple mode the highlighted
   * rows go into the selection list.
   */
  protected void runDefaultSelection() {
    if (_selectionMode == SINGLE_PATH_SELECTION) {
      addPathnames();
    } else {
      addToSelection();
    }
    updateButtonStates();
  }

  /**
   * Takes the text typed in the current panel's search field and adds it as one pathname, with the
   * current time window.
   */
  protected void setPathnameInSearch() {
    addToSelection(_currentPathnamePanel._pathnameFilterPanel.getSearchText());
  }

  /**
   * Central refresh after any change to the selection or highlight: button states are updated,
   * then observers get the selectionUpdated command.
   */
  protected void selectionUpdated() {
    updateButtonStates();
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "selectionUpdated");
    if (_observer != null) {
      _observer.notifyObservers(event);
    }
  }

  /**
   * Sent after the current file or tab changes.
   */
  protected void dssFileChanged() {
    updateButtonStates();
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dssFileChanged");
    if (_observer != null) {
      _observer.notifyObservers(event);
    }
  }

  /**
   * Sent after a file's data manager is closed.
   */
  protected void dssFileClosed() {
    updateButtonStates();
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dssFileClosed");
    if (_observer != null) {
      _observer.notifyObservers(event);
    }
  }

  /**
   * No pathnames are moved here; observers get the addPathnames command and fetch the pathnames
   * through getSelectedPathnames.
   */
  protected void addPathnames() {
    updateButtonStates();
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "addPathnames");
    if (_observer != null) {
      _observer.notifyObservers(event);
    }
  }

  /**
   * Like addPathnames, but observers get the replacePathnames command.
   */
  protected void replacePathnames() {
    updateButtonStates();
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "replacePathnames");
    if (_observer != null) {
      _observer.notifyObservers(event);
    }
  }

  public void openTimeWindowDialog() {
    // This panel observes the dialog so that its timesUpdated event reaches update and is passed
    // on.
    _timeWindowDialog.addObserver(this);
    _timeWindowDialog.setVisible(true);
  }

  public String getTimeWindowMessage() {
    return _timeWindowDialog.getTimeWindowMessage();
  }

  /**
   * Sets the dialog's window only; references already in the selection list keep their window.
   */
  public void setTimeWindow(HecTime t1, HecTime t2, boolean isRegular) {
    _timeWindowDialog.setTimeWindow(t1, t2, isRegular);
  }

  public void setDataTimeWindow(HecTime t1, HecTime t2, boolean isRegular) {
    // Only a regular window is pushed to every reference in the selection list; otherwise the list
    // is left as it is.
    if (isRegular) {
      for (int i = 0; i < _selectionList.size(); i++) {
        _selectionList.get(i).setTimeWindow(t1, t2);
      }
    }
  }

  /**
   * Hands the print request to the current panel; the boolean is passed straight through.
   */
  public void printCatalog(boolean print) {
    _currentPathnamePanel.printCatalog(print);
  }

  // ================================================
  //
  //                 Build GUI Elements
  //
  // ================================================

  protected void build(int selectionMode, boolean displayAll) {
    // The GridBagLayout stacks the pathname area, which takes all extra space, above the button
    // row.
    setLayout(new GridBagLayout());

    buildSelectionPanel(selectionMode, displayAll);

    buildSelectionButtons();
  }

  protected void buildSelectionPanel(int selectionMode, boolean displayAll) {
    // removeTabAt is overridden because the tab close button and JTabbedPane.remove both end in
    // it, so every closing tab closes its data manager first; observers then get dssFileChanged if
    // any tab remains.
    _tabbedPane = new JTabbedPane(SwingConstants.TOP) {
      @Override
      public void removeTabAt(int tabIndex) {// called when a tab is deleted
        tabClosed(tabIndex);
        super.removeTabAt(tabIndex);
        if (_tabbedPane.getTabCount() > 0) {
          dssFileChanged();
        }
      }
    };
    // Every selection change in the tab pane, including ones caused by adding or removing tabs,
    // goes to tabSelected.
    _tabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        tabSelected();
      }
    });
    // The JList is given the selection list object itself; each edit calls setListData again so
    // the display matches.
    _selectedListDisplay = new JList();
    _selectedListDisplay.setListData(_selectionList);
    _selectedListDisplay.setFont(_dialogPlain11);
    _selectedListDisplay.setBackground(Color.white);
    _selectedScrollPane = new JScrollPane();
    _selectedScrollPane.setMinimumSize(new Dimension(300, 60));
    _selectedScrollPane.getViewport().add(_selectedListDisplay);
    _selectedScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    _selectedListSelectionModel = _selectedListDisplay.getSelectionModel();
    _selectedListSelectionModel.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        selectionUpdated();
      }
    });

    // The mouse listener supplies the popup for the selection list.
    _selectedListDisplay.addMouseListener(new MouseListener());

    // The scroll pane holding the selection list is already built here because createPathnamePanel
    // hands it to the new panel.
    _currentPathnamePanel = createPathnamePanel(selectionMode, displayAll);

    // add panel to screen
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.BOTH;
    // In tabbed mode the first panel sits in a tab named after the file's last path part, with the
    // full path as its tooltip.
    if (_useTabbedPanes) {
      _tabbedPane.addTab(RMAIO.getFileFromPath(_dssFileName), null, _currentPathnamePanel, _dssFileName);
      if (!_currentPathnamePanel.isEmpty()) {
        int n = _tabbedPane.getTabCount() - 1;
        _tabbedPane.setTabComponentAt(n, new ButtonTabComponent(_tabbedPane));
      }
      add(_tabbedPane, gbc);
    } else {
      add(_currentPathnamePanel, gbc);
    }
  }

  /**
   * Builds the button row; all buttons start disabled except Set Time Window, and
   * updateButtonStates enables them later.
   */
  protected void buildSelectionButtons() {
    GridBagConstraints gbc;

    _selectionButtonsPanel = new JPanel();
    _selectionButtonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 3));
    // FlowLayout positions and sizes the panel's buttons itself, so the bounds set here and on the
    // buttons are replaced when layout runs.
    _selectionButtonsPanel.setBounds(0, 387, 734, 45);
    _selectionButtonsPanel.setFont(_dialogPlain11);
    _selectionButtonsPanel.setForeground(new Color(0, 0, 0));
    gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = GridBagConstraints.RELATIVE;
    gbc.weightx = 1;
    gbc.anchor = GridBagConstraints.SOUTH;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    //insets top, left, bottom, right
    gbc.insets = new Insets(6, 0, 6, 0);
    add(_selectionButtonsPanel, gbc);

    _selectButton = new JButton("Select");
    _selectButton.setMnemonic('l');
    _selectButton.setActionCommand("Select");
    _selectButton.setToolTipText("Add highlighted pathname(s) to selection list");
    _selectButton.setBounds(122, 10, 65, 25);
    _selectButton.setFont(_dialogPlain11);
    _selectButton.setForeground(new Color(0, 0, 0));
    _selectionButtonsPanel.add(_selectButton);
    _selectButton.setEnabled(false);
    _selectButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addToSelection();
      }
    });

    _unselectButton = new JButton("De-Select");
    _unselectButton.setMnemonic('t');
    _unselectButton.setActionCommand("De-Select");
    _unselectButton.setToolTipText("Remove highlighted pathname(s) from the selection list");
    _unselectButton.setBounds(192, 10, 81, 25);
    _unselectButton.setFont(_dialogPlain11);
    _unselectButton.setForeground(new Color(0, 0, 0));
    _selectionButtonsPanel.add(_unselectButton);
    _unselectButton.setEnabled(false);
    _unselectButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeFromSelection();
      }
    });

    _clearSelectionButton = new JButton("Clear Selections");
    _clearSelectionButton.setMnemonic('C');
    _clearSelectionButton.setActionCommand("Clear Selections");
    _clearSelectionButton.setToolTipText("Remove all pathnames from the selection list");
    _clearSelectionButton.setBounds(278, 10, 59, 25);
    _clearSelectionButton.setFont(_dialogPlain11);
    _clearSelectionButton.setForeground(new Color(0, 0, 0));
    _selectionButtonsPanel.add(_clearSelectionButton);
    _clearSelectionButton.setEnabled(false);
    _clearSelectionButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        clearSelection();
      }
    });

    _restoreSelectionButton = new JButton("Restore Selections");
    _restoreSelectionButton.setMnemonic('R');
    _restoreSelectionButton.setActionCommand("Restore Selections");
    _restoreSelectionButton.setToolTipText("Restore pathnames from the previous selection list");
    _restoreSelectionButton.setBounds(342, 10, 73, 25);
    _restoreSelectionButton.setFont(_dialogPlain11);
    _restoreSelectionButton.setForeground(new Color(0, 0, 0));
    _selectionButtonsPanel.add(_restoreSelectionButton);
    _restoreSelectionButton.setEnabled(false);
    _restoreSelectionButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        restoreSelection();
      }
    });

    _setTimeWindowButton = new JButton("Set Time Window");
    _setTimeWindowButton.setMnemonic('W');
    _setTimeWindowButton.setToolTipText("Set a Time Window for time series data sets");
    _setTimeWindowButton.setActionCommand("Set Time Window");
    _setTimeWindowButton.setBounds(492, 10, 119, 25);
    _setTimeWindowButton.setFont(_dialogPlain11);
    _setTimeWindowButton.setForeground(new Color(0, 0, 0));
    _selectionButtonsPanel.add(_setTimeWindowButton);
    _setTimeWindowButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        openTimeWindowDialog();
      }
    });

    // Add Pathnames and Replace Pathnames only notify observers; whoever receives the command does
    // the work.
    _addPathnamesButton = new JButton("Add Pathnames");
    _addPathnamesButton.setMnemonic('A');
    _addPathnamesButton.setActionCommand("Add Pathnames");
    _addPathnamesButton.setToolTipText("Add selected pathnames to the current list");
    _addPathnamesButton.setBounds(342, 10, 73, 25);
    _addPathnamesButton.setFont(_dialogPlain11);
    _addPathnamesButton.setForeground(new Color(0, 0, 0));
    _selectionButtonsPanel.add(_addPathnamesButton);
    _addPathnamesButton.setEnabled(false);
    _addPathnamesButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addPathnames();
      }
    });

    _replacePathnamesButton = new JButton("Replace Pathnames");
    _replacePathnamesButton.setMnemonic('R');
    _replacePathnamesButton.setActionCommand("Replace Pathnames");
    _replacePathnamesButton.setToolTipText("Replace the list with the selected pathnames");
    _replacePathnamesButton.setBounds(492, 10, 119, 25);
    _replacePathnamesButton.setFont(_dialogPlain11);
    _replacePathnamesButton.setForeground(new Color(0, 0, 0));
    _selectionButtonsPanel.add(_replacePathnamesButton);
    _replacePathnamesButton.setEnabled(false);
    _replacePathnamesButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        replacePathnames();
      }
    });
  }

  /**
   * Sets the transfer handler on this panel, the selection list and the current pathname panel.
   * @param handler Class that supports 'drag and drop' operations
   */
  @Override
  public void setTransferHandler(TransferHandler handler) {
    // The null checks let this run before build has created the list and the first panel; the
    // field keeps the handler for panels created later.
    _transferHandler = handler;
    super.setTransferHandler(handler);
    if (_selectedListDisplay != null) {
      _selectedListDisplay.setTransferHandler(_transferHandler);
    }
    if (_currentPathnamePanel != null) {
      _currentPathnamePanel.setTransferHandler(_transferHandler);
    }
  }

  /**
   * Passes the filter string to the current panel.
   */
  public void setFilter(String newFilter) {
    _currentPathnamePanel.setFilter(newFilter);
  }

  /**
   * Every panel reports to this class through update; the selection mode, transfer handler and
   * popup set so far are carried over to it.
   */
  protected PathnamePanel createPathnamePanel(int selectionMode, boolean displayAll) {
    PathnamePanel ppPanel = new PathnamePanel(_dssFileName, selectionMode, displayAll, _selectedScrollPane);
    ppPanel.addObserver(this); // receive the panel's events
    ppPanel.setForeground(new Color(0, 0, 0));

    if (_selectionMode == SINGLE_PATH_SELECTION) {
      ppPanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    } else {
      ppPanel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }
    if (_transferHandler != null) {
      ppPanel.setTransferHandler(_transferHandler);
    }
    if (_popup != null) {
      ppPanel.setPopup(_popup);
    }
    if (_observer != null) {
    }
    return ppPanel;
  }

  /**
   * Sets the path selection mode and updates the panel for it.
   * @param mode MULTIPLE_PATH_SELECTION or SINGLE_PATH_SELECTION
   */
  public void setPathSelectionMode(int mode) {
    // Stores the mode, then applies it to the current panel and the button row.
    _selectionMode = mode;
    setPathSelectionMode();
  }

  /**
   * Single mode also removes the selection buttons, renames Add to Set Pathname and hides the
   * selection list. Switching back to multiple mode only restores multi-row selection in the
   * panel; the removed buttons stay removed.
   */
  public void setPathSelectionMode() {
    if (_selectionMode == SINGLE_PATH_SELECTION) {
      _currentPathnamePanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      if (_selectionMode == SINGLE_PATH_SELECTION) {
        _selectionButtonsPanel.remove(_selectButton);
        _selectionButtonsPanel.remove(_clearSelectionButton);
        _selectionButtonsPanel.remove(_unselectButton);
        _selectionButtonsPanel.remove(_restoreSelectionButton);
        _selectionButtonsPanel.remove(_replacePathnamesButton);
        _addPathnamesButton.setText("Set Pathname");
        _selectedScrollPane.setVisible(false);
      }
    } else {
      _currentPathnamePanel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }
  }

  public void setSelectionButtonsPanelVisible(boolean visible) {
    _selectionButtonsPanel.setVisible(visible);
  }

  public boolean isSelectionButtonsPanelVisible() {
    return _selectionButtonsPanel.isVisible();
  }

  /**
   * Moves the rows highlighted in the current panel into the selection list and then clears that
   * highlight; with nothing highlighted nothing changes.
   */
  public void addToSelection() {
    DataReferenceSet selections = _currentPathnamePanel.getSelectedPathnames();
    if (selections.size() == 0) {
      return;
    }

    // update time window
    booleanContainer isRegular = new booleanContainer();
    HecTime t1 = new HecTime();
    HecTime t2 = new HecTime();
    boolean hasTimeWindow = _timeWindowDialog.getTimeWindow(t1, t2, isRegular);

    // When the list is empty, all highlighted references go in at once without the time window
    // being applied; it is applied only to references added to a non-empty list.
    if (_selectionList.size() == 0) {
      _selectionList.addAll(selections);
    } else {
      for (int n = 0; n < selections.size(); n++) {
        DataReference selectRef = selections.elementAt(n);
        // Duplicates are judged by nominal pathname. In single mode the list is cleared before
        // each add, so from highlighted A and B with both new, only B remains.
        String selectStr = selectRef.getNominalPathname();
        if (!_selectionList.containsString(selectStr)) {
          if (hasTimeWindow) {
            selectRef.setTimeWindow(t1, t2);
          }
          if (_selectionMode == SINGLE_PATH_SELECTION) {
            _selectionList.removeAllElements();
          }
          _selectionList.addElement(selectRef);
        }
      }
    }

    // remove highlight from selection list
    _currentPathnamePanel.clearSelection();

    _selectedListDisplay.setListData(_selectionList);
    selectionUpdated();
    _currentPathnamePanel.revalidate();
  }

  /**
   * Appends, because an index of -1 never falls inside the list.
   */
  public void addToSelection(DataReferenceSet selections) {
    addToSelection(selections, -1);
  }

  /**
   * Adds pathnames that are not yet in the selection list to its end, or at the given index
   * if that lies within the list.  The time window is not applied.
   * @param index location in selection list to apply pathnames
   */
  public void addToSelection(DataReferenceSet selections, int index) {
    // Does nothing for an empty set and leaves the time window of each reference as it is.
    if (selections.size() == 0) {
      return;
    }

    DataReference selectRef;
    for (int n = 0; n < selections.size(); n++) {
      selectRef = selections.get(n);
      String selectStr = selectRef.toString();
      if (!_selectionList.containsString(selectStr)) {
        // The index rises after each insert so the references keep their order: index 2 with three
        // new references puts them at 2, 3 and 4. An index below 0 or past the end appends
        // instead.
        if (index >= 0 && index <= _selectionList.size()) {
          _selectionList.add(index++, selectRef);
        } else {
          _selectionList.addElement(selectRef);
        }
      }
    }

    _currentPathnamePanel.clearSelection();
    _selectedListDisplay.setListData(_selectionList);
    selectionUpdated();
    repaint();
  }

  /**
   * Add single pathname to selection list.
   * @param pathname DSS pathname to add to the selection list
   */
  public void addToSelection(String pathname) {
    // Builds a reference from the text and the current file name, stamped with the time window if
    // one is set.
    booleanContainer isRegular = new booleanContainer();
    HecTime t1 = new HecTime();
    HecTime t2 = new HecTime();
    boolean hasTimeWindow = _timeWindowDialog.getTimeWindow(t1, t2, isRegular);

    // A pathname already in the list is left alone, but the display and observers are still
    // refreshed.
    if (!_selectionList.containsString(pathname)) {
      DataReference selectRef = new DataReference(pathname, _dssFileName);

      // update time window
      if (hasTimeWindow) {
        selectRef.setTimeWindow(t1, t2);
      }

      // In single mode the new pathname replaces everything already chosen.
      if (_selectionMode == SINGLE_PATH_SELECTION) {
        _selectionList.removeAllElements();
      }

      _selectionList.addElement(selectRef);
    }

    _selectedListDisplay.setListData(_selectionList);

    // Update button states
    selectionUpdated();

    repaint();
  }

  /**
   * Adds every pathname shown in the current panel to the selection list, skipping any already
   * there.
   */
  public void selectAll() {
    // update time window
    booleanContainer isRegular = new booleanContainer();
    HecTime t1 = new HecTime();
    HecTime t2 = new HecTime();
    boolean hasTimeWindow = _timeWindowDialog.getTimeWindow(t1, t2, isRegular);

    DataReferenceSet dataRefs = _currentPathnamePanel.getAllPathnames();
    // The window is set on all fetched references before the merge, even on those later dropped as
    // duplicates.
    if (hasTimeWindow) {
      for (int n = 0; n < dataRefs.size(); n++) {
        dataRefs.elementAt(n).setTimeWindow(t1, t2);
      }
    }

    if (_selectionList.size() == 0) {
      _selectionList.addAll(dataRefs);
    } else {
      // Walks backwards so removing a duplicate does not shift the indices still to be checked;
      // what survives is appended in its original order.
      for (int n = dataRefs.size() - 1; n >= 0; n--) {
        DataReference dataRef = dataRefs.elementAt(n);
        if (_selectionList.containsString(dataRef.pathname())) {
          dataRefs.remove(n);
        }
      }
      _selectionList.addAll(dataRefs);
    }

    _currentPathnamePanel.clearSelection();

    _selectedListDisplay.setListData(_selectionList);
    selectionUpdated();
    repaint();
  }

  /**
   * Remove highlighted pathnames from the list.
   */
  public void removeFromSelection() {
    // Removes the rows highlighted in the selection list and keeps them in the backup for Restore.
    if (_selectedListDisplay.isSelectionEmpty()) {
      return;
    }

    Object[] pathnames = _selectedListDisplay.getSelectedValues();
    if (pathnames.length == 0) {
      return;
    }

    for (int n = 0; n < pathnames.length; n++) {
      // this just checks pathnames, not time windows
      DataReference ref = (DataReference) pathnames[n];
      // Entries are matched by their string form, so a reference is removed by pathname whatever
      // time window it carries.
      int index = _selectionList.indexOfString(pathnames[n].toString());
      if (index >= 0) {
        _selectionList.removeElementAt(index);
        // Removed entries are added to the backup without clearing it, so Restore brings back
        // these together with anything saved by an earlier Clear.
        _previousSelectionList.add(pathnames[n]);
      }
    }
    _selectedListDisplay.setListData(_selectionList);

    selectionUpdated();
    repaint();
  }

  /**
   * Remove all pathnames from the selection list and store a backup copy.
   */
  public void clearSelection() {
    // The backup is replaced only when there is something to save; clearing an empty list leaves
    // the last backup in place.
    if (_selectionList.size() > 0) {
      _previousSelectionList.removeAllElements();
      for (int n = 0; n < _selectionList.size(); n++) {
        _previousSelectionList.addElement(_selectionList.get(n));
      }
      _selectionList.removeAllElements();

      if (_previousSelectionList.size() > 0) {
        _restoreSelectionButton.setEnabled(true);
      } else {
        _restoreSelectionButton.setEnabled(false);
      }
    }

    // Observers are told even when the list was already empty.
    selectionUpdated();
    repaint();
  }

  // called only when the restore button is pushed
  void restoreSelection() {
    // Checks with contains, which compares whole references rather than pathname strings, then
    // appends missing ones at the end, so restored entries follow the current ones.
    for (int n = 0; n < _previousSelectionList.size(); n++) {
      if (!_selectionList.contains(_previousSelectionList.get(n))) {
        _selectionList.addElement(_previousSelectionList.get(n));
      }
    }

    _selectedListDisplay.setListData(_selectionList);
    // The backup is used up, so a second Restore has nothing to add and the button is disabled.
    _previousSelectionList.removeAllElements();

    selectionUpdated();
    _restoreSelectionButton.setEnabled(false);
    repaint();
  }

  /**
   * Sets the number of pixels from the top component to the component which appears below it.
   * @param location Pixels between objects in split pane
   */
  public void setDividerLocation(int location) {
    // Delegates to the current panel; other tabs keep their own divider until newTableView or
    // tabSelected copies it.
    _currentPathnamePanel.setDividerLocation(location);
  }

  /**
   * Returns the number of pixels from the top component to the component which appears below it.
   * @return Pixels between objects in split pane
   */
  public int getDividerLocation() {
    return _currentPathnamePanel.getDividerLocation();
  }

  // "Select" button must be ghosted when there are no highlighted pathnames to store in the selection list.
  // "Add Pathnames" and "Replace Pathnames" buttons must be ghosted when there are no selected pathnames from the selection list.
  void updateButtonStates() {
    // Select follows the highlight in the pathname table, De-Select the highlight in the selection
    // list, and Clear whether the list has any rows.
    if (_currentPathnamePanel.getSelectedPathnamesSize() == 0) {
      _selectButton.setEnabled(false);
    } else {
      _selectButton.setEnabled(true);
    }
    if (_selectedListDisplay.isSelectionEmpty()) {
      _unselectButton.setEnabled(false);
    } else {
      _unselectButton.setEnabled(true);
    }
    if (_selectedListDisplay.getModel().getSize() == 0) {
      _clearSelectionButton.setEnabled(false);
    } else {
      _clearSelectionButton.setEnabled(true);
    }
    // Add and Replace use getSelectedPathnamesSize, so they are enabled by a non-empty selection
    // list or, when it is empty, by any highlighted row in the table.
    if (getSelectedPathnamesSize() > 0) {
      _addPathnamesButton.setEnabled(true);
      _replacePathnamesButton.setEnabled(true);
    } else {
      _addPathnamesButton.setEnabled(false);
      _replacePathnamesButton.setEnabled(false);
    }
  }

  /**
   * Returns what the dialog reports and drops its regular-interval flag.
   */
  public boolean getTimeWindow(HecTime t1, HecTime t2) {
    booleanContainer isRegular = new booleanContainer();
    return _timeWindowDialog.getTimeWindow(t1, t2, isRegular);
  }

  // =================================
  // Observer-Interface Implementation
  // =================================

  @Override
  public void update(Observable obs, Object obj) {
    // Dispatches by action command; events that are not ActionEvents and unknown commands are
    // ignored.
    if (obj instanceof ActionEvent) {
      ActionEvent event = (ActionEvent) obj;
      String cmd = event.getActionCommand();
      // The dialog's new window is pushed to the selection list references, and the same event is
      // then sent on to this panel's observers.
      if (cmd.compareTo("timesUpdated") == 0) {
        // Time Window dialog
        if (_timeWindowDialog != null) {
          HecTime t1 = new HecTime();
          HecTime t2 = new HecTime();
          booleanContainer isRegular = new booleanContainer();
          _timeWindowDialog.getTimeWindow(t1, t2, isRegular);
          setDataTimeWindow(t1, t2, isRegular.value);
          if (_observer != null) {
            _observer.notifyObservers(event);
          }
        }
      } else if (cmd.compareTo("pathnameSelected") == 0) {
        // user has selected pathname from the list
        selectionUpdated();
      } else if (cmd.compareTo("pathnamesShownUpdated") == 0) {
        // A change to which pathnames are shown can change the highlighted count, so button states
        // are refreshed.
        selectionUpdated();
      } else if (cmd.compareTo("runDefaultSelection") == 0) {
        runDefaultSelection();
      } else if (cmd.compareTo("pathnameSetInSearch") == 0) {
        // user hit Enter in search pathname
        setPathnameInSearch();
      }
    }
  }

  /**
   * Lets callers follow highlight changes in the selection list itself.
   */
  public void addListSelectionListener(ListSelectionListener l) {
    _selectedListSelectionModel.addListSelectionListener(l);
  }

  public void removeListSelectionListener(ListSelectionListener l) {
    _selectedListSelectionModel.removeListSelectionListener(l);
  }

  /**
   * Returns the JList that displays the selection list.
   */
  public JList getSelectionList() {
    return _selectedListDisplay;
  }

  /**
   * The move methods act on the single highlighted row of the selection list; with no highlight
   * the index is -1 and the remove call fails. Each re-highlights the moved entry so repeated
   * moves keep acting on it.
   */
  public void moveTop() {
    int oldIndex = _selectedListDisplay.getSelectedIndex();
    Object o = _selectionList.remove(oldIndex);
    _selectionList.add(0, o);
    _selectedListDisplay.setListData(_selectionList);
    _selectedListDisplay.clearSelection();
    _selectedListDisplay.setSelectedIndex(0);
    repaint();
  }

  public void moveUp() {
    // The popup disables Move Up for the first row, so oldIndex - 1 is at least 0 when called from
    // there.
    int oldIndex = _selectedListDisplay.getSelectedIndex();
    Object o = _selectionList.remove(oldIndex);
    _selectionList.add(oldIndex - 1, o);
    _selectedListDisplay.setListData(_selectionList);
    _selectedListDisplay.clearSelection();
    _selectedListDisplay.setSelectedIndex(oldIndex - 1);
    repaint();
  }

  public void moveDown() {
    // The popup disables Move Down for the last row, so oldIndex + 1 does not pass the end when
    // called from there.
    int oldIndex = _selectedListDisplay.getSelectedIndex();
    Object o = _selectionList.remove(oldIndex);
    _selectionList.add(oldIndex + 1, o);
    _selectedListDisplay.setListData(_selectionList);
    _selectedListDisplay.clearSelection();
    _selectedListDisplay.setSelectedIndex(oldIndex + 1);
    repaint();
  }

  public void moveBottom() {
    // The entry is removed and appended, so it becomes the last row.
    int oldIndex = _selectedListDisplay.getSelectedIndex();
    Object o = _selectionList.remove(oldIndex);
    _selectionList.add(o);
    _selectedListDisplay.setListData(_selectionList);
    _selectedListDisplay.clearSelection();
    _selectedListDisplay.setSelectedIndex(_selectionList.size() - 1);
    repaint();
  }

  /**
   * Handles single/right-click and Ctrl+click mouse events.
   */
  class MouseListener
      implements MouseInputListener {

    /**
     * Ctrl with a single click opens the popup, as an alternative to the platform popup trigger.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
      int nClicks = e.getClickCount();
      if (nClicks == 1 && e.isControlDown() && _popup != null) {
        displayPopup(e, e.getComponent());
      }
    }

    /**
     * The popup trigger is checked on both press and release because platforms differ on which of
     * the two Swing marks as the trigger.
     */
    @Override
    public void mousePressed(MouseEvent e) {
      maybeShowPopup(e, e.getComponent());
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      maybeShowPopup(e, e.getComponent());
    }

    /**
     * Shows the popup only when Swing reports this event as the platform's popup trigger.
     */
    private void maybeShowPopup(MouseEvent e, Component comp) {
      if (e.isPopupTrigger()) {
        displayPopup(e, comp);
      }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }
  }

  /**
   * Returns the file name given to the constructor or to the last newTableView call.
   */
  public String getDssFileName() {
    return _dssFileName;
  }
}
