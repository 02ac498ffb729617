package hms.gui.cloud;

import hms.Hms;
import hms.IconResources;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.BaseChooserDialog;
import hms.gui.components.FormLayout;
import hms.gui.components.GageLabel;
import hms.gui.components.MethodComboBox;
import hms.gui.components.ZoneTextField;
import hms.gui.explorer.ExplorerPanel;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.DataStore;
import hms.model.data.FieldFactories;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MeteorologyManager;
import hms.model.met.snow.EnergyBudgetSnow;
import hms.model.met.snow.VaporPressureCalculationType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** Panel used to edit EnergyBudgetSnow parameters
  */
public class EnergyBudgetPanel extends ModelEditorPanel implements EditorPage, ActionListener {
  /**
   * savePermitted on this station decides in updateGageEnablement whether any gage control or text
   * field is enabled.
   */
  private MeteorologyManager  station;
  /**
   * applyChanges writes to this object and the sync methods read from it. It is null after
   * dispose.
   */
  private EnergyBudgetSnow    snowParams;

  // labels
  /** Name of the station */
  protected JLabel              nameLabel;
  /** Name of the subbasin for panel */
  protected JLabel              subbasinLabel;

  /** Air temperature gage chooser box */
  protected MethodComboBox  airTempGageBox;
  /** Button to open the air temperature gage chooser */
  protected JButton         airTempGageButton;
  /** Wind speed gage chooser box */
  protected MethodComboBox  windspeedGageBox;
  /** Button to open the wind speed gage chooser */
  protected JButton         windspeedGageButton;
  /** Air pressure gage chooser box */
  protected MethodComboBox  airPressureGageBox;
  /** Button to open the air pressure gage chooser */
  protected JButton         airPressureGageButton;
  /** Label for the vapor pressure calculation type */
  protected GageLabel       vaporTypeLabel;
  /** Combo box for the vapor pressure calculation type */
  protected MethodComboBox  vaporMethodBox;

  /** Dew point gage selection label */
  protected GageLabel       dewPointGageLabel;
  /** Dew Point gage chooser box */
  protected MethodComboBox  dewPointGageBox;
  /** Button to open the dew point gage chooser */
  protected JButton         dewPointGageButton;
  /** Humidity gage selection label */
  protected GageLabel       humidityGageLabel;
  /** Humidity gage selection box */
  protected MethodComboBox  humidityGageBox;
  /** Button to open the humidity gage chooser */
  protected JButton         humidityGageButton;
  /** Label for the lapse rate */
  protected GageLabel      lapseRateLabel;
  /** Text field for the lapse rate */
  protected ZoneTextField   lapseRateField;
  /** Label for the sub-precipitation index */
  protected GageLabel      subPrecipLabel;
  /** Text field for the sub-precipitation index */
  protected ZoneTextField   subPrecipField;

  // listeners
  private ModelWatcher          snowHandler;
  private SnowParameterListener metListener;
  private GageDataListener      gageListener;

  /** Create an editor panel for the given Station
    * @param m Station to edit
    * @param elementName Element name of the EnergyBudgetSnow
    */
  public EnergyBudgetPanel(MeteorologyManager m, String elementName) {
    // The station is stored first because ModelWatcher and findElement both use it.
    station = m;

    // register a listener
    snowHandler = new ModelWatcher(this, station);

    // get the EnergyBudgetSnow being edited
    snowParams = (EnergyBudgetSnow)station.findElement(elementName).getSnow();
    // snowParams must be set before this listener and buildComponents, since both read it. The
    // cast above throws ClassCastException when the element's snow method is not an
    // EnergyBudgetSnow.
    metListener = new SnowParameterListener(this, this, snowParams);

    // create gage listener
    DataStore ds = DataManager.getDataStore();
    gageListener = new GageDataListener(this, this, ds);

    // make GUI
    buildComponents();
  }

  /** Reports whether any of the editable fields has been modified.
    * @param nt NodeType to check for modifications
    * @return boolean True if the panel has modifications, false otherwise
    */
  @Override
  public boolean hasChanges(NodeType nt) {
    // Only MET_PARAMETERS reports changes. The dew point and humidity boxes both count, even
    // though only one of them is shown.
    if (nt.matches(NodeType.MET_PARAMETERS)) {
      if (subPrecipField.isModified() ||
          lapseRateField.isModified() ||
          airTempGageBox.isModified() ||
          dewPointGageBox.isModified() ||
          windspeedGageBox.isModified() ||
          humidityGageBox.isModified() ||
          airPressureGageBox.isModified()  ||
          vaporMethodBox.isModified()) {
        return true;
      }
    }
    return false;
  }

  /** Interface method that allows the editor to refresh its components
    * when the meteorology changes.
    * @param nt The NodeType that generated the refresh event
    */
  @Override
  public void refresh(NodeType nt) {
    // Any MET event reloads every control from the model, which discards unapplied edits.
    if (nt.matches(NodeType.MET)) {
      refreshAll();
    }
  }

  /** Interface method that allows the editor to approve or reject changes made to this object.
    * @param nt The NodeType that is being checked for approval
    * @return boolean True if the NodeType is approved, false if rejected
    */
  @Override
  public boolean canClose(NodeType nt) {
    // Other node types are approved without touching the model.
    if (nt.matches(NodeType.MET))
      return applyChanges();
    return true;
  }

  /** Clean up all listeners
   */
  public void dispose() {
    // Each listener is removed once and then nulled, so a second dispose does nothing more. After
    // this, station and snowParams are null, so getStationName and the sync, refresh and apply
    // methods cannot be used.
    if (gageListener != null) {
      gageListener.detach();
      gageListener = null;
    }
    if (metListener != null) {
      metListener.detach();
      metListener = null;
    }
    if (snowHandler != null) {
      snowHandler.detach();
      snowHandler = null;
    }
    station = null;
    snowParams = null;
    disposed = true;
  }

  /** Retrieves the name of the station to edit
    * @return Name of the Station to edit
    */
  public String getStationName() {
    return station.name();
  }

