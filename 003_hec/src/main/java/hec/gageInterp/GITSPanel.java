package hec.gageInterp;

import hec.appInterface.AppDaddy;
import hec.client.DSSListSelector;
import hec.gui.AbstractEditorPanel;
import hec.heclib.dss.DSSPathname;
import hec.lang.ClientAppCheck;
import hec.lang.NamedType;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModelInterface;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * Panel that edits the DSS file and pathname parts of each gage.
 *
 */
public class GITSPanel extends AbstractEditorPanel {
	/**
	 * Column indices for the table; they must match the order of the labels in initLayout and of
	 * the values added in addGage.
	 */
	public static final  int INDEX_COL = 0;
	public static final  int GAGE_COL = 1;
	public static final  int DESC_COL = 2;
	public static final  int FILE_COL = 3;
	public static final  int A_PART_COL = 4;
	public static final  int B_PART_COL = 5;
	public static final  int C_PART_COL = 6;
	public static final  int D_PART_COL = 7;
	public static final  int E_PART_COL = 8;
	public static final  int F_PART_COL = 9;	

	private AbstractGIFrame _parent;	
	private RmaJTable _tsTable;

	private JButton _selectDSSPathBtn;
	
	private GIGrid _grid;
	private GIGageParentPanel _parentPanel;
	/**
	 * Shared scratch pathname used to split and join DSS parts for each row in turn; not meant to
	 * hold state between calls.
	 */
	private DSSPathname _pathname = new DSSPathname();
	/**
	 * Set while fillPanel loads a grid, so addGage does not move the selection to each new row.
	 */
	private boolean _fillingForm;
	/**
	 * True only while updateGageDesc is writing a description pushed from the gage list panel.
	 */
	protected boolean _externalDescSet;
	
	private DSSListSelector _selectFrame;
	
	//===========================================================================
	
	public GITSPanel(AbstractGIFrame parent, GIGageParentPanel parentPanel) {
		super(new GridBagLayout());
		_parent = parent;
		_parentPanel = parentPanel;
		initLayout();
		addListeners();
	}

	//===========================================================================

	/**
	 * builds the table and the select button.
	 */
	private void initLayout() {
		String[] columnLabels = {"Index","Gage","Description","DSS File", "A Part", "B Part", "C Part", "D Part", "E Part", "F Part"};
		_tsTable = new RmaJTable(this, columnLabels) {
			//===================================================================
			/**
			 * @see rma.swing.RmaJTable#setValueAt(java.lang.Object, int, int)
			 */
			public void setValueAt(Object obj, int row, int col) {
				// Column 1 holds the GIGage object itself, so an edit to the Gage cell renames
				// that gage rather than replacing the cell value.
				if (col == 1) {
					GIGage gage = (GIGage)getValueAt(row, 1);
					gage.setName(obj.toString());
				} 
				else {
					super.setValueAt(obj, row, col);
					// Forward user edits of the description to the gage list panel, but not when
					// updateGageDesc set the value, which would bounce the same change back and
					// forth.
					if (col == 2 && !_externalDescSet) {
						GIGage gage = (GIGage)getValueAt(row, 1);
						GIGageParentPanel parentPanel = _parentPanel;
						GIGagesPanel gagesPanel = parentPanel.getGagesPanel();
						gagesPanel.updateGageDesc(gage, obj.toString());
					}
				}
			}
		};
		_tsTable.setCellSelectionEnabled(false);
		_tsTable.setRowSelectionAllowed(true);
		_tsTable.setColumnEnabled(false, 0);
		_tsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_tsTable.setHorizontalAlignment(SwingConstants.CENTER, 0);
		// One width per column, in the same order as the ten column labels.
		_tsTable.setColumnWidths(new int[]{50,120,220,75,75,75,75,75,75,75});
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_tsTable.getScrollPane(), gbc);
		
