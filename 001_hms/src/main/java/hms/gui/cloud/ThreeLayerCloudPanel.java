package hms.gui.cloud;

import hms.Hms;
import hms.IconResources;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.BaseChooserDialog;
import hms.gui.components.FormLayout;
import hms.gui.components.GageLabel;
import hms.gui.components.MethodComboBox;
import hms.gui.explorer.ExplorerPanel;
import hms.model.data.DataLimits;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MeteorologyManager;
import hms.model.met.radiation.ThreeLayerCloudRadiation;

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

public class ThreeLayerCloudPanel extends ModelEditorPanel implements ActionListener
{
    protected MeteorologyManager metSubbasin;
    protected ThreeLayerCloudRadiation radiation;

    protected JLabel subbasinLabel;

    //Temperature gage chooser
    MethodComboBox temperatureGage;
    JButton temperatureButton;
    //Humidity gage chooser
    MethodComboBox humidityGage;
    JButton humidityButton;
    
    //Cloud gage choosers
    MethodComboBox highAltitudeGage;
    JButton highAltitudeButton;
    MethodComboBox midAltitudeGage;
    JButton midAltitudeButton;
    MethodComboBox lowAltitudeGage;
    JButton lowAltitudeButton;
    MethodComboBox highCoverGage;
    JButton highCoverButton;
    MethodComboBox midCoverGage;
    JButton midCoverButton;
    MethodComboBox lowCoverGage;
    JButton lowCoverButton;

    private DataStoreListener dataStoreListener;
    private RadiationListener radiationListener;

    /**
     Creates the panel, setting the subbasin name and the element it is editing.
     @param elt the Subbasin element that this panel modifies
     @param subbasinName the name of the subbasin to edit
     */
    public ThreeLayerCloudPanel(MeteorologyManager elt, String subbasinName)
    {
      metSubbasin = elt;
      // The radiation method of the named subbasin must be a ThreeLayerCloudRadiation; any other
      // type fails here with a ClassCastException before any control exists.
      radiation = (ThreeLayerCloudRadiation) metSubbasin.findElement(subbasinName).getShortWaveRadiation();
      radiationListener = new RadiationListener(this, this, radiation);
      // Both listeners are attached before the controls are built, so a change reported during
      // buildControls can reach a panel whose choosers are still null; updateEnabled swallows that
      // NullPointerException for each chooser.
      dataStoreListener = new DataStoreListener(this, this, DataManager.getDataStore());
      // buildControls reads radiation for the subbasin label and the saved gage names, so it must
      // run after radiation is set above.
      buildControls();
    }

    /**
     Checks if changes were made to this panel since it was last saved
     @param elt the NodeType object that specifies what type of data was modified
     */
    @Override
    public boolean hasChanges(NodeType elt)
    {
      // Return true if any of the gage choosers have been modified
      // since the last save.
      if(elt.matches(NodeType.TIME_SERIES_DATA))
      {
        // Only time-series changes count as pending here; any other node type reports no changes
        // even when a chooser differs from its saved item.
        if(temperatureGage.isModified()
               || humidityGage.isModified()
               || highAltitudeGage.isModified()
               || midAltitudeGage.isModified()
               || lowAltitudeGage.isModified()
               || highCoverGage.isModified()
               || midCoverGage.isModified()
               || lowCoverGage.isModified())
        {
          return true;
        }
        else
        {
          return false;
        }

      }
      else
      {
        return false;
      }
    }    

    /**
     Reloads the available gages from the data manager
     @param elt the NodeType object that specifies what type of data has been modified
     */
    @Override
    public void refresh(NodeType elt)
    {
      if (elt.matches(NodeType.TIME_SERIES_DATA))
      {
        // This only re-syncs each chooser to the names stored in radiation, deferred to the event
        // thread; it does not rebuild the gage lists.
        resetSelections();
      }
    }

    /**
     Checks what gages have been selected and returns whether they are valid. Called when attempting to save or when the subbasin tree changes selection.
     @param elt the NodeType object that specifies what type of data is being checked
     */
    @Override
    public boolean canClose(NodeType elt)
    {
      // Check for valid links...
      boolean result = true;
      if (elt.matches(NodeType.TIME_SERIES_DATA))
      {
        // Validation for time-series data writes every chooser into radiation as a side effect.
        // With the code shown, the result is always true.
        result = saveSelections();
      }
      return result;
    }

    /**
     Release the resources associated with this panel
     */
    @Override
    public void dispose()
    {
      // The null checks let release run more than once; a second call has no listener to detach.
      if (dataStoreListener != null)
      {
        dataStoreListener.detach();
        dataStoreListener = null;
      }
      if (radiationListener != null)
      {
        radiationListener.detach();
        radiationListener = null;
      }
      // After release, getSubbasinName and any sync call would dereference null, so the panel must
      // not be reused.
      metSubbasin = null;
      radiation = null;
      disposed = true;
    }

    /**
     @return The name of the subbasin
     */
    public String getSubbasinName()
    {
      return metSubbasin.name();
    }