  /** Does the work of building and laying out all GUI components */
  public void buildComponents() {
    JButton leftBuffer, middleBuffer, rightBuffer;
    Font defaultFont = getFont();
    Font bold        = new Font(defaultFont.getName(), Font.BOLD, defaultFont.getSize());
    JLabel nameTitle, subbasinTitle;

    // station name field
    nameTitle = new JLabel(ResourceLoader.getString("Met_Name_L"));
    nameTitle.setHorizontalTextPosition(JLabel.RIGHT);
    nameTitle.setToolTipText(ResourceLoader.getString("Met_Name_TT"));
    nameTitle.setFont(bold);
    nameLabel = new JLabel(station.name());
    nameLabel.setHorizontalAlignment(JLabel.LEADING);
    nameLabel.setFont(bold);
    // This hidden button fills the third column of the name row. Rows are filled in add order, so
    // each row needs exactly three components.
    leftBuffer = new JButton();
    leftBuffer.setVisible(false);

    // subbasin name
    subbasinTitle = new JLabel(ResourceLoader.getString("Met_Subbasin_Name_L"));
    subbasinTitle.setHorizontalTextPosition(JLabel.RIGHT);
    subbasinTitle.setToolTipText(ResourceLoader.getString("Met_Subbasin_Name_TT"));
    subbasinTitle.setFont(bold);
    subbasinLabel = new JLabel(snowParams.getName());
    subbasinLabel.setHorizontalAlignment(JLabel.LEADING);
    subbasinLabel.setFont(bold);
    middleBuffer = new JButton();
    middleBuffer.setVisible(false);

    // air temperature gage selection box
    GageLabel airTempLabel = new GageLabel(ResourceLoader.getString("EnergyBudget_AirTempGage_L"), true);
    airTempLabel.setToolTipText(ResourceLoader.getString("EnergyBudget_AirTempGage_TT"));
    airTempGageBox = new MethodComboBox(FieldFactories.GageFactory.create());
    airTempGageButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
    // The chooser button is made square, each side equal to the matching height of the gage box,
    // so it lines up with the box in its row.
    int tempMax  = (int)airTempGageBox.getMaximumSize().getHeight();
    int tempMin  = (int)airTempGageBox.getMinimumSize().getHeight();
    int tempPref = (int)airTempGageBox.getPreferredSize().getHeight();
    airTempGageButton.setMaximumSize(new Dimension(tempMax, tempMax));
    airTempGageButton.setMinimumSize(new Dimension(tempMin, tempMin));
    airTempGageButton.setPreferredSize(new Dimension(tempPref, tempPref));
    // Before the first layout the box's size is normally zero. The minimum, preferred and maximum
    // sizes above are what the layout uses.
    tempMax  = (int)airTempGageBox.getSize().getHeight();
    airTempGageButton.setSize(tempMax, tempMax);
    airTempGageButton.setToolTipText(ResourceLoader.getString("EnergyBudget_AirTempGage_Chooser_TT"));
    airTempGageButton.setActionCommand("select_air_temperature_gage");
    airTempGageButton.addActionListener(this);
    // The list must be loaded before syncing, because syncing selects the stored gage name from
    // this list.
    loadTempGages();
    syncAirTempGage(true);

    // wind speed gage selection box
    GageLabel windspeedLabel = new GageLabel(ResourceLoader.getString("EnergyBudget_WindspeedGage_L"), true);
    windspeedLabel.setToolTipText(ResourceLoader.getString("EnergyBudget_WindspeedGage_TT"));
    windspeedGageBox = new MethodComboBox(FieldFactories.GageFactory.create());
    windspeedGageButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
    tempMax  = (int)windspeedGageBox.getMaximumSize().getHeight();
    tempMin  = (int)windspeedGageBox.getMinimumSize().getHeight();
    tempPref = (int)windspeedGageBox.getPreferredSize().getHeight();
    windspeedGageButton.setMaximumSize(new Dimension(tempMax, tempMax));
    windspeedGageButton.setMinimumSize(new Dimension(tempMin, tempMin));
    windspeedGageButton.setPreferredSize(new Dimension(tempPref, tempPref));
    tempMax  = (int)windspeedGageBox.getSize().getHeight();
    windspeedGageButton.setSize(tempMax, tempMax);
    windspeedGageButton.setToolTipText(ResourceLoader.getString("EnergyBudget_WindspeedGageChooser_TT"));
    windspeedGageButton.setActionCommand("select_windspeed_gage");
    windspeedGageButton.addActionListener(this);
    loadWindspeedGages();
    syncWindspeedGage(true);

    // air pressure gage
    GageLabel airPressureLabel = new GageLabel(ResourceLoader.getString("EnergyBudget_AirPressureGage_L"), true);
    airPressureLabel.setToolTipText(ResourceLoader.getString("EnergyBudget_AirPressureGage_TT"));
    airPressureGageBox = new MethodComboBox(FieldFactories.GageFactory.create());
    airPressureGageButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
    tempMax  = (int)airPressureGageBox.getMaximumSize().getHeight();
    tempMin  = (int)airPressureGageBox.getMinimumSize().getHeight();
    tempPref = (int)airPressureGageBox.getPreferredSize().getHeight();
    airPressureGageButton.setMaximumSize(new Dimension(tempMax, tempMax));
    airPressureGageButton.setMinimumSize(new Dimension(tempMin, tempMin));
    airPressureGageButton.setPreferredSize(new Dimension(tempPref, tempPref));
    tempMax  = (int)airPressureGageBox.getSize().getHeight();
    airPressureGageButton.setSize(tempMax, tempMax);
    airPressureGageButton.setToolTipText(ResourceLoader.getString("EnergyBudget_AirPressureGageChooser_TT"));
    airPressureGageButton.setActionCommand("select_air_pressure_gage");
    airPressureGageButton.addActionListener(this);
    loadPressureGages();
    syncAirPressureGage(true);

    // add the dew point gage chooser
    dewPointGageLabel = new GageLabel(ResourceLoader.getString("EnergyBudget_DewPointGage_L"), true);
    dewPointGageLabel.setToolTipText(ResourceLoader.getString("EnergyBudget_DewPointGage_TT"));
    dewPointGageBox = new MethodComboBox(FieldFactories.GageFactory.create());
    dewPointGageButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
    tempMax  = (int)dewPointGageBox.getMaximumSize().getHeight();
    tempMin  = (int)dewPointGageBox.getMinimumSize().getHeight();
    tempPref = (int)dewPointGageBox.getPreferredSize().getHeight();
    dewPointGageButton.setMaximumSize(new Dimension(tempMax, tempMax));
    dewPointGageButton.setMinimumSize(new Dimension(tempMin, tempMin));
    dewPointGageButton.setPreferredSize(new Dimension(tempPref, tempPref));
    tempMax  = (int)dewPointGageBox.getSize().getHeight();
    dewPointGageButton.setSize(tempMax, tempMax);
    dewPointGageButton.setToolTipText(ResourceLoader.getString("EnergyBudget_DewPointGageChooser_TT"));
    dewPointGageButton.setActionCommand("select_dew_point_gage");
    dewPointGageButton.addActionListener(this);
    loadDewPointGages();
    syncDewPointGage(true);

    // add the humidity gage
    humidityGageLabel = new GageLabel(ResourceLoader.getString("EnergyBudget_HumidityGage_L"), true);
    humidityGageLabel.setToolTipText(ResourceLoader.getString("EnergyBudget_HumidityGage_TT"));
    humidityGageBox = new MethodComboBox(FieldFactories.GageFactory.create());
    humidityGageButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
    tempMax  = (int)humidityGageBox.getMaximumSize().getHeight();
    tempMin  = (int)humidityGageBox.getMinimumSize().getHeight();
    tempPref = (int)humidityGageBox.getPreferredSize().getHeight();
    humidityGageButton.setMaximumSize(new Dimension(tempMax, tempMax));
    humidityGageButton.setMinimumSize(new Dimension(tempMin, tempMin));
    humidityGageButton.setPreferredSize(new Dimension(tempPref, tempPref));
    tempMax  = (int)humidityGageBox.getSize().getHeight();
    humidityGageButton.setSize(tempMax, tempMax);
    humidityGageButton.setToolTipText(ResourceLoader.getString("EnergyBudget_HumidityGageChooser_TT"));
    humidityGageButton.setActionCommand("select_humidity_gage");
    humidityGageButton.addActionListener(this);
    loadHumidityGages();
    syncHumidityGage(true);

    // vapor calculation type
    vaporTypeLabel = new GageLabel(ResourceLoader.getString("EnergyBudget_VaporType_L"), false);
    vaporTypeLabel.setToolTipText(ResourceLoader.getString("EnergyBudget_VaporType_TT"));
    vaporMethodBox = new MethodComboBox(FieldFactories.GageFactory.create());
    if (vaporMethodBox != null) {
      Vector v = new Vector();
      v.add(ResourceLoader.getString("VPCT_DewPoint"));
      v.add(ResourceLoader.getString("VPCT_Humidity"));
      // Sorting with the name comparator means the label at index 0 depends on the localized
      // strings. syncVaporMethod falls back to that index.
      Collections.sort(v, DataSettings.getNameComparator());
      vaporMethodBox.setModel(new DefaultComboBoxModel(v));
    }
    // Synced before the action listener is attached. Setting the first selection therefore does
    // not fire vapor_method and rebuild the layout during construction.
    syncVaporMethod(true);
    vaporMethodBox.setActionCommand("vapor_method");
    vaporMethodBox.addActionListener(this);
    // Fills the third cell of the vapor type row, the last of the 18 fixed components.
    rightBuffer = new JButton();
    rightBuffer.setVisible(false);

    // lapse rate
    String str = ResourceLoader.getString("EnergyBudget_Lapse_L").
                 concat(" (" + snowParams.getLapseRate().getUnits() + ")");
    lapseRateLabel = new GageLabel(str, true);
    lapseRateLabel.setToolTipText(ResourceLoader.getString("EnergyBudget_Lapse_TT"));
    // An unset value starts as an empty field. applyChanges passes whatever text is there back to
    // the model.
    if (snowParams.getLapseRate().hasValue())
      lapseRateField = new ZoneTextField(snowParams.getLapseRate().toString(), FieldFactories.ValueFactory.create());
    else
      lapseRateField = new ZoneTextField("", FieldFactories.ValueFactory.create());
    new JButton().setVisible(false);

    // sub-precipitation index
    str = ResourceLoader.getString("EnergyBudget_SubPrecipIndex_L").
          concat(" (" + snowParams.getIndexPrecipitation().getUnits() + ")");
    subPrecipLabel = new GageLabel(str, false);
    subPrecipLabel.setToolTipText(ResourceLoader.getString("EnergyBudget_SubPrecipIndex_TT"));
    if (snowParams.getIndexPrecipitation().hasValue())
      subPrecipField = new ZoneTextField(snowParams.getIndexPrecipitation().toString(), FieldFactories.ValueFactory.create());
    else
      subPrecipField = new ZoneTextField("", FieldFactories.ValueFactory.create());
    new JButton().setVisible(false);


    //make the layout
    FormLayout lm = new FormLayout(9, 3,
                                   FormLayout.FILL,
                                   FormLayout.CENTER,
                                   3, 0);
    lm.setColumnFraction(0, .75);
    lm.setColumnFraction(1, .5);
    lm.setColumnFraction(2, 1.0);
    lm.setColumnAlignment(0, FormLayout.LEADING);
    lm.setColumnAlignment(1, FormLayout.TRAILING);
    lm.setColumnAlignment(2, FormLayout.FILL);
    lm.setRowAlignment(0, FormLayout.CENTER);
    lm.setRowAlignment(1, FormLayout.CENTER);
    lm.setRowAlignment(2, FormLayout.CENTER);
    lm.setRowAlignment(3, FormLayout.CENTER);
    lm.setRowAlignment(4, FormLayout.CENTER);
    lm.setRowAlignment(5, FormLayout.CENTER);
    lm.setRowAlignment(6, FormLayout.CENTER);
    lm.setRowAlignment(7, FormLayout.CENTER);
    lm.setRowAlignment(8, FormLayout.CENTER);
    lm.setInsets(12, 4, 4, 4);
    lm.setHorizontalGap(2);
    lm.setVerticalGap(4);
    lm.setCellAlignment(0, 0, FormLayout.LEFT);
    lm.setCellAlignment(1, 0, FormLayout.LEFT);
    lm.setCellAlignment(2, 0, FormLayout.LEFT);
    lm.setCellAlignment(3, 0, FormLayout.LEFT);
    lm.setCellAlignment(4, 0, FormLayout.LEFT);
    lm.setCellAlignment(5, 0, FormLayout.LEFT);
    lm.setCellAlignment(6, 0, FormLayout.LEFT);
    lm.setCellAlignment(7, 0, FormLayout.LEFT);
    lm.setCellAlignment(8, 0, FormLayout.LEFT);
    lm.setCellHorizontalAlignment(0, 0, FormLayout.LEFT);
    lm.setCellVerticalAlignment(0, 0, FormLayout.LEFT);
    // Only the middle column, which holds the boxes and fields, takes extra width.
    lm.setColumnWeight(0, 0.0);
    lm.setColumnWeight(1, 1.0);
    lm.setColumnWeight(2, 0.0);

    setLayout(lm);

    // add the fixed components
    add(nameTitle);
    add(nameLabel);
    add(leftBuffer);
    add(subbasinTitle);
    add(subbasinLabel);
    add(middleBuffer);
    add(airTempLabel);
    add(airTempGageBox);
    add(airTempGageButton);
    add(windspeedLabel);
    add(windspeedGageBox);
    add(windspeedGageButton);
    add(airPressureLabel);
    add(airPressureGageBox);
    add(airPressureGageButton);
    add(vaporTypeLabel);
    add(vaporMethodBox);
    add(rightBuffer);
    // add in the dynamic portion of the interface
    updateVaporLayout(false);
    updateGageEnablement();
  }

