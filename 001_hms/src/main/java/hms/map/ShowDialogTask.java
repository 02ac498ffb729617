package hms.map;

import hec.map.aishape.ui.AiShapePropertiesPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Builds the shapefile symbol editor on the event thread and shows it: one tab per properties
 * panel of the map's shape type, each bound to the working copy of the map's symbol record, and
 * OK, Apply and Cancel buttons. Apply keeps the edits on the map and repaints it; OK also writes
 * the record beside the map file and closes; Cancel closes without keeping the edits.
 */
class ShowDialogTask implements Runnable
{
  final GlyphDataEditorDialog dialog;

  ShowDialogTask(GlyphDataEditorDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void run()
  {
    dialog.propertyPanels = dialog.createPropertiesPanels();
    dialog.tabbedPane = new JTabbedPane();
    for (int i = 0; i < dialog.propertyPanels.size(); ++i)
    {
      AiShapePropertiesPanel panel = (AiShapePropertiesPanel) dialog.propertyPanels.get(i);
      panel.setData(dialog.workingRecord, dialog.map);
      String title = panel.getName();
      dialog.tabbedPane.addTab(title == null ? String.valueOf(i + 1) : title, panel);
    }
    ActionListener listener = new EditorButtonListener(dialog);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    String[] commands = {"OK", "Apply", "Cancel"};
    for (int i = 0; i < commands.length; i++)
    {
      JButton button = new JButton(commands[i]);
      button.setActionCommand(commands[i]);
      button.addActionListener(listener);
      buttons.add(button);
    }
    dialog.getContentPane().removeAll();
    dialog.getContentPane().setLayout(new BorderLayout());
    dialog.getContentPane().add(dialog.tabbedPane, BorderLayout.CENTER);
    dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    dialog.setTitle(dialog.map.getName());
    dialog.pack();
    dialog.setLocationRelativeTo(dialog.getOwner());
    dialog.setVisible(true);
  }

  /** The OK, Apply and Cancel buttons. */
  static class EditorButtonListener implements ActionListener
  {
    final GlyphDataEditorDialog dialog;

    EditorButtonListener(GlyphDataEditorDialog dialog)
    {
      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
      String command = e.getActionCommand();
      if (!"Cancel".equals(command))
      {
        dialog.saveAllPanels();
        dialog.refreshPanels();
        dialog.dispatchClose();
        if ("Apply".equals(command))
          return;
        dialog.writeGlyphDataFile();
      }
      dialog.hideDialog();
    }
  }
}