    /**
     Builds the control components.
     */
    public void buildControls()
    {
      Font font = this.getFont();
      Font titleFont = new Font(font.getName(), Font.BOLD, font.getSize());
      // Row 0 of the form holds this title label, the subbasin name and an invisible placeholder.
      JLabel subbasinLabelDr = new JLabel(ResourceLoader.getString("Met_Subbasin_Name_L"));
      subbasinLabelDr.setHorizontalTextPosition(SwingConstants.RIGHT);
      subbasinLabelDr.setToolTipText(ResourceLoader.getString("Met_Subbasin_Name_TT"));
      subbasinLabelDr.setFont(titleFont);
      subbasinLabel = new JLabel(radiation.getName());
      subbasinLabel.setHorizontalAlignment(SwingConstants.LEADING);
      subbasinLabel.setFont(titleFont);

      // Invisible placeholder for the third column of the first row
      JButton icon = new JButton();
      // The hidden button fills the third cell of row 0 so the form keeps three components per
      // row; without it every later component would shift one cell.
      icon.setVisible(false);

      // Create the fields
      // Temperature
      GageLabel temperatureLabelDr = new GageLabel(ResourceLoader.getString("ThreeLayerCloud_TempGage_L"), true);
      temperatureLabelDr.setToolTipText(ResourceLoader.getString("ThreeLayerCloud_TempGage_TT"));

      // Every chooser starts from a fresh factory model; the load call below replaces that model
      // with the gage list.
      temperatureGage = new MethodComboBox(DataLimits.GageFactory.create());
      temperatureButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
      // The button is sized as a square whose side equals the chooser's height, for its maximum,
      // minimum and preferred sizes alike, so it lines up with the chooser in its row.
      int maxHeight = (int) temperatureGage.getMaximumSize().getHeight();
      int minHeight = (int) temperatureGage.getMinimumSize().getHeight();
      int prefHeight = (int) temperatureGage.getPreferredSize().getHeight();
      temperatureButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
      temperatureButton.setMinimumSize(new Dimension(minHeight, minHeight));
      temperatureButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
      // getSize is read before the panel is laid out, so this height may still be zero; the
      // preferred size above is what the layout uses.
      int size = (int) temperatureGage.getSize().getHeight();
      temperatureButton.setSize(size, size);
      temperatureButton.setToolTipText(ResourceLoader.getString("ThreeLayerCloud_TempGage_Button"));
      // This command string must match the one tested in actionPerformed, or the button will do
      // nothing.
      temperatureButton.setActionCommand("select_temperature_gage");
      temperatureButton.addActionListener(this);
      // The list must be loaded before the sync, because the sync selects the saved name out of
      // that list and falls back to the None entry when the name is absent.
      loadTemperatureGages();
      // true makes the sync run now rather than on the event thread, so the selection and saved
      // item are in place before the panel is shown.
      syncTemperatureGage(true);

      // Humidity
      GageLabel humidityLabel = new GageLabel(ResourceLoader.getString("ThreeLayerCloud_HumidityGage_L"), true);
      humidityLabel.setToolTipText(ResourceLoader.getString("ThreeLayerCloud_HumidityGage_TT"));

      humidityGage = new MethodComboBox(DataLimits.GageFactory.create());
      humidityButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
      maxHeight = (int) humidityGage.getMaximumSize().getHeight();
      minHeight = (int) humidityGage.getMinimumSize().getHeight();
      prefHeight = (int) humidityGage.getPreferredSize().getHeight();
      humidityButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
      humidityButton.setMinimumSize(new Dimension(minHeight, minHeight));
      humidityButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
      size = (int) humidityGage.getSize().getHeight();
      humidityButton.setSize(size, size);
      humidityButton.setToolTipText(ResourceLoader.getString("ThreeLayerCloud_HumidityGage_Button"));
      humidityButton.setActionCommand("select_humidity_gage");
      humidityButton.addActionListener(this);
      loadHumidityGages();
      syncHumidityGage(true);

      // High Cloud Altitude
      GageLabel highCoverLabelDr = new GageLabel(ResourceLoader.getString("ThreeLayerCloud_HighAltGage_L"), true);
      highCoverLabelDr.setToolTipText(ResourceLoader.getString("ThreeLayerCloud_HighAltGage_TT"));

      // The three altitude choosers are filled from the same ALTITUDE gage type, and the three
      // cover choosers from PERCENT, so they offer identical lists.
      highAltitudeGage = new MethodComboBox(DataLimits.GageFactory.create());
      highAltitudeButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
      maxHeight = (int) highAltitudeGage.getMaximumSize().getHeight();
      minHeight = (int) highAltitudeGage.getMinimumSize().getHeight();
      prefHeight = (int) highAltitudeGage.getPreferredSize().getHeight();
      highAltitudeButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
      highAltitudeButton.setMinimumSize(new Dimension(minHeight, minHeight));
      highAltitudeButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
      size = (int) highAltitudeGage.getSize().getHeight();
      highAltitudeButton.setSize(size, size);
      highAltitudeButton.setToolTipText(ResourceLoader.getString("ThreeLayerCloud_HighAltGage_Button"));
      highAltitudeButton.setActionCommand("select_high_altitude_gage");
      highAltitudeButton.addActionListener(this);
      loadHighAltitudeGages();
      syncHighAltitudeGage(true);

      // High Cloud Cover
      GageLabel highAltitudeLabel = new GageLabel(ResourceLoader.getString("ThreeLayerCloud_HighPercentGage_L"), true);
      highAltitudeLabel.setToolTipText(ResourceLoader.getString("ThreeLayerCloud_HighPercentGage_TT"));

      highCoverGage = new MethodComboBox(DataLimits.GageFactory.create());
      highCoverButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
      maxHeight = (int) highCoverGage.getMaximumSize().getHeight();
      minHeight = (int) highCoverGage.getMinimumSize().getHeight();
      prefHeight = (int) highCoverGage.getPreferredSize().getHeight();
      highCoverButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
      highCoverButton.setMinimumSize(new Dimension(minHeight, minHeight));
      highCoverButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
      size = (int) highCoverGage.getSize().getHeight();
      highCoverButton.setSize(size, size);
      highCoverButton.setToolTipText(ResourceLoader.getString("ThreeLayerCloud_HighPercentGage_Button"));
      highCoverButton.setActionCommand("select_high_cover_gage");
      highCoverButton.addActionListener(this);
      loadHighCoverGages();
      syncHighCoverGage(true);

      // Middle Cloud Altitude
      GageLabel midCoverLabel = new GageLabel(ResourceLoader.getString("ThreeLayerCloud_MidAltGage_L"), true);
      midCoverLabel.setToolTipText(ResourceLoader.getString("ThreeLayerCloud_MidAltGage_TT"));

      midAltitudeGage = new MethodComboBox(DataLimits.GageFactory.create());
      midAltitudeButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
      maxHeight = (int) midAltitudeGage.getMaximumSize().getHeight();
      minHeight = (int) midAltitudeGage.getMinimumSize().getHeight();
      prefHeight = (int) midAltitudeGage.getPreferredSize().getHeight();
      midAltitudeButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
      midAltitudeButton.setMinimumSize(new Dimension(minHeight, minHeight));
      midAltitudeButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
      size = (int) midAltitudeGage.getSize().getHeight();
      midAltitudeButton.setSize(size, size);
      midAltitudeButton.setToolTipText(ResourceLoader.getString("ThreeLayerCloud_MidAltGage_Button"));
      midAltitudeButton.setActionCommand("select_mid_altitude_gage");
      midAltitudeButton.addActionListener(this);
      loadMidAltitudeGages();
      syncMidAltitudeGage(true);

      // Middle Cloud Cover
      GageLabel midAltitudeLabel = new GageLabel(ResourceLoader.getString("ThreeLayerCloud_MidPercentGage_L"), true);
      midAltitudeLabel.setToolTipText(ResourceLoader.getString("ThreeLayerCloud_MidPercentGage_TT"));

      midCoverGage = new MethodComboBox(DataLimits.GageFactory.create());
      midCoverButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
      maxHeight = (int) midCoverGage.getMaximumSize().getHeight();
      minHeight = (int) midCoverGage.getMinimumSize().getHeight();
      prefHeight = (int) midCoverGage.getPreferredSize().getHeight();
      midCoverButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
      midCoverButton.setMinimumSize(new Dimension(minHeight, minHeight));
      midCoverButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
      size = (int) midCoverGage.getSize().getHeight();
      midCoverButton.setSize(size, size);
      midCoverButton.setToolTipText(ResourceLoader.getString("ThreeLayerCloud_MidPercentGage_Button"));
      midCoverButton.setActionCommand("select_mid_cover_gage");
      midCoverButton.addActionListener(this);
      loadMidCoverGages();
      syncMidCoverGage(true);

      // Low Cloud Altitude
      GageLabel lowCoverLabelDr = new GageLabel(ResourceLoader.getString("ThreeLayerCloud_LowAltGage_L"), true);
      lowCoverLabelDr.setToolTipText(ResourceLoader.getString("ThreeLayerCloud_LowAltGage_TT"));

      lowAltitudeGage = new MethodComboBox(DataLimits.GageFactory.create());
      lowAltitudeButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
      maxHeight = (int) lowAltitudeGage.getMaximumSize().getHeight();
      minHeight = (int) lowAltitudeGage.getMinimumSize().getHeight();
      prefHeight = (int) lowAltitudeGage.getPreferredSize().getHeight();
      lowAltitudeButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
      lowAltitudeButton.setMinimumSize(new Dimension(minHeight, minHeight));
      lowAltitudeButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
      size = (int) lowAltitudeGage.getSize().getHeight();
      lowAltitudeButton.setSize(size, size);
      lowAltitudeButton.setToolTipText(ResourceLoader.getString("ThreeLayerCloud_LowAltGage_Button"));
      lowAltitudeButton.setActionCommand("select_low_altitude_gage");
      lowAltitudeButton.addActionListener(this);
      loadLowAltitudeGages();
      syncLowAltitudeGage(true);

      // Low Cloud Cover
      GageLabel lowAltitudeLabel = new GageLabel(ResourceLoader.getString("ThreeLayerCloud_LowPercentGage_L"), true);
      lowAltitudeLabel.setToolTipText(ResourceLoader.getString("ThreeLayerCloud_LowPercentGage_TT"));

      lowCoverGage = new MethodComboBox(DataLimits.GageFactory.create());
      lowCoverButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
      maxHeight = (int) lowCoverGage.getMaximumSize().getHeight();
      minHeight = (int) lowCoverGage.getMinimumSize().getHeight();
      prefHeight = (int) lowCoverGage.getPreferredSize().getHeight();
      lowCoverButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
      lowCoverButton.setMinimumSize(new Dimension(minHeight, minHeight));
      lowCoverButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
      size = (int) lowCoverGage.getSize().getHeight();
      lowCoverButton.setSize(size, size);
      lowCoverButton.setToolTipText(ResourceLoader.getString("ThreeLayerCloud_LowPercentGage_Button"));
      lowCoverButton.setActionCommand("select_low_cover_gage");
      lowCoverButton.addActionListener(this);
      loadLowCoverGages();
      syncLowCoverGage(true);

      // The form has 9 rows and 3 columns and is filled row by row in the order of the add calls
      // below: 9 rows of 3 components make 27 adds. The rows are, in order, subbasin, high
      // altitude, high cover, mid altitude, mid cover, low altitude, low cover, temperature and
      // humidity; that differs from the order the controls are created in.
      FormLayout formLayout = new FormLayout(9, 3, FormLayout.LEFT, FormLayout.CENTER, 3, 0);
      // Column widths are relative; the chooser column gets 0.5 against 0.75 for the labels and
      // 1.0 for the buttons.
      formLayout.setColumnWidth(0, .75);
      formLayout.setColumnWidth(1, .5);
      formLayout.setColumnWidth(2, 1.);
      formLayout.setColumnAlignment(0, FormLayout.RIGHT);
      formLayout.setColumnAlignment(1, FormLayout.FILL);
      formLayout.setColumnAlignment(2, FormLayout.LEFT);

      formLayout.setRowAlignment(0, FormLayout.CENTER);
      formLayout.setRowAlignment(1, FormLayout.CENTER);
      formLayout.setRowAlignment(2, FormLayout.CENTER);
      formLayout.setRowAlignment(3, FormLayout.CENTER);
      formLayout.setRowAlignment(4, FormLayout.CENTER);
      formLayout.setRowAlignment(5, FormLayout.CENTER);
      formLayout.setRowAlignment(6, FormLayout.CENTER);
      formLayout.setRowAlignment(7, FormLayout.CENTER);
      formLayout.setRowAlignment(8, FormLayout.CENTER);

      formLayout.setMargins(12, 4, 4, 4);

      formLayout.setHorizontalGap(2);
      formLayout.setVerticalGap(4);

      formLayout.setCellAlignment(0, 0, FormLayout.DEFAULT);
      formLayout.setCellAlignment(1, 0, FormLayout.DEFAULT);
      formLayout.setCellAlignment(2, 0, FormLayout.DEFAULT);

      formLayout.setCellAlignment(3, 0, FormLayout.DEFAULT);
      formLayout.setCellAlignment(4, 0, FormLayout.DEFAULT);
      formLayout.setCellAlignment(5, 0, FormLayout.DEFAULT);

      formLayout.setCellAlignment(6, 0, FormLayout.DEFAULT);
      formLayout.setCellAlignment(7, 0, FormLayout.DEFAULT);
      formLayout.setCellAlignment(8, 0, FormLayout.DEFAULT);

      formLayout.setCellFill(0, 0, FormLayout.DEFAULT);
      formLayout.setCellAnchor(0, 0, FormLayout.DEFAULT);

      // Only the chooser column has weight, so extra width goes to the choosers while labels and
      // buttons keep their size.
      formLayout.setColumnWeight(0, 0.0);
      formLayout.setColumnWeight(1, 1.0);
      formLayout.setColumnWeight(2, 0.0);

      setLayout(formLayout);

      // Changing the order of these adds moves components between cells; each group of three must
      // stay label, chooser, button.
      this.add(subbasinLabelDr);
      this.add(subbasinLabel);
      this.add(icon);

      this.add(highCoverLabelDr);
      this.add(highAltitudeGage);
      this.add(highAltitudeButton);

      this.add(highAltitudeLabel);
      this.add(highCoverGage);
      this.add(highCoverButton);

      this.add(midCoverLabel);
      this.add(midAltitudeGage);
      this.add(midAltitudeButton);

      this.add(midAltitudeLabel);
      this.add(midCoverGage);
      this.add(midCoverButton);

      this.add(lowCoverLabelDr);
      this.add(lowAltitudeGage);
      this.add(lowAltitudeButton);

      this.add(lowAltitudeLabel);
      this.add(lowCoverGage);
      this.add(lowCoverButton);

      this.add(temperatureLabelDr);
      this.add(temperatureGage);
      this.add(temperatureButton);

      this.add(humidityLabel);
      this.add(humidityGage);
      this.add(humidityButton);

      // Update for gages that were loaded earlier.
      updateEnabled(true);
    }

