package hms.gui.editors;

import hec.heclib.util.HecTime;

import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.cloud.ModelEditorPanel;
import hms.gui.components.FormLayout;
import hms.gui.components.GageLabel;
import hms.gui.components.MethodComboBox;
import hms.gui.components.ZoneTextField;
import hms.model.Project;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialListener;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * The editor of an optimization trial: its description, basin and meteorologic models, time
 * window and time interval. The fields show the trial's values until edited; apply writes the
 * edited ones through the trial's setters, refresh reads the trial again. A watcher on the trial
 * refreshes the fields that change elsewhere.
 */
public class OptimizerEditor extends ModelEditorPanel {
  /** The time intervals offered, in minutes. */
  static final int[] INTERVALS = {1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60, 120, 180, 240, 360, 480, 720, 1440};

  protected OptimizerTrial trial;
  protected Project project;
  protected JLabel nameLabel;
  protected ZoneTextField descriptionField;
  protected MethodComboBox basinBox;
  protected MethodComboBox metBox;
  protected ZoneTextField startDateField;
  protected ZoneTextField startTimeField;
  protected ZoneTextField endDateField;
  protected ZoneTextField endTimeField;
  protected MethodComboBox intervalBox;
  private TrialWatcher watcher;

  public OptimizerEditor(OptimizerTrial trial, Project project) {
    this.trial = trial;
    this.project = project;
    buildUi();
    refresh(NodeType.TRIAL);
    watcher = new TrialWatcher(this, trial);
  }

  private void buildUi() {
    nameLabel = new JLabel();
    descriptionField = new ZoneTextField("");
    basinBox = new MethodComboBox();
    metBox = new MethodComboBox();
    startDateField = new ZoneTextField("");
    startTimeField = new ZoneTextField("");
    endDateField = new ZoneTextField("");
    endTimeField = new ZoneTextField("");
    Vector intervals = new Vector();
    for (int i = 0; i < INTERVALS.length; i++) {
      intervals.add(new Interval(INTERVALS[i]));
    }
    intervalBox = new MethodComboBox(intervals);
    FormLayout layout = new FormLayout(9, 2, FormLayout.FILL, FormLayout.CENTER, 6, 4);
    layout.setColumnAlignment(0, FormLayout.LEFT);
    layout.setColumnWeight(0, 0.0);
    layout.setColumnWeight(1, 1.0);
    layout.setVerticalAlignment(FormLayout.TOP);
    setLayout(layout);
    setBorder(new EmptyBorder(12, 8, 8, 8));
    add(new GageLabel(ResourceLoader.getString("TrialEditor_Name_L"), false));
    add(nameLabel);
    add(new GageLabel(ResourceLoader.getString("TrialEditor_Description_L"), false));
    add(descriptionField);
    add(new GageLabel(ResourceLoader.getString("TrialEditor_Basin_L"), true));
    add(basinBox);
    add(new GageLabel(ResourceLoader.getString("TrialEditor_Met_L"), true));
    add(metBox);
    add(new GageLabel(ResourceLoader.getString("TrialEditor_StartDate_L"), true));
    add(startDateField);
    add(new GageLabel(ResourceLoader.getString("TrialEditor_StartTime_L"), true));
    add(startTimeField);
    add(new GageLabel(ResourceLoader.getString("TrialEditor_EndDate_L"), true));
    add(endDateField);
    add(new GageLabel(ResourceLoader.getString("TrialEditor_EndTime_L"), true));
    add(endTimeField);
    add(new GageLabel(ResourceLoader.getString("TrialEditor_Interval_L"), true));
    add(intervalBox);
  }

  /** Offers the project's basin and meteorologic models again, keeping the choices. */
  private void loadModelNames() {
    Object basin = basinBox.getSelectedItem();
    Object saved = basinBox.getSavedName();
    basinBox.setModel(new DefaultComboBoxModel(new Vector(project.getBasinNameList())));
    basinBox.setSelectedItem(basin);
    basinBox.setSavedName((String) saved);
    Object met = metBox.getSelectedItem();
    saved = metBox.getSavedName();
    metBox.setModel(new DefaultComboBoxModel(new Vector(project.getMetNameList())));
    metBox.setSelectedItem(met);
    metBox.setSavedName((String) saved);
  }

  public boolean hasChanges(NodeType type) {
    if (trial == null || !type.is(NodeType.TRIAL)) {
      return false;
    }
    return descriptionField.isModified() || basinBox.isModified() || metBox.isModified()
        || startDateField.isModified() || startTimeField.isModified() || endDateField.isModified()
        || endTimeField.isModified() || intervalBox.isModified();
  }

  public void refresh(NodeType type) {
    if (trial == null || !type.is(NodeType.TRIAL)) {
      return;
    }
    nameLabel.setText(trial.getTrialName());
    descriptionField.setValue(trial.getDescription());
    loadModelNames();
    basinBox.setSavedValue(trial.getBasinName());
    metBox.setSavedValue(trial.getMetName());
    showTime(trial.getSimStart(), startDateField, startTimeField);
    showTime(trial.getSimEnd(), endDateField, endTimeField);
    intervalBox.setSavedValue(new Interval(trial.getSimInterval()));
    updateValidity(NodeType.TRIAL);
  }

