/*
 * Builds and runs a Swing editor that lets a user choose the air temperature, wind speed, and
 * either dew point or humidity time-series gages for a subbasin's Penman-Monteith
 * evapotranspiration model, along with the vapor pressure method that decides which of the last
 * two is used. The constructor attaches listeners to the meteorology manager, the ET model and the
 * time-series gage manager, then builds the form. Each gage box is filled from DataManager with a
 * "no gage" entry at index 0, then set from the model. Every sync and refresh method either acts
 * at once (argument true) or queues a helper Runnable on the Swing event queue (false). The first
 * twelve children form fixed rows, and a trailing three-component row is swapped to match the
 * vapor method. saveToModel, reached through canClose, writes the selections back with the ET
 * listener detached and attaches a new one afterward.
 */
package hms.gui.cloud;

import hms.Hms;
import hms.IconResources;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.GageFactory;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetSubbasin;
import hms.model.met.MeteorologyManager;
import hms.model.met.evapotrans.PenmanMonteithEt;
import hms.model.met.snow.VaporPressureCalculationType;

import app.gui.BaseChooserDialog;
import hms.gui.controls.FormLayout;
import hms.gui.controls.GageLabel;
import hms.gui.controls.MethodComboBox;
import hms.gui.explorer.ExplorerPanel;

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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Displays data for a MetSubbasin/PenmanMonteithEt.
 */
public class PenmanMonteithEtPanel extends ModelEditorPanel implements EditorPage, ActionListener {
   /**
    * Meteorology manager whose name is shown in the header and whose savePermitted flag decides
    * whether any control is editable; set to null by dispose.
    */
   protected MeteorologyManager station;
   /**
    * The subbasin's evapotranspiration method; the sync methods read its gage names and vapor
    * type, and saveToModel writes them back.
    */
   protected PenmanMonteithEt etModel;
   protected JLabel nameLabel;
   protected MethodComboBox temperatureGageBox;
   protected JButton temperatureChooserButton;
   /**
    * Label for the humidity row; it is in the panel only while the humidity vapor method is
    * selected.
    */
   protected GageLabel humidityField;
   protected MethodComboBox humidityGageBox;
   protected JButton humidityChooserButton;
   /**
    * Label for the dew point row; it is in the panel only while the dew point vapor method is
    * selected.
    */
   protected GageLabel dewPointField;
   protected MethodComboBox dewPointGageBox;
   protected JButton dewPointChooserButton;
   protected MethodComboBox windspeedGageBox;
   protected JButton windspeedChooserButton;
   /**
    * Holds the two localized vapor method strings in comparator order; its selection picks the
    * trailing row and what saveToModel writes.
    */
   protected MethodComboBox vaporMethodBox;
   /**
    * Listeners owned by this panel; each is detached and nulled once, in dispose, and etListener
    * is also replaced during saveToModel.
    */
   private ModelWatcher stationListener;
   private VaporPressureChangeListener etListener;
   private GageChangeListener gageListener;

   /**
    * Fields are assigned before initComponents because it reads the station name and the model's
    * gage names. The cast throws ClassCastException if the subbasin's evapotranspiration is not a
    * PenmanMonteithEt.
    */
   public PenmanMonteithEtPanel(MeteorologyManager station, MetSubbasin subbasin) {
      super();
      this.station = station;
      this.stationListener = new ModelWatcher(this, this.station);

      this.etModel = (PenmanMonteithEt)subbasin.getEvapotranspiration();
      this.etListener = new VaporPressureChangeListener(this, this, this.etModel);
      this.gageListener = new GageChangeListener(this, this, DataManager.getTimeSeriesGageManager());
      this.initComponents();
   }

   /**
    * Nulling each listener after detaching keeps a second dispose call from detaching again. The
    * disposed flag is what a queued VaporPanelRefreshTask checks before touching the panel.
    */
   @Override
   public void dispose() {
      if (this.stationListener != null) {
         this.stationListener.detach();
         this.stationListener = null;
      }

      if (this.etListener != null) {
         this.etListener.detach();
         this.etListener = null;
      }

      if (this.gageListener != null) {
         this.gageListener.detach();
         this.gageListener = null;
      }

      this.station = null;
      this.etModel = null;
      this.disposed = true;
   }

   public String getMetName() {
      return this.station.name();
   }

   /**
    * Only meteorology model nodes count. Any of the five combo boxes reporting a modification
    * makes the whole panel dirty; other node types never do.
    */
   @Override
   public boolean hasChanges(NodeType nodeType) {
      if (nodeType.matches(NodeType.MET_MODEL)) {
         return this.temperatureGageBox.isModified() || this.dewPointGageBox.isModified() || this.humidityGageBox.isModified() || this.windspeedGageBox.isModified() || this.vaporMethodBox.isModified();
      } else {
         return false;
      }
   }