    /**
     Enables or disables the gage choosers depending on the available gages and on whether saving is permitted
     @param forceUpdate if true, the update is done now; otherwise it is scheduled on the event thread
     */
    public void updateEnabled(boolean forceUpdate)
    {
      // false defers the whole check to the event thread through ControlsEnableUpdate; true runs
      // it on the calling thread immediately.
      if (forceUpdate)
      {
        // When saving is not permitted, every chooser and button is disabled regardless of how
        // many gages exist.
        if (metSubbasin.savePermitted())
        {
          try
          {
            // Index 0 is always the None entry, so a size under 2 means no gage of this type
            // exists and there is nothing to choose. For example a list of None plus one gage has
            // size 2 and is enabled.
            if (highCoverGage.getModel().getSize() < 2)
            {
              highCoverGage.setEnabled(false);
              highCoverButton.setEnabled(false);
            }
            else
            {
              highCoverGage.setEnabled(true);
              highCoverButton.setEnabled(true);
            }
          }
          catch (NullPointerException e)
          {
            //Occurs when the gage chooser has not been created yet
          }

          try
          {
            if (midCoverGage.getModel().getSize() < 2)
            {
              midCoverGage.setEnabled(false);
              midCoverButton.setEnabled(false);
            }
            else
            {
              midCoverGage.setEnabled(true);
              midCoverButton.setEnabled(true);
            }
          }
          catch (NullPointerException e)
          {
            //Occurs when the gage chooser has not been created yet
          }

          try
          {
            if (lowCoverGage.getModel().getSize() < 2)
            {
              lowCoverGage.setEnabled(false);
              lowCoverButton.setEnabled(false);
            }
            else
            {
              lowCoverGage.setEnabled(true);
              lowCoverButton.setEnabled(true);
            }
          }
          catch (NullPointerException e)
          {
            //Occurs when the gage chooser has not been created yet
          }

          try
          {
            if (highAltitudeGage.getModel().getSize() < 2)
            {
              highAltitudeGage.setEnabled(false);
              highAltitudeButton.setEnabled(false);
            }
            else
            {
              highAltitudeGage.setEnabled(true);
              highAltitudeButton.setEnabled(true);
            }
          }
          catch (NullPointerException e)
          {
            //Occurs when the gage chooser has not been created yet
          }

          try
          {
            if (midAltitudeGage.getModel().getSize() < 2)
            {
              midAltitudeGage.setEnabled(false);
              midAltitudeButton.setEnabled(false);
            }
            else
            {
              midAltitudeGage.setEnabled(true);
              midAltitudeButton.setEnabled(true);
            }
          }
          catch (NullPointerException e)
          {
            //Occurs when the gage chooser has not been created yet
          }

          try
          {
            if (lowAltitudeGage.getModel().getSize() < 2)
            {
              lowAltitudeGage.setEnabled(false);
              lowAltitudeButton.setEnabled(false);
            }
            else
            {
              lowAltitudeGage.setEnabled(true);
              lowAltitudeButton.setEnabled(true);
            }
          }
          catch (NullPointerException e)
          {
            //Occurs when the gage chooser has not been created yet
          }

          try
          {
            if (humidityGage.getModel().getSize() < 2)
            {
              humidityGage.setEnabled(false);
              humidityButton.setEnabled(false);
            }
            else
            {
              humidityGage.setEnabled(true);
              humidityButton.setEnabled(true);
            }
          }
          catch (NullPointerException e)
          {
            //Occurs when the gage chooser has not been created yet
          }

          try
          {
            if (temperatureGage.getModel().getSize() < 2)
            {
              temperatureGage.setEnabled(false);
              temperatureButton.setEnabled(false);
            }
            else
            {
              temperatureGage.setEnabled(true);
              temperatureButton.setEnabled(true);
            }
          }
          catch (NullPointerException e)
          {
            //Occurs when the gage chooser has not been created yet
          }
        }
        else
        {//saving is not permitted, so disable everything
          // This branch has no NullPointerException guard, so it needs every chooser and button to
          // be built already.
          highAltitudeGage.setEnabled(false);
          highAltitudeButton.setEnabled(false);

          midAltitudeGage.setEnabled(false);
          midAltitudeButton.setEnabled(false);
          
          lowAltitudeGage.setEnabled(false);
          lowAltitudeButton.setEnabled(false);
          
          highCoverGage.setEnabled(false);
          highCoverButton.setEnabled(false);

          midCoverGage.setEnabled(false);
          midCoverButton.setEnabled(false);
          
          lowCoverGage.setEnabled(false);
          lowCoverButton.setEnabled(false);
          
          humidityGage.setEnabled(false);
          humidityButton.setEnabled(false);
          
          temperatureGage.setEnabled(false);
          temperatureButton.setEnabled(false);
        }
      }
      else
      {
        // Deferring lets callers on other threads request an update without touching Swing
        // components off the event thread.
        SwingUtilities.invokeLater(new ControlsEnableUpdate(this));
      }
    }