		_selectDSSPathBtn = new JButton("Select DSS Path");
		// Stays disabled until a row is selected; tableSelectedAction enables it.
		_selectDSSPathBtn.setEnabled(false);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_selectDSSPathBtn, gbc);
	}

	//===========================================================================
	/**
	 * adds the table selection and button listeners.
	 */
	protected void addListeners() {
		_tsTable.getSelectionModel().addListSelectionListener(new TableSelectionListener(this));
		_selectDSSPathBtn.addActionListener(new DssActionListener(this));
	}
	//===========================================================================
	/**
	 * called when the table selection changes.
	 *
	 */
	protected void tableSelectedAction() {
		int nsel = _tsTable.getSelectedRowCount();
		_selectDSSPathBtn.setEnabled(nsel > 0);
		_parentPanel.setRemoveGageButtonEnabled(nsel > 0);
	}
	
	//===========================================================================
	/**
	 * called if the select dss path button is selected
	 *
	 */
	protected void selectDssAction() {
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Get the currently selected rows data
			boolean isRemote = false;
			if (ClientAppCheck.haveClientApp())
				isRemote =  AppDaddy.getApp().isNetworked();
			// Commit any cell still being edited so the file name read below is the typed value.
			_tsTable.commitEdit(true);
			int row = _tsTable.getSelectedRow();
			boolean showFrame = false;
			// The selector is created once and reused; it is only forced on top the first time it
			// is shown.
			if (_selectFrame == null) {
				_selectFrame = new DSSListSelector(
                    new PastePathListener(this),  
                    "Select Pathname", 1, false, isRemote);
				showFrame = true;
			}
			// With no row selected the selector opens without a file or directory preset.
			if (row > -1) {
				String filename = (String)_tsTable.getValueAt(row, FILE_COL);
				String dir = RMAIO.getDirectoryFromPath(_grid.getFilename()); 
				System.out.println("selectDssAction:dir="+dir);
				if (filename != null && filename.length() > 0) {
					// A relative DSS file name is resolved against the directory of the grid file,
					// e.g. "flow.dss" with grid "/work/a.ginterp" gives "/work/flow.dss".
					if (!RMAIO.isFullPath(filename)) {
						filename = dir + "/" + filename;
					}
					_selectFrame.setDSSFilename(filename);
				}
				else {
					_selectFrame.setDirectory(dir);
				}
			}
			SwingUtilities.windowForComponent(this);
			_selectFrame.setVisible(true);
         if(showFrame)
            RMAUtil.setWindowAlwaysOnTop(_selectFrame, true);
		}	
		finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	//===========================================================================
	/**
	 * returns if a gage is selected in the table.
	 * 
	 * @return if a gage is selected in the table.
	 */
	public boolean isGageSelected() {
		return _tsTable.getSelectedRowCount() > 0;
	}
	
	//===========================================================================
	/**
	 * @return Returns 'TimeSeries'
	 * @see hec.gui.AbstractEditorPanel#getTabname()
	 */
	public String getTabname() {
		return "TimeSeries";
	}

	//===========================================================================
	/**
	 * @see hec.gui.AbstractEditorPanel#savePanel(hec.lang.NamedType)
	 */
	public boolean savePanel(NamedType obj) {
		// Writes every row back into its gage, not only the edited ones; the obj argument is not
		// used.
		int count = _tsTable.getRowCount();
		for (int i=0; i < count; i++) {
			GIGage gage = (GIGage)_tsTable.getValueAt(i, GAGE_COL);
			gage.setDssFile((String) _tsTable.getValueAt(i, FILE_COL));
			_pathname.setAPart((String) _tsTable.getValueAt(i, A_PART_COL));
			_pathname.setBPart((String) _tsTable.getValueAt(i, B_PART_COL));
			_pathname.setCPart((String) _tsTable.getValueAt(i, C_PART_COL));
			_pathname.setDPart((String) _tsTable.getValueAt(i, D_PART_COL));
			_pathname.setEPart((String) _tsTable.getValueAt(i, E_PART_COL));
			_pathname.setFPart((String) _tsTable.getValueAt(i, F_PART_COL));
			// The six parts typed in the cells are joined into one DSS pathname per gage.
			gage.setDssPath(_pathname.getPathname());
		}
		return true;
	}

	

	//===========================================================================
	/**
	 * @see hec.gui.AbstractEditorPanel#fillPanel(hec.lang.NamedType)
	 */
	public void fillPanel(NamedType obj) {
// Clear the old rows first so a non-grid object leaves an empty table.
_tsTable.deleteCells();
		if (!(obj instanceof GIGrid)) {
			_grid = null;
			return;
		}
		_grid = (GIGrid) obj;
		List<GIGage> gageList = _grid.getGages();
		
		_fillingForm = true;
		for (int i = 0; i < gageList.size(); i++) {
			addGage(gageList.get(i));
		}
		// Refresh the button states for the new rows before fill mode is cleared.
		tableSelectedAction();
		_fillingForm = false;
	}

	//===========================================================================
	/**
	 * adds a new Gage to this table.
	 * 
	 * @param gage
	 */
	public void addGage(GIGage gage) {
		// The Index cell is the 1-based row number, e.g. "3" for the third row.
		int column = _tsTable.getRowCount() + 1;
		Vector<Object> row = new Vector<Object>(9);
		row.add(String.valueOf(column));
		row.add(gage);
		row.add(gage.getDescription());
		row.add(gage.getDssFile());
		// Split the gage's stored pathname into the six part columns.
		_pathname.setPathname(gage.getDssPath());
		row.add(_pathname.getAPart());
		row.add(_pathname.getBPart());
		row.add(_pathname.getCPart());
		row.add(_pathname.getDPart());
		row.add(_pathname.getEPart());
		row.add(_pathname.getFPart());
		_tsTable.appendRow(row);
		// A gage added by the user outside fillPanel becomes the selected row.
		if (!_fillingForm) {
			int nrow = _tsTable.getRowCount();
			_tsTable.updateSelection(nrow-1, 0, true, false);
		}
		_tsTable.setColumnEnabled(false, 0);			
	}	

	//===========================================================================
	/**
	* @see java.awt.Component#setEnabled(boolean)
	*/
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		tableSelectedAction();
	}
	
	//===========================================================================
	/**
	 * Retrieves the gages that are currently selected while in the table.
	 * 
	 * @return a list of the selected gages.
	 */
	public List getSelectedGages() {
		int[] indices = _tsTable.getSelectedRows();
		List<Object> list = new ArrayList<Object>();
		for (int i=0; i < indices.length; i++) {
			list.add(_tsTable.getValueAt(indices[i], GAGE_COL));
		}
		return list;
	}
	
	//===========================================================================
	/**
	 * removes the gages in <code>gages</code> from the table.
	 * 
	 * @param gages The gages to be removed.
	 */
	public void removeGages(List gages) {
		int nremove = gages.size();
		for (int i=0; i < nremove; i++) {
			GIGage gage = (GIGage) gages.get(i);
			// Scan from the bottom and stop at the first match, so only one row per gage is
			// deleted; rows are matched by identity, not equals.
			for (int j=(_tsTable.getRowCount() - 1); j >= 0; j--) {
				if (_tsTable.getValueAt(j, GAGE_COL)==gage) {
					((RmaTableModelInterface)_tsTable.getModel()).deleteRow(j);
System.out.println("removeGages:removing row "+j);
					break;
				}
			}
		}
		// Renumber the Index column so the remaining rows stay 1-based and contiguous.
		int nrows = _tsTable.getRowCount();
		for (int r=0; r < nrows; r++) {
			_tsTable.setValueAt(String.valueOf(r + 1), r, INDEX_COL);
		}
	}

	//===========================================================================
	/**
	 * gets a list consisting of the gages from the table.
	 *  
	 * 
	 * @return a List consisting of the gages from the table.
	 */
	public List getGageList() {
		List<GIGage> l = new ArrayList<GIGage>(_tsTable.getRowCount());
		for (int i = 0; i < _tsTable.getRowCount(); i++) {
			l.add((GIGage) _tsTable.getValueAt(i, GAGE_COL));
		}
		return(l);
	}


	//===========================================================================
	/**
	 * call if the description for a gage has been set from the GIGagesListPanel.
	 * This prevents a circular loop.
	 * 
	 * @param gage the gage whose description changed.
	 * @param desc the gage's new description.
	 */
	public void updateGageDesc(GIGage gage, String desc) {
		// Suppresses the table's own forward to the gage list while this description is written;
		// the finally resets it even on the early return.
		_externalDescSet = true;
		try {
			int nrows = _tsTable.getRowCount();
			for (int i=0; i < nrows; i++) {
				if ((GIGage) _tsTable.getValueAt(i, GAGE_COL)==gage) {
					_tsTable.setValueAt(desc, i, DESC_COL);
					return;
				}
			}
	 	}
	 	finally {
	 		_externalDescSet = false;
	 	}
	}

	/** The time-series table, for the panel's paste listener. */
	static RmaJTable getTsTable(GITSPanel o)
	{
		return o._tsTable;
	}

	/** The DSS selector window, for the panel's paste listener. */
	static DSSListSelector getSelectFrame(GITSPanel o)
	{
		return o._selectFrame;
	}

	/** Marks the editor frame as modified (or not). */
	public void setModified(boolean b)
	{
		_parent.setModified(b);
	}
}
