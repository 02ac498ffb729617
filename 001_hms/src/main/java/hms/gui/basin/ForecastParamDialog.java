/*
 * Lets the user edit one computation method of a forecast and keeps the window in step with the
 * model. The constructor creates three observers, for basins, the project manager and the
 * forecast. Their callbacks queue small Runnable tasks on the event dispatch thread, and those
 * tasks refresh the title or call closeDialog(false) when the edited method stops being used or
 * another project is selected. The content is built only when display is called, so applyButton
 * stays null until BuildContentTask has run. adjustBusyCount shows a blocking glass pane while
 * work is pending, and closeDialog detaches every observer and releases the editor and the icon
 * source.
 */
package hms.gui.basin;

import app.gui.DialogCloseListener;
import hms.Hms;
import hms.IconResources;
import hms.ResourceLoader;
import app.gui.IconSink;
import app.gui.MainFrame2;
import app.gui.SimulationIconManager;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.forecast.ForecastAlternative;

import java.awt.AWTEvent;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Allows the user to change a computation-method for a component in a forecast.
 */
public class ForecastParamDialog extends JDialog implements IconSink, ActionListener, DialogCloseListener {
  /**
   * The editor panel for the method. The title and every close check read the method, its name,
   * the forecast name and the modified state from it.
   */
  MethodRow controller;
  /**
   * Both buttons are created only in BuildContentTask, so code that may run earlier must allow for
   * null.
   */
  javax.swing.JButton applyButton;
  javax.swing.JButton closeButton;
  private ProjectListener projectListener;
  private ProjectManagerListener2 projectManagerListener;
  private ForecastListener forecastListener;
  /**
   * Counts outstanding busy requests. The glass pane is shown when the count goes from 0 to 1 and
   * hidden when it goes from 1 to 0. The count is changed only inside the synchronized
   * adjustBusyCount.
   */
  private int busyCount = 0;
  /**
   * Created once with the dialog so that the glass-pane tasks add and later remove the very same
   * instances; the remove calls work by identity.
   */
  BeepMouseAdapter glassMouseListener = new BeepMouseAdapter(this);
  BeepKeyDispatcher keyDispatcher = new BeepKeyDispatcher(this);
  /**
   * Supplies the Apply button icon. Each result comes back through setIcon, and every apply asks
   * it for a refresh.
   */
  protected SimulationIconManager iconSource;

  public ForecastParamDialog(Project project, ForecastAlternative forecast, ComputationMethod method) {
    projectListener = new ProjectListener(this, this, project); // watch for changes in basin
    projectManagerListener = new ProjectManagerListener2(this, this, Hms.hmsEngine()); // watch for new project/model
    forecastListener = new ForecastListener(this, this, forecast); // watch for changes in forecast
    controller = new MethodRow(forecast, method);
    iconSource = new SimulationIconManager(this);
    // Enabling window events makes processWindowEvent receive WINDOW_CLOSING even with no
    // listener, so the close box goes through the verifying closeDialog(true).
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // buildTitle reads the controller, so this call must come after the controller is created.
    setTitle(this.buildTitle());
    setIconImage(IconResources.getIcon("PROG_16").getImage());
    setSize(720, 440);
    setResizable(true);
    MainFrame2 frame=Hms.hmsFrame();
    if (frame==null) {
      // no main frame: center on the screen
      setLocationRelativeTo(null);
      // The centering is done by hand and overrides the call above. For example, a screen center
      // of (960, 540) with the 720x440 size puts the top-left corner at (600, 320).
      Point screenCenter = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
      setLocation(new Point(screenCenter.x-getSize().width/2,screenCenter.y-getSize().height/2));
    } else {
      setLocationRelativeTo(frame);
      Point location = Hms.hmsFrame().getLocation();
      // A fixed offset from the main frame's top-left corner replaces the relative placement just
      // made. For example, a frame at (100, 50) puts the dialog at (410, 200).
      setLocation(new Point(location.x + 310, location.y + 150));
    }
  }