    /**
     Reset all of the gage choosers
     */
    public void resetSelections()
    {
      // false defers each sync to the event thread; each gage name is read from radiation now and
      // handed to its task.
      syncTemperatureGage(false);
      syncHumidityGage(false);
      syncHighAltitudeGage(false);
      syncMidAltitudeGage(false);
      syncLowAltitudeGage(false);
      syncHighCoverGage(false);
      syncMidCoverGage(false);
      syncLowCoverGage(false);
    }

    //TEMPERATURE GAGE METHODS
    /**
     Loads the temperature gages from the data manager
     */
    protected void loadTemperatureGages()
    {
      //Ignores errors if the data store isn't created
      try
      {
        // A NullPointerException anywhere in this block, such as from a missing data store, leaves
        // the chooser with its previous model and skips updateEnabled.
        List gages = DataManager.getInstance().getGages(TimeSeriesGageType.TEMPERATURE_GAGE);
        int size = gages.size();
        Vector gageList = new Vector();

        // Only gage names go into the list; descriptions are looked up again in actionPerformed
        // when the chooser dialog is built.
        for (int i = 0; i < size; i++)
        {
          gageList.add(((TimeSeriesGage) gages.get(i)).getGageName());
        }

        // Sort the list.
        Collections.sort(gageList, DataSettings.getNameComparator());
        //  insert at the beginning of the list the 'None' label
        gageList.add(0, ResourceLoader.getString("ThreeLayerCloud_TempGage_None"));
        // Replacing the model drops the previous selection, so the chooser needs a sync afterwards
        // to show the saved gage again.
        temperatureGage.setModel(new DefaultComboBoxModel(gageList));
        updateEnabled(true);
      }
      catch (NullPointerException ex)
      {
        //ignore - it occurs when radiation is created, but not the gage data-store
      }
    }

    /**
     Syncs the temperature gage lists to the gage element
     @param forceUpdate if true, the model is updated to display the same choise as is currently saved in the radiation element
     */
    protected void syncTemperatureGage(boolean forceUpdate)
    {
      if (forceUpdate)
      {
        // Update temperature gage
        String gageName = radiation.getAirTemperatureGageName();
        // A null or empty stored name both mean no gage; saveSelections stores None as an empty
        // string, so the value written there comes back here as None.
        if (gageName != null && gageName.length() > 0)
        {
          temperatureGage.setSelectedItem(gageName);
          // The saved item is set together with the selection so isModified reports false right
          // after a sync.
          temperatureGage.setSavedItem(gageName);

          // If the gage choice was not in the list.... set Selected
          // item to NO gage
          if (temperatureGage.getSelectedItem() == null)
          {
            temperatureGage.setSelectedItem(ResourceLoader.getString("ThreeLayerCloud_TempGage_None"));
            temperatureGage.setSavedItem(ResourceLoader.getString("ThreeLayerCloud_TempGage_None"));
          }
        }
        else
        {
          temperatureGage.setSelectedItem(ResourceLoader.getString("ThreeLayerCloud_TempGage_None"));
          temperatureGage.setSavedItem(ResourceLoader.getString("ThreeLayerCloud_TempGage_None"));
        }
      }
      else
      {
        // The name is read on the calling thread at scheduling time; a change to radiation before
        // the task runs is not seen by that task.
        String gageName = radiation.getAirTemperatureGageName();
        SwingUtilities.invokeLater(new TemperatureSyncTask(this, gageName));
      }
    }

    /**
     Schedules loading and syncing the temperatrue gage lists
     */
    protected void scheduleTemperatureSync()
    {
      // The refresh task runs later on the event thread, so callers may invoke this from any
      // thread.
      SwingUtilities.invokeLater(new TemperatureRefreshTask(this));
    }

    //HIGH ALTITUDE CLOUD GAGES
    /**
     Loads the high altitude cloud gages from the data manager
     */
    protected void loadHighAltitudeGages()
    {
      //Ignores errors if the data store isn't created
      try
      {
        // Altitude gages feed the high, mid and low altitude choosers alike.
        List gages = DataManager.getInstance().getGages(TimeSeriesGageType.ALTITUDE);
        int size = gages.size();
        Vector gageList = new Vector();

        for (int i = 0; i < size; i++)
        {
          gageList.add(((TimeSeriesGage) gages.get(i)).getGageName());
        }

        // Sort the list.
        Collections.sort(gageList, DataSettings.getNameComparator());
        //  insert at the beginning of the list the 'None' label
        gageList.add(0, ResourceLoader.getString("ThreeLayerCloud_HighAltGage_None"));
        highAltitudeGage.setModel(new DefaultComboBoxModel(gageList));
        updateEnabled(true);
      }
      catch (NullPointerException ex)
      {
        //ignore - it occurs when radiation is created, but not the gage data-store
      }
    }

