/*
 * Fills and shows a results table window when run. A location the window already holds is reused;
 * otherwise the window is sized and centered on screen. The content pane is cleared and rebuilt
 * each time with a ResultsPanel made from the results list. When the table is printable, a Print
 * and Close row is added whose listeners reach the window through this task.
 */
package app.gui;

import hms.ResourceLoader;
import hms.gui.results.DataDisplayInfo;
import hms.gui.results.ResultsPanel;
import hms.model.Project;
import hms.util.FeatureAccess;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class ResultsDisplayTask implements Runnable {
  final ResultsTableWindow window;
  private final GraphData context;
  private final Project project;
  private final List results;
  private final boolean printable;

  ResultsDisplayTask(ResultsTableWindow window, GraphData context, Project project, List results, boolean printable) {
    this.window = window;
    this.context = context;
    this.project = project;
    this.results = results;
    this.printable = printable;
  }

  public void run() {
    this.window.setTitle(ResourceLoader.getString("Table_Title"));
    if (this.window.location != null) {
      this.window.setLocation(this.window.location);
    } else {
      // The 25 extra pixels make room for the button row that is added only when printable.
      this.window.setSize(460, this.printable ? 585 : 560);
      this.window.setLocationRelativeTo(null);
      // Centers by hand: with a screen center of (960, 540) and a 460 by 585 window, the top-left
      // becomes (730, 248), since 585 / 2 is 292 in integer division.
      Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
      Point newLoc = new Point(centerPoint.x - this.window.getSize().width / 2, centerPoint.y - this.window.getSize().height / 2);
      this.window.setLocation(newLoc);
    }

    Container con = this.window.getContentPane();
    // Clearing first lets a later run replace an earlier table instead of stacking another beside
    // it.
    con.removeAll();
    con.setLayout(new BorderLayout());

    this.window.resultsPanel = new ResultsPanel(context, this.project);

    // Each entry must be a DataDisplayInfo; they are added in list order, and build is called once
    // after all are in.
    for (int i = 0; i < this.results.size(); i++)
    {
      this.window.resultsPanel.addInfo((DataDisplayInfo)this.results.get(i));
    }

    this.window.resultsPanel.build();

    con.add(this.window.resultsPanel, "Center");

    if (this.printable)
    {
      JPanel buttons = new JPanel();
      buttons.setLayout(new FlowLayout(FlowLayout.TRAILING));
      JButton printButton = new JButton(ResourceLoader.getString("GenericResult_Print_L"));
      printButton.setToolTipText(ResourceLoader.getString("GenericResult_Print_TT"));

      // Without print access the button is still shown and wired, but disabled.
      if (!FeatureAccess.isPrintEnabled()) {
        printButton.setEnabled(false);
      }

      printButton.addActionListener(new PrintActionListener(this));

      JButton closeButton = new JButton(ResourceLoader.getString("GenericResult_Close_L"));
      closeButton.setToolTipText(ResourceLoader.getString("GenericResult_Close_TT"));
      closeButton.addActionListener(new CloseActionListener(this));

      buttons.add(printButton);
      buttons.add(closeButton);

      buttons.setBorder(new EmptyBorder(0, 0, 5, 8));

      con.add(buttons, "South");

      // Enter closes the window, since Close is the default button.
      this.window.getRootPane().setDefaultButton(closeButton);

      this.window.setSize(460, 585);
    }
    else
    {
      this.window.setSize(460, 560);
    }

    this.window.setVisible(true);
    this.window.getContentPane().setVisible(true);

    this.window.requestFocusInWindow();
  }
}
