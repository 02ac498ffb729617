/*
 * Builds a Swing form that shows and edits the output settings of a GIGrid: the DSS file and path,
 * data type, units and parameter, the grid type and cell size, and the grid extents, given either
 * as grid-cell bounds or as lat/long bounds. fillPanel copies a grid's values into the controls
 * and keeps that grid, and savePanel later writes the controls back into that same grid, so
 * fillPanel has to run first. Listener objects built with a reference to this panel are attached
 * to the grid-type combo, the two extents radios and the import button. The protected methods
 * extentsRadioAction, setCellSizeComboValues and importFromHmsAction are the hooks that refresh
 * the cell size list, swap the visible extents fields and load grid-cell bounds from a file
 * through the parent frame.
 */
package hec.gageInterp;

import hec.client.FileChooserFld;
import hec.data.Units;
import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;
import rma.util.RMAIO;

public class GIPropsPanel extends EnableAwarePanel
{
    /**
     * SHG cell sizes as "number space unit" text. getCellSize reads the number before the first
     * space and getCellSizeString matches by prefix, so new entries must keep this format, and
     * order matters because the first prefix match wins.
     */
    private String[] shgCellSizes =
    {"10 Meters",
    "20 Meters", 
    "50 Meters", 
    "100 Meters",
    "200 Meters",
    "500 Meters",
    "1000 Meters",
    "2000 Meters",
    "5000 Meters",
    "10000 Meters"};
    /**
     * The single HRAP choice; fillPanel selects index 0 for any grid that is not SHG.
     */
    private String[] hrapCellSizes =
    {
    "4762.5 Meters"};
    /**
     * Each item pairs the label shown in the combo with the code that savePanel stores through
     * getDataValue; getDataType matches codes case-insensitively and falls back to the first item.
     */
    private DisplayItem[] _dataTypes =
    {
      new DisplayItem("Period Cumulative", "PER-CUM"),
      new DisplayItem("Period Average", "PER-AVG"),
      new DisplayItem("Instantaneous Value", "INST-VAL"),
      new DisplayItem("Instantaneous Cumulative", "INST-CUM")
    };
    /**
     * Only suggestions: the parameter combo is editable, so any typed text is saved as the
     * parameter.
     */
    private String[] _paramTypes =
    {
      "precip",
      "airtemp"
    };
    /**
     * Supplies the file and the reader used by importFromHmsAction.
     */
    private AbstractGIFrame _parent;
    private RmaJComboBox _dataTypeCombo;
    private RmaJComboBox _dataUnitsCombo;
    private RmaJComboBox _paramCombo;
    private RmaJComboBox _gridTypeCombo;
    private RmaJComboBox _cellSizeCombo;
    /**
     * Holds both extents field sets; each grid-cell field shares a layout cell with a lat/long
     * text field, and only one set is visible at a time.
     */
    private JPanel _extentsPanel;
    private RmaJRadioButton _gridCellsRadio;
    private RmaJIntegerField _maxYGridCellFld;
    private RmaJIntegerField _minXGridCellFld;
    private RmaJIntegerField _maxXGridCellFld;
    private RmaJIntegerField _minYGridCellFld;
    private RmaJRadioButton _latLongRadio;
    private RmaJTextField _maxLatFld;
    private RmaJTextField _minLatFld;
    private RmaJTextField _maxLongFld;
    private RmaJTextField _minLongFld;
    private JButton _importFromHMSBtn;
    private FileChooserFld _dssFileFld;
    private RmaJTextField _dssPathFld;
    private JLabel _gridExtentsLabel;
    /**
     * Grid passed to the last fillPanel call; savePanel writes into this object.
     */
    private GIGrid _grid;

    public GIPropsPanel(AbstractGIFrame parent)
    {
        super(new GridBagLayout());
        _parent = parent;
        // buildLayout must run before addListeners, because the listeners are attached to
        // components that buildLayout creates; in the other order those fields would still be
        // null.
        this.buildLayout();
        this.addListeners();
    }


