/*
 * Builds or rebuilds the junction results graph inside a GraphFrame when run. It titles the frame
 * with the element name and places it at a remembered location or centres it. It then replaces the
 * content pane with a JunctionResultsPanel and, when asked, a vertical toolbar, and finally sizes,
 * initialises and shows the frame. The panel lives in the frame's resultsPanel field. The toolbar
 * listeners hold this initializer and reach the panel through frame at click time, so they act on
 * whichever panel the latest run installed.
 */
package app.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import hms.gui.results.JunctionResultsPanel;
import hms.IconResources;
import hms.ResourceLoader;
import hms.util.FeatureAccess;

class ElementGraphInitializer implements Runnable {

  /**
   * Package-visible so that the Junction toolbar listeners can reach frame.resultsPanel through
   * it.
   */
  final GraphFrame frame;
  private final String elementName;
  private final ResultSet parent;
  private final String subject;
  private final String identifier;
  private final boolean showToolbar;

  ElementGraphInitializer(GraphFrame frame, String elementName, ResultSet parent, String subject, String identifier, boolean showToolbar) {
    this.frame = frame;
    this.elementName = elementName;
    this.parent = parent;
    this.subject = subject;
    this.identifier = identifier;
    this.showToolbar = showToolbar;
  }

  @Override
  public void run() {
    String title = ResourceLoader.getString("JctGraph_Title");
    Object[] args = new Object[1];
    // The element name fills placeholder {0} of the JctGraph_Title pattern; MessageFormat rules
    // apply, so single quotes in the pattern quote text instead of printing.
    args[0] = elementName;
    frame.setTitle(MessageFormat.format(title, args));
    // A remembered location is used as is. Otherwise setLocationRelativeTo(null) is overridden at
    // once by the explicit point computed from the screen centre.
    if (frame.location != null) {
      frame.setLocation(frame.location);
    } else {
      frame.setSize(510, 475);
      frame.setLocationRelativeTo(null);
      Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
      // Uses the size just set, the same as setSize below; e.g. a
      // 510x475 frame on a 1920x1080 screen gives (705, 302).
      Point point = new Point(centerPoint.x - frame.getSize().width / 2, centerPoint.y - frame.getSize().height / 2);
      frame.setLocation(point);
    }
    Container contentPane = frame.getContentPane();
    // Clearing first lets a rerun replace the old panel and toolbar instead of adding beside them.
    // The layout is reset to BorderLayout for the CENTER and WEST placements below.
    contentPane.removeAll();
    contentPane.setLayout(new BorderLayout());
    // The panel is stored on the frame because the toolbar listeners read it through
    // frame.resultsPanel when clicked.
    frame.resultsPanel = new JunctionResultsPanel(parent, 3, subject, identifier, elementName);
    contentPane.add(frame.resultsPanel, BorderLayout.CENTER);

    if (showToolbar) {
      JToolBar toolBar = new JToolBar();
      toolBar.setFloatable(false);
      toolBar.setOrientation(JToolBar.VERTICAL);
      JToggleButton arrowButton = new JToggleButton();
      arrowButton.setIcon(IconResources.getIcon("TOOLBAR_Pointer_Default"));
      arrowButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Pointer_MouseOver"));
      arrowButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
      arrowButton.setSelectedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
      arrowButton.setBorderPainted(false);
      arrowButton.setFocusPainted(false);
      arrowButton.setContentAreaFilled(false);
      // Equal minimum, maximum and preferred sizes keep each toolbar button at 26x26, whatever the
      // vertical toolbar's width.
      arrowButton.setMinimumSize(new Dimension(26, 26));
      arrowButton.setMaximumSize(new Dimension(26, 26));
      arrowButton.setPreferredSize(new Dimension(26, 26));
      arrowButton.setToolTipText(ResourceLoader.getString("ElemGraph_Arrow_TT"));
      arrowButton.addActionListener(new JunctionArrowListener(this));
      JToggleButton zoomButton = new JToggleButton();
      zoomButton.setIcon(IconResources.getIcon("TOOLBAR_Zoom_Default"));
      zoomButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Zoom_MouseOver"));
      zoomButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Zoom_Selected"));
      zoomButton.setSelectedIcon(IconResources.getIcon("TOOLBAR_Zoom_Selected"));
      zoomButton.setBorderPainted(false);
      zoomButton.setFocusPainted(false);
      zoomButton.setContentAreaFilled(false);
      zoomButton.setMinimumSize(new Dimension(26, 26));
      zoomButton.setMaximumSize(new Dimension(26, 26));
      zoomButton.setPreferredSize(new Dimension(26, 26));
      zoomButton.setToolTipText(ResourceLoader.getString("ElemGraph_Zoom_TT"));
      zoomButton.addActionListener(new JunctionZoomListener(this));
      // The group makes pointer and zoom exclude each other. setSelected below fires no
      // ActionEvent, so selectPointerTool is not called during setup.
      ButtonGroup toolGroup = new ButtonGroup();
      toolGroup.add(arrowButton);
      toolGroup.add(zoomButton);
      arrowButton.setSelected(true);

      // Edit and print are plain buttons outside the group, so each click acts once and leaves the
      // selected tool unchanged.
      JButton editButton = new JButton();
      editButton.setIcon(IconResources.getIcon("TOOLBAR_Edit_Default"));
      editButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Edit_Mouse"));
      editButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Edit_Presssed"));
      editButton.setBorderPainted(false);
      editButton.setFocusPainted(false);
      editButton.setContentAreaFilled(false);
      editButton.setMinimumSize(new Dimension(26, 26));
      editButton.setMaximumSize(new Dimension(26, 26));
      editButton.setPreferredSize(new Dimension(26, 26));
      editButton.setToolTipText(ResourceLoader.getString("ElemGraph_Edit_TT"));
      editButton.addActionListener(new JunctionEditListener(this));
      JButton printButton = new JButton();
      printButton.setIcon(IconResources.getIcon("TOOLBAR_Print_Default"));
      printButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Print_Mouse"));
      printButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Print_Pressed"));
      printButton.setBorderPainted(false);
      printButton.setFocusPainted(false);
      printButton.setContentAreaFilled(false);
      printButton.setMinimumSize(new Dimension(26, 26));
      printButton.setMaximumSize(new Dimension(26, 26));
      printButton.setPreferredSize(new Dimension(26, 26));
      printButton.setToolTipText(ResourceLoader.getString("ElemGraph_Print_TT"));
      // A disabled button fires no action events, so the print listener attached next does not run
      // while printing is unavailable.
      if (!FeatureAccess.canPrint()) {
        printButton.setEnabled(false);
      }
      printButton.addActionListener(new JunctionPrintListener2(this));
      toolBar.add(arrowButton);
      toolBar.add(zoomButton);
      toolBar.add(editButton);
      toolBar.add(printButton);
      contentPane.add(toolBar, BorderLayout.WEST);
      // Both branches set the same 510x475 size, so showing the toolbar takes width from the graph
      // panel instead of growing the frame.
      frame.setSize(510, 475);
    } else {
      frame.setSize(510, 475);
    }
    // initialize runs after the panel is in the content pane and sized, and before the frame
    // becomes visible.
    frame.resultsPanel.initialize();
    frame.setVisible(true);
    frame.getContentPane().setVisible(true);
    frame.requestFocusInWindow();
  }

}