    /**
     Syncs the high altitude cloud gage lists to the gage element
     @param forceUpdate if true, the model is updated to display the same choise as is currently saved in the radiation element
     */
    protected void syncHighAltitudeGage(boolean forceUpdate)
    {
      if (forceUpdate)
      {
        // Same rules as the temperature sync: null or empty selects None, and a name missing from
        // the list falls back to None.
        String gageName = radiation.getHighCloudAltitudeGageName();
        if (gageName != null && gageName.length() > 0)
        {
          highAltitudeGage.setSelectedItem(gageName);
          highAltitudeGage.setSavedItem(gageName);

          // If the gage choice was not in the list.... set Selected
          // item to NO gage
          if (highAltitudeGage.getSelectedItem() == null)
          {
            highAltitudeGage.setSelectedItem(ResourceLoader.getString("ThreeLayerCloud_HighAltGage_None"));
            highAltitudeGage.setSavedItem(ResourceLoader.getString("ThreeLayerCloud_HighAltGage_None"));
          }
        }
        else
        {
          highAltitudeGage.setSelectedItem(ResourceLoader.getString("ThreeLayerCloud_HighAltGage_None"));
          highAltitudeGage.setSavedItem(ResourceLoader.getString("ThreeLayerCloud_HighAltGage_None"));
        }
      }
      else
      {
        String gageName = radiation.getHighCloudAltitudeGageName();
        SwingUtilities.invokeLater(new HighAltitudeSyncTask(this, gageName));
      }
    }

    /**
     Schedules loading and syncing the high altitude cloud gage lists
     */
    protected void scheduleHighAltitudeSync()
    {
      SwingUtilities.invokeLater(new HighAltitudeRefreshTask(this));
    }

    //MIDDLE ALTITUDE CLOUD GAGES
    /**
     Loads the middle altitude cloud gages from the data manager
     */
    protected void loadMidAltitudeGages()
    {
      //Ignores errors if the data store isn't created
      try
      {
        List gages = DataManager.getInstance().getGages(TimeSeriesGageType.ALTITUDE);
        int size = gages.size();
        Vector gageList = new Vector();

        for (int i = 0; i < size; i++)
        {
          gageList.add(((TimeSeriesGage) gages.get(i)).getGageName());
        }

        // Sort the list.
        Collections.sort(gageList, DataSettings.getNameComparator());
        //  insert at the beginning of the list the 'None' label
        gageList.add(0, ResourceLoader.getString("ThreeLayerCloud_MidAltGage_None"));
        midAltitudeGage.setModel(new DefaultComboBoxModel(gageList));
        updateEnabled(true);
      }
      catch (NullPointerException ex)
      {
        //ignore - it occurs when radiation is created, but not the gage data-store
      }
    }

    /**
     Syncs the middle altitude cloud gage lists to the gage element
     @param forceUpdate if true, the model is updated to display the same choise as is currently saved in the radiation element
     */
    protected void syncMidAltitudeGage(boolean forceUpdate)
    {
      if (forceUpdate)
      {
        String gageName = radiation.getMiddleCloudAltitudeGageName();
        if (gageName != null && gageName.length() > 0)
        {
          midAltitudeGage.setSelectedItem(gageName);
          midAltitudeGage.setSavedItem(gageName);
          // If the gage choice was not in the list.... set Selected
          // item to NO gage
          if (midAltitudeGage.getSelectedItem() == null)
          {
            midAltitudeGage.setSelectedItem(ResourceLoader.getString("ThreeLayerCloud_MidAltGage_None"));
            midAltitudeGage.setSavedItem(ResourceLoader.getString("ThreeLayerCloud_MidAltGage_None"));
          }
        }
        else
        {
          midAltitudeGage.setSelectedItem(ResourceLoader.getString("ThreeLayerCloud_MidAltGage_None"));
          midAltitudeGage.setSavedItem(ResourceLoader.getString("ThreeLayerCloud_MidAltGage_None"));
        }
      }
      else
      {
        String gageName = radiation.getMiddleCloudAltitudeGageName();
        SwingUtilities.invokeLater(new MidAltitudeSyncTask(this, gageName));
      }
    }

    /**
     Schedules loading and syncing the middle altitude cloud gage lists
     */
    protected void scheduleMidAltitudeSync()
    {
      SwingUtilities.invokeLater(new MidAltitudeRefreshTask(this));
    }

    //LOW ALTITUDE CLOUD GAGES
    /**
     Loads the low altitude cloud gages from the data manager
     */
    protected void loadLowAltitudeGages()
    {
      //Ignores errors if the data store isn't created
      try
      {
        List gages = DataManager.getInstance().getGages(TimeSeriesGageType.ALTITUDE);
        int size = gages.size();
        Vector gageList = new Vector();

        for (int i = 0; i < size; i++)
        {
          gageList.add(((TimeSeriesGage) gages.get(i)).getGageName());
        }

        // Sort the list.
        Collections.sort(gageList, DataSettings.getNameComparator());
        //  insert at the beginning of the list the 'None' label
        gageList.add(0, ResourceLoader.getString("ThreeLayerCloud_LowAltGage_None"));
        lowAltitudeGage.setModel(new DefaultComboBoxModel(gageList));
        updateEnabled(true);
      }
      catch (NullPointerException ex)
      {
        //ignore - it occurs when radiation is created, but not the gage data-store
      }
    }

    /**
     Syncs the low altitude cloud gage lists to the gage element
     @param forceUpdate if true, the model is updated to display the same choise as is currently saved in the radiation element
     */
    protected void syncLowAltitudeGage(boolean forceUpdate)
    {
      if (forceUpdate)
      {
        String gageName = radiation.getLowCloudAltitudeGageName();
        if (gageName != null && gageName.length() > 0)
        {
          lowAltitudeGage.setSelectedItem(gageName);
          lowAltitudeGage.setSavedItem(gageName);
          // If the gage choice was not in the list.... set Selected
          // item to NO gage
          if (lowAltitudeGage.getSelectedItem() == null)
          {
            lowAltitudeGage.setSelectedItem(ResourceLoader.getString("ThreeLayerCloud_LowAltGage_None"));
            lowAltitudeGage.setSavedItem(ResourceLoader.getString("ThreeLayerCloud_LowAltGage_None"));
          }
        }
        else
        {
          lowAltitudeGage.setSelectedItem(ResourceLoader.getString("ThreeLayerCloud_LowAltGage_None"));
          lowAltitudeGage.setSavedItem(ResourceLoader.getString("ThreeLayerCloud_LowAltGage_None"));
        }
      }
      else
      {
        String gageName = radiation.getLowCloudAltitudeGageName();
        SwingUtilities.invokeLater(new LowAltitudeSyncTask(this, gageName));
      }
    }

    /**
     Schedules loading and syncing the low altitude cloud gage lists
     */
    protected void scheduleLowAltitudeSync()
    {
      SwingUtilities.invokeLater(new LowAltitudeRefreshTask(this));
    }

    //HIGH CLOUD PERCENTAGE GAGES
    /**
     Loads the high cover cloud percentage gages from the data manager
     */
    protected void loadHighCoverGages()
    {
      //Ignores errors if the data store isn't created
      try
      {
        // Percent gages feed the high, mid and low cover choosers alike.
        List gages = DataManager.getInstance().getGages(TimeSeriesGageType.PERCENT);
        int size = gages.size();
        Vector gageList = new Vector();

        for (int i = 0; i < size; i++)
        {
          gageList.add(((TimeSeriesGage) gages.get(i)).getGageName());
        }

        // Sort the list.
        Collections.sort(gageList, DataSettings.getNameComparator());
        //  insert at the beginning of the list the 'None' label
        gageList.add(0, ResourceLoader.getString("ThreeLayerCloud_HighPercentGage_None"));
        highCoverGage.setModel(new DefaultComboBoxModel(gageList));
        updateEnabled(true);
      }
      catch (NullPointerException ex)
      {
        //ignore - it occurs when radiation is created, but not the gage data-store
      }
    }