    private void buildLayout()
    {
        // DSS Output
        JPanel dssOutputPanel = new JPanel(new GridBagLayout());
        dssOutputPanel.setBorder(BorderFactory.createTitledBorder("Properties"));
        // This one constraints object is reused for every add, so any setting not reset before a
        // later add, such as gridwidth, gridheight or ipadx, carries over to it.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = RmaInsets.INSETS5505;
        add(dssOutputPanel, constraints);
        
        JLabel dssFileLabel = new JLabel("DSS File:");
        dssFileLabel.setDisplayedMnemonic('D');
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = RmaInsets.INSETS5505;
        dssOutputPanel.add(dssFileLabel, constraints);

        _dssFileFld = new FileChooserFld();
        dssFileLabel.setLabelFor(_dssFileFld);
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = RmaInsets.INSETS5505;
        dssOutputPanel.add(_dssFileFld, constraints);

        JLabel dssPathLabel = new JLabel("DSS Path:");
        dssPathLabel.setDisplayedMnemonic('P');
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = RmaInsets.INSETS5505;
        dssOutputPanel.add(dssPathLabel, constraints);

        _dssPathFld = new RmaJTextField();
        dssPathLabel.setLabelFor(_dssPathFld);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = RmaInsets.INSETS5505;
        dssOutputPanel.add(_dssPathFld, constraints);
        JLabel dataTypeLabel = new JLabel("Data Type:");
        dataTypeLabel.setDisplayedMnemonic('T');
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.INSETS5505;
        dssOutputPanel.add(dataTypeLabel, constraints);

        _dataTypeCombo = new RmaJComboBox(_dataTypes);
        dataTypeLabel.setLabelFor(_dataTypeCombo);
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = RmaInsets.INSETS5505;
        dssOutputPanel.add(_dataTypeCombo, constraints);
        // Index -1 leaves the combo blank until fillPanel selects a value.
        _dataTypeCombo.setSelectedIndex(-1);

        JLabel dataUnitsLabel = new JLabel("Data Units:");
        dataUnitsLabel.setDisplayedMnemonic('U');
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.INSETS5505;
        dssOutputPanel.add(dataUnitsLabel, constraints);

        // The unit choices come from Units at build time; this combo's list is not refreshed
        // afterwards.
        String[] availableUnits = Units.getAvailableUnits();
        _dataUnitsCombo = new RmaJComboBox(availableUnits);
        _dataUnitsCombo.setModifiable(true);
        dataUnitsLabel.setLabelFor(_dataUnitsCombo);
        constraints.gridx = 1;
        constraints.gridy = 3;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = RmaInsets.INSETS5505;
        dssOutputPanel.add(_dataUnitsCombo, constraints);
        _dataUnitsCombo.setSelectedIndex(-1);

        JLabel paramLabel = new JLabel("Parameter:");
        paramLabel.setDisplayedMnemonic('P');
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.INSETS5505;
        dssOutputPanel.add(paramLabel, constraints);

        _paramCombo = new RmaJComboBox(_paramTypes);
        // Editable so the user can type a parameter that is not in _paramTypes.
        _paramCombo.setEditable(true);
        _paramCombo.setModifiable(true);
        paramLabel.setLabelFor(_paramCombo);
        constraints.gridx = 1;
        constraints.gridy = 4;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = RmaInsets.INSETS5505;
        dssOutputPanel.add(_paramCombo, constraints);
        _paramCombo.setSelectedIndex(-1);

        // GeometryDefinition
        JPanel geometryDefinition = new JPanel(new GridBagLayout());
        geometryDefinition.setBorder(BorderFactory.createTitledBorder("Geometry"));
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = RmaInsets.INSETS5505;
        add(geometryDefinition, constraints);

        JLabel gridTypeLabel = new JLabel("Grid Type:");
        gridTypeLabel.setDisplayedMnemonic('G');
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.INSETS5505;
        geometryDefinition.add(gridTypeLabel, constraints);

        String[] gridTypes =
        {
            "SHG",
            "HRAP"
        };
        _gridTypeCombo = new RmaJComboBox(gridTypes);
        gridTypeLabel.setLabelFor(_gridTypeCombo);
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = RmaInsets.INSETS5505;
        geometryDefinition.add(_gridTypeCombo, constraints);
        // With no grid type selected, the setCellSizeComboValues call at the end of this method
        // sees a null item and loads the HRAP list.
        _gridTypeCombo.setSelectedIndex(-1);

        JLabel cellSizeLabel = new JLabel("Cell Size:");
        cellSizeLabel.setDisplayedMnemonic('C');
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.INSETS5505;
        geometryDefinition.add(cellSizeLabel, constraints);

        // Created empty; setCellSizeComboValues installs the list model.
        _cellSizeCombo = new RmaJComboBox();
        cellSizeLabel.setLabelFor(_cellSizeCombo);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = RmaInsets.INSETS5505;
        geometryDefinition.add(_cellSizeCombo, constraints);

        // Full length grid extents panel.
        _extentsPanel = new JPanel(new GridBagLayout());
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        // Spans both columns of the Geometry panel; this gridwidth stays in effect until the radio
        // sub-panel resets it to 1.
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = RmaInsets.INSETS5505;
        geometryDefinition.add(_extentsPanel, constraints);

        // Sub-panel containing extents type radios and label.
        JPanel extentsRadioPanel = new JPanel(new GridBagLayout());

        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        // Spanning two rows lets the label and both radios sit beside the upper part of the
        // extents layout.
        constraints.gridheight = 2; // span two rows.
        constraints.gridwidth = 1; // span one column.
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = RmaInsets.INSETS5505;
        _extentsPanel.add(extentsRadioPanel, constraints);

        // Grid Extents label and type radios in sub-panel, other controls directly onto extentsPanel.
        _gridExtentsLabel = new JLabel("<html>Grid<br>Extents</html>");
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = RmaInsets.INSETS5505;
        extentsRadioPanel.add(_gridExtentsLabel, constraints);

        _gridCellsRadio = new RmaJRadioButton("Grid Cells");
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.insets(5, 10, 0, 5);
        extentsRadioPanel.add(_gridCellsRadio, constraints);

        _latLongRadio = new RmaJRadioButton("Lat/Long");
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.insets(5, 10, 0, 5);
        extentsRadioPanel.add(_latLongRadio, constraints);

        // The extents controls form a cross: maximum Y at the top, minimum X on the left, the
        // arrows icon in the centre, maximum X on the right and minimum Y at the bottom.
        JLabel maxYLabel = new JLabel("<html>Maximum<br>Y</html>");
        maxYLabel.setDisplayedMnemonic('M');
        constraints.gridx = 2;
        constraints.gridy = 2;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.INSETS5505;
        _extentsPanel.add(maxYLabel, constraints);

        _maxYGridCellFld = new RmaJIntegerField();
        _maxYGridCellFld.setColumns(10);
        maxYLabel.setLabelFor(_maxYGridCellFld);
        constraints.gridx = 2;
        constraints.gridy = 3;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.INSETS5505;
        _extentsPanel.add(_maxYGridCellFld, constraints);

        // Lat/Long panel fields.
        _maxLongFld = new RmaJTextField();
        _maxLongFld.setColumns(10);
        maxYLabel.setLabelFor(_maxLongFld);
        constraints.gridx = 2;
        constraints.gridy = 3;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.INSETS5505;
        _extentsPanel.add(_maxLongFld, constraints);
        _maxLongFld.setVisible(false);

        _minXGridCellFld = new RmaJIntegerField();
        _minXGridCellFld.setColumns(10);
        maxYLabel.setLabelFor(_minXGridCellFld);
        constraints.gridx = 1;
        constraints.gridy = 4;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        // The 45-pixel top inset pushes the side fields down beside the middle of the arrows icon.
        constraints.insets = RmaInsets.insets(45, 5, 0, 5);
        _extentsPanel.add(_minXGridCellFld, constraints);

        // Shares its cell with _minXGridCellFld and starts hidden.
        _minLatFld = new RmaJTextField();
        _minLatFld.setColumns(10);
        maxYLabel.setLabelFor(_minLatFld);
        constraints.gridx = 1;
        constraints.gridy = 4;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.insets(45, 5, 0, 5);
        _extentsPanel.add(_minLatFld, constraints);
        _minLatFld.setVisible(false);

        JLabel minXLabel = new JLabel("<html>Minimum<br>X</html>");
        minXLabel.setDisplayedMnemonic('X');
        constraints.gridx = 1;
        constraints.gridy = 5;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.NORTHEAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.INSETS5505;
        _extentsPanel.add(minXLabel, constraints);

        JLabel arrowsLabel = new JLabel(RmaImage.getImageIcon("Images/4arrows.gif"));
        constraints.gridx = 2;
        constraints.gridy = 4;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        // Spans rows 4 and 5 so the icon sits between the side fields and their labels; the next
        // add resets gridheight to 1.
        constraints.gridheight = 2;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.INSETS5505;
        _extentsPanel.add(arrowsLabel, constraints);

        _maxXGridCellFld = new RmaJIntegerField();
        _maxXGridCellFld.setColumns(10);
        arrowsLabel.setLabelFor(_maxXGridCellFld);
        constraints.gridx = 3;
        constraints.gridy = 4;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.insets(45, 5, 0, 5);
        _extentsPanel.add(_maxXGridCellFld, constraints);

        // Shares its cell with _maxXGridCellFld and starts hidden.
        _maxLatFld = new RmaJTextField();
        _maxLatFld.setColumns(10);
        arrowsLabel.setLabelFor(_maxLatFld);
        constraints.gridx = 3;
        constraints.gridy = 4;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.insets(45, 5, 0, 5);
        _extentsPanel.add(_maxLatFld, constraints);
        _maxLatFld.setVisible(false);

        JLabel maxXLabel = new JLabel("<html>Maximum<br>X</html>");
        maxXLabel.setDisplayedMnemonic('a');
        constraints.gridx = 3;
        constraints.gridy = 5;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.ipadx = 0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.INSETS5505;
        _extentsPanel.add(maxXLabel, constraints);

        JLabel minYLabel = new JLabel("<html>Minimum<br>Y</html>");
        minYLabel.setDisplayedMnemonic('a');
        constraints.gridx = 2;
        constraints.gridy = 7;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.INSETS5505;
        _extentsPanel.add(minYLabel, constraints);

        _minYGridCellFld = new RmaJIntegerField();
        _minYGridCellFld.setColumns(10);
        minYLabel.setLabelFor(_minYGridCellFld);
        constraints.gridx = 2;
        constraints.gridy = 6;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.INSETS5505;
        _extentsPanel.add(_minYGridCellFld, constraints);

        // Shares its cell with _minYGridCellFld and starts hidden.
        _minLongFld = new RmaJTextField();
        _minLongFld.setColumns(10);
        minYLabel.setLabelFor(_minLongFld);
        constraints.gridx = 2;
        constraints.gridy = 6;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = RmaInsets.INSETS5505;
        _extentsPanel.add(_minLongFld, constraints);
        _minLongFld.setVisible(false);

        _importFromHMSBtn = new JButton("Import From HMS");
        _importFromHMSBtn.setMnemonic('I');
        constraints.gridx = 0;
        constraints.gridy = 8;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        // gridwidth 2 lets the button span the first two columns of the extents panel.
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = RmaInsets.INSETS5505;
        _extentsPanel.add(_importFromHMSBtn, constraints);

        // Runs while the grid type is still blank, so the cell size combo starts with the HRAP
        // list.
        this.setCellSizeComboValues();
        // The group makes the two radios mutually exclusive; ButtonGroup.add stores the group in
        // each radio's model, so a local variable is enough to keep it. Neither radio is selected
        // until fillPanel or the import clicks one.
        ButtonGroup _extentsTypeRadioGroup = new ButtonGroup();
        _extentsTypeRadioGroup.add(_gridCellsRadio);
        _extentsTypeRadioGroup.add(_latLongRadio);
    }


