/*
 * Editor panel for the temperature index snow method of one subbasin in a meteorology manager. It
 * shows the manager and subbasin names, a temperature gage chooser, and lapse rate and
 * precipitation index fields, and writes the edits back to the SnowMetElement on save. The
 * constructor registers a ModelWatcher, a SnowMetListener and a GageListener, then builds the
 * layout. Listener callbacks only queue small Runnables with SwingUtilities.invokeLater, and each
 * Runnable checks the disposed flag before touching fields. The gage list keeps a no-gage label at
 * index 0, which saving turns into an empty gage name.
 */
package hms.gui.cloud;

import hms.Hms;
import hms.IconResources;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.BaseChooserDialog;
import hms.gui.controls.FormLayout;
import hms.gui.controls.GageLabel;
import hms.gui.controls.MethodComboBox;
import hms.gui.controls.ZoneTextField;
import hms.gui.explorer.ExplorerPanel;
import hms.model.data.DataLimits;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.DataStore;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MeteorologyManager;
import hms.model.met.snow.SnowMetElement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The temperature index snow melt method panel.
 * Provides panel for inputing data to the temperature index snow melt method
 */
public class TempIndexPanel extends ModelEditorPanel implements EditorPage, ActionListener
{
  /**
   * Cleared by dispose(); methods such as getMetName and updateEnableState dereference it and so
   * assume the panel is not yet disposed.
   */
  private MeteorologyManager met;
  private SnowMetElement snowMet;

  protected JLabel nameLabel;
  protected JLabel subbasinLabel;

  /**
   * Entry 0 is always the no-gage label after populateGageChoices; real gage names follow from
   * index 1.
   */
  protected MethodComboBox gageChooser;
  protected JButton gageButton;
  protected ZoneTextField lapseField;
  protected ZoneTextField subPrecipField;

  private GageListener gageListener;
  private SnowMetListener snowListener;
  private ModelWatcher chooserMonitor;

  /** Creates new panel for data input for the temperature index snow melt method */
  public TempIndexPanel(MeteorologyManager met, String subbasinName)
  {
    this.met = met;
    // met must be assigned first, because both the watcher and the element lookup below read it.
    chooserMonitor = new ModelWatcher(this, this.met);

    // The cast throws ClassCastException if the subbasin's snow element is not a SnowMetElement.
    snowMet = (SnowMetElement) this.met.findElement(subbasinName).getSnowElement();
    snowListener = new SnowMetListener(this, this, snowMet);

    DataStore dataStore = DataManager.getDataStore();
    gageListener = new GageListener(this, dataStore, this);
    // Runs last because the layout reads met.name(), the snow element's subbasin name, lapse rate
    // and precipitation index.
    buildLayout();
  }

  @Override
  public boolean hasChanges(NodeType triggerType)
  {
    // Only an EDITOR trigger can report changes; it returns true when any of the three inputs
    // differs from its original value.
    if (triggerType.is(NodeType.EDITOR))
    {
      if (subPrecipField.isModified() || lapseField.isModified() || gageChooser.isModified())
        return true;
      else return false;
    }
    else return false;
  }

  @Override
  public void refresh(NodeType triggerType)
  {
    // A SNOW_INPUT refresh reloads the gage, lapse and precipitation values from the model through
    // deferred updates.
    if (triggerType.is(NodeType.SNOW_INPUT))
    {
      resetSelections();
    }
  }

  @Override
  public boolean canClose(NodeType triggerType)
  {
    // saveSelections returns true unless it throws, so closing is never refused for SNOW_INPUT,
    // and other triggers always allow it.
    if (triggerType.is(NodeType.SNOW_INPUT))
    {
      return saveSelections();
    }

    return true;
  }

  @Override
   public void dispose()
  {
    // Listeners are released before their references are dropped, so later model events reach a
    // null panel and are ignored.
    if (gageListener != null)
    {
      gageListener.release();
      gageListener = null;
    }

    if (snowListener != null)
    {
      snowListener.release();
      snowListener = null;
    }

    if (chooserMonitor != null)
    {
      chooserMonitor.release();
      chooserMonitor = null;
    }

    met = null;
    snowMet = null;
    // Set last; Runnables already queued with invokeLater see this flag and return without
    // touching the components.
    disposed = true;
  }

  /**
   * Returns this meteorology manager's name
   */
  public String getMetName()
  {
    return met.name();
  }

  /** The explorer finds the tab of a met model by this name. */
  public String getStationName()
  {
    return getMetName();
  }

