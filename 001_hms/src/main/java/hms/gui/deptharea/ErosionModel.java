package hms.gui.deptharea;

import hec.heclib.util.HecTime;
import hms.ResourceLoader;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeWindow;
import hms.model.data.TimeWindowComparator;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * Lists the time windows of one gage and deletes the ones chosen. It is built when constructed and
 * shown by setVisible; the gage manager closes it with its other children.
 */
public class ErosionModel extends JDialog {

  private final TimeSeriesGage gage;
  private final DefaultListModel listModel = new DefaultListModel();
  private final List windows = new ArrayList();
  private final JList windowList;

  public ErosionModel(Dialog owner, TimeSeriesGage gage) {
    super(owner, false);
    this.gage = gage;
    setTitle(ResourceLoader.getString("GAMD_Delete_Window") + " [" + gage.getGageName() + "]");
    windowList = new JList(listModel);
    windowList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    fillList();

    ActionListener handler = new WindowButtonListener(this);
    JButton deleteButton = new JButton(ResourceLoader.getString("GAMD_Delete"));
    deleteButton.setActionCommand("delete");
    deleteButton.addActionListener(handler);
    JButton closeButton = new JButton(ResourceLoader.getString("GAMD_TimeWindow_Close"));
    closeButton.setActionCommand("close");
    closeButton.addActionListener(handler);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    buttons.add(deleteButton);
    buttons.add(closeButton);

    JPanel content = new JPanel(new BorderLayout(6, 6));
    content.setBorder(new EmptyBorder(8, 8, 8, 8));
    content.add(new JScrollPane(windowList), BorderLayout.CENTER);
    content.add(buttons, BorderLayout.SOUTH);
    setContentPane(content);
    setSize(360, 260);
    setLocationRelativeTo(owner);
  }

  /** Lists the gage's time windows in time order. */
  private void fillList() {
    windows.clear();
    windows.addAll(gage.getIntervals());
    Collections.sort(windows, new TimeWindowComparator());
    listModel.clear();
    for (int i = 0; i < windows.size(); i++) {
      TimeWindow window = (TimeWindow) windows.get(i);
      listModel.addElement(window.getStartTimeFormatted() + " - " + window.getEndTimeFormatted());
    }
  }

  /** Removes the selected time windows from the gage and lists the rest. */
  void deleteSelected() {
    int[] selected = windowList.getSelectedIndices();
    for (int i = 0; i < selected.length; i++) {
      TimeWindow window = (TimeWindow) windows.get(selected[i]);
      // through the store, so the explorer drops the window's node
      DataManager.getTimeSeriesGageManager().removeTimeWindow(gage.getGageName(), gage.getGageType(),
          new HecTime(window.getStartTime()), new HecTime(window.getEndTime()));
    }
    fillList();
  }

  /** Hides the dialog and lets go of its resources. */
  public void close() {
    setVisible(false);
    dispose();
  }

  /** The Delete and Close buttons. */
  static class WindowButtonListener implements ActionListener {
    final ErosionModel dialog;

    WindowButtonListener(ErosionModel dialog) {
      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
      if ("delete".equals(e.getActionCommand()))
        dialog.deleteSelected();
      else
        dialog.close();
    }
  }
}
