/*
 * Fills a ComponentSummaryFrame when run. It sets a formatted title, installs a new
 * ResSummaryView, and optionally adds a Print and Close button row, then packs, places and shows
 * the frame. The view is kept in the frame's resultPanel field. ResSumPrintListener reads that
 * field on each click, and ResSumCloseListener closes the frame, both reaching it through this
 * object's window field.
 */
package app.gui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import hms.ResourceLoader;
import hms.gui.results.ResSummaryView;
import hms.util.FeatureAccess;

class ResSumInitializer
implements Runnable {
  /**
   * Package-visible because ResSumPrintListener and ResSumCloseListener read the frame through it.
   */
  final ComponentSummaryFrame window;
  private final String title;
  private final String subtitle;
  private final ResultSet data;
  private final int index;
  private final String label;
  private final boolean showButtons;

  ResSumInitializer(ComponentSummaryFrame window, String title, String subtitle, ResultSet data, int index, String label, boolean showButtons) {
    this.window = window;
    this.title = title;
    this.subtitle = subtitle;
    this.data = data;
    this.index = index;
    this.label = label;
    this.showButtons = showButtons;
  }

  @Override
  public void run() {
    // MessageFormat inserts the title at {0} of the localized pattern, and the result becomes the
    // frame title.
    this.window.setTitle(MessageFormat.format(ResourceLoader.getString("ResSum_Title"), new Object[]{this.title}));
    Container container = this.window.getContentPane();
    // Emptying the content pane makes a repeated run() replace the previous view rather than add a
    // second one.
    container.removeAll();
    // Requires a non-null subtitle; when it is empty, the constructor without a subtitle argument
    // is used.
    if (this.subtitle.length() > 0) {
      this.window.resultPanel = new ResSummaryView(this.data, this.index, this.label, this.subtitle, this.title);
    } else {
      this.window.resultPanel = new ResSummaryView(this.data, this.index, this.label, this.title);
    }
    container.add(this.window.resultPanel);
    if (this.showButtons) {
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
      JButton printButton = new JButton(ResourceLoader.getString("GenericResult_Print_L"));
      printButton.setToolTipText(ResourceLoader.getString("GenericResult_Print_TT"));
      if (!FeatureAccess.isPrintAvailable()) {
        printButton.setEnabled(false);
      }
      printButton.addActionListener(new ResSumPrintListener(this));
      JButton closeButton = new JButton(ResourceLoader.getString("GenericResult_Close_L"));
      closeButton.setToolTipText(ResourceLoader.getString("GenericResult_Close_TT"));
      closeButton.addActionListener(new ResSumCloseListener(this));
      buttonPanel.add(printButton);
      buttonPanel.add(closeButton);
      // Gives 5 pixels of space below and 8 to the right of the buttons, which TRAILING aligns at
      // the right edge in left-to-right layouts.
      buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 8));
      // "South" names BorderLayout's bottom edge, so the row only lands there if the content pane
      // still has that layout.
      container.add(buttonPanel, "South");
      // Making Close the default button lets Enter activate it while the frame has focus.
      this.window.getRootPane().setDefaultButton(closeButton);
    }
    // The packed size feeds the centering arithmetic below; for instance, 500x320 around (960,
    // 540) gives a top-left of (710, 380).
    this.window.pack();
    if (this.window.location != null) {
      this.window.setLocation(this.window.location);
    } else {
      // no saved position: center on screen
      this.window.setLocationRelativeTo(null);
      Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
      Point topLeft = new Point(centerPoint.x - this.window.getSize().width / 2, centerPoint.y - this.window.getSize().height / 2);
      this.window.setLocation(topLeft);
    }
    this.window.setVisible(true);
    this.window.requestFocusInWindow();
  }
}