  public void buildLayout()
  {
    Font controlFont = getFont();
    // Labels use a bold copy of the panel font at the same size.
    Font labelFont = new Font(controlFont.getName(), Font.BOLD, controlFont.getSize());

    JLabel metNameLabel = new JLabel(ResourceLoader.getString("Met_Name_L"));
    metNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    metNameLabel.setToolTipText(ResourceLoader.getString("Met_Name_TT"));
    metNameLabel.setFont(labelFont);

    nameLabel = new JLabel(met.name());
    nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
    nameLabel.setFont(labelFont);

    // Invisible filler buttons occupy the third column so that each of the five rows adds exactly
    // three components.
    JButton fillerButton1 = new JButton();
    fillerButton1.setVisible(false);

    JLabel subbasinNameLabel = new JLabel(ResourceLoader.getString("Met_Subbasin_Name_L"));
    subbasinNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    subbasinNameLabel.setToolTipText(ResourceLoader.getString("Met_Subbasin_Name_TT"));
    subbasinNameLabel.setFont(labelFont);

    subbasinLabel = new JLabel(snowMet.getSubbasinName());
    subbasinLabel.setHorizontalAlignment(SwingConstants.LEADING);
    subbasinLabel.setFont(labelFont);

    JButton fillerButton2 = new JButton();
    fillerButton2.setVisible(false);

    GageLabel tempGageLabel = new GageLabel(ResourceLoader.getString("TempIndex_TempGage_L"), true);
    tempGageLabel.setToolTipText(ResourceLoader.getString("TempIndex_TempGage_TT"));

    gageChooser = new MethodComboBox(DataLimits.GageFactory.getLimits());

    gageButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
    // The chooser button is made square at the combo's height, for example a 24-pixel preferred
    // combo height gives a 24 by 24 button.
    int maxButtonWidth = (int) gageChooser.getMaximumSize().getHeight();
    int minButtonWidth = (int) gageChooser.getMinimumSize().getHeight();
    int prefButtonWidth = (int) gageChooser.getPreferredSize().getHeight();
    gageButton.setMaximumSize(new Dimension(maxButtonWidth, maxButtonWidth));
    gageButton.setMinimumSize(new Dimension(minButtonWidth, minButtonWidth));
    gageButton.setPreferredSize(new Dimension(prefButtonWidth, prefButtonWidth));
    prefButtonWidth = (int) gageChooser.getSize().getHeight();
    gageButton.setSize(prefButtonWidth, prefButtonWidth);
    gageButton.setToolTipText(ResourceLoader.getString("TempIndex_TempGage_Chooser_TT"));
    gageButton.setActionCommand("select_gage");
    gageButton.addActionListener(this);

    // The list must be filled before syncing, since the selection can only match an existing
    // entry; passing true applies it immediately while building.
    populateGageChoices();
    syncGageSelection(true);

    // The label text gets the parameter's units appended in parentheses after the resource string.
    String lapseLabel = ResourceLoader.getString("TempIndex_Lapse_L").concat(" (" + snowMet.getLapseRate().getUnits() + ")");

    GageLabel lapseLabelLabel = new GageLabel(lapseLabel, true);
    lapseLabelLabel.setToolTipText(ResourceLoader.getString("TempIndex_Lapse_TT"));

    // A parameter without a value shows an empty field rather than its string form.
    if (snowMet.getLapseRate().hasValue())
      lapseField = new ZoneTextField(snowMet.getLapseRate().toString(), DataLimits.ParameterFactory.getLimits());
    else lapseField = new ZoneTextField("", DataLimits.ParameterFactory.getLimits());

    JButton fillerButton3 = new JButton();
    fillerButton3.setVisible(false);

    String subPrecipLabel = ResourceLoader.getString("TempIndex_SubPrecipIndex_L").concat(" (" + snowMet.getPrecipIndex().getUnits() + ")");
    GageLabel subPrecipLabelLabel = new GageLabel(subPrecipLabel, false);
    subPrecipLabelLabel.setToolTipText(ResourceLoader.getString("TempIndex_SubPrecipIndex_TT"));

    if (snowMet.getPrecipIndex().hasValue())
      subPrecipField = new ZoneTextField(snowMet.getPrecipIndex().toString(), DataLimits.ParameterFactory.getLimits());
    else subPrecipField = new ZoneTextField("", DataLimits.ParameterFactory.getLimits());

    JButton fillerButton4 = new JButton();
    fillerButton4.setVisible(false);

    // The value column is right-aligned at the fields' preferred widths, which an empty field
    // would leave a sliver.
    lapseField.setColumns(8);
    subPrecipField.setColumns(8);

    FormLayout layout = new FormLayout(5, 3, FormLayout.FILL,
                                       FormLayout.CENTER, 3, 0);

    layout.setColumnWidthRatio(0, 0.75);
    layout.setColumnWidthRatio(1,  0.5);
    layout.setColumnWidthRatio(2,  1.0);

    layout.setColumnAlignment(0, FormLayout.LEFT);
    layout.setColumnAlignment(1, FormLayout.RIGHT);
    layout.setColumnAlignment(2, FormLayout.FILL);

    layout.setRowAlignment(0, FormLayout.CENTER);
    layout.setRowAlignment(1, FormLayout.CENTER);
    layout.setRowAlignment(2, FormLayout.CENTER);
    layout.setRowAlignment(3, FormLayout.CENTER);
    layout.setRowAlignment(4, FormLayout.CENTER);

    layout.setInsets(12, 4, 4, 4);

    layout.setHorizontalGap(2);
    layout.setVerticalGap(4);

    layout.setCellFill(0, 0, FormLayout.NONE);
    layout.setCellFill(1, 0, FormLayout.NONE);
    layout.setCellFill(2, 0, FormLayout.NONE);
    layout.setCellFill(3, 0, FormLayout.NONE);
    layout.setCellFill(4, 0, FormLayout.NONE);

    layout.setCellHorizontalFill(0, 0, FormLayout.NONE);
    layout.setCellVerticalFill(0, 0, FormLayout.NONE);

    // Only the middle column absorbs extra width; the label and button columns keep their own
    // widths.
    layout.setColumnStretch(0,  0.0);
    layout.setColumnStretch(1,  1.0);
    layout.setColumnStretch(2,  0.0);

    setLayout(layout);

    add(metNameLabel);
    add(nameLabel);
    add(fillerButton1);
    add(subbasinNameLabel);
    add(subbasinLabel);
    add(fillerButton2);

    add(tempGageLabel);
    add(gageChooser);
    add(gageButton);

    add(lapseLabelLabel);
    add(lapseField);
    add(fillerButton3);

    add(subPrecipLabelLabel);
    add(subPrecipField);
    add(fillerButton4);

    // Called after every control exists, because it enables or disables the chooser, button and
    // both fields.
    updateEnableState();
  }