   /**
    * A box model of size below 2 holds only the "no gage" entry. For example, with no wind speed
    * gages the model size is 1, so the box and its chooser button are disabled. The vapor method
    * box depends only on savePermitted. If saving is not permitted, every control is disabled.
    */
   public void updateEnabled() {
      if (this.station.savePermitted()) {
         if (this.temperatureGageBox.getModel().getSize() < 2) {
            this.temperatureGageBox.setEnabled(false);
            this.temperatureChooserButton.setEnabled(false);
         } else {
            this.temperatureGageBox.setEnabled(true);
            this.temperatureChooserButton.setEnabled(true);
         }

         if (this.humidityGageBox.getModel().getSize() < 2) {
            this.humidityGageBox.setEnabled(false);
            this.humidityChooserButton.setEnabled(false);
         } else {
            this.humidityGageBox.setEnabled(true);
            this.humidityChooserButton.setEnabled(true);
         }

         if (this.dewPointGageBox.getModel().getSize() < 2) {
            this.dewPointGageBox.setEnabled(false);
            this.dewPointChooserButton.setEnabled(false);
         } else {
            this.dewPointGageBox.setEnabled(true);
            this.dewPointChooserButton.setEnabled(true);
         }

         if (this.windspeedGageBox.getModel().getSize() < 2) {
            this.windspeedGageBox.setEnabled(false);
            this.windspeedChooserButton.setEnabled(false);
         } else {
            this.windspeedGageBox.setEnabled(true);
            this.windspeedChooserButton.setEnabled(true);
         }

         this.vaporMethodBox.setEnabled(true);
      } else {
         this.temperatureGageBox.setEnabled(false);
         this.temperatureChooserButton.setEnabled(false);
         this.humidityGageBox.setEnabled(false);
         this.humidityChooserButton.setEnabled(false);
         this.dewPointGageBox.setEnabled(false);
         this.dewPointChooserButton.setEnabled(false);
         this.windspeedGageBox.setEnabled(false);
         this.windspeedChooserButton.setEnabled(false);
         this.vaporMethodBox.setEnabled(false);
      }

   }

   /**
    * With true, the trailing row is rebuilt on the calling thread. With false, the same work is
    * queued as a VaporPanelRefreshTask, which skips a disposed panel.
    */
   void updateVaporInputs(boolean bNowPlease) {
      if (bNowPlease) {
         try {
            // the first 12 components are the fixed rows; the rest depend on the vapor method
            while (this.getComponentCount() > 12) {
               this.remove(12);
            }

            // If the selection matches neither method string, no row is added after the removal. A
            // null selection throws in the comparison, and that exception is swallowed below, so
            // the trailing row stays removed.
            String vaporMethod = (String)this.vaporMethodBox.getSelectedItem();
            if (vaporMethod.compareToIgnoreCase(ResourceLoader.getString("VPCT_DewPoint")) == 0) {
               this.add(this.dewPointField);
               this.add(this.dewPointGageBox);
               this.add(this.dewPointChooserButton);
            } else if (vaporMethod.compareToIgnoreCase(ResourceLoader.getString("VPCT_Humidity")) == 0) {
               this.add(this.humidityField);
               this.add(this.humidityGageBox);
               this.add(this.humidityChooserButton);
            }

            // Invalidate and validate re-run the layout so the swapped row takes its place in the
            // last form row before repainting.
            this.invalidate();
            this.validate();
            this.repaint();
         } catch (NullPointerException e) {
         }
      } else {
         SwingUtilities.invokeLater(new VaporPanelRefreshTask(this));
      }

   }