    /**
     Syncs the high cover cloud percentage gage lists to the gage element
     @param forceUpdate if true, the model is updated to display the same choise as is currently saved in the radiation element
     */
    protected void syncHighCoverGage(boolean forceUpdate)
    {
      if (forceUpdate)
      {
        String gageName = radiation.getHighCloudPercentGageName();
        // Update high cloud percent gage
        if (gageName != null && gageName.length() > 0)
        {
          highCoverGage.setSelectedItem(gageName);
          highCoverGage.setSavedItem(gageName);
          // If the gage choice was not in the list.... set Selected
          // item to NO gage
          if (highCoverGage.getSelectedItem() == null)
          {
            highCoverGage.setSelectedItem(ResourceLoader.getString("ThreeLayerCloud_HighPercentGage_None"));
            highCoverGage.setSavedItem(ResourceLoader.getString("ThreeLayerCloud_HighPercentGage_None"));
          }
        }
        else
        {
          highCoverGage.setSelectedItem(ResourceLoader.getString("ThreeLayerCloud_HighPercentGage_None"));
          highCoverGage.setSavedItem(ResourceLoader.getString("ThreeLayerCloud_HighPercentGage_None"));
        }
      }
      else
      {
        String gageName = radiation.getHighCloudPercentGageName();
        SwingUtilities.invokeLater(new HighCoverSyncTask(this, gageName));
      }
    }

    /**
     Schedules loading and syncing the high cover cloud percentage gage lists
     */
    protected void scheduleHighCoverSync()
    {
      SwingUtilities.invokeLater(new HighCoverRefreshTask(this));
    }

    //MIDDLE CLOUD PERCENTAGE GAGES
    /**
     Loads the mid cover cloud percentage gages from the data manager
     */
    protected void loadMidCoverGages()
    {
      //Ignores errors if the data store isn't created
      try
      {
        List gages = DataManager.getInstance().getGages(TimeSeriesGageType.PERCENT);
        int size = gages.size();
        Vector gageList = new Vector();

        for (int i = 0; i < size; i++)
        {
          gageList.add(((TimeSeriesGage) gages.get(i)).getGageName());
        }

        // Sort the list.
        Collections.sort(gageList, DataSettings.getNameComparator());
        //  insert at the beginning of the list the 'None' label
        gageList.add(0, ResourceLoader.getString("ThreeLayerCloud_MidPercentGage_None"));
        midCoverGage.setModel(new DefaultComboBoxModel(gageList));
        updateEnabled(true);
      }
      catch (NullPointerException ex)
      {
        //ignore - it occurs when radiation is created, but not the gage data-store
      }
    }

    /**
     Syncs the mid cover cloud percentage gage lists to the gage element
     @param forceUpdate if true, the model is updated to display the same choise as is currently saved in the radiation element
     */
    protected void syncMidCoverGage(boolean forceUpdate)
    {
      if (forceUpdate)
      {
        // Update middle cloud percent gage
        String gageName = radiation.getMiddleCloudPercentGageName();
        if (gageName != null && gageName.length() > 0)
        {
          midCoverGage.setSelectedItem(gageName);
          midCoverGage.setSavedItem(gageName);
          // If the gage choice was not in the list.... set Selected
          // item to NO gage
          if (midCoverGage.getSelectedItem() == null)
          {
            midCoverGage.setSelectedItem(ResourceLoader.getString("ThreeLayerCloud_MidPercentGage_None"));
            midCoverGage.setSavedItem(ResourceLoader.getString("ThreeLayerCloud_MidPercentGage_None"));
          }
        }
        else
        {
          midCoverGage.setSelectedItem(ResourceLoader.getString("ThreeLayerCloud_MidPercentGage_None"));
          midCoverGage.setSavedItem(ResourceLoader.getString("ThreeLayerCloud_MidPercentGage_None"));
        }
      }
      else
      {
        String gageName = radiation.getMiddleCloudPercentGageName();
        SwingUtilities.invokeLater(new MidCoverSyncTask(this, gageName));
      }
    }

    /**
     Schedules loading and syncing the mid cover cloud perecent gage lists
     */
    protected void scheduleMidCoverSync()
    {
      SwingUtilities.invokeLater(new MidCoverRefreshTask(this));
    }

    //LOW CLOUD PERCENTAGE GAGES
    /**
     Loads the low cover cloud percentage gages from the data manager
     */
    protected void loadLowCoverGages()
    {
      //Ignores errors if the data store isn't created
      try
      {
        List gages = DataManager.getInstance().getGages(TimeSeriesGageType.PERCENT);
        int size = gages.size();
        Vector gageList = new Vector();

        for (int i = 0; i < size; i++)
        {
          gageList.add(((TimeSeriesGage) gages.get(i)).getGageName());
        }

        // Sort the list.
        Collections.sort(gageList, DataSettings.getNameComparator());
        //  insert at the beginning of the list the 'None' label
        gageList.add(0, ResourceLoader.getString("ThreeLayerCloud_LowPercentGage_None"));
        lowCoverGage.setModel(new DefaultComboBoxModel(gageList));
        updateEnabled(true);
      }
      catch (NullPointerException ex)
      {
        //ignore - it occurs when radiation is created, but not the gage data-store
      }
    }

    /**
     Syncs the low cover cloud percentage gage lists to the gage element
     @param forceUpdate if true, the model is updated to display the same choise as is currently saved in the radiation element
     */
    protected void syncLowCoverGage(boolean forceUpdate)
    {
      // Update low cloud percent gage
      if (forceUpdate)
      {
        String gageName = radiation.getLowCloudPercentGageName();
        if (gageName != null && gageName.length() > 0)
        {
          lowCoverGage.setSelectedItem(gageName);
          lowCoverGage.setSavedItem(gageName);
          // If the gage choice was not in the list.... set Selected
          // item to NO gage
          if (lowCoverGage.getSelectedItem() == null)
          {
            lowCoverGage.setSelectedItem(ResourceLoader.getString("ThreeLayerCloud_LowPercentGage_None"));
            lowCoverGage.setSavedItem(ResourceLoader.getString("ThreeLayerCloud_LowPercentGage_None"));
          }
        }
        else
        {
          lowCoverGage.setSelectedItem(ResourceLoader.getString("ThreeLayerCloud_LowPercentGage_None"));
          lowCoverGage.setSavedItem(ResourceLoader.getString("ThreeLayerCloud_LowPercentGage_None"));
        }
      }
      else
      {
        String gageName = radiation.getLowCloudPercentGageName();
        SwingUtilities.invokeLater(new LowCoverSyncTask(this, gageName));
      }
    }

    /**
     Schedules loading and syncing the low cover cloud percentage gage lists
     */
    protected void scheduleLowCoverSync()
    {
      SwingUtilities.invokeLater(new LowCoverRefreshTask(this));
    }

    //HUMIDITY GAGES
    /**
     Loads the humidity gages from the data manager
     */
    protected void loadHumidityGages()
    {
      //Ignores errors if the data store isn't created
      try
      {
        List gages = DataManager.getInstance().getGages(TimeSeriesGageType.HUMIDITY);
        int size = gages.size();
        Vector gageList = new Vector();

        for (int i = 0; i < size; i++)
        {
          gageList.add(((TimeSeriesGage) gages.get(i)).getGageName());
        }

        // Sort the list.
        Collections.sort(gageList, DataSettings.getNameComparator());
        //  insert at the beginning of the list the 'None' label
        gageList.add(0, ResourceLoader.getString("ThreeLayerCloud_HumidityGage_None"));
        humidityGage.setModel(new DefaultComboBoxModel(gageList));
        updateEnabled(true);
      }
      catch (NullPointerException ex)
      {
        //ignore - it occurs when radiation is created, but not the gage data-store
      }
    }