  /** Closes the dialog and releases its resources.
   * @param verifyCloseAction If "true" and there are unapplied changes, the user is asked
   *        whether they should be applied first.
   */
  public void closeDialog(boolean verifyCloseAction) {
    // The prompt appears only when verification is asked for and the editor is modified. Any
    // answer other than Yes discards the edits, and the dialog closes in every case.
    if (verifyCloseAction==true) {
      if (controller.isModified()) {
        int selectedOption = JOptionPane.showConfirmDialog(this,ResourceLoader.getString("ForeParam_Close_Warning"),controller.getForecastName(),JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
        if (selectedOption==JOptionPane.YES_OPTION) applyChanges();
      }
    }
    // The order matters: the dialog is hidden, then unregistered from the dialog manager, then its
    // observers and helpers are released, and only then is the window disposed.
    setVisible(false); // dismiss dialog and then ...
    Hms.hmsDialogManager().unregister(this); // ... release associated resources
    disposeResources();
    dispose();
  }

  /** Applies changes to the component method being edited */
  public void applyChanges() {
    controller.apply();
  }
  
  @Override
  public void setIcon(Icon icon) {
    // Icons may arrive from any thread. The task sets the icon on the event thread, and an icon
    // that arrives before the button exists is dropped.
    SwingUtilities.invokeLater(new SetIconTask(this, icon));
  }

  private void disposeResources() {
    // Each observer is detached and its field cleared, so a repeated call skips them. Detaching
    // also clears each listener's own dialog reference, so later callbacks no longer reach this
    // dialog.
    controller.release();
    if (projectListener!=null) {
      projectListener.detach();
      projectListener = null;
    }
    if (projectManagerListener!=null) {
      projectManagerListener.detach();
      projectManagerListener = null;
    }
    if (forecastListener!=null) {
      forecastListener.detach();
      forecastListener = null;
    }
    iconSource.dispose();
  }

  /**
   * Runs later on the event dispatch thread. It closes the dialog only when the edited method is
   * in this category and the zone name is null or empty.
   */
  final void scheduleCategoryCheck(String zoneName, ComputationMethodCategory category) {
    SwingUtilities.invokeLater(new CategoryCheckTask(this, category, zoneName));
  }

  /**
   * Reached from the listeners through requestCategoryMismatch. It closes without prompting
   * whenever the edited method is in the category, whatever the zone name.
   */
  private void scheduleCategoryMismatch(ComputationMethodCategory category) {
    SwingUtilities.invokeLater(new CategoryMismatchTask(this, category));
  }

  /**
   * Queued after any element computation in the forecast. The task closes the dialog when the
   * forecast's components no longer use the edited method.
   */
  final void scheduleMethodAvailabilityCheck() {
    SwingUtilities.invokeLater(new MethodAvailabilityTask(this));
  }

  /**
   * Checks later whether the dialog should be closed because of the given basin's name.
   */
  private void scheduleMethodNameCheck(Basin basin) {
    // The name is read now, on the caller's thread, so the queued check compares against the basin
    // name as it was when the event fired.
    String basinName = basin.name();
    SwingUtilities.invokeLater(new MethodNameCheckTask(this, basinName));
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    // The two commands are the ones set in BuildContentTask, and any other command is ignored.
    // After applying, the icon source is asked for a refresh, which comes back through setIcon.
    if (event.getActionCommand().compareTo("apply")==0) {
      this.applyChanges();
      iconSource.scheduleIconRefresh();
    } else if (event.getActionCommand().compareTo("close")==0) this.closeDialog(true);
  }

  public ComputationMethod getCurrentMethod() {
    return controller.getMethod();
  }

  /** The method whose parameters this dialog edits; the window manager finds its view by it. */
  public ComputationMethod getMethod() {
    return getCurrentMethod();
  }

  /** Builds the content and shows the dialog, as the window manager asks it to. */
  public void display() {
    scheduleContentBuild();
  }

  /** Closes the dialog as the window manager asks it to: the same as closeDialog. */
  public void close(boolean verifyCloseAction) {
    closeDialog(verifyCloseAction);
  }

  /**
   * The title is built on the calling thread and only setTitle is queued, so the text reflects the
   * method at the time of the call.
   */
  protected void refreshTitle() {
    final String s = buildTitle();
    SwingUtilities.invokeLater(new SetTitleTask2(this, s));
  }

  /**
   * The title is the base resource string, then a space and the method's display name, then the
   * forecast name in brackets. For example, a Clark transform in forecast F gives base + " " +
   * Clark title + " [F]". None and unspecified loss-rate, transform and baseflow methods get
   * neither the space nor a name. A method in a handled category that matches no branch below
   * keeps only the extra space.
   */
  private String buildTitle() {
    String editorTitle = ResourceLoader.getString("ForeParam_Title");
    ComputationMethod method = controller.getMethod();
    if (method.category().equals(ComputationMethodCategory.LOSS_RATE) && ! method.equals(LossRateMethod.LOSS_RATE_NONE) && !method.equals(LossRateMethod.UNSPECIFIED_LOSS_RATE)) {
      editorTitle=editorTitle.concat(" ");
      if (method.equals(LossRateMethod.DEFICIT_CONSTANT))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_DeficitConstant_Title"));
      else if (method.equals(LossRateMethod.EXPONENTIAL))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_ExponentialLoss_Title"));
      else if (method.equals(LossRateMethod.GREEN_AMPT))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_GreenAmpt_Title"));
      else if (method.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_GriddedDefCon_Title"));
      else if (method.equals(LossRateMethod.GRIDDED_GREEN_AMPT))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_GriddedGreenAmpt_Title"));
      else if (method.equals(LossRateMethod.GRIDDED_SCS_LOSS))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_GriddedCN_Title"));
      else if (method.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_GriddedSMA_Title"));
      else if (method.equals(LossRateMethod.INITIAL_CONSTANT))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_InitialConstant_Title"));
      else if (method.equals(LossRateMethod.SCS_LOSS))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_SCSCN_Title"));
      else if (method.equals(LossRateMethod.SMITH_PARLANGE))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_SmithParlange_Title"));
      else if (method.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_Sma_Title"));
    } else if (method.category().equals(ComputationMethodCategory.TRANSFORM) && ! method.equals(TransformMethod.TRANSFORM_NONE) && !method.equals(TransformMethod.UNSPECIFIED_TRANSFORM)) {
      editorTitle=editorTitle.concat(" ");
      if (method.equals(TransformMethod.CLARK))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_Clark_Title"));
      else if (method.equals(TransformMethod.KINEMATIC_WAVE))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_KWaveTransform_Title"));
      else if (method.equals(TransformMethod.MOD_CLARK))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_ModClark_Title"));
      else if (method.equals(TransformMethod.S_GRAPH_TRANSFORM))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_SGraph_Title"));
      else if (method.equals(TransformMethod.SCS_TRANSFORM))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_SCS_Title"));
      else if (method.equals(TransformMethod.SNYDER))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_Snyder_Title"));
      else if (method.equals(TransformMethod.TABULAR_TRANSFORM))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_UserUH_Title"));
    } else if (method.category().equals(ComputationMethodCategory.BASEFLOW) && ! method.equals(BaseflowMethod.BASEFLOW_NONE) && !method.equals(BaseflowMethod.UNSPECIFIED_BASEFLOW)) {
      editorTitle=editorTitle.concat(" ");
      if (method.equals(BaseflowMethod.BOUNDED_RECESSION))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_BoundedRecession_Title"));
      else if (method.equals(BaseflowMethod.MONTHLY_CONSTANT))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_ConstantMonthly_Title"));
      else if (method.equals(BaseflowMethod.NL_BOUSSINESQ))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_Boussinesq_Title"));
      else if (method.equals(BaseflowMethod.RECESSION))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_Recession_Title"));
      else if (method.equals(BaseflowMethod.SMA_GROUNDWATER))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_LinRes_Title"));
    } else if (method.category().equals(ComputationMethodCategory.CANOPY)) {
      editorTitle=editorTitle.concat(" ");
      if (method.equals(CanopyMethod.SIMPLE))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_SimpleCanopy_Title"));
      else if (method.equals(CanopyMethod.GRIDDED_SIMPLE))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_GriddedSimpleCanopy_Title"));
    } else if (method.category().equals(ComputationMethodCategory.SURFACE)) {
      editorTitle=editorTitle.concat(" ");
      if (method.equals(SurfaceMethod.SIMPLE))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_SimpleSurface_Title"));
      else if (method.equals(SurfaceMethod.GRIDDED_SIMPLE))
        editorTitle=editorTitle.concat(ResourceLoader.getString("Global_GriddedSimpleSurface_Title"));
    }
    editorTitle=editorTitle.concat(" [" + controller.getForecastName() + "]"); // forecast name
    return editorTitle;
  }

  /**
   * Building is deferred to the event thread, and display() is the entry point the window manager
   * uses.
   */
  public void scheduleContentBuild() {
    SwingUtilities.invokeLater(new BuildContentTask(this, this));
  }

  @Override
  public void processWindowEvent(WindowEvent event) {
    int eventID=event.getID();
    // WINDOW_CLOSING is not passed on to super. The close box always goes through the verifying
    // close, while other window events keep the default handling.
    if (eventID==WindowEvent.WINDOW_CLOSING) this.closeDialog(true);
    else super.processWindowEvent(event);
  }

  /**
   * Only crossings of zero queue a task, so nested busy periods show the pane once. For example,
   * two increments and then one decrement leave the count at 1 with the pane still shown.
   */
  public synchronized void adjustBusyCount(boolean increment) {
    if (increment) {
      if (busyCount == 0) {
        SwingUtilities.invokeLater(new EnableGlassPaneTask(this));
      }
      busyCount++;
    } else {
      busyCount--;
      if (busyCount == 0) {
        SwingUtilities.invokeLater(new DisableGlassPaneTask(this));
      }
    }
  }

  /** Lets the listeners of this package reach the private scheduling methods. */
  static void requestCategoryMismatch(ForecastParamDialog dialog, ComputationMethodCategory category) {
    dialog.scheduleCategoryMismatch(category);
  }

  /**
   * The same kind of bridge, letting ProjectListener reach the private basin-name check.
   */
  static void requestMethodNameCheck(ForecastParamDialog dialog, Basin basin) {
    dialog.scheduleMethodNameCheck(basin);
  }
}