  public void updateEnableState()
  {
    // When saving is not permitted, all four inputs are disabled; otherwise the fields are enabled
    // and the gage pair depends on the list size.
    if (met.savePermitted())
    {
      lapseField.setEnabled(true);
      subPrecipField.setEnabled(true);


      // if there aren't any temperature gages, don't offer a choice
      if (gageChooser.getModel().getSize() < 2)
      {
        gageChooser.setEnabled(false);
        gageButton.setEnabled(false);
      }
      else
      {
        gageChooser.setEnabled(true);
        gageButton.setEnabled(true);
      }

    }
    else
    {
      gageChooser.setEnabled(false);
      gageButton.setEnabled(false);

      lapseField.setEnabled(false);
      subPrecipField.setEnabled(false);
    }
  }

  @SuppressWarnings({"unchecked"})
  protected void populateGageChoices()
  {
    // If any lookup here is null, the catch leaves the existing model in place.
    try
    {
      DataStore dataStore = DataManager.getDataStore();
      List tempGages = dataStore.getGages(TimeSeriesGageType.TEMPERATURE_GAGE);

      Vector<String> tempGageList = new Vector<String>();
      for (int i = 0; i < tempGages.size(); i++)
        tempGageList.add(((TimeSeriesGage) tempGages.get(i)).getGageName());

      // Sorting happens before the no-gage label is inserted, so the label stays at index 0 and
      // gages follow in the comparator's order.
      Collections.sort(tempGageList, DataSettings.getNameComparator());

      tempGageList.add(0, ResourceLoader.getString("TempIndex_NoGage_L"));

      // Replacing the model discards the previous selection, which is why callers re-select
      // afterward.
      gageChooser.setModel(new DefaultComboBoxModel<String>(tempGageList));
    }
    catch (NullPointerException npe)
    {
    }
  }

  protected void syncGageSelection(boolean postpone)
  {
    // True applies the element's gage directly on the calling thread, as buildLayout needs; false
    // reads the name now and applies it later through GageSelectionUpdate.
    if (postpone)
    {
      String gageName = snowMet.getTemperatureGage();
      if (gageName != null && gageName.length() > 0)
      {
        gageChooser.setSelectedItem(gageName);
        gageChooser.setOriginalItem(gageName);
        if (gageChooser.getSelectedItem()==(null))
        {
          gageChooser.setSelectedItem(ResourceLoader.getString("TempIndex_NoGage_L"));
          gageChooser.setOriginalItem(ResourceLoader.getString("TempIndex_NoGage_L"));
        }
      }
      else
      {
        gageChooser.setSelectedItem(ResourceLoader.getString("TempIndex_NoGage_L"));
        gageChooser.setOriginalItem(ResourceLoader.getString("TempIndex_NoGage_L"));
      }
    }
    else
    {
      String gageName = snowMet.getTemperatureGage();
      SwingUtilities.invokeLater(new GageSelectionUpdate(this, gageName));
    }
  }