   /**
    * Must run after etModel and station are set. It builds each row, adds twelve components in row
    * order and then the vapor-dependent row, and finally applies the enabled state.
    */
   public void initComponents() {
      Font labelFont = this.getFont();
      // The name label and the name value share the bold font.
      Font font = new Font(labelFont.getName(), Font.BOLD, labelFont.getSize());
      JLabel nameLabel = new JLabel(ResourceLoader.getString("Met_Name_L"));
      nameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      nameLabel.setToolTipText(ResourceLoader.getString("Met_Name_TT"));
      nameLabel.setFont(font);
      this.nameLabel = new JLabel(this.station.name());
      this.nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
      this.nameLabel.setFont(font);
      // Invisible filler for the third column of the name row, so the row still has three cells.
      JButton hiddenButton1 = new JButton();
      hiddenButton1.setVisible(false);
      GageLabel temperatureLabel = new GageLabel(ResourceLoader.getString("PenmanMonteithET_Temperature_L"), true);
      temperatureLabel.setToolTipText(ResourceLoader.getString("PenmanMonteithET_Temperature_TT"));
      this.temperatureGageBox = new MethodComboBox(GageFactory.INSTANCE.create());
      this.temperatureChooserButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
      // Each chooser button is sized as a square matching its combo box's heights. For example, a
      // preferred box height of 24 gives a 24×24 preferred button.
      int hi = (int)this.temperatureGageBox.getMaximumSize().getHeight();
      int lo = (int)this.temperatureGageBox.getMinimumSize().getHeight();
      int fit = (int)this.temperatureGageBox.getPreferredSize().getHeight();
      this.temperatureChooserButton.setMaximumSize(new Dimension(hi, hi));
      this.temperatureChooserButton.setMinimumSize(new Dimension(lo, lo));
      this.temperatureChooserButton.setPreferredSize(new Dimension(fit, fit));
      hi = (int)this.temperatureGageBox.getSize().getHeight();
      this.temperatureChooserButton.setSize(hi, hi);
      this.temperatureChooserButton.setToolTipText(ResourceLoader.getString("PenmanMonteithET_TemperatureChooser_TT"));
      this.temperatureChooserButton.setActionCommand("temperature_gage");
      this.temperatureChooserButton.addActionListener(this);
      // Populate comes before sync so that the model's gage name can be found among the box
      // entries.
      this.populateTemperatureGages();
      // Runs immediately, and before the action listener matters for selection, since the box is
      // not yet shown.
      this.syncTemperatureGage(true);
      this.dewPointField = new GageLabel(ResourceLoader.getString("PenmanMonteithET_DewPoint_L"), true);
      this.dewPointField.setToolTipText(ResourceLoader.getString("PenmanMonteithET_DewPoint_TT"));
      this.dewPointGageBox = new MethodComboBox(GageFactory.INSTANCE.create());
      this.dewPointChooserButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
      hi = (int)this.dewPointGageBox.getMaximumSize().getHeight();
      lo = (int)this.dewPointGageBox.getMinimumSize().getHeight();
      fit = (int)this.dewPointGageBox.getPreferredSize().getHeight();
      this.dewPointChooserButton.setMaximumSize(new Dimension(hi, hi));
      this.dewPointChooserButton.setMinimumSize(new Dimension(lo, lo));
      this.dewPointChooserButton.setPreferredSize(new Dimension(fit, fit));
      hi = (int)this.dewPointGageBox.getSize().getHeight();
      this.dewPointChooserButton.setSize(hi, hi);
      this.dewPointChooserButton.setToolTipText(ResourceLoader.getString("PenmanMonteithEt_DewPointChooser_TT"));
      this.dewPointChooserButton.setActionCommand("dew_point_gage");
      this.dewPointChooserButton.addActionListener(this);
      // Dew point choices are drawn from temperature gages; see populateDewPointGages.
      this.populateDewPointGages();
      this.syncDewPointGage(true);
      this.humidityField = new GageLabel(ResourceLoader.getString("PenmanMonteithET_Humidity_L"), true);
      this.humidityField.setToolTipText(ResourceLoader.getString("PenmanMonteithET_Humidity_TT"));
      this.humidityGageBox = new MethodComboBox(GageFactory.INSTANCE.create());
      this.humidityChooserButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
      hi = (int)this.humidityGageBox.getMaximumSize().getHeight();
      lo = (int)this.humidityGageBox.getMinimumSize().getHeight();
      fit = (int)this.humidityGageBox.getPreferredSize().getHeight();
      this.humidityChooserButton.setMaximumSize(new Dimension(hi, hi));
      this.humidityChooserButton.setMinimumSize(new Dimension(lo, lo));
      this.humidityChooserButton.setPreferredSize(new Dimension(fit, fit));
      hi = (int)this.humidityGageBox.getSize().getHeight();
      this.humidityChooserButton.setSize(hi, hi);
      this.humidityChooserButton.setToolTipText(ResourceLoader.getString("PenmanMonteithET_HumidityChooser_TT"));
      this.humidityChooserButton.setActionCommand("humidity_gage");
      this.humidityChooserButton.addActionListener(this);
      this.populateHumidityGages();
      this.syncHumidityGage(true);
      GageLabel windspeedLabel = new GageLabel(ResourceLoader.getString("PenmanMonteithET_Windspeed_L"), true);
      windspeedLabel.setToolTipText(ResourceLoader.getString("PenmanMonteithET_Windspeed_TT"));
      this.windspeedGageBox = new MethodComboBox(GageFactory.INSTANCE.create());
      this.windspeedChooserButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
      hi = (int)this.windspeedGageBox.getMaximumSize().getHeight();
      lo = (int)this.windspeedGageBox.getMinimumSize().getHeight();
      fit = (int)this.windspeedGageBox.getPreferredSize().getHeight();
      this.windspeedChooserButton.setMaximumSize(new Dimension(hi, hi));
      this.windspeedChooserButton.setMinimumSize(new Dimension(lo, lo));
      this.windspeedChooserButton.setPreferredSize(new Dimension(fit, fit));
      hi = (int)this.windspeedGageBox.getSize().getHeight();
      this.windspeedChooserButton.setSize(hi, hi);
      this.windspeedChooserButton.setToolTipText(ResourceLoader.getString("PenmanMonteithET_WindspeedChooser_TT"));
      this.windspeedChooserButton.setActionCommand("windspeed_gage");
      this.windspeedChooserButton.addActionListener(this);
      this.populateWindspeedGages();
      this.syncWindspeedGage(true);
      // Vapor label created with false instead of true, unlike the gage labels.
      GageLabel vaporLabel = new GageLabel(ResourceLoader.getString("PenmanMonteithET_VaporType_L"), false);
      vaporLabel.setToolTipText(ResourceLoader.getString("PenmanMonteithET_VaporType_TT"));
      // The model created by the factory is replaced right below by one that holds only the two
      // vapor method strings.
      this.vaporMethodBox = new MethodComboBox(GageFactory.INSTANCE.create());
      if (this.vaporMethodBox != null) {
         Vector methods = new Vector();
         methods.add(ResourceLoader.getString("VPCT_DewPoint"));
         methods.add(ResourceLoader.getString("VPCT_Humidity"));
         // Sorting means index 0, the fallback used in syncVaporMethod, is whichever method string
         // the comparator puts first.
         Collections.sort(methods, DataSettings.comparator());
         this.vaporMethodBox.setModel(new DefaultComboBoxModel(methods));
      }

      // The initial selection is set before the action listener is added, so it does not fire the
      // "vapor_method" handler.
      this.syncVaporMethod(true);
      this.vaporMethodBox.setActionCommand("vapor_method");
      this.vaporMethodBox.addActionListener(this);
      JButton hiddenButton2 = new JButton();
      hiddenButton2.setVisible(false);
      // Five rows by three columns: name, temperature, wind speed, vapor method, then the dew
      // point or humidity row added by updateVaporInputs.
      FormLayout layout = new FormLayout(5, 3, FormLayout.DEFAULT_WIDTH, FormLayout.DEFAULT_HEIGHT, 3, 0);
      layout.setRowWeight(0, 0.75D);
      layout.setRowWeight(1, 0.5D);
      layout.setRowWeight(2, 1.0D);
      layout.setColumnSize(0, FormLayout.LABEL_WIDTH);
      layout.setColumnSize(1, FormLayout.FIELD_WIDTH);
      layout.setColumnSize(2, FormLayout.DEFAULT_WIDTH);
      layout.setRowSize(0, FormLayout.DEFAULT_HEIGHT);
      layout.setRowSize(1, FormLayout.DEFAULT_HEIGHT);
      layout.setRowSize(2, FormLayout.DEFAULT_HEIGHT);
      layout.setRowSize(3, FormLayout.DEFAULT_HEIGHT);
      layout.setRowSize(4, FormLayout.DEFAULT_HEIGHT);
      layout.setPadding(12, 4, 4, 4);
      layout.setColumnGroup(2);
      layout.setRowGroup(4);
      layout.setCellAlignment(0, 0, FormLayout.ALIGN_LEADING);
      layout.setCellAlignment(1, 0, FormLayout.ALIGN_LEADING);
      layout.setCellAlignment(2, 0, FormLayout.ALIGN_LEADING);
      layout.setCellAlignment(3, 0, FormLayout.ALIGN_LEADING);
      layout.setCellAlignment(4, 0, FormLayout.ALIGN_LEADING);
      layout.setCellJustify(0, 0, FormLayout.ALIGN_LEADING);
      layout.setCellAlign(0, 0, FormLayout.ALIGN_LEADING);
      layout.setColumnWeight(0, 0.0D);
      layout.setColumnWeight(1, 1.0D);
      layout.setColumnWeight(2, 0.0D);
      this.setLayout(layout);
      // The add order fixes the grid position of each component. The first twelve added here are
      // the components updateVaporInputs keeps; anything after index 11 is treated as the
      // swappable row.
      this.add(nameLabel);
      this.add(this.nameLabel);
      this.add(hiddenButton1);
      this.add(temperatureLabel);
      this.add(this.temperatureGageBox);
      this.add(this.temperatureChooserButton);
      this.add(windspeedLabel);
      this.add(this.windspeedGageBox);
      this.add(this.windspeedChooserButton);
      this.add(vaporLabel);
      this.add(this.vaporMethodBox);
      this.add(hiddenButton2);
      // Runs synchronously so the vapor row exists before updateEnabled and first display.
      this.updateVaporInputs(true);
      this.updateEnabled();
   }