  private static void showTime(HecTime time, ZoneTextField dateField, ZoneTextField timeField) {
    boolean defined = time != null && time.isDefined();
    dateField.setValue(defined ? time.date(4) : "");
    timeField.setValue(defined ? time.time(true) : "");
  }

  /** Writes the edits into the trial; a date or time typed that does not read is refused. */
  public boolean canClose(NodeType type) {
    if (trial == null || !type.is(NodeType.TRIAL)) {
      return true;
    }
    if (!readable(startDateField, startTimeField) || !readable(endDateField, endTimeField)) {
      JOptionPane.showMessageDialog(this, ResourceLoader.getString("TrialEditor_BadTime"),
          trial.getTrialName(), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    if (descriptionField.isModified()) {
      trial.setDescription(descriptionField.getText());
    }
    if (basinBox.isModified() && basinBox.getSelectedItem() != null) {
      trial.setBasinName(basinBox.getSelectedItem().toString());
    }
    if (metBox.isModified() && metBox.getSelectedItem() != null) {
      trial.setMetName(metBox.getSelectedItem().toString());
    }
    if (startDateField.isModified() || startTimeField.isModified()) {
      trial.setSimStart(read(startDateField, startTimeField));
    }
    if (endDateField.isModified() || endTimeField.isModified()) {
      trial.setSimEnd(read(endDateField, endTimeField));
    }
    if (intervalBox.isModified() && intervalBox.getSelectedItem() != null) {
      trial.setSimInterval(((Interval) intervalBox.getSelectedItem()).minutes);
    }
    refresh(NodeType.TRIAL);
    return true;
  }

  /** Whether the pair reads as a time; a pair left as it was (a new trial's blank one) is not checked. */
  private static boolean readable(ZoneTextField dateField, ZoneTextField timeField) {
    return !dateField.isModified() && !timeField.isModified() || read(dateField, timeField) != null;
  }

  /** The date and time read together, as the control editor reads them, so a time of 2400 ends the day shown; null when they do not read. */
  private static HecTime read(ZoneTextField dateField, ZoneTextField timeField) {
    HecTime t = new HecTime();
    return t.set(dateField.getText().trim(), timeField.getText().trim()) == 0 ? t : null;
  }

  /** Offers the model names again when the project's basin or meteorologic models changed. */
  public void nodeChanged(NodeType changed) {
    if (trial != null && (changed.is(NodeType.BASIN_MODELS) || changed.is(NodeType.BASIN_MODEL)
        || changed.is(NodeType.MET_MODEL) || changed.is(NodeType.TRIAL))) {
      loadModelNames();
    }
  }

  /** Marks a model chooser whose choice is not in the project. */
  public void updateValidity(NodeType changed) {
    if (trial == null) {
      return;
    }
    mark(basinBox, project.getBasinNameList());
    mark(metBox, project.getMetNameList());
  }

  private static void mark(MethodComboBox box, List names) {
    Object chosen = box.getSelectedItem();
    box.setForeground(chosen != null && names.contains(chosen) ? Color.black : Color.red);
  }

  public void dispose() {
    if (watcher != null) {
      watcher.release();
      watcher = null;
    }
    trial = null;
    project = null;
  }

  /** A time interval in minutes, shown in minutes, hours or days. */
  static class Interval {
    final int minutes;

    Interval(int minutes) {
      this.minutes = minutes;
    }

    public boolean equals(Object o) {
      return o instanceof Interval && ((Interval) o).minutes == minutes;
    }

    public int hashCode() {
      return minutes;
    }

    public String toString() {
      if (minutes % 1440 == 0) {
        return (minutes / 1440) + (minutes == 1440 ? " Day" : " Days");
      }
      if (minutes % 60 == 0) {
        return (minutes / 60) + (minutes == 60 ? " Hour" : " Hours");
      }
      return minutes + (minutes == 1 ? " Minute" : " Minutes");
    }
  }

  /** Refreshes the editor on the event thread when the trial changes elsewhere. */
  static class TrialWatcher extends TrialListener {
    final OptimizerEditor editor;

    TrialWatcher(OptimizerEditor editor, OptimizerTrial trial) {
      super(trial);
      this.editor = editor;
    }

    public void onTitleChanged(String text) {
      schedule();
    }

    public void onStartTime(HecTime time) {
      schedule();
    }

    public void onEndTime(HecTime time) {
      schedule();
    }

    public void onInterval(int minutes) {
      schedule();
    }

    public void onUpdate() {
      schedule();
    }

    private void schedule() {
      SwingUtilities.invokeLater(new RefreshTask(editor));
    }
  }

  /** Reads the trial into the fields, unless the editor is gone or holds edits. */
  static class RefreshTask implements Runnable {
    final OptimizerEditor editor;

    RefreshTask(OptimizerEditor editor) {
      this.editor = editor;
    }

    public void run() {
      if (editor.trial != null && !editor.hasChanges(NodeType.TRIAL)) {
        editor.refresh(NodeType.TRIAL);
      }
    }
  }
}