  /** Cleans out the last few components of the GUI depending on the type of vapor pressure calculation
    * being performed: Humidity or Dew Point
    * @param repaint Should the GUI be repainted now
    * @see #updateGageEnablement
    */
  final void updateVaporLayout(boolean repaint) {
    // With repaint true the rows are rebuilt at once and, as Swing work, this must run on the
    // event thread, as it does from actionPerformed. With false the rebuild is posted to the event
    // queue through VaporPressureLayoutUpdater.
    if (repaint) {
      try {
        // remove everything after the 18 fixed components
        while (getComponentCount() > 18) {
          remove(18);
        }
        // The tail is three rows of three: the dew point or humidity row, the lapse rate row and
        // the sub-precipitation row. That gives 18 + 9 = 27 components, filling the 9 x 3 form
        // built in buildComponents.
        String str = (String)vaporMethodBox.getSelectedItem();
        // dew point chooser
        if (str.compareToIgnoreCase(ResourceLoader.getString("VPCT_DewPoint")) == 0) {
          add(dewPointGageLabel);
          add(dewPointGageBox);
          add(dewPointGageButton);
        }
        // humidity chooser
        else if (str.compareToIgnoreCase(ResourceLoader.getString("VPCT_Humidity")) == 0) {
          add(humidityGageLabel);
          add(humidityGageBox);
          add(humidityGageButton);
        }
        add(lapseRateLabel);
        add(lapseRateField);
        // Components are added without constraints, so add order decides the cell. These hidden
        // buttons fill the third cell of rows that have no chooser button, so the next label
        // starts a new row. New ones are made on each rebuild because the old ones were removed
        // above.
        JButton rightBuffer = new JButton();
        rightBuffer.setVisible(false);
        add(rightBuffer);
        add(subPrecipLabel);
        add(subPrecipField);
        JButton lowerLeftBuffer = new JButton();
        lowerLeftBuffer.setVisible(false);
        add(lowerLeftBuffer);
        invalidate();
        validate();
        repaint();
      } catch (NullPointerException npe) {}
    }
    else
      SwingUtilities.invokeLater(new VaporPressureLayoutUpdater(this));

  }