    protected void addListeners()
    {
        // The radios use action listeners, which doClick also fires, so clicks made in code run
        // the same path as a user click.
        _gridTypeCombo.addItemListener(new CellSizeItemListener(this));
        _gridCellsRadio.addActionListener(new ExtentsRadioOnListener(this));
        _latLongRadio.addActionListener(new ExtentsRadioOffListener(this));
        _importFromHMSBtn.addActionListener(new ImportHmsListener(this));
    }


    /**
     * Passing true shows the four grid-cell fields and hides the four lat/long fields; false does
     * the reverse. Because each pair shares one layout cell, visibility alone decides which set
     * appears, and revalidate makes the extents panel lay out again so the swap takes effect.
     */
    protected void extentsRadioAction(boolean radioOn)
    {
        _minXGridCellFld.setVisible(radioOn);
        _minYGridCellFld.setVisible(radioOn);
        _maxXGridCellFld.setVisible(radioOn);
        _maxYGridCellFld.setVisible(radioOn);
        _minLatFld.setVisible(!radioOn);
        _minLongFld.setVisible(!radioOn);
        _maxLongFld.setVisible(!radioOn);
        _maxLatFld.setVisible(!radioOn);
        _extentsPanel.revalidate();
    }


    /**
     * Asks the parent for a file, opens a reader on its absolute path, parses it with
     * GridCellFileParser into four integers and writes them into the grid-cell fields. The array
     * is read as minimum X, minimum Y, maximum X, maximum Y.
     */
    protected void importFromHmsAction()
    {
        File file = _parent.getFile(null);
        // A null file ends the action with no change to the panel.
        if(file == null)
        {
            return;
        }
        BufferedReader reader;
        try
        {
            reader = _parent.getBufferedReader(file.getAbsolutePath());
        }
        catch(IOException e)
        {
            // A reader failure is printed to standard output and the import is abandoned, leaving
            // every field as it was.
            System.out.println("importFromHmsAction:IOException " + e);
            return;
        }
        int[] coords = GridCellFileParser.importFile(reader);
        // A null parse result also leaves the panel unchanged.
        if(coords == null) return;
        // doClick(0) fires the radio's action listeners at once with no press delay, switching to
        // grid-cell mode before the values are written.
        _gridCellsRadio.doClick(0);
        _minXGridCellFld.setValue(coords[0]);
        _minYGridCellFld.setValue(coords[1]);
        _maxXGridCellFld.setValue(coords[2]);
        _maxYGridCellFld.setValue(coords[3]);
    }


