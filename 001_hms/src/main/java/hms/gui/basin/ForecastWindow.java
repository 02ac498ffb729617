/*
 * Builds a non-modal window for one forecast. It has one tab per distinct loss rate, transform and
 * baseflow method found among the forecast's subbasins, and each tab is a MethodRow table. Apply
 * writes every tab's changes. Close and the window's close box both go through closeDialog, which
 * may offer to apply first and then detaches both listeners, releases the rows and disposes.
 * setBusy counts nested calls and keeps a glass pane with key and mouse blockers up while any are
 * open. onBasinChanged looks the forecast up again by name and schedules a close when it is gone
 * or uses the changed basin's model.
 */
package hms.gui.basin;

import hms.Hms;
import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.data.DataSettings;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.ComponentType;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The parameter adjustments of a forecast alternative: one tab per loss rate, transform and
 * baseflow method used by the forecast's subbasins ({@link MethodRow}), with Apply and Close.
 * <p>
 * The window closes when another project is selected, when the forecast's basin changes state,
 * or when another forecast is chosen for compute.
 */
public class ForecastWindow extends JDialog {

  /** The forecast edited, by name. */
  final ForecastInfo info;
  /**
   * Used by onBasinChanged to find the forecast again by name; when null, no computation watcher
   * is attached.
   */
  private final Project project;
  /**
   * Holds the MethodRow tabs in the order methodsOf returns them; applyChanges, isModified and
   * closeDialog all walk this list.
   */
  private final List rows = new ArrayList();
  private final JTabbedPane tabs = new JTabbedPane();
  private ComputationWatcher projectListener;
  private ProjectManagerListener programListener;
  private BlockKeyDispatcher keyBlocker;
  private MouseClickBlocker mouseBlocker;
  /**
   * Number of setBusy(true) calls not yet matched by setBusy(false); it never goes below zero.
   */
  private int busyDepth = 0;
  /**
   * Set once closeDialog gets past the confirmation, so the teardown and dispose run at most once.
   */
  private boolean closed = false;

  public ForecastWindow(Project project, ForecastAlternative forecast) {
    super((Frame)null, false);
    this.project = project;
    this.info = new ForecastInfo(forecast);
    build(forecast);
  }

  public ForecastWindow(Frame owner, Project project, ForecastAlternative forecast) {
    super(owner, false);
    this.project = project;
    this.info = new ForecastInfo(forecast);
    build(forecast);
  }

  public ForecastWindow(Dialog owner, Project project, ForecastAlternative forecast) {
    super(owner, false);
    this.project = project;
    this.info = new ForecastInfo(forecast);
    build(forecast);
  }

