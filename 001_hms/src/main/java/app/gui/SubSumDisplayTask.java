/*
 * Fills a SummaryFrame with a SubSummaryView for one subject and shows it. The view is built from
 * the graph data, the report type and the subject, and is kept in frame.resultPanel so that
 * SubSumPrintListener can print it later. When printable is true, a right-aligned row holds Print
 * and Close buttons whose listeners keep this task so they can reach the frame. The frame is
 * packed and moved to its saved location if it has one, otherwise centred, and is then shown and
 * focused.
 */
package app.gui;

import hms.util.FeatureAccess;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class SubSumDisplayTask implements Runnable {
  final SummaryFrame frame;
  private final String subject;
  private final GraphData data;
  private final String reportType;
  private final boolean printable;

  SubSumDisplayTask(SummaryFrame frame, String subject, GraphData data,
      String reportType, boolean printable) {
    this.frame = frame;
    this.subject = subject;
    this.data = data;
    this.reportType = reportType;
    this.printable = printable;
  }

  @Override
  public void run() {
    // The subject fills the pattern's {0} placeholder; single quotes in the resource pattern act
    // as MessageFormat quoting.
    String titleFmt = hms.ResourceLoader.getString("SubSum_Title");
    frame.setTitle(MessageFormat.format(titleFmt, subject));

    Container contentPane = frame.getContentPane();

    // Clears any earlier content so a reused frame shows only this view and its button row.
    contentPane.removeAll();

    // Assigned before the buttons exist, so a Print click always finds the view built by this run.
    frame.resultPanel =
        new hms.gui.results.SubSummaryView(data, 4, reportType, subject);
    contentPane.add(frame.resultPanel);

    if (printable) {
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));

      JButton printButton =
          new JButton(hms.ResourceLoader
              .getString("GenericResult_Print_L"));
      printButton.setToolTipText(hms.ResourceLoader
          .getString("GenericResult_Print_TT"));
      // When printing is unavailable the button is still added and wired; it is only greyed out.
      if (!FeatureAccess.isPrintingAvailable())
        printButton.setEnabled(false);
      printButton.addActionListener(new SubSumPrintListener(this));

      JButton doneButton =
          new JButton(hms.ResourceLoader
              .getString("GenericResult_Close_L"));
      doneButton.setToolTipText(hms.ResourceLoader
          .getString("GenericResult_Close_TT"));
      doneButton.addActionListener(new SubSumCloseListener(this));

      buttonPanel.add(printButton);
      buttonPanel.add(doneButton);
      buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 8));
      contentPane.add(buttonPanel, BorderLayout.SOUTH);
      // Pressing Enter in the window fires Close.
      frame.getRootPane().setDefaultButton(doneButton);
    }
    // Packing first fixes the real size that the centring offsets depend on; for example, a centre
    // of (960,540) and a packed 520x340 frame give (700,370).
    frame.pack();
    if (frame.location != null) {
      frame.setLocation(frame.location);
    } else {
      // center the frame on the screen
      frame.setLocationRelativeTo(null);
      Point cp =
          GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
      Point sp =
          new Point(cp.x - frame.getSize().width / 2, cp.y
              - frame.getSize().height / 2);
      frame.setLocation(sp);
    }
    frame.setVisible(true);
    frame.requestFocusInWindow();
  }
}