  /** Enables or disables all of the gage chooser components based on the current project
    * permissions.
    */
  public void updateGageEnablement() {
    // With saving permitted, a gage box and its button are enabled only when the list holds at
    // least one real gage. Index 0 is always the no-gage entry, so a size below 2 means there is
    // none. Without permission everything here is disabled. The vapor method box is not changed
    // here in either case.
    if (station.savePermitted()) {
      // Each component is guarded on its own so that one null component does not stop the rest
      // from being updated.
      try {
        lapseRateField.setEnabled(true);
      } catch (NullPointerException npe) {}
      try {
        subPrecipField.setEnabled(true);
      } catch (NullPointerException npe) {}
      try {
        if (airTempGageBox.getModel().getSize() < 2) {
          airTempGageBox.setEnabled(false);
          airTempGageButton.setEnabled(false);
        } else {
          airTempGageBox.setEnabled(true);
          airTempGageButton.setEnabled(true);
        }
      } catch (NullPointerException npe) {}
      try {
        if (windspeedGageBox.getModel().getSize() < 2) {
          windspeedGageBox.setEnabled(false);
          windspeedGageButton.setEnabled(false);
        } else {
          windspeedGageBox.setEnabled(true);
          windspeedGageButton.setEnabled(true);
        }
      } catch (NullPointerException npe) {}
      try {
        if (humidityGageBox.getModel().getSize() < 2) {
          humidityGageBox.setEnabled(false);
          humidityGageButton.setEnabled(false);
        } else {
          humidityGageBox.setEnabled(true);
          humidityGageButton.setEnabled(true);
        }
      } catch (NullPointerException npe) {}
      try {
        if (dewPointGageBox.getModel().getSize() < 2) {
          dewPointGageBox.setEnabled(false);
          dewPointGageButton.setEnabled(false);
        } else {
          dewPointGageBox.setEnabled(true);
          dewPointGageButton.setEnabled(true);
        }
      } catch (NullPointerException npe) {}
      try {
        if (airPressureGageBox.getModel().getSize() < 2) {
          airPressureGageBox.setEnabled(false);
          airPressureGageButton.setEnabled(false);
        } else {
          airPressureGageBox.setEnabled(true);
          airPressureGageButton.setEnabled(true);
        }
      } catch (NullPointerException npe) {}
    }
    else {
      try {
        airTempGageBox.setEnabled(false);
        airTempGageButton.setEnabled(false);
      } catch (NullPointerException npe) {}
      try {
        humidityGageBox.setEnabled(false);
        humidityGageButton.setEnabled(false);
      } catch (NullPointerException npe) {}
      try {
        dewPointGageBox.setEnabled(false);
        dewPointGageButton.setEnabled(false);
      } catch (NullPointerException npe) {}
      try {
        windspeedGageBox.setEnabled(false);
        windspeedGageButton.setEnabled(false);
      } catch (NullPointerException npe) {}
      try {
        airPressureGageBox.setEnabled(false);
        airPressureGageButton.setEnabled(false);
      } catch (NullPointerException npe) {}
      try {
        lapseRateField.setEnabled(false);
      } catch (NullPointerException npe) {}
      try {
        subPrecipField.setEnabled(false);
      } catch (NullPointerException npe) {}
    }
  }

