/*
 * Builds the combined forecast dialog's content the first time, then rebuilds its method tabs from
 * the dialog's subbasins. run() rebuilds and then shows the dialog, while the other refresh tasks
 * call rebuild() directly. rebuild() releases the old MethodRow tabs and gathers the distinct
 * methods of the subbasins grouped as loss rate, transform and baseflow. It then inserts one
 * MethodRow tab per method at the position the dialog's getZeroBasedIndex gives. dialog.rows and
 * the tabbed pane are kept index-aligned throughout, and the tab that was selected before is
 * reselected by position when it still exists.
 */
package hms.gui.basin;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.basin.BasinModel;
import hms.model.forecast.ForecastAlternative;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Builds the combined forecast dialog the first time and, every time, its rows: one tab per
 * loss rate, transform and baseflow method used by the forecast's subbasins (the categories a
 * forecast can adjust). The dialog is shown afterwards.
 */
class RefreshAllTask implements Runnable {
  final CombinedForecastDialog owner;
  private final CombinedForecastDialog dialog;

  RefreshAllTask(CombinedForecastDialog owner, CombinedForecastDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void run() {
    rebuild(dialog);
    dialog.setVisible(true);
  }

  /** Makes the content when missing and the rows from the forecast. */
  static void rebuild(CombinedForecastDialog dialog) {
    // A null tabbedPane marks content that has not been built yet, so buildContent runs only once
    // per dialog.
    if (dialog.tabbedPane == null) {
      buildContent(dialog);
    }
    // Taken before removeAll, which clears the selection.
    int selected = dialog.tabbedPane.getSelectedIndex();
    // Each old row is released before the list is cleared, so discarded rows do not keep their
    // ties to the forecast.
    for (int i = 0; i < dialog.rows.size(); i++) {
      ((MethodRow)dialog.rows.get(i)).release();
    }
    dialog.rows.clear();
    dialog.tabbedPane.removeAll();
    ForecastAlternative forecast = null;
    try {
      forecast = dialog.getForecast();
    } catch (RuntimeException re) {
      forecast = null;
    }
    if (forecast != null) {
      for (Iterator it = methodsOf(dialog).iterator(); it.hasNext(); ) {
        ComputationMethod method = (ComputationMethod)it.next();
        MethodRow row = new MethodRow(forecast, method);
        row.prepareView();
        // Clamps the requested position into 0..rows.size() so that add and insertTab cannot go
        // out of range. For example, with 2 rows, a requested index of 5 becomes 2 and -1 becomes
        // 0.
        int index = Math.max(0, Math.min(dialog.getZeroBasedIndex(method), dialog.rows.size()));
        // The row and its tab are inserted at the same index, which keeps rows.get(i) matching tab
        // i.
        dialog.rows.add(index, row);
        dialog.tabbedPane.insertTab(method.category().getDisplayString() + ": " + method.getDisplayString(),
            null, row, null, index);
      }
    }
    if (dialog.rows.isEmpty()) {
      // With no methods, a single untitled tab holding a message label takes the place of the
      // rows.
      dialog.tabbedPane.addTab("", new JLabel(ResourceLoader.getString("ForeParam_NoMethods")));
    } else if (selected >= 0 && selected < dialog.tabbedPane.getTabCount()) {
      dialog.tabbedPane.setSelectedIndex(selected);
    }
    dialog.applyButton.setEnabled(!dialog.rows.isEmpty());
    dialog.getContentPane().validate();
    dialog.repaint();
  }

  /**
   * Makes three passes over the subbasins (kind 0 loss rate, 1 transform, 2 baseflow), so the
   * result is grouped by category and each group follows subbasin order.
   */
  private static List methodsOf(CombinedForecastDialog dialog) {
    List result = new ArrayList();
    List subbasins = dialog.getSubBasins();
    for (int kind = 0; kind < 3; kind++) {
      for (Iterator it = subbasins.iterator(); it.hasNext(); ) {
        Object item = it.next();
        // Items that are not BasinModel are skipped.
        if (!(item instanceof BasinModel)) {
          continue;
        }
        BasinModel subbasin = (BasinModel)item;
        Object method = kind == 0 ? subbasin.getLossRateMethod()
            : kind == 1 ? (Object)subbasin.getTransformMethod() : subbasin.getBaseflowMethod();
        // Null or non-ComputationMethod values are skipped. The contains check (equals) makes a
        // method shared by several subbasins appear only once.
        if (method instanceof ComputationMethod && !result.contains(method)) {
          result.add(method);
        }
      }
    }
    return result;
  }

  private static void buildContent(CombinedForecastDialog dialog) {
    dialog.tabbedPane = new JTabbedPane();
    dialog.tabbedPane.addChangeListener(dialog.changeHandler);
    dialog.applyButton = new JButton(ResourceLoader.getString("ForeParam_Apply_L"));
    dialog.applyButton.setToolTipText(ResourceLoader.getString("ForeParam_Apply_TT"));
    // Both buttons share dialog.eventHandler and differ only by their action command.
    dialog.applyButton.setActionCommand("apply");
    dialog.applyButton.addActionListener(dialog.eventHandler);
    dialog.closeButton = new JButton(ResourceLoader.getString("ForeParam_Close_L"));
    dialog.closeButton.setToolTipText(ResourceLoader.getString("ForeParam_Close_TT"));
    dialog.closeButton.setActionCommand("close");
    dialog.closeButton.addActionListener(dialog.eventHandler);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    buttons.add(dialog.applyButton);
    buttons.add(dialog.closeButton);
    JPanel content = new JPanel(new BorderLayout());
    content.add(dialog.tabbedPane, BorderLayout.CENTER);
    content.add(buttons, BorderLayout.SOUTH);
    dialog.setContentPane(content);
  }
}