    protected void setCellSizeComboValues()
    {
        // equalsIgnoreCase returns false for a null selection, so a blank grid type falls into the
        // HRAP branch. Installing a new model also replaces any earlier cell size selection.
        if("SHG".equalsIgnoreCase((String)_gridTypeCombo.getSelectedItem()))
        {
            RmaListModel model = new RmaListModel(false, shgCellSizes);
            _cellSizeCombo.setModel(model);
        }
        else
        {
            RmaListModel model = new RmaListModel(false, hrapCellSizes);
            _cellSizeCombo.setModel(model);
        }
    }


    @Override
    public String getTabname()
    {
        return "Output";
    }


    /**
     * Fills in the panel's components from the given grid.
     *
     * @param nt NamedType
     */
    @Override
    public void fillPanel(NamedType nt)
    {
        // The cast throws ClassCastException for anything that is not a GIGrid; the grid is kept
        // for savePanel.
        _grid = (GIGrid)nt;
        // getDataType supplies the first data type when the grid's code is unknown.
        _dataTypeCombo.setSelectedItem(this.getDataType(_grid));
        _dataUnitsCombo.setSelectedItem(_grid.getOutUnits());
        _paramCombo.setSelectedItem(_grid.getOutParam());
        // Upper-casing lets a stored "shg" or "hrap" match the combo entries, which are upper
        // case.
        _gridTypeCombo.setSelectedItem(_grid.getGridType().toUpperCase());
        // SHG grids get their matched size string; other grid types take the first entry of the
        // current cell size list, and the HRAP list has only one.
        if("SHG".equalsIgnoreCase(_grid.getGridType()))
        {
            _cellSizeCombo.setSelectedItem(this.getCellSizeString(_grid));
        }
        else
        {
            _cellSizeCombo.setSelectedIndex(0);
        }
        // GRID_EXTENT_TYPE restores the grid-cell fields. Other values mean lat/long bounds.
        if(_grid.getExtentType() == GIGrid.GRID_EXTENT_TYPE)
        {
            _gridCellsRadio.doClick(0);
            _minXGridCellFld.setValue(_grid.getOriginX());
            // Maximum is origin plus count, the inverse of savePanel: origin X 10 with 50 rows
            // gives maximum X 60. X pairs with the row count and Y with the column count.
            _maxXGridCellFld.setValue(_grid.getOriginX() + _grid.getGridRows());
            _minYGridCellFld.setValue(_grid.getOriginY());
            _maxYGridCellFld.setValue(_grid.getOriginY() + _grid.getGridCols());
        }
        else
        {
            // The no-argument doClick fires the same listeners as doClick(0) but holds the visual
            // press briefly.
            _latLongRadio.doClick();
            _minLongFld.setText(_grid.getLongBoundsMin());
            _minLatFld.setText(_grid.getLatBoundsMin());
            _maxLongFld.setText(_grid.getLongBoundsMax());
            _maxLatFld.setText(_grid.getLatBoundsMax());
        }
        // The DSS file and path are restored last, whichever extents branch ran.
        _dssFileFld.setText(_grid.getOutDssFile());
        _dssPathFld.setText(_grid.getOutDssPath());
    }