   /**
    * Only meteorology model changes trigger a reload, and that reload is deferred through
    * refreshAll.
    */
   @Override
   public void refresh(NodeType nodeType) {
      if (nodeType.matches(NodeType.MET_MODEL)) {
         this.refreshAll();
      }

   }

   /**
    * Each call reads the current model value now and queues a selector on the event queue, so the
    * boxes change later, in this order.
    */
   public void refreshAll() {
      this.syncTemperatureGage(false);
      this.syncDewPointGage(false);
      this.syncHumidityGage(false);
      this.syncWindspeedGage(false);
      this.syncVaporMethod(false);
   }

   /**
    * For meteorology model nodes, closing depends on saveToModel's result; other node types always
    * allow closing.
    */
   @Override
   public boolean canClose(NodeType nodeType) {
      return nodeType.matches(NodeType.MET_MODEL) ? this.saveToModel() : true;
   }

   /**
    * The ET listener is detached before any setter runs and a new one is attached at the end, so
    * changes made here reach the model without that listener attached. Returns true on every path
    * shown.
    */
   public boolean saveToModel() {
      boolean bOK = true;
      if (this.etListener != null) {
         this.etListener.detach();
         this.etListener = null;
      }

      // The localized "no gage" entry is stored as an empty name; any other selection is stored as
      // the gage name.
      String selectedName = (String)this.temperatureGageBox.getSelectedItem();
      if (selectedName.compareTo(ResourceLoader.getString("PenmanMonteithET_NoGage")) == 0) {
         this.etModel.setAirTemperatureGageName("");
      } else {
         this.etModel.setAirTemperatureGageName(selectedName);
      }

      // The unused vapor input is cleared: dew point mode empties the humidity name, and humidity
      // mode empties the dew point name. A selection matching neither string leaves the type and
      // both names unchanged.
      String vaporPressure = (String)this.vaporMethodBox.getSelectedItem();
      if (vaporPressure.compareTo(ResourceLoader.getString("VPCT_DewPoint")) == 0) {
         this.etModel.setVaporPressureType(VaporPressureCalculationType.DEW_POINT);
         this.etModel.setHumidityGageName("");
         selectedName = (String)this.dewPointGageBox.getSelectedItem();
         if (selectedName.compareTo(ResourceLoader.getString("PenmanMonteithET_NoGage")) == 0) {
            this.etModel.setDewPointGageName("");
         } else {
            this.etModel.setDewPointGageName(selectedName);
         }
      } else if (vaporPressure.compareTo(ResourceLoader.getString("VPCT_Humidity")) == 0) {
         this.etModel.setVaporPressureType(VaporPressureCalculationType.RELATIVE_HUMIDITY);
         this.etModel.setDewPointGageName("");
         selectedName = (String)this.humidityGageBox.getSelectedItem();
         if (selectedName.compareTo(ResourceLoader.getString("PenmanMonteithET_NoGage")) == 0) {
            this.etModel.setHumidityGageName("");
         } else {
            this.etModel.setHumidityGageName(selectedName);
         }
      }

      selectedName = (String)this.windspeedGageBox.getSelectedItem();
      if (selectedName.compareTo(ResourceLoader.getString("PenmanMonteithET_NoGage")) == 0) {
         this.etModel.setWindSpeedGageName("");
      } else {
         this.etModel.setWindSpeedGageName(selectedName);
      }

      this.etListener = new VaporPressureChangeListener(this, this, this.etModel);
      return bOK;
   }

