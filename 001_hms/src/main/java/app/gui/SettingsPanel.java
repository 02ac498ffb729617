/*
 * Builds the forecast editor window's content on the Swing thread: a scrolled ForecastEditorPanel
 * for the frame's forecast and the current project, above an Apply and Close button bar. The frame
 * is then shown.
 */
package app.gui;

import hms.Hms;
import hms.ResourceLoader;
import hms.gui.cloud.ForecastEditorPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

class SettingsPanel implements Runnable {
   final MainFrame frame;

   SettingsPanel(MainFrame frame) {
      this.frame = frame;
   }

   @Override
   public void run() {
      // Stored on the frame, which relies on it in applyChanges, showElement, closeWindow and
      // release.
      this.frame.editor = new ForecastEditorPanel(this.frame.forecast, Hms.hmsEngine().project());
      JScrollPane pane = new JScrollPane(this.frame.editor);
      pane.setBorder(new EmptyBorder(10, 10, 5, 10));
      JPanel panel = new JPanel();
      JButton button = new JButton(ResourceLoader.getString("ForecastEditor_Apply_L"));
      button.setToolTipText(ResourceLoader.getString("ForecastEditor_Apply_TT"));
      // Apply reaches MainFrame.applyChanges through the frame held here.
      button.addActionListener(new EditorApplyAction(this));
      panel.setLayout(new FlowLayout(FlowLayout.TRAILING));
      panel.setBorder(new EmptyBorder(0, 0, 3, 4));
      panel.add(button);
      JButton button2 = new JButton(ResourceLoader.getString("ForecastEditor_Close_L"));
      button2.setToolTipText(ResourceLoader.getString("ForecastEditor_Close_TT"));
      // Close is handled by EnableOptionListener, which is given this runner.
      button2.addActionListener(new EnableOptionListener(this));
      panel.add(button2);
      Container contentPane = this.frame.getContentPane();
      contentPane.setLayout(new BorderLayout());
      contentPane.add(pane, "Center");
      contentPane.add(panel, "South");
      // The frame becomes visible only after its content is in place.
      this.frame.setVisible(true);
   }
}