    /**
     Syncs the humidity gage lists to the gage element
     @param forceUpdate if true, the model is updated to display the same choise as is currently saved in the radiation element
     */
    protected void syncHumidityGage(boolean forceUpdate)
    {
      if (forceUpdate)
      {
        // Update humidity gage
        String gageName = radiation.getHumidityGageName();
        if (gageName != null && gageName.length() > 0)
        {
          humidityGage.setSelectedItem(gageName);
          humidityGage.setSavedItem(gageName);
          // If the gage choice was not in the list.... set Selected
          // item to NO gage
          if (humidityGage.getSelectedItem() == null)
          {
            humidityGage.setSelectedItem(ResourceLoader.getString("ThreeLayerCloud_HumidityGage_None"));
            humidityGage.setSavedItem(ResourceLoader.getString("ThreeLayerCloud_HumidityGage_None"));
          }
        }
        else
        {
          humidityGage.setSelectedItem(ResourceLoader.getString("ThreeLayerCloud_HumidityGage_None"));
          humidityGage.setSavedItem(ResourceLoader.getString("ThreeLayerCloud_HumidityGage_None"));
        }
      }
      else
      {
        String gageName = radiation.getHumidityGageName();
        SwingUtilities.invokeLater(new HumiditySyncTask(this, gageName));
      }
    }

    /**
     Schedules loading and syncing the humidity gage lists
     */
    protected void scheduleHumiditySync()
    {
      SwingUtilities.invokeLater(new HumidityRefreshTask(this));
    }

    /**
     Saves all the gage choices to the radiation element
     @return the validity of the gage selections.
     */
    public boolean saveSelections()
    {
      // The listener on radiation is detached while the setters below run, so the writes this
      // panel makes are not reported back through that listener. It is attached again at the end.
      if (radiationListener != null)
      {
        radiationListener.detach();
        radiationListener = null;
      }
      // Nothing below sets result to false, so the return value here is always true.
      boolean result = true;
      //Humidity
      String gage = (String) humidityGage.getSelectedItem();
      // The None label is turned into an empty string on save, which the sync methods read back as
      // None.
      if (gage.compareTo(ResourceLoader.getString("ThreeLayerCloud_HumidityGage_None")) == 0)
      {
        radiation.setHumidityGageName("");
      }
      else
      {
        radiation.setHumidityGageName(gage);
      }
      //Temperature
      gage = (String) temperatureGage.getSelectedItem();
      if (gage.compareTo(ResourceLoader.getString("ThreeLayerCloud_TempGage_None")) == 0)
      {
        radiation.setAirTemperatureGageName("");
      }
      else
      {
        radiation.setAirTemperatureGageName(gage);
      }

      //High altitude
      gage = (String) highAltitudeGage.getSelectedItem();
      if (gage.compareTo(ResourceLoader.getString("ThreeLayerCloud_HighAltGage_None")) == 0)
      {
        radiation.setHighCloudAltitudeGageName("");
      }
      else
      {
        radiation.setHighCloudAltitudeGageName(gage);
      }

      //High cloud percent
      gage = (String) highCoverGage.getSelectedItem();
      if (gage.compareTo(ResourceLoader.getString("ThreeLayerCloud_HighPercentGage_None")) == 0)
      {
        radiation.setHighCloudPercentGageName("");
      }
      else
      {
        radiation.setHighCloudPercentGageName(gage);
      }

      //Middle altitude
      gage = (String) midAltitudeGage.getSelectedItem();
      if (gage.compareTo(ResourceLoader.getString("ThreeLayerCloud_MidAltGage_None")) == 0)
      {
        radiation.setMiddleCloudAltitudeGageName("");
      }
      else
      {
        radiation.setMiddleCloudAltitudeGageName(gage);
      }

      //Middle cloud percent
      gage = (String) midCoverGage.getSelectedItem();
      if (gage.compareTo(ResourceLoader.getString("ThreeLayerCloud_MidPercentGage_None")) == 0)
      {
        radiation.setMiddleCloudPercentGageName("");
      }
      else
      {
        radiation.setMiddleCloudPercentGageName(gage);
      }

      //Low altitude
      gage = (String) lowAltitudeGage.getSelectedItem();
      if (gage.compareTo(ResourceLoader.getString("ThreeLayerCloud_LowAltGage_None")) == 0)
      {
        radiation.setLowCloudAltitudeGageName("");
      }
      else
      {
        radiation.setLowCloudAltitudeGageName(gage);
      }

      //Low cloud percent
      gage = (String) lowCoverGage.getSelectedItem();
      if (gage.compareTo(ResourceLoader.getString("ThreeLayerCloud_LowPercentGage_None")) == 0)
      {
        radiation.setLowCloudPercentGageName("");
      }
      else
      {
        radiation.setLowCloudPercentGageName(gage);
      }

      // A new listener replaces the detached one, so later outside changes to radiation reach the
      // panel again. If a setter above throws, the panel is left with no radiation listener.
      radiationListener = new RadiationListener(this, this, radiation);
      return result;
    }