    /**
     * Get the cell size string matching the cell size of a grid
     * @param grid the gage interp grid
     * @return the cell size string value
     */
    protected String getCellSizeString(GIGrid grid)
    {
        // Matches by prefix on the text of the grid's cell size. For 500 the text "500" matches
        // "500 Meters" but not "50 Meters". For 1000 it skips "10 Meters", because that entry does
        // not start with "1000", and returns "1000 Meters".
        String sizeString = String.valueOf(grid.getCellSize());
        for(int i = 0; i < shgCellSizes.length; i++)
        {
            if(shgCellSizes[i].startsWith(sizeString))
            {
                return shgCellSizes[i];
            }
        }
        // Any size with no matching entry falls back to index 7, "2000 Meters".
        return shgCellSizes[7];
    }

    /**
     * Get a cell size from the cell size string of an shg grid
     * @param size the cell size string value
     * @return the cell size (int)
     */
    protected int getCellSize(String size)
    {
        // Null gives 0. "200 Meters" has its first space at index 3, so "200" is parsed and 200 is
        // returned. Text with no space also gives 0.
        if(size == null) return 0;
        int idx = size.indexOf(" ");
        // The text before the first space goes to RMAIO.parseInt, with 0 as the second argument.
        if(idx > -1) return RMAIO.parseInt(size.substring(0, idx), 0);
        return 0;
    }