   /**
    * Queues a TextUpdater with the given text instead of changing components on the calling
    * thread.
    */
   public void setModelName(String msg) {
      SwingUtilities.invokeLater(new TextUpdater(this, msg));
   }

   /**
    * Builds the entries from temperature gage names sorted with the shared comparator. "No gage"
    * is inserted at index 0 after sorting, so it stays first whatever the comparator does. For
    * example, gages B and A give [no gage, A, B]. A NullPointerException leaves the box model
    * unchanged.
    */
   private void populateTemperatureGages() {
      try {
         List l = DataManager.listTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE);
         Vector v = new Vector();

         int i;
         for(i = 0; i < l.size(); ++i) {
            v.add(((TimeSeriesGage)l.get(i)).getGageName());
         }

         Collections.sort(v, DataSettings.comparator());
         v.add(0, ResourceLoader.getString("PenmanMonteithET_NoGage"));
         this.temperatureGageBox.setModel(new DefaultComboBoxModel(v));
      } catch (NullPointerException e) {
      }

   }

   /**
    * With true, a stored name is selected, and if the box then reports no selection the "no gage"
    * entry is used. An empty or null name selects "no gage" directly. With false, the name is read
    * now and a TemperatureGageSelector is queued with it. setValueSilently follows each
    * setSelectedItem with the same value.
    */
   private void syncTemperatureGage(boolean bNowPlease) {
      if (bNowPlease) {
         String p = this.etModel.getAirTemperatureGageName();
         if (p != null && p.length() > 0) {
            this.temperatureGageBox.setSelectedItem(p);
            this.temperatureGageBox.setValueSilently(p);
            if (this.temperatureGageBox.getSelectedItem() == null) {
               this.temperatureGageBox.setSelectedItem(ResourceLoader.getString("PenmanMonteithET_NoGage"));
               this.temperatureGageBox.setValueSilently(ResourceLoader.getString("PenmanMonteithET_NoGage"));
            }
         } else {
            this.temperatureGageBox.setSelectedItem(ResourceLoader.getString("PenmanMonteithET_NoGage"));
            this.temperatureGageBox.setValueSilently(ResourceLoader.getString("PenmanMonteithET_NoGage"));
         }
      } else {
         String p = this.etModel.getAirTemperatureGageName();
         SwingUtilities.invokeLater(new TemperatureGageSelector(this, p));
      }

   }

   /**
    * Queues a refresher for the temperature box instead of rebuilding it on the calling thread.
    */
   protected void refreshTemperatureGage() {
      SwingUtilities.invokeLater(new TemperatureGageComboRefresher(this));
   }

   /**
    * Same scheme as the temperature list, using WINDSPEED gages: names sorted, then "no gage"
    * placed first.
    */
   private void populateWindspeedGages() {
      try {
         List l = DataManager.listTimeSeriesGages(TimeSeriesGageType.WINDSPEED);
         Vector v = new Vector();

         int i;
         for(i = 0; i < l.size(); ++i) {
            v.add(((TimeSeriesGage)l.get(i)).getGageName());
         }

         Collections.sort(v, DataSettings.comparator());
         v.add(0, ResourceLoader.getString("PenmanMonteithET_NoGage"));
         this.windspeedGageBox.setModel(new DefaultComboBoxModel(v));
      } catch (NullPointerException e) {
      }

   }

   /**
    * Same rules as syncTemperatureGage, applied to the model's wind speed gage name and
    * WindspeedGageSelector.
    */
   void syncWindspeedGage(boolean bNowPlease) {
      if (bNowPlease) {
         String p = this.etModel.getWindSpeedGageName();
         if (p != null && p.length() > 0) {
            this.windspeedGageBox.setSelectedItem(p);
            this.windspeedGageBox.setValueSilently(p);
            if (this.windspeedGageBox.getSelectedItem() == null) {
               this.windspeedGageBox.setSelectedItem(ResourceLoader.getString("PenmanMonteithET_NoGage"));
               this.windspeedGageBox.setValueSilently(ResourceLoader.getString("PenmanMonteithET_NoGage"));
            }
         } else {
            this.windspeedGageBox.setSelectedItem(ResourceLoader.getString("PenmanMonteithET_NoGage"));
            this.windspeedGageBox.setValueSilently(ResourceLoader.getString("PenmanMonteithET_NoGage"));
         }
      } else {
         String p = this.etModel.getWindSpeedGageName();
         SwingUtilities.invokeLater(new WindspeedGageSelector(this, p));
      }

   }

   /**
    * Queues a refresher for the wind speed box.
    */
   protected void refreshWindspeedGage() {
      SwingUtilities.invokeLater(new WindspeedGageComboRefresher(this));
   }

   /**
    * Dew point choices come from the TEMPERATURE_GAGE list, the same type the dew point chooser
    * uses for lookups in actionPerformed.
    */
   private void populateDewPointGages() {
      try {
         List l = DataManager.listTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE);
         Vector v = new Vector();

         int i;
         for(i = 0; i < l.size(); ++i) {
            v.add(((TimeSeriesGage)l.get(i)).getGageName());
         }

         Collections.sort(v, DataSettings.comparator());
         v.add(0, ResourceLoader.getString("PenmanMonteithET_NoGage"));
         this.dewPointGageBox.setModel(new DefaultComboBoxModel(v));
      } catch (NullPointerException e) {
      }

   }

   /**
    * Same rules as syncTemperatureGage, for the dew point name. The deferred path queues
    * SecondTemperatureGageSelector.
    */
   final void syncDewPointGage(boolean bNowPlease) {
      if (bNowPlease) {
         String p = this.etModel.getDewPointGageName();
         if (p != null && p.length() > 0) {
            this.dewPointGageBox.setSelectedItem(p);
            this.dewPointGageBox.setValueSilently(p);
            if (this.dewPointGageBox.getSelectedItem() == null) {
               this.dewPointGageBox.setSelectedItem(ResourceLoader.getString("PenmanMonteithET_NoGage"));
               this.dewPointGageBox.setValueSilently(ResourceLoader.getString("PenmanMonteithET_NoGage"));
            }
         } else {
            this.dewPointGageBox.setSelectedItem(ResourceLoader.getString("PenmanMonteithET_NoGage"));
            this.dewPointGageBox.setValueSilently(ResourceLoader.getString("PenmanMonteithET_NoGage"));
         }
      } else {
         String p = this.etModel.getDewPointGageName();
         SwingUtilities.invokeLater(new SecondTemperatureGageSelector(this, p));
      }

   }

   /**
    * Queues SecondTemperatureGageComboRefresher, the dew point counterpart of
    * refreshTemperatureGage.
    */
   protected void refreshDewPointGage() {
      SwingUtilities.invokeLater(new SecondTemperatureGageComboRefresher(this));
   }

   /**
    * Same scheme as the temperature list, using HUMIDITY gages.
    */
   private void populateHumidityGages() {
      try {
         List l = DataManager.listTimeSeriesGages(TimeSeriesGageType.HUMIDITY);
         Vector v = new Vector();

         int i;
         for(i = 0; i < l.size(); ++i) {
            v.add(((TimeSeriesGage)l.get(i)).getGageName());
         }

         Collections.sort(v, DataSettings.comparator());
         v.add(0, ResourceLoader.getString("PenmanMonteithET_NoGage"));
         this.humidityGageBox.setModel(new DefaultComboBoxModel(v));
      } catch (NullPointerException e) {
      }

   }

   /**
    * Same rules as syncTemperatureGage, for the humidity gage name and HumidityGageSelector.
    */
   final void syncHumidityGage(boolean bNowPlease) {
      if (bNowPlease) {
         String p = this.etModel.getHumidityGageName();
         if (p != null && p.length() > 0) {
            this.humidityGageBox.setSelectedItem(p);
            this.humidityGageBox.setValueSilently(p);
            if (this.humidityGageBox.getSelectedItem() == null) {
               this.humidityGageBox.setSelectedItem(ResourceLoader.getString("PenmanMonteithET_NoGage"));
               this.humidityGageBox.setValueSilently(ResourceLoader.getString("PenmanMonteithET_NoGage"));
            }
         } else {
            this.humidityGageBox.setSelectedItem(ResourceLoader.getString("PenmanMonteithET_NoGage"));
            this.humidityGageBox.setValueSilently(ResourceLoader.getString("PenmanMonteithET_NoGage"));
         }
      } else {
         String p = this.etModel.getHumidityGageName();
         SwingUtilities.invokeLater(new HumidityGageSelector(this, p));
      }

   }

   /**
    * Queues a refresher for the humidity box.
    */
   protected void refreshHumidityGage() {
      SwingUtilities.invokeLater(new HumidityGageComboRefresher(this));
   }

   /**
    * With true, the model's type is mapped to its localized string. If neither type matches, or
    * the string is not in the box, the selected index stays below zero and index 0 is chosen
    * instead. With false, the type is read now and a VaporPressureTypeUpdater is queued with it.
    */
   final void syncVaporMethod(boolean bNowPlease) {
      String selectedName;
      if (bNowPlease) {
         VaporPressureCalculationType type = this.etModel.getVaporPressureType();
         if (type.equals(VaporPressureCalculationType.DEW_POINT)) {
            this.vaporMethodBox.setSelectedItem(ResourceLoader.getString("VPCT_DewPoint"));
            this.vaporMethodBox.setValueSilently(ResourceLoader.getString("VPCT_DewPoint"));
         } else if (type.equals(VaporPressureCalculationType.RELATIVE_HUMIDITY)) {
            this.vaporMethodBox.setSelectedItem(ResourceLoader.getString("VPCT_Humidity"));
            this.vaporMethodBox.setValueSilently(ResourceLoader.getString("VPCT_Humidity"));
         }

         if (this.vaporMethodBox.getSelectedIndex() < 0) {
            this.vaporMethodBox.setSelectedIndex(0);
            selectedName = (String)this.vaporMethodBox.getSelectedItem();
            this.vaporMethodBox.setValueSilently(selectedName);
         }
      } else {
         VaporPressureCalculationType p = this.etModel.getVaporPressureType();
         SwingUtilities.invokeLater(new VaporPressureTypeUpdater(this, p));
      }

   }

   @Override
   public void actionPerformed(ActionEvent ae) {
      BaseChooserDialog chooser = null;
      Component parent = null;
      Frame frame = null;
      String command = ae.getActionCommand();
      String selection;
      int i;
      TimeSeriesGage gage;
      if (command.compareTo("temperature_gage") == 0) {
         TreeMap gages = new TreeMap(DataSettings.comparator());

         for(i = 1; i < this.temperatureGageBox.getModel().getSize(); ++i) {
            selection = (String)this.temperatureGageBox.getModel().getElementAt(i);
            // Lookups use the same gage type that filled the box, so every listed name is expected
            // to resolve to a gage.
            gage = DataManager.findTimeSeriesGage(selection, TimeSeriesGageType.TEMPERATURE_GAGE);
            gages.put(gage.getGageName(), gage.getDescription());
         }

         // Four levels up is an ExplorerPanel when the panel is in the explorer, which uses the
         // main frame as owner. Otherwise, for a JPanel, three more levels up is cast to Frame,
         // and that cast throws if it is not a Frame. Any other ancestor leaves chooser null, and
         // no dialog opens.
         parent = this.getParent().getParent().getParent().getParent();
         if (parent instanceof ExplorerPanel) {
            chooser = new BaseChooserDialog(Hms.hmsFrame(), BaseChooserDialog.GAGE_CHOOSER, this.temperatureGageBox, gages);
         } else if (parent instanceof JPanel) {
            frame = (Frame)parent.getParent().getParent().getParent();
            chooser = new BaseChooserDialog(frame, BaseChooserDialog.GAGE_CHOOSER, this.temperatureGageBox, gages);
         }

         if (chooser != null) {
            chooser.open();
         }

      } else if (command.compareTo("dew_point_gage") == 0) {
         TreeMap gages = new TreeMap(DataSettings.comparator());

         for(i = 1; i < this.dewPointGageBox.getModel().getSize(); ++i) {
            selection = (String)this.dewPointGageBox.getModel().getElementAt(i);
            // Dew point entries are looked up as TEMPERATURE_GAGE, matching how
            // populateDewPointGages filled the box.
            gage = DataManager.findTimeSeriesGage(selection, TimeSeriesGageType.TEMPERATURE_GAGE);
            gages.put(gage.getGageName(), gage.getDescription());
         }

         parent = this.getParent().getParent().getParent().getParent();
         if (parent instanceof ExplorerPanel) {
            chooser = new BaseChooserDialog(Hms.hmsFrame(), BaseChooserDialog.GAGE_CHOOSER, this.dewPointGageBox, gages);
         } else if (parent instanceof JPanel) {
            frame = (Frame)parent.getParent().getParent().getParent();
            chooser = new BaseChooserDialog(frame, BaseChooserDialog.GAGE_CHOOSER, this.dewPointGageBox, gages);
         }

         if (chooser != null) {
            chooser.open();
         }

      } else if (command.compareTo("humidity_gage") == 0) {
         TreeMap gages = new TreeMap(DataSettings.comparator());

         for(i = 1; i < this.humidityGageBox.getModel().getSize(); ++i) {
            selection = (String)this.humidityGageBox.getModel().getElementAt(i);
            gage = DataManager.findTimeSeriesGage(selection, TimeSeriesGageType.HUMIDITY);
            gages.put(gage.getGageName(), gage.getDescription());
         }

         parent = this.getParent().getParent().getParent().getParent();
         if (parent instanceof ExplorerPanel) {
            chooser = new BaseChooserDialog(Hms.hmsFrame(), BaseChooserDialog.GAGE_CHOOSER, this.humidityGageBox, gages);
         } else if (parent instanceof JPanel) {
            frame = (Frame)parent.getParent().getParent().getParent();
            chooser = new BaseChooserDialog(frame, BaseChooserDialog.GAGE_CHOOSER, this.humidityGageBox, gages);
         }

         if (chooser != null) {
            chooser.open();
         }

      } else if (command.compareTo("windspeed_gage") == 0) {
         TreeMap gages = new TreeMap(DataSettings.comparator());

         for(i = 1; i < this.windspeedGageBox.getModel().getSize(); ++i) {
            selection = (String)this.windspeedGageBox.getModel().getElementAt(i);
            gage = DataManager.findTimeSeriesGage(selection, TimeSeriesGageType.WINDSPEED);
            gages.put(gage.getGageName(), gage.getDescription());
         }

         parent = this.getParent().getParent().getParent().getParent();
         if (parent instanceof ExplorerPanel) {
            chooser = new BaseChooserDialog(Hms.hmsFrame(), BaseChooserDialog.GAGE_CHOOSER, this.windspeedGageBox, gages);
         } else if (parent instanceof JPanel) {
            frame = (Frame)parent.getParent().getParent().getParent();
            chooser = new BaseChooserDialog(frame, BaseChooserDialog.GAGE_CHOOSER, this.windspeedGageBox, gages);
         }

         if (chooser != null) {
            chooser.open();
         }

      } else {
         // Action events arrive on the event dispatch thread, so the vapor row is swapped at once
         // rather than queued.
         if (ae.getActionCommand().compareTo("vapor_method") == 0) {
            this.updateVaporInputs(true);
         }

      }
   }
}