  /** Loads the set of available temperature gages into the air temperature gage box
    * @see #syncAirTempGage
    */
  protected void loadTempGages() {
    // A null anywhere in here leaves the box's previous list in place.
    try {
      DataStore ds = DataManager.getDataStore();
      // Names are sorted first and the no-gage entry is inserted afterwards, so it always sits at
      // index 0 whatever the comparator would do with it. updateGageEnablement and actionPerformed
      // rely on that position.
      List l = ds.findTimeSeriesGage(TimeSeriesGageType.TEMPERATURE_GAGE);
      Vector names = new Vector();
      for (int i = 0; i < l.size(); i++)
        names.add(((TimeSeriesGage)l.get(i)).getGageName());
      Collections.sort(names, DataSettings.getNameComparator());
      names.add(0, ResourceLoader.getString("EnergyBudget_NoGage_L"));
      airTempGageBox.setModel(new DefaultComboBoxModel(names));
    } catch (NullPointerException npe) {}
  }

  /** Loads the set of available wind speed gages into the wind speed gage box
    * @see #syncWindspeedGage
    */
  protected void loadWindspeedGages() {
    try {
      DataStore ds = DataManager.getDataStore();
      List l = ds.findTimeSeriesGage(TimeSeriesGageType.WINDSPEED);
      Vector names = new Vector();
      for (int i = 0; i < l.size(); i++)
        names.add(((TimeSeriesGage)l.get(i)).getGageName());
      Collections.sort(names, DataSettings.getNameComparator());
      names.add(0, ResourceLoader.getString("EnergyBudget_NoGage_L"));
      windspeedGageBox.setModel(new DefaultComboBoxModel(names));
    } catch (NullPointerException npe) {}
  }

  /** Loads the set of available dew point temperature gages into the dew point gage box
    * @see #syncDewPointGage
    */
  protected void loadDewPointGages() {
    try {
      // reset the model for the box
      DataStore ds = DataManager.getDataStore();
      // The dew point list is drawn from temperature gages, the same type as the air temperature
      // list.
      List l = ds.findTimeSeriesGage(TimeSeriesGageType.TEMPERATURE_GAGE);
      Vector names = new Vector();
      for (int i = 0; i < l.size(); i++)
        names.add(((TimeSeriesGage)l.get(i)).getGageName());
      Collections.sort(names, DataSettings.getNameComparator());
      names.add(0, ResourceLoader.getString("EnergyBudget_NoGage_L"));
      dewPointGageBox.setModel(new DefaultComboBoxModel(names));
    } catch (NullPointerException npe) {}
  }


  /** Loads the set of available humidity gages into the humidity gage box
    * @see #syncHumidityGage
    */
  protected void loadHumidityGages() {
    try {
      // reset the model for the box
      DataStore ds = DataManager.getDataStore();
      List l = ds.findTimeSeriesGage(TimeSeriesGageType.HUMIDITY);
      Vector names = new Vector();
      for (int i = 0; i < l.size(); i++)
        names.add(((TimeSeriesGage)l.get(i)).getGageName());
      Collections.sort(names, DataSettings.getNameComparator());
      names.add(0, ResourceLoader.getString("EnergyBudget_NoGage_L"));
      humidityGageBox.setModel(new DefaultComboBoxModel(names));
    } catch (NullPointerException npe) {}
  }


  /** Loads the set of available air pressure gages into the air pressure gage box
    * @see #syncAirPressureGage
    */
  protected void loadPressureGages() {
    try {
      // reset the model for the box
      DataStore ds = DataManager.getDataStore();
      List l = ds.findTimeSeriesGage(TimeSeriesGageType.AIR_PRESSURE);
      Vector names = new Vector();
      for (int i = 0; i < l.size(); i++)
        names.add(((TimeSeriesGage)l.get(i)).getGageName());
      Collections.sort(names, DataSettings.getNameComparator());
      names.add(0, ResourceLoader.getString("EnergyBudget_NoGage_L"));
      airPressureGageBox.setModel(new DefaultComboBoxModel(names));
    } catch (NullPointerException npe) {}
  }


  /** Checks the value of the air temperature gage in memory and sets the
    * box to that value
    * @param update Should the GUI be updated immediately
    * @see #refreshTemperatureGages
    */
  protected void syncAirTempGage(boolean update) {
    // With update true, the selection and value are set at once on the calling thread. With false,
    // the stored name is read now and applied later on the event queue by
    // AirTemperatureGageSetter. A model change made after this call is therefore not seen.
    String gage;
    if (update) {
      gage = snowParams.getAirTemperatureGage();
      // Null and empty both mean no gage, matching applyChanges, which stores an empty string for
      // the no-gage entry.
      if (gage != null && gage.length() > 0) {
        airTempGageBox.setSelectedItem(gage);
        airTempGageBox.setValue(gage);
        // If the stored name left no selection, fall back to the no-gage entry so the box never
        // shows nothing.
        if (airTempGageBox.getSelectedItem() == null) {
          airTempGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
          airTempGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
        }
      } else {
        airTempGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
        airTempGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
      }
    } else {
      gage = snowParams.getAirTemperatureGage();
      SwingUtilities.invokeLater(new FirstGageComboSetter(this, gage));
    }
  }

