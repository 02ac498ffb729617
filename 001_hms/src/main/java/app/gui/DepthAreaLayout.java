package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.ResourceLoader;
import hms.gui.cloud.DepthAreaTablePanel;
import hms.gui.cloud.DepthPointTablePanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * Sets up the display for the depth area editor
 *
 * @see DepthAreaEditorFrame
 */
class DepthAreaLayout implements Runnable {

  /**
   * The editor frame this layout fills; run() writes its sourcePanel, sourceElemPanel and
   * tabbedPane fields.
   */
  final DepthAreaEditorFrame owner;


  DepthAreaLayout(DepthAreaEditorFrame owner) {
    this.owner = owner;
  }


  /**
   * Builds the two table tabs and the Apply and Close buttons, and shows the frame only once the
   * content pane is complete.
   */
  @Override
  public void run() {
    Container tempC;
    JButton tempB;
    JPanel tempP;
    JScrollPane tempSP1;
    JScrollPane tempSP2;

    // Set up the Area table tab.
    owner.sourcePanel = new DepthAreaTablePanel(owner.project, Hms.hmsEngine().project());
    // Each table gets its own scroll pane with a one-pixel empty border.
    tempSP1 = new JScrollPane(owner.sourcePanel);
    tempSP1.setBorder(new EmptyBorder(1, 1, 1, 1));

    // Set up the Point table tab.
    owner.sourceElemPanel = new DepthPointTablePanel(owner.project, Hms.hmsEngine().project());
    tempSP2 = new JScrollPane(owner.sourceElemPanel);
    tempSP2.setBorder(new EmptyBorder(1, 1, 1, 1));

    // Construct the tab display for the two panels.
    owner.tabbedPane = new JTabbedPane(JTabbedPane.TOP);
    owner.tabbedPane.addTab(ResourceLoader.getString("DepthArea_NN"), IconResources.getIcon("EX_Analysis"), tempSP1, null);
    owner.tabbedPane.addTab(ResourceLoader.getString("DepthPoints_Tab"), null, tempSP2, null);
    // The area tab is selected first.
    owner.tabbedPane.setSelectedIndex(0);
    owner.tabbedPane.setBorder(new EmptyBorder(10, 10, 5, 10));

    // Construct the "Close" and "Apply" buttons.
    tempP = new JPanel();
    tempB = new JButton(ResourceLoader.getString("DepthAreaEditor_Apply_L"));
    tempB.setToolTipText(ResourceLoader.getString("DepthAreaEditor_Apply_TT"));
    // Apply commits and refreshes the editor panels; Close asks the editor frame to close, passing true.
    tempB.addActionListener(new ApplyAction(this));
    // TRAILING pushes the buttons to the end of the row, Apply first and then Close.
    tempP.setLayout(new FlowLayout(FlowLayout.TRAILING));
    tempP.setBorder(new EmptyBorder(0, 0, 3, 4));
    tempP.add(tempB);

    // tempB is reused for Close; the panel still holds the Apply button.
    tempB = new JButton(ResourceLoader.getString("DepthAreaEditor_Close_L"));
    tempB.setToolTipText(ResourceLoader.getString("DepthAreaEditor_Close_TT"));
    tempB.addActionListener(new CloseAction(this));
    tempP.add(tempB);

    // Place the panels and the tabs and buttons into the GUI.
    tempC = owner.getContentPane();
    tempC.setLayout(new BorderLayout());
    tempC.add(owner.tabbedPane, BorderLayout.CENTER);
    tempC.add(tempP, BorderLayout.SOUTH);

    // Called last so the frame appears with the full layout in place.
    owner.setVisible(true);
  }

}