  private void build(ForecastAlternative forecast) {
    setTitle(ResourceLoader.getString("ForeParam_Title") + " [" + info.getName() + "]");
    // Doing nothing on close routes the close box through closeDialog(true), which can offer
    // unapplied edits; a plain hide would skip that.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        closeDialog(true);
      }
    });
    // Each listener is created only when its source exists; closeDialog checks both for null
    // before detaching.
    if (project != null) {
      projectListener = new ComputationWatcher(this, this, project);
    }
    if (Hms.hmsEngine() != null) {
      programListener = new ProjectManagerListener(this, this, Hms.hmsEngine());
    }
    // The same blocker instances are later removed and added by setBusyState, so they are created
    // once here.
    keyBlocker = new BlockKeyDispatcher(this);
    mouseBlocker = new MouseClickBlocker(this);
    // A null forecast, or one without adjustable methods, gets a message label instead of tabs,
    // and Apply stays disabled.
    if (forecast != null) {
      for (Iterator it = methodsOf(forecast).iterator(); it.hasNext(); ) {
        ComputationMethod method = (ComputationMethod)it.next();
        MethodRow row = new MethodRow(forecast, method);
        row.prepareView();
        rows.add(row);
        tabs.addTab(method.category().getDisplayString() + ": " + method.getDisplayString(), row);
      }
    }
    JPanel content = new JPanel(new BorderLayout());
    if (rows.isEmpty()) {
      content.add(new JLabel(ResourceLoader.getString("ForeParam_NoMethods")), BorderLayout.CENTER);
    } else {
      content.add(tabs, BorderLayout.CENTER);
    }
    JButton apply = new JButton(ResourceLoader.getString("ForeParam_Apply_L"));
    apply.setToolTipText(ResourceLoader.getString("ForeParam_Apply_TT"));
    apply.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        applyChanges();
      }
    });
    JButton close = new JButton(ResourceLoader.getString("ForeParam_Close_L"));
    close.setToolTipText(ResourceLoader.getString("ForeParam_Close_TT"));
    close.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        closeDialog(true);
      }
    });
    apply.setEnabled(!rows.isEmpty());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    buttons.add(apply);
    buttons.add(close);
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);
    setSize(740, 460);
    setLocationRelativeTo(getOwner());
  }

  /** The adjustable methods of the forecast's subbasins: loss rate, transform, baseflow. */
  private static List methodsOf(ForecastAlternative forecast) {
    // Makes three passes (kind 0 loss rate, 1 transform, 2 baseflow), so tabs are grouped by
    // category and follow subbasin order within a group. contains() uses equals, so a method
    // shared by subbasins gets one tab. For example, A and B sharing one loss method but having
    // different transforms give three tabs. Null methods and items that are not BasinModel are
    // skipped.
    List result = new ArrayList();
    List subbasins = Basin.filterComponentsOfType(forecast.getComponents(), ComponentType.SUB_BASIN);
    for (int kind = 0; kind < 3; kind++) {
      for (Iterator it = subbasins.iterator(); it.hasNext(); ) {
        Object item = it.next();
        if (!(item instanceof BasinModel)) {
          continue;
        }
        BasinModel subbasin = (BasinModel)item;
        Object method = kind == 0 ? subbasin.getLossRateMethod()
            : kind == 1 ? (Object)subbasin.getTransformMethod() : subbasin.getBaseflowMethod();
        if (method instanceof ComputationMethod && !result.contains(method)) {
          result.add(method);
        }
      }
    }
    return result;
  }

  public String getForecastName() {
    return info.getName();
  }

  /** Shows the window. */
  public void display() {
    setVisible(true);
    toFront();
  }

  /** Writes the adjustments of every tab to the forecast. */
  public void applyChanges() {
    for (int i = 0; i < rows.size(); i++) {
      ((MethodRow)rows.get(i)).apply();
    }
  }

  private boolean isModified() {
    // Stops at the first modified row; MethodRow.isModified first ends any cell edit in progress,
    // so a value still being typed counts.
    for (int i = 0; i < rows.size(); i++) {
      if (((MethodRow)rows.get(i)).isModified()) {
        return true;
      }
    }
    return false;
  }

  /** Same as closeDialog, as the window manager asks. */
  public void close(boolean verify) {
    closeDialog(verify);
  }

  /** Closes; with verify, changes not applied are offered first. */
  public void closeDialog(boolean verify) {
    if (closed) {
      return;
    }
    // Yes applies and then closes, No closes without applying, and Cancel or dismissing the
    // question keeps the window open.
    if (verify && isModified()) {
      int answer = JOptionPane.showConfirmDialog(this, ResourceLoader.getString("ForeParam_Close_Warning"),
          info.getName(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
      if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
        return;
      }
      if (answer == JOptionPane.YES_OPTION) {
        applyChanges();
      }
    }
    closed = true;
    setVisible(false);
    // The key blocker is registered on the global KeyboardFocusManager, so a window closed while
    // busy must remove it here.
    setBusyState(false);
    if (projectListener != null) {
      projectListener.detach();
    }
    if (programListener != null) {
      programListener.detach();
    }
    for (int i = 0; i < rows.size(); i++) {
      ((MethodRow)rows.get(i)).release();
    }
    // A failing window manager is ignored so that dispose is still reached.
    try {
      Hms.hmsDialogManager().clearForecastWindow();
    } catch (RuntimeException re) {
      // no window manager
    }
    dispose();
  }

  /** Blocks input while the program computes; calls nest. */
  public synchronized void setBusy(boolean busy) {
    // For example, true, true, false gives depths 1, 2, 1: input is blocked at the first call and
    // stays blocked. A further false reaches 0 and unblocks. An unmatched false stays at 0 and
    // applies the unblocked state again.
    busyDepth = Math.max(0, busyDepth + (busy ? 1 : -1));
    if (busyDepth == (busy ? 1 : 0)) {
      setBusyState(busy);
    }
  }

  private void setBusyState(boolean busy) {
    // A null cursor makes the window use its parent's cursor again.
    setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
    KeyboardFocusManager focus = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    // Removing before adding means repeated calls never register either blocker twice.
    focus.removeKeyEventDispatcher(keyBlocker);
    getGlassPane().removeMouseListener(mouseBlocker);
    if (busy) {
      focus.addKeyEventDispatcher(keyBlocker);
      getGlassPane().addMouseListener(mouseBlocker);
    }
    getGlassPane().setVisible(busy);
  }

  /** A basin changed state: the window closes when it is the forecast's basin. */
  static void onBasinChanged(final ForecastWindow window, Basin basin) {
    if (window == null || basin == null) {
      return;
    }
    ForecastAlternative forecast = null;
    try {
      // Looks the forecast up by name, because the forecast object may be replaced; any runtime
      // failure counts as a missing forecast.
      forecast = window.project.getForecastManager().findAlternative(window.info.getName());
    } catch (RuntimeException re) {
      forecast = null;
    }
    // Basin names are compared with the DataSettings collator rather than String.equals.
    if (forecast == null
        || DataSettings.getCollator().equals(forecast.getBasinModelName(), basin.name())) {
      // invokeLater defers the close to the event thread, after this notification has returned.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          window.closeDialog(false);
        }
      });
    }
  }
}