    protected DisplayItem getDataType(GIGrid grid)
    {
        // equalsIgnoreCase returns false on a null code, so a grid with no output data type, or an
        // unrecognised one, gets the first item.
        String dataType = grid.getOutDataType();
        for(int i = 0; i < _dataTypes.length; i++)
        {
            if(_dataTypes[i].getDataValue().equalsIgnoreCase(dataType))
            {
                return _dataTypes[i];
            }
        }
        return _dataTypes[0];
    }


    /**
     * @param nt NamedType
     * @return boolean
     */
    @Override
    public boolean savePanel(NamedType nt)
    {
        // Copies every control back into _grid, the grid kept by fillPanel, and always returns
        // true.
        int idx;

        // Reads the code from the selected DisplayItem rather than the label shown in the combo.
        DisplayItem item = (DisplayItem)_dataTypeCombo.getSelectedItem();
        _grid.setOutDataType(item.getDataValue());
        _grid.setOutUnits((String)_dataUnitsCombo.getSelectedItem());
        _grid.setOutParam((String)_paramCombo.getSelectedItem());
        _grid.setGridType((String)_gridTypeCombo.getSelectedItem());
        // The cell size text is turned back into a number by getCellSize, so "4762.5 Meters" and
        // "200 Meters" both pass through its parse of the text before the space.
        _grid.setCellSize(getCellSize((String)_cellSizeCombo.getSelectedItem()));
        if(_gridCellsRadio.isSelected())
        {
            _grid.setOriginX(_minXGridCellFld.getValue());
            _grid.setOriginY(_minYGridCellFld.getValue());
            // Count is maximum minus minimum: minimum X 10 and maximum X 60 give 50 rows, which
            // fillPanel turns back into 60.
            idx = _maxXGridCellFld.getValue() - _minXGridCellFld.getValue();
            _grid.setGridRows(idx);
            idx = _maxYGridCellFld.getValue() - _minYGridCellFld.getValue();
            _grid.setGridCols(idx);
        }
        // Grid-cell bounds or lat/long bounds. fillPanel reads the
        // same codes, so both methods must use the same values.
        if(_gridCellsRadio.isSelected())
        {
            // Tells fillPanel to restore the grid-cell fields the next time this grid is shown.
            _grid.setExtentType(GIGrid.GRID_EXTENT_TYPE);
            _grid.setOriginX(_minXGridCellFld.getValue());
            _grid.setOriginY(_minYGridCellFld.getValue());
            idx = _maxXGridCellFld.getValue() - _minXGridCellFld.getValue();
            _grid.setGridRows(idx);
            idx = _maxYGridCellFld.getValue() - _minYGridCellFld.getValue();
            _grid.setGridCols(idx);
        }
        else
        {
            // Lat/long bounds are stored as raw field text without parsing, so fillPanel restores
            // exactly what was typed.
            _grid.setExtentType(GIGrid.BOUNDS_EXTENT_TYPE);
            _grid.setLongBoundsMin(_minLongFld.getText());
            _grid.setLatBoundsMin(_minLatFld.getText());
            _grid.setLongBoundsMax(_maxLongFld.getText());
            _grid.setLatBoundsMax(_maxLatFld.getText());
        }
        // The file is read with getPath, while fillPanel writes it with setText.
        _grid.setOutDssFile(_dssFileFld.getPath());
        _grid.setOutDssPath(_dssPathFld.getText());
        return true;
    }
}