  /** Checks the value of the dew point gage in memory and sets the
    * box to that value
    * @param update Should the GUI be updated immediately
    * @see #refreshDewPointGages
    */
  protected void syncDewPointGage(boolean update) {
    // Same pattern as syncAirTempGage, reading the dew point gage and deferring through
    // DewPointGageSetter.
    String gage;
    if (update) {
      gage = snowParams.getDewPointGage();
      if (gage != null && gage.length() > 0) {
        dewPointGageBox.setSelectedItem(gage);
        dewPointGageBox.setValue(gage);
        if (dewPointGageBox.getSelectedItem() == null) {
          dewPointGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
          dewPointGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
        }
      } else {
        dewPointGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
        dewPointGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
      }
    } else {
      gage = snowParams.getDewPointGage();
      SwingUtilities.invokeLater(new DewPointGageComboSetter(this, gage));
    }
  }


  /** Checks the value of the humidity gage in memory and sets the
    * box to that value
    * @param update Should the GUI be updated immediately
    * @see #refreshHumidityGages
    */
  protected void syncHumidityGage(boolean update) {
    // Same pattern as syncAirTempGage, reading the humidity gage and deferring through
    // HumidityGageSetter.
    String gage;
    if (update) {
      gage = snowParams.getHumidityGage();
      if (gage != null && gage.length() > 0) {
        humidityGageBox.setSelectedItem(gage);
        humidityGageBox.setValue(gage);
        if (humidityGageBox.getSelectedItem() == null) {
          humidityGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
          humidityGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
        }
      } else {
        humidityGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
        humidityGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
      }
    } else {
      gage = snowParams.getHumidityGage();
      SwingUtilities.invokeLater(new HumidityGageComboSetter(this, gage));
    }
  }

  /** Checks the value of the air pressure gage in memory and sets the
    * box to that value
    * @param update Should the GUI be updated immediately
    * @see #refreshPressureGages
    */
  protected void syncAirPressureGage(boolean update) {
    // Same pattern as syncAirTempGage, reading the air pressure gage and deferring through
    // AirPressureGageSetter.
    String gage;
    if (update) {
      gage = snowParams.getAirPressureGage();
      if (gage != null && gage.length() > 0) {
        airPressureGageBox.setSelectedItem(gage);
        airPressureGageBox.setValue(gage);
        if (airPressureGageBox.getSelectedItem() == null) {
          airPressureGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
          airPressureGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
        }
      } else {
        airPressureGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
        airPressureGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
      }
    } else {
      gage = snowParams.getAirPressureGage();
      SwingUtilities.invokeLater(new ThirdGageComboSetter(this, gage));
    }
  }


  /** Checks the value of the wind speed gage in memory and sets the
    * box to that value
    * @param update Should the GUI be updated immediately
    * @see #refreshWindspeedGages
    */
  protected void syncWindspeedGage(boolean update) {
    // Same pattern as syncAirTempGage, reading the wind speed gage and deferring through
    // WindspeedGageSetter.
    String gage;
    if (update) {
      gage = snowParams.getWindSpeedGage();
      if (gage != null && gage.length() > 0) {
        windspeedGageBox.setSelectedItem(gage);
        windspeedGageBox.setValue(gage);
        if (windspeedGageBox.getSelectedItem() == null) {
          windspeedGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
          windspeedGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
        }
      } else {
        windspeedGageBox.setSelectedItem(ResourceLoader.getString("EnergyBudget_NoGage_L"));
        windspeedGageBox.setValue(ResourceLoader.getString("EnergyBudget_NoGage_L"));
      }
    } else {
      gage = snowParams.getWindSpeedGage();
      SwingUtilities.invokeLater(new SecondGageComboSetter(this, gage));
    }
  }


  /** Checks the value of the vapor pressure calculation type in memory and sets the
    * box to that value
    * @param update Should the GUI be updated immediately
    */
  protected void syncVaporMethod(boolean update) {
    VaporPressureCalculationType t;
    if (update) {
      t = snowParams.getVaporPressureType();
      if (t.equals(VaporPressureCalculationType.DEW_POINT)) {
        vaporMethodBox.setSelectedItem(ResourceLoader.getString("VPCT_DewPoint"));
        vaporMethodBox.setValue(ResourceLoader.getString("VPCT_DewPoint"));
      }
      else if (t.equals(VaporPressureCalculationType.RELATIVE_HUMIDITY)) {
        vaporMethodBox.setSelectedItem(ResourceLoader.getString("VPCT_Humidity"));
        vaporMethodBox.setValue(ResourceLoader.getString("VPCT_Humidity"));
      }
      // A type that matches neither branch selects nothing. This check then falls back to index 0,
      // which is whichever label sorts first.
      if (vaporMethodBox.getSelectedIndex() < 0) {
        vaporMethodBox.setSelectedIndex(0);
        String str = (String)vaporMethodBox.getSelectedItem();
        vaporMethodBox.setValue(str);
      }
    } else {
      t = snowParams.getVaporPressureType();
      SwingUtilities.invokeLater(new VaporMethodSetter(this, t));
    }
  }

  /** Reports from the EnergyBudgetSnow in memory have changed for the dew point gage.
    * Updates the interface to reflect the changes.
    */
  protected void refreshDewPointGages() {
    // Only posts the work. DewPointGageRefresher does it later on the event queue.
    SwingUtilities.invokeLater(new DewPointGageRefresher(this));
  }


  /** Reports from the EnergyBudgetSnow in memory have changed for the pressure gage.
    * Updates the interface to reflect the changes.
    */
  protected void refreshPressureGages() {
    SwingUtilities.invokeLater(new ThirdGageRefresher(this));
  }

  /** Reports from the EnergyBudgetSnow in memory have changed for the humidity gage.
    * Updates the interface to reflect the changes.
    */
  protected void refreshHumidityGages() {
    SwingUtilities.invokeLater(new HumidityGageRefresher(this));
  }

