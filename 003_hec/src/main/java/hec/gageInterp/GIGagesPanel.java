package hec.gageInterp;

import hec.data.Parameter;
import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.RmaTableModelInterface;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * GIGagesPanel extends EnableAwarePanel allowing only gages panel
 * components to be dimmed when not in use.
 */
public class GIGagesPanel extends EnableAwarePanel {
	/**
	 * These indices must match the order of the headers array and of the Vector that addGage
	 * builds.
	 */
	private static final int INDEX_COL = 0;
	private static final int GAGE_COL = 1;
	private static final int DESC_COL = 2;
	private static final int DISABLED_COL = 3;
	private static final int LONG_COL = 4;
	private static final int LAT_COL = 5;
	private static final int ELEV_COL = 6;
	private static final int TZ_COL = 7;
	private static final int DLS_COL = 8;
	private static final int RADIUS_AMT_COL = 9;
	private static final int RADIUS_INC_COL = 10;
	private String [] _timezoneTypes = {"HST", "AST", "PST", "PNT",
								 "MST", "CST", "EST", "IET",
								 "PRT", "CNT", "GMT", "UNK"};
	private AbstractGIFrame _parent;
	private RmaJTable _gageTable;
	private GIGageParentPanel _parentPanel;
	private String [] _searchRadiusTypes = {"Miles", "Kilometers"};
	private String [] _dayLightSavingsTypes = {"Yes", "No"};
	/**
	 * A leading " \n" keeps single-line headers aligned with the two-line grouped headers.
	 */
	private String [] headers = {" \nIndex", " \nGage", " \nDescription",
								 " \nDisabled", "Longitude", "Latitude",
								 "Elevation", " \nTime Zone", "Daylight\nSavings",
								 "Amount", "Increment"};
	private GIGrid _grid;
	private boolean _fillingForm;
	/**
	 * Gages deleted from the table are kept here until savePanel removes them from the grid, and
	 * they are dropped when the panel is refilled.
	 */
	private List _removedGages = new ArrayList();
	/**
	 * Set while this panel writes a description that came from the time-series tab, so the edit is
	 * not echoed back and the two tabs don't loop.
	 */
	private boolean _externalDescSet;

	/**
	 * Constructor for a GIGagesPanel used to manipulate a grids gages.
	 * @param parent is the frame for this component.
	 * @param parentPanel is the panel that contains this one.
	 */
	public GIGagesPanel(AbstractGIFrame parent, GIGageParentPanel parentPanel) {
		super(new GridBagLayout());
		_parent = parent;
		_parentPanel = parentPanel;
		initLayout();
		addListeners();
	}

	/**
	 * initLayout builds and positions the components.
	 */
	private void initLayout() {
		// First build the table panel
		_gageTable = new RmaJTable(this, headers) {
			public void setValueAt(Object aValue, int row,
								   int column) {
				// If the gage name is changed, rename the gage and return.
				if (column == GAGE_COL) {
					((GIGage)getValueAt(row,
										GAGE_COL)).setName(aValue.toString());
					return;
				}

				// Do the normal behavior.
				super.setValueAt(aValue, row, column);

				// Only user edits are passed on to the time-series panel.
				if ((column == DESC_COL) && (!isExternalDescSet(GIGagesPanel.this))) {
					GIGage gage = (GIGage)getValueAt(row, GAGE_COL);
					getParentPanel(GIGagesPanel.this).getTSPanel().updateGageDesc(gage, aValue.toString());
				}
				
			}
		};
		_gageTable.setCellSelectionEnabled(false);
		_gageTable.setRowSelectionAllowed(true);

		_gageTable.setColumnWidths(new int [] {50, 120, 220, 80, 75, 75, 75, 75, 75, 75, 75});
		_gageTable.setColumnEnabled(false, INDEX_COL);
		_gageTable.setHorizontalAlignment(SwingConstants.CENTER,
										  INDEX_COL);

		TableColumnModel cm = _gageTable.getColumnModel();
		_gageTable.setMlHeaderRenderer();
		GroupableTableHeader header = new GroupableTableHeader(cm);
		_gageTable.setTableHeader(header);

		_gageTable.setHorizontalAlignment(SwingConstants.CENTER,
										  LONG_COL);
		_gageTable.setHorizontalAlignment(SwingConstants.CENTER,
										  LAT_COL);
		_gageTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_gageTable.setCheckBoxCellEditor(DISABLED_COL);
		_gageTable.setDoubleCellEditor(ELEV_COL, true);
		_gageTable.setComboBoxEditor(TZ_COL, _timezoneTypes);
		_gageTable.setComboBoxEditor(DLS_COL, _dayLightSavingsTypes);
		_gageTable.setDoubleCellEditor(RADIUS_AMT_COL);
		_gageTable.setComboBoxEditor(RADIUS_INC_COL, _searchRadiusTypes);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_gageTable.getScrollPane(), gbc);

