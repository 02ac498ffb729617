/*
 * Editor panel for a subbasin's Priestley Taylor evapotranspiration settings: a method name label,
 * a coefficient field and a temperature gage combo with a chooser button. The constructor attaches
 * three watchers and builds the widgets once. Later refreshes go through small Runnables queued
 * with SwingUtilities.invokeLater, and each of them checks the disposed flag that dispose() sets.
 * The gage list starts with a no-gage entry, which applyChanges() stores as an empty gage name and
 * the selection code maps back to from a null or empty name.
 */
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
import hms.model.data.DataLimits;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.DataStore;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.model.met.evapotrans.PriestleyTaylorEt;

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

public class PriestTaylorEtEditor extends ModelEditorPanel
implements EditorPage, ActionListener {

  /**
   * The meteorologic model being edited; its save permission drives enablement and its name is
   * shown. dispose() nulls it.
   */
  protected MeteorologyManager method;
  protected PriestleyTaylorEt etMethod;

  protected JLabel nameLabel;

  protected ZoneTextField coefficientField;
  protected MethodComboBox gageCombo;
  protected JButton gageButton;

  /**
   * The three watchers are created in the constructor and detached in dispose(); applyChanges()
   * also replaces methodWatcher.
   */
  private DataStoreWatcher dataStoreWatcher;
  private MethodWatcher methodWatcher;
  private ModelWatcher modelWatcher;

  public PriestTaylorEtEditor(MeteorologyManager method, MetSubbasin subbasin) {
    super();

    this.method = method;
    modelWatcher = new ModelWatcher(this, this.method);
    // The cast requires the subbasin's evapotranspiration method to be Priestley Taylor; any other
    // type throws ClassCastException here.
    etMethod = (PriestleyTaylorEt) (subbasin.getEvapotranspiration());
    methodWatcher = new MethodWatcher(this, this, etMethod);

    DataStore store = DataManager.getTimeSeriesGageManager();
    dataStoreWatcher = new DataStoreWatcher(this, this, store);

    // buildUi() must run after etMethod is set, because it reads the coefficient and the gage name
    // from it.
    buildUi();
  }

  @Override
  public boolean hasChanges(NodeType noteType) {
    // Only the ET node reports changes: true when either the coefficient text or the gage choice
    // was edited.
    if (noteType.is(NodeType.ET_NODE)) {
      if (coefficientField.isModified() || gageCombo.isModified())
        return true;
    }

    return false;
  }

  @Override
  public void refresh(NodeType noteType) {
    if (noteType.is(NodeType.ET_NODE))
      reload();
  }

  @Override
  public boolean canClose(NodeType noteType) {
    // Closing the ET node writes the edits to the model; a false result from a rejected
    // coefficient blocks the close.
    if (noteType.is(NodeType.ET_NODE))
      return applyChanges();
    else
      return true;
  }

  @Override
  public void dispose() {
    if (dataStoreWatcher != null) {
      dataStoreWatcher.detach();
      dataStoreWatcher = null;
    }
    if (methodWatcher != null) {
      methodWatcher.detach();
      methodWatcher = null;
    }
    if (modelWatcher != null) {
      modelWatcher.detach();
      modelWatcher = null;
    }
    method = null;
    etMethod = null;
    // With disposed set, every updater still queued for this editor returns without touching the
    // widgets.
    disposed = true;
  }


  public String getMethodName() {
    return method.name();
  }

  public void buildUi() {
    Font font = getFont();
    Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());

    JLabel methodNameLabel = new JLabel(ResourceLoader.getString("Met_Name_L"));
    methodNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    methodNameLabel.setToolTipText(ResourceLoader.getString("Met_Name_TT"));
    methodNameLabel.setFont(boldFont);

    nameLabel = new JLabel(method.name());
    nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
    nameLabel.setFont(boldFont);

    JButton blankButton1 = new JButton();
    blankButton1.setVisible(false);

    GageLabel coefficientLabel = new GageLabel(ResourceLoader.getString("PriestTaylorET_Coef_L"), true);
    coefficientLabel.setToolTipText(ResourceLoader.getString("PriestTaylorET_Coef_TT"));
    // An unset coefficient shows as an empty field rather than as a number.
    if (etMethod.getCoefficient().isSet())
      coefficientField = new ZoneTextField(etMethod.getCoefficient().toString(), DataLimits.Registry.getInstance());
    else
      coefficientField = new ZoneTextField("", DataLimits.Registry.getInstance());

    JButton blankButton2 = new JButton();
    blankButton2.setVisible(false);

    GageLabel tempGageLabel = new GageLabel(ResourceLoader.getString("PriestTaylorET_Temp_L"), true);
    tempGageLabel.setToolTipText(ResourceLoader.getString("PriestTaylorET_Temp_TT"));
    gageCombo = new MethodComboBox(DataLimits.GageFactory.getInstance());

    gageButton = new JButton(IconResources.getIcon("DIALOG_GageChooser"));
    // The chooser button is made a square whose side equals the combo's height, for its maximum,
    // minimum, preferred and current size.
    int comboSize = (int) (gageCombo.getMaximumSize().getHeight());
    int mSize = (int) (gageCombo.getMinimumSize().getHeight());
    int pSize = (int) (gageCombo.getPreferredSize().getHeight());
    gageButton.setMaximumSize(new Dimension(comboSize, comboSize));
    gageButton.setMinimumSize(new Dimension(mSize, mSize));
    gageButton.setPreferredSize(new Dimension(pSize, pSize));
    gageButton.setSize((int) (gageCombo.getSize().getHeight()),
                       (int) (gageCombo.getSize().getHeight()));
    gageButton.setToolTipText(ResourceLoader.getString("PriestTaylorET_TempGage_TT"));
    gageButton.setActionCommand("temp_gage");
    gageButton.addActionListener(this);

    // The list is filled before the selection is synced so that the named gage can be found among
    // the combo entries.
    populateGages();
    // Passing true selects at once, because the widgets are still being built in this call.
    syncGageSelection(true);

    FormLayout form = new FormLayout(3, 3, FormLayout.FILL, FormLayout.CENTER, 3, 0);
    form.setColumnWeight(0, 0.75);
    form.setColumnWeight(1, 0.50);
    form.setColumnWeight(2, 1.0);
    form.setColumnAlignment(0, FormLayout.LEFT);
    form.setColumnAlignment(1, FormLayout.RIGHT);
    form.setColumnAlignment(2, FormLayout.FILL);
    form.setColumnFill(0, FormLayout.CENTER);
    form.setColumnFill(1, FormLayout.CENTER);
    form.setColumnFill(2, FormLayout.CENTER);
    form.setPadding(12, 4, 4, 4);
    form.setVgap(2);
    form.setHgap(4);
    form.setCellAnchor(0, 0, FormLayout.CENTER_VERTICAL);
    form.setCellAnchor(1, 0, FormLayout.CENTER_VERTICAL);
    form.setCellAnchor(2, 0, FormLayout.CENTER_VERTICAL);
    form.setCellFill(0, 0, FormLayout.CENTER_VERTICAL);
    form.setCellAlignment(0, 0, FormLayout.CENTER_VERTICAL);
    form.setRowWeight(0, 0.0);
    form.setRowWeight(1, 1.0);
    form.setRowWeight(2, 0.0);
    setLayout(form);

    // Components fill the three-column form row by row: the name, coefficient and gage rows, with
    // invisible blank buttons taking the third column of the first two rows.
    add(methodNameLabel);
    add(nameLabel);
    add(blankButton1);
    add(coefficientLabel);
    add(coefficientField);
    add(blankButton2);
    add(tempGageLabel);
    add(gageCombo);
    add(gageButton);

    updateEnablement();
  }

  public void updateEnablement() {
    if (method.savePermitted()) {
      coefficientField.setEnabled(true);
      // A size below 2 means only the no-gage entry exists. For example, zero temperature gages
      // gives one item, so there is nothing to choose and both gage controls are disabled.
      if (gageCombo.getModel().getSize() < 2) {
        gageCombo.setEnabled(false);
        gageButton.setEnabled(false);
      }
      else {
        gageCombo.setEnabled(true);
        gageButton.setEnabled(true);
      }
    }
    else {
      coefficientField.setEnabled(false);
      gageCombo.setEnabled(false);
      gageButton.setEnabled(false);
    }
  }

  /**
   * Updates the name label text on the event dispatch thread.
   */
  public void setModelName(String name) {
    SwingUtilities.invokeLater(new NameLabelUpdater(this, name));
  }

  private void populateGages() {
    // Builds the sorted gage names with the no-gage entry at index 0; a NullPointerException while
    // listing leaves the current combo model unchanged.
    try {
      List stash = DataManager.listTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE);
      Vector list = new Vector();
      for (int i = 0; i < stash.size(); i++)
        list.add(((TimeSeriesGage) stash.get(i)).getGageName());
      Collections.sort(list, DataSettings.getComparator());
      list.add(0, ResourceLoader.getString("PriestTaylorET_NoGage"));
      gageCombo.setModel(new DefaultComboBoxModel(list));
    } catch (NullPointerException npe) {
    }
  }

  /**
   * Selects the temperature gage assigned to the Priestley Taylor model.
   */
  private void syncGageSelection(boolean first) {
    // The first branch selects immediately and is used while the panel is built. The other branch
    // posts a GageSelectionUpdater that applies the same rules on later reloads.
    if (first)  {
      String name = etMethod.getTemperatureGageName();
      if (name != null && name.length() > 0) {
        gageCombo.setSelectedItem(name);
        gageCombo.selectName(name);
        // Falls back to the no-gage entry when the name cannot be selected in the combo.
        if (gageCombo.getSelectedItem() == null) {
          gageCombo.setSelectedItem(ResourceLoader.getString("PriestTaylorET_NoGage"));
          gageCombo.selectName(ResourceLoader.getString("PriestTaylorET_NoGage"));
        }
      }
      else {
        gageCombo.setSelectedItem(ResourceLoader.getString("PriestTaylorET_NoGage"));
        gageCombo.selectName(ResourceLoader.getString("PriestTaylorET_NoGage"));
      }
    }
    else {
      String name = etMethod.getTemperatureGageName();
      SwingUtilities.invokeLater(new GageSelectionUpdater(this, name));
    }
  }

  protected void refreshGageList() {
    // Queued so the list is rebuilt on the event dispatch thread, and only while the editor is not
    // disposed.
    SwingUtilities.invokeLater(new GageListRefresher(this));
  }

  /**
   * Reloads the displayed values from the model.
   */
  public void reload() {
    updateCoefficientText();
    syncGageSelection(false);
  }

  final void updateCoefficientText() {
    String text;
    if (etMethod.getCoefficient().isSet())
      text = etMethod.getCoefficient().toString();
    else
      text = "";
    // The text is read from the model now but written to the field later, on the event dispatch
    // thread.
    SwingUtilities.invokeLater(new CoefficientFieldUpdater(this, text));
  }

  /**
   * Updates the parent from new user choices.
   */
  public boolean applyChanges() {
    boolean noError = true;

    // The method watcher is detached before the model is written and a fresh one is attached after
    // the two setter calls below.
    if (methodWatcher != null) {
      methodWatcher.detach(); methodWatcher = null;
    }

    // A non-zero return from setCoefficientText counts as an error, but the gage is still written.
    if (etMethod.setCoefficientText(coefficientField.getText()) != 0)
      noError = false;

    String getSelection = (String) gageCombo.getSelectedItem();
    // The no-gage entry is stored as an empty name, which syncGageSelection maps back to that
    // entry.
    if (getSelection.compareTo(ResourceLoader.getString("PriestTaylorET_NoGage")) == 0)
      etMethod.setTemperatureGage("");
    else
      etMethod.setTemperatureGage(getSelection);

    methodWatcher = new MethodWatcher(this, this, etMethod);
    return noError;
  }

  /**
   * Listens for button pushes.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // Only the temp_gage command is handled; any other command is ignored.
    if (e.getActionCommand().compareTo("temp_gage") == 0) {
      TreeMap gages = new TreeMap(DataSettings.getComparator());
      // Starts at index 1 to skip the no-gage entry. Names and descriptions go into a map sorted
      // by the data settings comparator for the chooser.
      for (int i = 1; i < gageCombo.getModel().getSize(); i++) {
        TimeSeriesGage g = DataManager.findTimeSeriesGage((String) gageCombo.getModel().getElementAt(i), TimeSeriesGageType.TEMPERATURE_GAGE);
        gages.put(g.getGageName(), g.getDescription());
      }
      BaseChooserDialog chooser = null;
      // The owner frame depends on where the panel sits. If the fourth ancestor is an
      // ExplorerPanel, the main frame is used; if it is a JPanel, the frame three parents above
      // that is used; otherwise no chooser is shown.
      Component c = getParent().getParent().getParent().getParent();
      if (c instanceof ExplorerPanel)
        chooser = new BaseChooserDialog(Hms.hmsFrame(), BaseChooserDialog.GAGE_SELECT, gageCombo, gages);
      else if (c instanceof JPanel) {
        Frame f = (Frame) c.getParent().getParent().getParent();
        chooser = new BaseChooserDialog(f, BaseChooserDialog.GAGE_SELECT, gageCombo, gages);
      }
      if (chooser != null) chooser.showDialog();
      return;
    }
  }
}