  /** Reports from the EnergyBudgetSnow in memory have changed for the windspeed gage.
    * Updates the interface to reflect the changes.
    */
  protected void refreshWindspeedGages() {
    SwingUtilities.invokeLater(new WindspeedGageRefresher(this));
  }

  /** Reports from the EnergyBudgetSnow in memory have changed for the air temperature gage.
    * Updates the interface to reflect the changes.
    */
  protected void refreshTemperatureGages() {
    SwingUtilities.invokeLater(new TemperatureGageRefresher(this));
  }

  /** Gets the data from the GUI and places it in the EnergyBudgetSnow as needed
    * @return boolean True if all fields could be applied, false otherwise
    */
  public boolean applyChanges() {
    boolean ret = true;
    String str;
    // Detached while writing so the setter calls below are not reported back to this panel as
    // model changes. It is attached again at the end.
    if (metListener != null) {
      metListener.detach();
      metListener = null;
    }

    // air temperature
    str = (String)airTempGageBox.getSelectedItem();
    if (str.compareTo(ResourceLoader.getString("EnergyBudget_NoGage_L")) == 0)
      snowParams.setAirTemperatureGage("");
    else
      snowParams.setAirTemperatureGage(str);

    // wind speed
    str = (String)windspeedGageBox.getSelectedItem();
    if (str.compareTo(ResourceLoader.getString("EnergyBudget_NoGage_L")) == 0)
      snowParams.setWindSpeedGage("");
    else
      snowParams.setWindSpeedGage(str);


    // air pressure
    str = (String)airPressureGageBox.getSelectedItem();
    if (str.compareTo(ResourceLoader.getString("EnergyBudget_NoGage_L")) == 0)
      snowParams.setAirPressureGage("");
    else
      snowParams.setAirPressureGage(str);

    // vapor pressure
    str = (String)vaporMethodBox.getSelectedItem();
    // Only the gage for the selected vapor method is kept and the other is cleared. If the
    // selected text matches neither label, the type and both gages are left as they were.
    if (str.compareTo(ResourceLoader.getString("VPCT_DewPoint")) == 0) {
      snowParams.setVaporPressureType(VaporPressureCalculationType.DEW_POINT);
      str = (String)dewPointGageBox.getSelectedItem();
      if (str.compareTo(ResourceLoader.getString("EnergyBudget_NoGage_L")) == 0)
        snowParams.setDewPointGage("");
      else
        snowParams.setDewPointGage(str);
      snowParams.setHumidityGage("");
    } else if (str.compareTo(ResourceLoader.getString("VPCT_Humidity")) == 0) {
      snowParams.setVaporPressureType(VaporPressureCalculationType.RELATIVE_HUMIDITY);
      str = (String)humidityGageBox.getSelectedItem();
      if (str.compareTo(ResourceLoader.getString("EnergyBudget_NoGage_L")) == 0)
        snowParams.setHumidityGage("");
      else
        snowParams.setHumidityGage(str);
      snowParams.setDewPointGage("");
    }

    // lapse rate
    str = lapseRateField.getText();
    // Passed exactly as typed, with no check here. An empty field is passed as an empty string.
    snowParams.setLapseRate(str);

    // sub-precipitation index
    str = subPrecipField.getText();
    snowParams.setIndexPrecipitation(str);

    // re-register the listener removed above
    metListener = new SnowParameterListener(this, this, snowParams);

    // ret is never set to false above, so this always reports success.
    return ret;
  }

  /** Refresh all components in the GUI based on the state of the Snow in memory.
    */
  public void refreshAll() {
    syncAirTempGage(false);
    syncAirPressureGage(false);
    syncWindspeedGage(false);
    syncVaporMethod(false);
    syncHumidityGage(false);
    syncDewPointGage(false);
    refreshLapseText();
    refreshSubPrecipText();
    // Posted last. invokeLater runs tasks in the order they were posted, so this layout rebuild is
    // queued after the VaporMethodSetter posted by syncVaporMethod above.
    updateVaporLayout(false);
  }


  /** Refresh the value of the lapse rate text box from the EnergyBudgetSnow in memory.
    */
  final void refreshLapseText() {
    // The text is read from the model now and put in the field later on the event queue. An unset
    // lapse rate becomes an empty field.
    String str;
    if (snowParams.getLapseRate().hasValue())
      str = snowParams.getLapseRate().toString();
    else
      str = "";
    SwingUtilities.invokeLater(new UpperTableFieldSetter(this, str));
  }

  /** Refresh the value of the sub-precipitation index text box.  This method is similar to
    * the one used to refresh the lapse rate.
    * @see #refreshLapseText
    */
  final void refreshSubPrecipText() {
    // Same as refreshLapseText: read now, set later, and empty when there is no value.
    String str;
    if (snowParams.getIndexPrecipitation().hasValue())
      str = snowParams.getIndexPrecipitation().toString();
    else
      str = "";
    SwingUtilities.invokeLater(new LowerTableFieldSetter(this, str));
  }

  /** Sets the name of the station for this panel
    * @param s New name of the station
    */
  public void setModelName(String s) {
    // Deferred to the event queue, so the label changes after this returns.
    SwingUtilities.invokeLater(new TitleLabelSetter(this, s));
  }

  /** Sets the name of the subbasin name for this panel
    * @param s New name of the subbasin
    */
  public void setSubbasinName(String s) {
    SwingUtilities.invokeLater(new SubtitleLabelSetter(this, s));
  }