		ColumnGroup g_name = new ColumnGroup("Location");
		g_name.add(cm.getColumn(LONG_COL));
		g_name.add(cm.getColumn(LAT_COL));
		g_name.add(cm.getColumn(ELEV_COL));
		header.addColumnGroup(g_name);

		ColumnGroup g_radius = new ColumnGroup("Radius of Influence");
		g_radius.add(cm.getColumn(RADIUS_AMT_COL));
		g_radius.add(cm.getColumn(RADIUS_INC_COL));
		header.addColumnGroup(g_radius);
	}

	/**
	 * addListeners adds all necessary listeners to this component and its
	 * contained components.
	 */
	protected void addListeners() {
		_gageTable.getSelectionModel().addListSelectionListener(new GageTableSelectionListener(this));
	}

	/**
	 * gageTableSelectedAction is called when the user changes the table
	 * selection.
	 */
	public void gageTableSelectedAction() {
		int selectCount = _gageTable.getSelectedRowCount();
		_parentPanel.setRemoveGageButtonEnabled(selectCount > 0);
	}

	/**
	 * getTabname.
	 * @return String title of this gage panel.
	 */
	public String getTabname() {
		return "Gages";
	}

	/**
	 * fillPanel fills this panel with the gages of the passed in grid.
	 * @param type grid to fill with.
	 */
	public void fillPanel(NamedType type) {
		_gageTable.deleteCells();
		if (!(type instanceof GIGrid)) {
			_grid = null;
			return;
		}

		_grid = (GIGrid)type;
		List gageList = _grid.getGages();
		_fillingForm = true;

		for (int i = 0; i < gageList.size(); i++)
			addGage((GIGage)gageList.get(i));

		// Removals still pending from a previous grid would otherwise be applied to the newly
		// loaded grid.
		_removedGages.clear();
		_fillingForm = false;
	}

	/**
	 * addGage adds a gage to this GIGagesPanel.
	 * @param newGage GIGage to add.
	 */
	public void addGage(GIGage newGage) {
		// The index shown is 1-based, e.g. the third row displays "3".
		int row = _gageTable.getRowCount() + 1;

		Vector rowData = new Vector(7);
		rowData.add(String.valueOf(row));
		rowData.add(newGage);
		rowData.add(newGage.getDescription());
		rowData.add(String.valueOf(newGage.isDisabled()));
		rowData.add(newGage.getLongitude());
		rowData.add(newGage.getLatitude());
		if (RMAConst.isValidValue(newGage.getElevation()))
			rowData.add(new Double(newGage.getElevation()));
		else
			rowData.add("");
		rowData.add(newGage.getTimezone().toUpperCase());
		rowData.add(newGage.usesDaylightSavings() ? "Yes" : "No");
		// The radius is kept in meters and shown in kilometers, e.g. 2500 becomes "2.5"; an unset
		// radius (and no grid range) shows as an empty cell.
		int radius = newGage.getRadius();
		rowData.add(RMAConst.isValidValue(radius) ? String.valueOf(radius/1000.0) : "");
		rowData.add("Kilometers");
		_gageTable.appendRow(rowData);

		// Set the table to include this gage as the new selection.
		if (!_fillingForm) {
			int count = _gageTable.getRowCount();
			_gageTable.updateSelection(count-1, 0, true, false);
		}
		//Dont let user edit index column.
		_gageTable.setColumnEnabled(false, 0);
	}

	/**
	 * savePanel moves all attributes in this panel to the gages of the grid.
	 * @param type object to save to.
	 * @return true if save was successful, else false.
	 */
	public boolean savePanel(NamedType type) {
		try {
			// With no grid loaded there is nothing to save, so this counts as success.
			if (_grid == null) return true;

			int count = _gageTable.getRowCount();

			for (int i = 0; i < count; i++) {
				GIGage gage = (GIGage)_gageTable.getValueAt(i, GAGE_COL);
				try {
					// Gages added in the editor are attached; those read with the grid are in it already.
					if (!_grid.getGages().contains(gage)) _grid.addGage(gage);
				} catch (UnitsConversionException uce) {
					throw uce;
				}
				gage.setDescription((String)_gageTable.getValueAt(i, DESC_COL));
				gage.setDisabled("true".equalsIgnoreCase(_gageTable.getValueAt(i, DISABLED_COL).toString()));
				gage.setLongitude((String)_gageTable.getValueAt(i, LONG_COL));
				gage.setLatitude((String)_gageTable.getValueAt(i, LAT_COL));
				// An empty elevation cell is passed to RMAIO.parseDouble, whose result becomes the
				// stored elevation.
				gage.setElevation(RMAIO.parseDouble(_gageTable.getValueAt(i, ELEV_COL).toString()));
				gage.setTimezone((String)_gageTable.getValueAt(i,TZ_COL));

				// An empty amount cell leaves the radius unset.
				double amount = RMAIO.parseDouble(
					_gageTable.getValueAt(i, RADIUS_AMT_COL).toString());

				String unit = (String)_gageTable.getValueAt(i, RADIUS_INC_COL);

				try {
					// The amount is scaled before the cast, so 2.7 kilometers is stored as
					// 2700 meters.
					if (!RMAConst.isValidValue(amount))
						gage.setRadius(RMAConst.UNDEF_INT);
					else if ("kilometers".equalsIgnoreCase(unit))
						gage.setRadius((int)(amount * 1000));
					else {
						double meters = 0;
						try {
							// Any unit other than kilometers is converted as miles to meters. If
							// conversion fails, the gage keeps its old radius.
							meters = Units.convertUnits(amount, Parameter.PARAMID_DISTANCE,
								1, 2);
							gage.setRadius((int)meters);
						} catch (UnitsConversionException uce) {
							System.out.println("savePanel: UnitsConversionException " + uce);
							uce.printStackTrace();
						}
					}
				} catch (UnitsConversionException uce) {
					throw uce;
				}
			}

			// Removals are applied only here, so canceling without saving leaves the grid
			// unchanged.
			for (int i = 0; i < _removedGages.size(); i++) {
				GIGage gage = (GIGage)_removedGages.get(i);
				_grid.removeGage(gage);
			}

			_removedGages.clear();

		} catch (UnitsConversionException uce) {
			throw uce;
		}
		return true;
	}

	/**
	 * isGageSelected gives the caller confirmation of a gage being selected.
	 * @return true if the gage is selected.
	 */
	public boolean isGageSelected() {return _gageTable.getSelectedRowCount() > 0;}

	/**
	 * getSelectedGages returns selected gages.
	 * @return the selected gages list.
	 */
	public List getSelectedGages() {
		int [] selectedRows = _gageTable.getSelectedRows();
		List selectedGages = new ArrayList();

		for (int i = 0; i < selectedRows.length; i++)
			selectedGages.add(_gageTable.getValueAt(selectedRows[i], GAGE_COL));

		return selectedGages;
	}

	/**
	 * removeGages takes the gagesList and removes these from the table.
	 * @param gagesList is List of GIGages to remove.
	 */
	public void removeGages(List gagesList) {
		int gageSize = gagesList.size();

		for (int i = 0; i < gageSize; i++) {
			GIGage gage = (GIGage)gagesList.get(i);

			// The match is by identity, and only the first matching row from the bottom is deleted
			// for each gage.
			for (int j = _gageTable.getRowCount()-1; j >= 0; j--) {
				if (_gageTable.getValueAt(j, GAGE_COL) == gage) {
					((RmaTableModelInterface)_gageTable.getModel()).deleteRow(j);
					_removedGages.add(gage);
					break;
				}
			}
		}
		// Renumber the Index column so the remaining rows stay 1-based and contiguous.
		for (int r = 0; r < _gageTable.getRowCount(); r++) {
			_gageTable.setValueAt(String.valueOf(r + 1), r, INDEX_COL);
		}
	}

	/**
	 * updateGageDesc updates the description shown for the passed in gage.
	 * @param gage to edit.
	 * @param description to write to gage.
	 */
	public void updateGageDesc(GIGage gage, String description) {
		_externalDescSet = true;
		try {
			int rowCount = _gageTable.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				if ((GIGage)_gageTable.getValueAt(i, GAGE_COL) == gage) {
					_gageTable.setValueAt(description, i, DESC_COL);
					return;
				}
			}
		} finally {
			_externalDescSet = false;
		}
	}

	/**
	 * isExternalDescSet is a convience method used to determine if the external.
	 * descNotification should be called.
	 * @return returns state of _externalDescSet
	 */
	static boolean isExternalDescSet(GIGagesPanel panel) {return panel._externalDescSet;}

	/**
	 * getParentPanel gets the panel of gages interp.
	 * @return panel.
	 */
	static GIGageParentPanel getParentPanel(GIGagesPanel panel) {return panel._parentPanel;}

}
