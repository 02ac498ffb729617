/*
 * Fills a GlobalSummaryFrame with an ElementSummaryPanel built from the graph data and the results
 * list, then places, sizes and shows it. Unlike the DivSum-style tasks it never packs, because the
 * window is fixed at 560 pixels wide: 385 high with the button row and 360 without. Placement
 * happens before any content is built. It uses the frame's saved location when one is set, and
 * otherwise a centred position computed from the size applied first. The panel is stored in
 * frame.table, where GlobalSumPrintListener, which holds this task, can reach it.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class GlobalSumDisplayTask implements Runnable {
  final GlobalSummaryFrame frame;
  private final String subject;
  private final GraphData data;
  /**
   * Raw list handed unchanged to ElementSummaryPanel; its element type is not checked here.
   */
  private final List results;
  private final boolean printable;

  GlobalSumDisplayTask(GlobalSummaryFrame frame, String subject, GraphData data,
      List results, boolean printable) {
    this.frame = frame;
    this.subject = subject;
    this.data = data;
    this.results = results;
    this.printable = printable;
  }

  @Override
  public void run() {
    String titleFmt = hms.ResourceLoader.getString("GlobalSum_Title");
    frame.setTitle(MessageFormat.format(titleFmt, subject));

    // On this branch the size is not touched yet; it is applied only at the end, by the printable
    // check.
    if (frame.location != null) {
      frame.setLocation(frame.location);
    } else {
      // center the frame on the screen
      frame.setSize(560, printable ? 385 : 360);
      frame.setLocationRelativeTo(null);
      // Offsets by half the frame size just set, the same as setSize() below. For example,
      // centre (960,540) with a 560x360 frame gives (680,360).
      Point cp =
          GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
      Point sp =
          new Point(cp.x - frame.getSize().width / 2, cp.y
              - frame.getSize().height / 2);
      frame.setLocation(sp);
    }

    Container contentPane = frame.getContentPane();

    // Clears any previous panel and buttons so a reused frame shows only this run's content.
    contentPane.removeAll();

    frame.table =
        new hms.gui.results.ElementSummaryPanel(data, subject, results);
    contentPane.add(frame.table);

    if (printable) {
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));

      JButton printButton =
          new JButton(hms.ResourceLoader
              .getString("GenericResult_Print_L"));
      printButton.setToolTipText(hms.ResourceLoader
          .getString("GenericResult_Print_TT"));
      if (!FeatureAccess.isPrintingAvailable())
        printButton.setEnabled(false);
      printButton.addActionListener(new GlobalSumPrintListener(this));

      JButton doneButton =
          new JButton(hms.ResourceLoader
              .getString("GenericResult_Close_L"));
      doneButton.setToolTipText(hms.ResourceLoader
          .getString("GenericResult_Close_TT"));
      // Close goes through a DelegatingActionListener built on this task rather than a close
      // listener of its own.
      doneButton
          .addActionListener(new DelegatingActionListener(this));
      buttonPanel.add(printButton);
      buttonPanel.add(doneButton);
      buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 8));
      contentPane.add(buttonPanel, BorderLayout.SOUTH);
      frame.getRootPane().setDefaultButton(doneButton);
      // The 25 extra pixels over the 360 case make room for the button row.
      frame.setSize(560, 385);
    } else {
      frame.setSize(560, 360);
    }
    frame.setVisible(true);
    frame.requestFocusInWindow();
  }
}
