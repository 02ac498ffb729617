package hec.dssgui;

import hec.util.ObservableClass;
import hec.util.ElapsedTime;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class PathnamePanel extends JPanel {
	protected JPanel jPanelPathList;
	protected PathnameFilterPanel _pathnameFilterPanel;
	protected JScrollPane _pathnameScrollPane;
	protected JScrollPane _selectedScrollPane;
	protected JSplitPane _splitPane;
	protected BasePathnameTableModel _tableModel;
	protected ListSelectionModel _pathnameListSelectionModel;
	protected PathnameTable _pathnameTable;
	protected String _dssFileName;
	protected String _programName;
	protected int _listTableType;
	protected ObservableClass _observer;
	protected JPopupMenu _popup;
	protected TransferHandler _transferHandler=null;
	protected int _previousSplitPaneHeight=0;
	protected double _dividerLocation = .8;
	
	protected String []_partColumns = null;
	protected String _listColumn=null;
	
	/**
	 * Font for Dialog 12
	 */
	static Font _dialogPlain12 = new Font("Dialog", Font.PLAIN, 12);

	/**
	 * Font for Dialog 11
	 */
	static Font _dialogPlain11 = new Font("Dialog", Font.PLAIN, 11);

	/**
	 * Construct a pathname list view, including a filter panel and a table
	 * displaying the filtered pathnames. The table can be changed between
	 * showing just pathnames, showing the parts of pathnames in columns, and
	 * showing condensed pathnames.
	 * 
	 * @param programName
	 * @param tableType
	 * @param searchMethod
	 * @param selectedScrollPane
	 */
	public PathnamePanel(String programName, int tableType, boolean searchMethod, JScrollPane selectedScrollPane) {
		_programName = programName;
		_listTableType = tableType;
		_selectedScrollPane = selectedScrollPane;
		_observer = new ObservableClass();
		// The table must exist before build(), because build() calls newTableView(), which sets
		// the model on the table.
		buildTable();
		build(searchMethod);
	}

	/**
	 * Set the list of pathnames to display in the table.
	 * 
	 * @param tablePathnames
	 * @param startDates
	 * @param endDates
	 * @param combinedDataMgr
	 */
	public void setPathnameList(String[] tablePathnames, int []startDates, int  []endDates,
			CombinedDataManager combinedDataMgr) {
		if (ListSelection.debug) {
			int length = tablePathnames == null ? -1 : tablePathnames.length;
			System.out.println("Enter PathnamePanel.setPathnameList(), list length = "+length);
		}
		// The divider position is read before the list is rebuilt and restored afterwards, so
		// loading a new list does not move the split. A null list leaves the table and the column
		// widths unchanged.
		int dividerLocation = getDividerLocation();
		if (tablePathnames != null && _tableModel != null) {
			_tableModel.setPathnameList(tablePathnames,startDates, endDates, combinedDataMgr);
			_tableModel.buildList();
			if (_pathnameFilterPanel != null) {
				_pathnameFilterPanel.setTableModel(_tableModel);
			}
			setDividerLocation(dividerLocation);
		}
		if (tablePathnames != null) {
			adjustTableWidths();
		}
	}

	/**
	 * Change the view of the table: list (just pathnames), table (pathname
	 * parts), or condensed (list in <A>-<F> format).
	 * 
	 * @param tableType
	 * @param fileName
	 */
	public void newTableView(int tableType, String fileName) {
		if (ListSelection.debug) {
			System.out.println("Enter PathnamePanel.newTableView() "+ElapsedTime.elapsedTimeDescription(true));
		}
		_listTableType = tableType;
		_dssFileName = fileName;
		boolean noNewTable = false;
		// Type codes are 0 list, 1 parts, 2 condensed, 3 condensed with collection groups, 4 no
		// pathnames and 5 unsorted. When the current model already has the wanted class it is
		// kept, and the table model, sorter and selection are left alone. Any other code keeps the
		// current model but still resets it on the table.
		if (_listTableType == 0) {
			if (_tableModel instanceof PathnameListTableModel)
				noNewTable = true;
			else
				_tableModel = new PathnameListTableModel();
			if (_listColumn != null) {
				((PathnameListTableModel)_tableModel).setColumnName(_listColumn);
			}
		} else if (_listTableType == 2) {
			if (_tableModel instanceof CondensedPathnameTableModel)
				noNewTable = true;
			else
				_tableModel = new CondensedPathnameTableModel();
			((CondensedPathnameTableModel)_tableModel).setUseCollectionGroups(false);
		} else if (_listTableType == 3) {
			if (_tableModel instanceof CondensedPathnameTableModel)
				noNewTable = true;
			else
				_tableModel = new CondensedPathnameTableModel();
			((CondensedPathnameTableModel)_tableModel).setUseCollectionGroups(true);
		} else if (_listTableType == 1) {
			// The second test stops a condensed model from being kept as the parts model.
			if (_tableModel instanceof PathnamePartsTableModel 
					&& !(_tableModel instanceof CondensedPathnameTableModel))
				noNewTable = true;
			else
				_tableModel = new PathnamePartsTableModel();
			if (_partColumns != null) 
				((PathnamePartsTableModel)_tableModel).setColumnNames(_partColumns);
		} else if (_listTableType == 4) {
			if (_tableModel instanceof NoPathnamesTableModel)
				noNewTable = true;
			else
				_tableModel = new NoPathnamesTableModel();
		} else if (_listTableType == 5) {
			if (_tableModel instanceof UnsortedListTableModel)
				noNewTable = true;
			else
				_tableModel = new UnsortedListTableModel();
		}
		if (!noNewTable) {
			if (_tableModel != null)
				_pathnameTable.setModel(_tableModel);
			// These two models get no row sorter, so rows stay in model order. Every other model
			// gets a new sorter on each model change.
			if (_tableModel instanceof UnsortedListTableModel
					|| _tableModel instanceof NoPathnamesTableModel) {
				_pathnameTable.setRowSorter(null);				
			}
			else {
				TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(_tableModel);
				_pathnameTable.setRowSorter(sorter);
			}
			_pathnameTable.clearSelection();
		}
	}


	@Override
	public void setTransferHandler(TransferHandler t) {
		_transferHandler = t;
		super.setTransferHandler(_transferHandler);
		// The null check covers calls made before buildTable() has created the table.
		if (_pathnameTable != null) {
			_pathnameTable.setTransferHandler(_transferHandler);
		}
	}
	
	public String getDssFileName() {
		return _dssFileName;
	}

	/**
	 * The panel counts as non-empty if it has a file name or any table rows, even when no rows are
	 * shown.
	 */
	public boolean isEmpty() {
		if ((_dssFileName != null && _dssFileName.length() != 0) 
			|| (_pathnameTable != null &&  _pathnameTable.getRowCount() != 0)) {
			return false;
		}
		return true;
	}
	public BasePathnameTableModel getTableModel() {
		return _tableModel;
	}
	public void pathnameListUpdated() {
		if (ListSelection.debug) {
			System.out.println("Enter PathnamePanel.pathnameListUpdated() "+ElapsedTime.elapsedTimeDescription(true));
		}
		_tableModel.fireTableDataChanged();
	}

	public int getPathnamesDisplayedSize() {
		return _tableModel.getPathnamesDisplayedSize();
	}

	public String[] getPathnameList() {
		return _tableModel.getPathnameList();
	}

	public int [] getStartDateList() {
		return _tableModel.getStartDateList();
	}

	public int [] getEndDateList() {
		return _tableModel.getEndDateList();
	}

	public String getFilterSelection(int index) {
		return _pathnameFilterPanel.getFilterSelection(index);
	}

	public int getTableType() {
		return _listTableType;
	}

	public int getSelectedPathnamesSize() {
		return _pathnameTable.getSelectedPathnamesSize();
	}

	public DataReferenceSet getSelectedPathnames() {
		return _pathnameTable.getSelectedPathnames();
	}

	public void clearSelection() {
		_pathnameTable.clearSelection();
	}

	/**
	 * Get the pathname of the first selected row of the displayed table.
	 * 
	 * @return
	 */
	public String getFirstSelectedPathname() {
		return _pathnameTable.getFirstSelectedPathname();
	}

	public JScrollPane getPathnameScrollPane() {
		return _pathnameScrollPane;
	}

	public DataReferenceSet getAllPathnames() {
		DataReferenceSet ds = new DataReferenceSet();
		// Rows are read in model order, so the view's sort order has no effect, and every model
		// row is included.
		for (int n=0; n<_tableModel.getRowCount(); n++) {
			ds.add(new DataReference(
					_tableModel.getNominalPathname(n), 
					_dssFileName, _tableModel.getCondensedReference(n)));
		}
		return ds;
	}
	
	public void printCatalog(boolean export) {
		// The table and file name are copied when the print is requested. The Runnable runs later
		// on the event thread through invokeLater; the Thread object is only used as the Runnable
		// and is never started.
		final PathnameTable table = _pathnameTable;
		final String dssFileName = _dssFileName;
		final boolean export2 = export;
		SwingUtilities.invokeLater(
				new Thread(new Runnable() {
						@Override
						public void run() {
							table.printTable(dssFileName, export2);
						}}));
	}	
	/**
	 * Build the UI components.
	 */
	protected void build(boolean searchMethod) {
		setLayout(new GridBagLayout());

		_pathnameFilterPanel = new PathnameFilterPanel(_programName);
		_pathnameFilterPanel.setFont(_dialogPlain12);
		_pathnameFilterPanel.setSearchMethod(searchMethod);
		// Add the PathnameFilterPanel to the top
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.;
		c.weighty = 0.;
		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(4, 0, 4, 0);
		add(_pathnameFilterPanel, c);
		
		// The file name starts as an empty string rather than null, and isEmpty() treats both as
		// no file.
		newTableView(_listTableType, "");

		_pathnameScrollPane = new JScrollPane(_pathnameTable);
		_pathnameScrollPane.setMinimumSize(new Dimension(300, 80));
		
		_splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _pathnameScrollPane, _selectedScrollPane);
		_splitPane.setDividerSize(4);
		_splitPane.setDividerLocation(.8);
		_pathnameScrollPane.addComponentListener(new ComponentAdapter());
		_selectedScrollPane.addComponentListener(new ComponentAdapter());

		// add the split pane to the bottom
		c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.;
		c.weighty = 1.;
		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 0, 0, 0);
		add(_splitPane, c);
	}

	/**
	 * Build the table.
	 */
	protected void buildTable() {
		_pathnameTable = new PathnameTable();
		_pathnameTable.setDragEnabled(true);
		_pathnameTable.setFont(_dialogPlain11);

		_pathnameListSelectionModel = _pathnameTable.getSelectionModel();
		_pathnameListSelectionModel.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					ListSelectionModel lsm;
					lsm = (ListSelectionModel) e.getSource();
					int min = lsm.getMinSelectionIndex();
					// Observers are told only once a selection change settles and at least one row
					// is selected. Clearing the selection notifies no one.
					if (!e.getValueIsAdjusting() && min >= 0) {
						pathnameSelected();
					}
				}
			});

		MouseListener ml = new MouseListener();
		_pathnameTable.addMouseListener(ml);
		if (_transferHandler != null)
			_pathnameTable.setTransferHandler(_transferHandler);
	}

	/**
	 * Set the parts column headers. They are kept for table models created
	 * later and applied to the current model if it is a parts table model.
	 * 
	 * @param columnNames
	 */
	public void setColumnNamesForPartsTable(String []columnNames) {
		_partColumns = columnNames;
		if (_tableModel instanceof PathnamePartsTableModel) 
			((PathnamePartsTableModel)_tableModel).setColumnNames(columnNames);
	}
	
	public void setColumnNameForListTable(String columnName) {
		_listColumn = columnName;
		if (_tableModel instanceof PathnameListTableModel) 
			((PathnameListTableModel)_tableModel).setColumnName(columnName);
	}

	/**
	 * Set the part names for the pathname filter.
	 * 
	 * @param partNames
	 */
	public void setPartNamesForFilter(String[] partNames) {
		_pathnameFilterPanel.setLabelNames(partNames);
	}
	/**
	 * Tell the filter that the catalog has been updated
	 */
	public void catalogUpdated() {
		_pathnameFilterPanel.catalogUpdated();
	}
	/**
	 * Set the method for pathnames list filtering.
	 * @param dirMethod, true == directory, false == regular search
	 */
	public void setSearchMethod(boolean dirMethod) {
		_pathnameFilterPanel.setSearchMethod(dirMethod);
	}
	/**
	 * Get the search method for pathnames filtering
	 * @return true == directory, false == regular search
	 */
	public boolean getSearchMethod() {
		return _pathnameFilterPanel.getSearchMethod();
	}
	public void resetSearchString() {
		_pathnameFilterPanel.reset();
	}
	public CombinedDataManager getDataManager() {
		return _tableModel.getDataManager();
	}
	public void setFilter(String pathname) {
		_pathnameFilterPanel.setFilter(pathname);
	}
	
	protected void setSelectionMode(int mode) {
		_pathnameTable.getSelectionModel().setSelectionMode(mode);
	}


	/**
	 * Adjust the width of the columns to make the table as wide as desired.
	 */
	protected void adjustTableWidths() {
		if (ListSelection.debug) {
			System.out.println("Enter PathnamePanel.adjustTableWidths() "
					+ ElapsedTime.elapsedTimeDescription(true));
		}

		TableColumn column = null;
		int tableWidth = 0;
		int columnWidth = 0;
		// There are seven slots, so a model with more than seven columns overruns this array.
		int columnWidths[] = new int[7];
		int minimumWidth = 8;

		tableWidth = _pathnameTable.getPreferredScrollableViewportSize().width;

		int[] columnSizes = _tableModel.getMaxLengths();
		for (int i = 0; i < _tableModel.getColumnCount(); i++) {
			columnWidths[i] = columnSizes[i];
			column = _pathnameTable.getColumnModel().getColumn(i);
			if (columnWidths[i] < minimumWidth)
				columnWidths[i] = minimumWidth;
			// In the condensed views column 4 (and column 6 for type 3) is kept at 26 or more
			// before scaling.
			if (i==4 && _listTableType == 2 
					&& columnWidths[i] < 18+8) columnWidths[i] = 18 + 8;
			if (i==4 && _listTableType == 3 
					&& columnWidths[i] < 18+8) columnWidths[i] = 18+8;
			if (i==6 && _listTableType == 3 
					&& columnWidths[i] < 18+8) columnWidths[i] = 18+8;
			columnWidth += columnWidths[i];
		}
		// The scale maps the summed text widths onto the viewport width. With a viewport of 700
		// and widths summing to 350 it is 2.0.
		float adjustLength = (float) tableWidth/columnWidth;
		
		columnWidth = 0;
		float origAreaWidth = (float) tableWidth / _tableModel.getColumnCount();
		for (int i = 0; i < _tableModel.getColumnCount(); i++) {
			column = _pathnameTable.getColumnModel().getColumn(i);
			// if first column (part A = nominal) then set to just more
			// than what is needed.
			if (i==0)
				columnWidths[i] = 70;
			else
				columnWidths[i] = (int) ((columnWidths[i] * adjustLength)*.7 + origAreaWidth*.3);
			// The last column takes whatever width is left, so the preferred widths add up to the
			// viewport width. With a single column, column 0 is the last one and is not pinned to
			// 70.
			if (i < _tableModel.getColumnCount() - 1) {
				column.setPreferredWidth(columnWidths[i]);
				columnWidth += columnWidths[i];
				// The first column is pinned at 70 pixels, so resizing never changes it.
				if (i==0) {
					column.setMaxWidth(70);
					column.setMinWidth(70);
				}
			} else {
				column.setPreferredWidth(tableWidth - columnWidth);
			}
		}
	}

	/**
	 * Add an observer to the list of objects to be notified of change.
	 * 
	 * @param observer
	 *            The object to add to the list of observers
	 */
	public void addObserver(Observer observer) {
		if (_observer != null) {
			_observer.addObserver(observer);
			// The same observer is also registered with the filter panel, so it hears filter
			// events as well.
			_pathnameFilterPanel.addObserver(observer);
		}
	}

	/**
	 * Remove an observer to the list of objects to be notified of change.
	 * 
	 * @param observer
	 *            The object to remove from the list of observers
	 */
	public void removeObserver(Observer observer) {
		if (_observer != null) {
			_observer.deleteObserver(observer);
		}
	}

	public void done() {
		if (_observer != null) {
			_observer.deleteObservers();
		}
	}

	/**
	 * Tell the observers that the list of selected pathnames has changed.
	 */
	protected void pathnameSelected() {
		Object command = "pathnameSelected";
		// Observers tell the two notifications apart by this action command string.
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String) command);
		if (_observer != null) {
			_observer.notifyObservers(event);
		}
	}

	/**
	 * Ask observers to execute their execute() method. This is usually done when
	 * the user double-clicks on a pathname in the list.
	 */
	protected void runDefaultSelection() {
		Object command = "runDefaultSelection";
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String) command);
		if (_observer != null) {
			_observer.notifyObservers(event);
		}
	}

	public void setPopup(JPopupMenu popup) {
		_popup = popup;
	}
	
	protected void displayPopup(MouseEvent e, Component invoker) {
		int n = _popup.getComponentCount();
		// This hides the last five popup items, the selection list's move items (the last three
		// when the popup has fewer than five). A popup with fewer than three components fails here.
		for (int i=(n < 5 ? n-3 : n-5); i<n; i++) {
			_popup.getComponent(i).setVisible(false);
		}
		int x = e.getX();
		int y = e.getY();
		Dimension popupSize = _popup.getPreferredSize();
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		Point panelScreenLocation = this.getLocationOnScreen();
		// if popup will be drawn off the screen, move it up to onscreen.
		int diff = (screenDim.height-50) - (panelScreenLocation.y + y + popupSize.height);
		if (diff < 0) 
			y += diff;
		_popup.show(invoker, x, y);
	}


	/**
	 * Show the selected pane below the pathname table and move the divider
	 * of the split pane.
	 * 
	 * @param dividerLocation
	 *            the divider location in pixels.
	 */
	public void setDividerLocation(int dividerLocation) {
		if (_splitPane != null) {
			// The selected pane is put back as the bottom component before the divider is moved,
			// so the location applies to this pair of panes.
			if (_selectedScrollPane != null)
				_splitPane.setBottomComponent(_selectedScrollPane);
			_splitPane.setDividerLocation(dividerLocation);
			_splitPane.revalidate();
		}
	}

	public int getDividerLocation() {
		return _splitPane.getDividerLocation();
	}
	
	/**
	 * Mouse listener for the table.
	 */
	protected class MouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent evt) {
			if (evt.getClickCount() == 2) {
				runDefaultSelection();
			}
		}

		public void mouseReleased(MouseEvent evt) {
			if (evt.isPopupTrigger() && _popup != null) {
				// The popup opens over the scroll pane unless it already has an invoker. The
				// trigger is checked on release.
				Component invoker = _pathnameScrollPane;
				if (_popup.getInvoker() != null) 
					invoker = _popup.getInvoker();
				displayPopup(evt, invoker);
			}
		}
	}

	/**
	 * ComponentAdapter to respond to resize of pathnameScrollPane and
	 * selectedScrollPane.
	 */
	protected class ComponentAdapter extends java.awt.event.ComponentAdapter {
		@Override
		public void componentResized(ComponentEvent e) {
			// A resize of either pane recomputes the column widths against the new viewport width.
			if (e != null && e.getComponent() == _pathnameScrollPane)
				adjustTableWidths();
			if (e != null && e.getComponent() == _selectedScrollPane) {
				adjustTableWidths();
			}
		}
	}

}
