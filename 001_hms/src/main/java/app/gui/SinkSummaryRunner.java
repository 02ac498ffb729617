/*
 * Fills a TimeSeriesFrame with a sink result table and shows it, and runs on the Swing thread. The
 * content pane is cleared, and a panel built from the graph data replaces it and is kept in the
 * frame's resultsPanel field for the print listener. If buttons are requested, a Print and Close
 * bar is added, with listeners that hold this runner and use its window field. The frame is then
 * packed and placed either where it was remembered or at the screen centre.
 */
package app.gui;

import hms.ResourceLoader;
import hms.util.FeatureAccess;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class SinkSummaryRunner implements Runnable {
   final TimeSeriesFrame window;
   private final String basinName;
   private final GraphData summaryWindow;
   private final String componentName;
   private final boolean showButtons;

   SinkSummaryRunner(TimeSeriesFrame window, String basinName, GraphData summaryWindow, String componentName, boolean showButtons) {
      this.window = window;
      this.basinName = basinName;
      this.summaryWindow = summaryWindow;
      this.componentName = componentName;
      this.showButtons = showButtons;
   }

   @Override
   public void run() {
      this.window.setTitle(MessageFormat.format(ResourceLoader.getString("SnkTS_Title"), new Object[]{this.basinName}));

      Container contentPane = this.window.getContentPane();
      // Clearing keeps a repeat run from adding a second panel.
      contentPane.removeAll();
      // Must be set before the Print button exists, since SinkPrintAction2 reads this field.
      this.window.resultsPanel = new hms.gui.results.ResultTablePanel(this.summaryWindow, 4, this.componentName, this.basinName);
      contentPane.add(this.window.resultsPanel);
      if(this.showButtons) {
         JPanel panel = new JPanel();
         panel.setLayout(new FlowLayout(FlowLayout.TRAILING));
         JButton button = new JButton(ResourceLoader.getString("GenericResult_Print_L"));
         button.setToolTipText(ResourceLoader.getString("GenericResult_Print_TT"));
         // If FeatureAccess reports printing unavailable, the button remains visible but is
         // disabled.
         if(!FeatureAccess.isAvailable()) {
            button.setEnabled(false);
         }

         button.addActionListener(new SinkPrintAction2(this));
         JButton button1 = new JButton(ResourceLoader.getString("GenericResult_Close_L"));
         button1.setToolTipText(ResourceLoader.getString("GenericResult_Close_TT"));
         button1.addActionListener(new SinkCloseAction2(this));
         panel.add(button);
         panel.add(button1);
         panel.setBorder(new EmptyBorder(0, 0, 5, 8));
         contentPane.add(panel, "South");
         // Enter activates Close.
         this.window.getRootPane().setDefaultButton(button1);
      }

      this.window.pack();
      // Without a remembered location, the packed size centres the frame: 400x200 around (960,540)
      // gives (760,440).
      if(this.window.location != null) {
         this.window.setLocation(this.window.location);
      } else {
         this.window.setLocationRelativeTo(null);
         Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
         Point point = new Point(centerPoint.x - this.window.getSize().width / 2, centerPoint.y - this.window.getSize().height / 2);
         this.window.setLocation(point);
      }
      this.window.setVisible(true);
      this.window.requestFocusInWindow();
   }
}