    /**
     Listener check for the gage buttons
     @param e the event object - will be based on the contents of the interface
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
      String command = e.getActionCommand();
      // Each branch handles one button, matched by the action command set in buildControls. The
      // branches are alike: collect the gages in the chooser, find a frame, open the chooser
      // dialog.
      if (command.compareTo("select_temperature_gage") == 0)
      {
        // The map uses the same name comparator as the chooser list. It maps gage name to
        // description, so the dialog lists gages in the same order as the chooser.
        TreeMap map = new TreeMap(DataSettings.getNameComparator());
        // The loop starts at 1 to skip the None entry at index 0. With only None present it adds
        // nothing, but the button is disabled in that case anyway.
        for (int i = 1; i < temperatureGage.getModel().getSize(); i++)
        {

          // The lookup uses the same gage type the list was loaded from; a type mismatch would
          // make the lookup miss.
          TimeSeriesGage gage = DataManager.findGage((String) temperatureGage.getModel().getElementAt(i),
              TimeSeriesGageType.TEMPERATURE_GAGE);
          map.put(gage.getGageName(), gage.getDescription());
        }
        BaseChooserDialog dialog = null;
        // The frame is found by climbing four fixed levels of parents, so this depends on how the
        // panel is nested; a different nesting changes which component is tested here.
        Component explorer = this.getParent().getParent().getParent().getParent();
        // Inside the explorer the application's main frame owns the dialog.
        if (explorer instanceof ExplorerPanel)
        {
          dialog = new BaseChooserDialog(Hms.hmsFrame(), BaseChooserDialog.GAGE_CHOOSER, temperatureGage, map);
        }
        else if (explorer instanceof JPanel)
        {
          Frame frame = (Frame) explorer.getParent().getParent().getParent();
          dialog = new BaseChooserDialog(frame, BaseChooserDialog.GAGE_CHOOSER, temperatureGage, map);
        }
        // If the ancestor is neither kind of panel no dialog is built and the click does nothing.
        if (dialog != null)
        {
          // The dialog is given the chooser itself, so a pick made in the dialog lands in the
          // chooser and shows as a pending change until it is saved.
          dialog.open();
        }
      }
      else if (command.compareTo("select_humidity_gage") == 0)
      {
        // Same steps as the temperature branch, using humidity gages.
        TreeMap map = new TreeMap(DataSettings.getNameComparator());
        for (int i = 1; i < humidityGage.getModel().getSize(); i++)
        {

          TimeSeriesGage gage = DataManager.findGage((String) humidityGage.getModel().getElementAt(i),
              TimeSeriesGageType.HUMIDITY);
          map.put(gage.getGageName(), gage.getDescription());
        }
        BaseChooserDialog dialog = null;
        Component explorer = this.getParent().getParent().getParent().getParent();
        if (explorer instanceof ExplorerPanel)
        {
          dialog = new BaseChooserDialog(Hms.hmsFrame(), BaseChooserDialog.GAGE_CHOOSER, humidityGage, map);
        }
        else if (explorer instanceof JPanel)
        {
          Frame frame = (Frame) explorer.getParent().getParent().getParent();
          dialog = new BaseChooserDialog(frame, BaseChooserDialog.GAGE_CHOOSER, humidityGage, map);
        }
        if (dialog != null)
        {
          dialog.open();
        }
      }
      else if (command.compareTo("select_high_cover_gage") == 0)
      {
        // Same steps, with PERCENT gages for the high cover chooser.
        TreeMap map = new TreeMap(DataSettings.getNameComparator());
        for (int i = 1; i < highCoverGage.getModel().getSize(); i++)
        {

          TimeSeriesGage gage = DataManager.findGage((String) highCoverGage.getModel().getElementAt(i),
              TimeSeriesGageType.PERCENT);
          map.put(gage.getGageName(), gage.getDescription());
        }
        BaseChooserDialog dialog = null;
        Component explorer = this.getParent().getParent().getParent().getParent();
        if (explorer instanceof ExplorerPanel)
        {
          dialog = new BaseChooserDialog(Hms.hmsFrame(), BaseChooserDialog.GAGE_CHOOSER, highCoverGage, map);
        }
        else if (explorer instanceof JPanel)
        {
          Frame frame = (Frame) explorer.getParent().getParent().getParent();
          dialog = new BaseChooserDialog(frame, BaseChooserDialog.GAGE_CHOOSER, highCoverGage, map);
        }
        if (dialog != null)
        {
          dialog.open();
        }
      }
      else if (command.compareTo("select_mid_cover_gage") == 0)
      {
        TreeMap map = new TreeMap(DataSettings.getNameComparator());
        for (int i = 1; i < midCoverGage.getModel().getSize(); i++)
        {

          TimeSeriesGage gage = DataManager.findGage((String) midCoverGage.getModel().getElementAt(i),
              TimeSeriesGageType.PERCENT);
          map.put(gage.getGageName(), gage.getDescription());
        }
        BaseChooserDialog dialog = null;
        Component explorer = this.getParent().getParent().getParent().getParent();
        if (explorer instanceof ExplorerPanel)
        {
          dialog = new BaseChooserDialog(Hms.hmsFrame(), BaseChooserDialog.GAGE_CHOOSER, midCoverGage, map);
        }
        else if (explorer instanceof JPanel)
        {
          Frame frame = (Frame) explorer.getParent().getParent().getParent();
          dialog = new BaseChooserDialog(frame, BaseChooserDialog.GAGE_CHOOSER, midCoverGage, map);
        }
        if (dialog != null)
        {
          dialog.open();
        }
      }
      else if (command.compareTo("select_low_cover_gage") == 0)
      {
        TreeMap map = new TreeMap(DataSettings.getNameComparator());
        for (int i = 1; i < lowCoverGage.getModel().getSize(); i++)
        {

          TimeSeriesGage gage = DataManager.findGage((String) lowCoverGage.getModel().getElementAt(i),
              TimeSeriesGageType.PERCENT);
          map.put(gage.getGageName(), gage.getDescription());
        }
        BaseChooserDialog dialog = null;
        Component explorer = this.getParent().getParent().getParent().getParent();
        if (explorer instanceof ExplorerPanel)
        {
          dialog = new BaseChooserDialog(Hms.hmsFrame(), BaseChooserDialog.GAGE_CHOOSER, lowCoverGage, map);
        }
        else if (explorer instanceof JPanel)
        {
          Frame frame = (Frame) explorer.getParent().getParent().getParent();
          dialog = new BaseChooserDialog(frame, BaseChooserDialog.GAGE_CHOOSER, lowCoverGage, map);
        }
        if (dialog != null)
        {
          dialog.open();
        }
      }
      else if (command.compareTo("select_high_altitude_gage") == 0)
      {
        // Same steps, with ALTITUDE gages for the high altitude chooser.
        TreeMap map = new TreeMap(DataSettings.getNameComparator());
        for (int i = 1; i < highAltitudeGage.getModel().getSize(); i++)
        {

          TimeSeriesGage gage = DataManager.findGage((String) highAltitudeGage.getModel().getElementAt(i),
              TimeSeriesGageType.ALTITUDE);
          map.put(gage.getGageName(), gage.getDescription());
        }
        BaseChooserDialog dialog = null;
        Component explorer = this.getParent().getParent().getParent().getParent();
        if (explorer instanceof ExplorerPanel)
        {
          dialog = new BaseChooserDialog(Hms.hmsFrame(), BaseChooserDialog.GAGE_CHOOSER, highAltitudeGage, map);
        }
        else if (explorer instanceof JPanel)
        {
          Frame frame = (Frame) explorer.getParent().getParent().getParent();
          dialog = new BaseChooserDialog(frame, BaseChooserDialog.GAGE_CHOOSER, highAltitudeGage, map);
        }
        if (dialog != null)
        {
          dialog.open();
        }
      }
      else if (command.compareTo("select_mid_altitude_gage") == 0)
      {
        TreeMap map = new TreeMap(DataSettings.getNameComparator());
        for (int i = 1; i < midAltitudeGage.getModel().getSize(); i++)
        {

          TimeSeriesGage gage = DataManager.findGage((String) midAltitudeGage.getModel().getElementAt(i),
              TimeSeriesGageType.ALTITUDE);
          map.put(gage.getGageName(), gage.getDescription());
        }
        BaseChooserDialog dialog = null;
        Component explorer = this.getParent().getParent().getParent().getParent();
        if (explorer instanceof ExplorerPanel)
        {
          dialog = new BaseChooserDialog(Hms.hmsFrame(), BaseChooserDialog.GAGE_CHOOSER, midAltitudeGage, map);
        }
        else if (explorer instanceof JPanel)
        {
          Frame frame = (Frame) explorer.getParent().getParent().getParent();
          dialog = new BaseChooserDialog(frame, BaseChooserDialog.GAGE_CHOOSER, midAltitudeGage, map);
        }
        if (dialog != null)
        {
          dialog.open();
        }
      }
      else if (command.compareTo("select_low_altitude_gage") == 0)
      {
        TreeMap map = new TreeMap(DataSettings.getNameComparator());
        for (int i = 1; i < lowAltitudeGage.getModel().getSize(); i++)
        {

          TimeSeriesGage gage = DataManager.findGage((String) lowAltitudeGage.getModel().getElementAt(i),
              TimeSeriesGageType.ALTITUDE);
          map.put(gage.getGageName(), gage.getDescription());
        }
        BaseChooserDialog dialog = null;
        Component explorer = this.getParent().getParent().getParent().getParent();
        if (explorer instanceof ExplorerPanel)
        {
          dialog = new BaseChooserDialog(Hms.hmsFrame(), BaseChooserDialog.GAGE_CHOOSER, lowAltitudeGage, map);
        }
        else if (explorer instanceof JPanel)
        {
          Frame frame = (Frame) explorer.getParent().getParent().getParent();
          dialog = new BaseChooserDialog(frame, BaseChooserDialog.GAGE_CHOOSER, lowAltitudeGage, map);
        }
        if (dialog != null)
        {
          dialog.open();
        }
      }
    }
}