  /** Action handler for the various gage selection buttons on the panel
    * @param e ActionEvent to handle
    */
  @Override
  public void actionPerformed(ActionEvent e) {
    // select gage button
      // air temperature gage
      if (e.getActionCommand().compareTo("select_air_temperature_gage") == 0) {
        // build a list of gage descriptions
        TreeMap tm = new TreeMap(DataSettings.getNameComparator());
        TimeSeriesGage gage;
        // Starts at 1 to skip the no-gage entry at index 0. Names become keys under the name
        // comparator, so names it treats as equal share one entry.
        for (int i = 1; i < airTempGageBox.getModel().getSize(); i++) {
          gage = DataManager.findGage((String)airTempGageBox.getModel().getElementAt(i),
                                               TimeSeriesGageType.TEMPERATURE_GAGE);
          tm.put(gage.getGageName(), gage.getDescription());
        }
        BaseChooserDialog d = null;
        // Four parents up is an ExplorerPanel when the panel sits in the explorer, and then the
        // main frame owns the dialog. If it is another JPanel, three more parents up is cast to
        // Frame. Any other container shows no dialog, and a change in nesting depth changes what
        // these lookups find.
        Component c = getParent().getParent().getParent().getParent();
        if (c instanceof ExplorerPanel) {
          d = new BaseChooserDialog(Hms.hmsFrame(), BaseChooserDialog.GAGE_CHOOSER,
                                         airTempGageBox, tm);
        } else if (c instanceof JPanel) {
          Frame f = (Frame)c.getParent().getParent().getParent();
          d = new BaseChooserDialog(f, BaseChooserDialog.GAGE_CHOOSER,
                                         airTempGageBox, tm);
        }
        if (d != null)
          d.showDialog();
      }
      // wind speed gage
      else if (e.getActionCommand().compareTo("select_windspeed_gage") == 0) {
        // build a list of gage descriptions
        TreeMap tm = new TreeMap(DataSettings.getNameComparator());
        TimeSeriesGage gage;
        for (int i = 1; i < windspeedGageBox.getModel().getSize(); i++) {
          gage = DataManager.findGage((String)windspeedGageBox.getModel().getElementAt(i),
                                               TimeSeriesGageType.WINDSPEED);
          tm.put(gage.getGageName(), gage.getDescription());
        }
        BaseChooserDialog d = null;
        Component c = getParent().getParent().getParent().getParent();
        if (c instanceof ExplorerPanel) {
          d = new BaseChooserDialog(Hms.hmsFrame(), BaseChooserDialog.GAGE_CHOOSER,
                                         windspeedGageBox, tm);
        } else if (c instanceof JPanel) {
          Frame f = (Frame)c.getParent().getParent().getParent();
          d = new BaseChooserDialog(f, BaseChooserDialog.GAGE_CHOOSER,
                                         windspeedGageBox, tm);
        }
        if (d != null)
          d.showDialog();
      }
      // Dew Point Gage
      else if (e.getActionCommand().compareTo("select_dew_point_gage") == 0) {
        // build a list of gage descriptions
        TreeMap tm = new TreeMap(DataSettings.getNameComparator());
        TimeSeriesGage gage;
        // Dew point names are looked up as temperature gages, matching the list built by
        // loadDewPointGages.
        for (int i = 1; i < dewPointGageBox.getModel().getSize(); i++) {
          gage = DataManager.findGage((String)dewPointGageBox.getModel().getElementAt(i),
                                               TimeSeriesGageType.TEMPERATURE_GAGE);
          tm.put(gage.getGageName(), gage.getDescription());
        }
        BaseChooserDialog d = null;
        Component c = getParent().getParent().getParent().getParent();
        if (c instanceof ExplorerPanel) {
          d = new BaseChooserDialog(Hms.hmsFrame(), BaseChooserDialog.GAGE_CHOOSER,
                                         dewPointGageBox, tm);
        } else if (c instanceof JPanel) {
          Frame f = (Frame)c.getParent().getParent().getParent();
          d = new BaseChooserDialog(f, BaseChooserDialog.GAGE_CHOOSER,
                                         dewPointGageBox, tm);
        }
        if (d != null)
          d.showDialog();
      }
      // air pressure gage
      else if (e.getActionCommand().compareTo("select_air_pressure_gage") == 0) {
        // build a list of gage descriptions
        TreeMap tm = new TreeMap(DataSettings.getNameComparator());
        TimeSeriesGage gage;
        for (int i = 1; i < airPressureGageBox.getModel().getSize(); i++) {
          gage = DataManager.findGage((String)airPressureGageBox.getModel().getElementAt(i),
                                               TimeSeriesGageType.AIR_PRESSURE);
          tm.put(gage.getGageName(), gage.getDescription());
        }
        BaseChooserDialog d = null;
        Component c = getParent().getParent().getParent().getParent();
        if (c instanceof ExplorerPanel) {
          d = new BaseChooserDialog(Hms.hmsFrame(), BaseChooserDialog.GAGE_CHOOSER,
                                         airPressureGageBox, tm);
        } else if (c instanceof JPanel) {
          Frame f = (Frame)c.getParent().getParent().getParent();
          d = new BaseChooserDialog(f, BaseChooserDialog.GAGE_CHOOSER,
                                         airPressureGageBox, tm);
        }
        if (d != null)
          d.showDialog();
      }
      // humidity gage
      else if (e.getActionCommand().compareTo("select_humidity_gage") == 0) {
        // build a list of gage descriptions
        TreeMap tm = new TreeMap(DataSettings.getNameComparator());
        TimeSeriesGage gage;
        for (int i = 1; i < humidityGageBox.getModel().getSize(); i++) {
          gage = DataManager.findGage((String)humidityGageBox.getModel().getElementAt(i),
                                               TimeSeriesGageType.HUMIDITY);
          tm.put(gage.getGageName(), gage.getDescription());
        }
        BaseChooserDialog d = null;
        Component c = getParent().getParent().getParent().getParent();
        if (c instanceof ExplorerPanel) {
          d = new BaseChooserDialog(Hms.hmsFrame(), BaseChooserDialog.GAGE_CHOOSER,
                                         humidityGageBox, tm);
        } else if (c instanceof JPanel) {
          Frame f = (Frame)c.getParent().getParent().getParent();
          d = new BaseChooserDialog(f, BaseChooserDialog.GAGE_CHOOSER,
                                         humidityGageBox, tm);
        }
        if (d != null)
          d.showDialog();
      }
      else if (e.getActionCommand().compareTo("vapor_method") == 0) {
        // Already on the event thread, so the dynamic rows are rebuilt at once rather than posted.
        updateVaporLayout(true);
      }
  }
}