  protected void scheduleGageRefresh()
  {
    // The rebuild is deferred to the event thread because gage events may arrive from other
    // threads.
    SwingUtilities.invokeLater(new GageListRefresh(this));
  }

  // there isn't actually anything to save in this panel, just fetch data back from the
  // combo boxes and text fields and stuff into the right field on the field group
  public boolean saveSelections()
  {
    // The listener is released before writing so the setter events below are not echoed back into
    // this panel, then re-created at the end.
    if (snowListener != null)
    {
      snowListener.release();
      snowListener = null;
    }

    String gage = (String) gageChooser.getSelectedItem();

    // The no-gage label is stored as an empty gage name; any other selection is stored as given.
    if (gage.compareTo(ResourceLoader.getString("TempIndex_NoGage_L")) == 0)
    {
      snowMet.setTemperatureGage("");
    }
    else
      snowMet.setTemperatureGage(gage);

    // The raw field text is passed on; parsing and validation are left to the snow element's
    // setters.
    snowMet.setLapseRate(lapseField.getText());
    snowMet.setPrecipIndex(subPrecipField.getText());

    // A fresh listener resumes forwarding model changes after the writes are done.
    snowListener = new SnowMetListener(this, this, snowMet);

    return true;
  }

  /**
   * All three updates are queued on the event thread, so the fields change only after this method
   * returns.
   */
  public void resetSelections()
  {
    syncGageSelection(false);
    updateLapseText();
    updateSubPrecipText();
  }

  // listener methods
  final void updateLapseText()
  {
    String str;

    // A missing value yields an empty string, matching how buildLayout initializes the field.
    if (snowMet.getLapseRate().hasValue())
      str = snowMet.getLapseRate().toString();
    else str = "";

    SwingUtilities.invokeLater(new LapseTextUpdate(this, str));
  }


  final void updateSubPrecipText()
  {
    String str;

    if (snowMet.getPrecipIndex().hasValue())
      str = snowMet.getPrecipIndex().toString();
    else str = "";

    SwingUtilities.invokeLater(new SubPrecipTextUpdate(this, str));
  }

  @Override
  public void setModelName(String s)
  {
    SwingUtilities.invokeLater(new MetNameUpdate(this, s));
  }

  public void setSubbasinName(String s)
  {
    SwingUtilities.invokeLater(new SubbasinNameUpdate(this, s));
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    // Only the select_gage command from gageButton is handled; other commands are ignored.
    if (event.getActionCommand().compareTo("select_gage") == 0)
    {
      Map<String, String> gageMap = new TreeMap<String,String>(DataSettings.getNameComparator());

      // Starts at 1 to skip the no-gage label; the map pairs each gage name with its description,
      // ordered by the name comparator.
      for (int i = 1; i < gageChooser.getModel().getSize(); i++)
      {
        TimeSeriesGage tsg = DataManager.findGage(
            (String) gageChooser.getModel().getElementAt(i),
             TimeSeriesGageType.TEMPERATURE_GAGE);
        gageMap.put(tsg.getGageName(), tsg.getDescription());
      }

      // determines whether the dialog belongs to the main frame (Explorer panel)
      // or to the frame enclosing the JPanel this panel is shown in
      BaseChooserDialog chooserDialog = null;
      // If the fourth ancestor is neither an ExplorerPanel nor a JPanel, no dialog is created or
      // shown.
      Component component = getParent().getParent().getParent().getParent();
      if (component instanceof ExplorerPanel)
      {
        chooserDialog = new BaseChooserDialog(Hms.hmsFrame(),
            BaseChooserDialog.TEMPERATURE_GAGES, gageChooser, gageMap);
      }
      else if (component instanceof JPanel)
      {
        // panel is shown inside a JPanel; use the enclosing frame
        Frame infoFrame = (Frame) component.getParent().getParent().getParent();
        chooserDialog = new BaseChooserDialog(infoFrame,
            BaseChooserDialog.TEMPERATURE_GAGES, gageChooser, gageMap);
      }

      if (chooserDialog != null)
            chooserDialog.showDialog();

      return;
    }
  }
}
