/*
 * Builds or rebuilds a GraphPanel2 results graph inside a GraphFrame when run. It sets the title
 * from the SubGraph_Title pattern, uses a remembered position or centres the frame, and clears the
 * content pane. It then adds the panel and an optional vertical toolbar, and finally sets a fixed
 * size, initialises the panel and shows the frame. The panel is stored in frame.resultsPanel;
 * toolbar listeners keep this initializer and reach the panel through frame when clicked. Unlike
 * the junction builder, this one does not reset the content-pane layout, and its edit and print
 * buttons use ResultRefreshListener and ResultPrintListener3.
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

import hms.gui.results.GraphPanel2;
import hms.IconResources;
import hms.ResourceLoader;
import hms.util.FeatureAccess;

/**
 * Builds the sub-graph results window of a GraphFrame; same layout as the junction version but with a GraphPanel2.
 */
class SubGraphFrameInitializer implements Runnable {

  /**
   * Package-visible so that the toolbar listeners, which receive this initializer, can reach
   * frame.resultsPanel through it.
   */
  final GraphFrame frame;
  private final String elementName;
  private final ResultSet parent;
  private final String subject;
  private final String identifier;
  private final boolean showToolbar;

  SubGraphFrameInitializer(GraphFrame frame, String elementName, ResultSet parent, String subject, String identifier, boolean showToolbar) {
    this.frame = frame;
    this.elementName = elementName;
    this.parent = parent;
    this.subject = subject;
    this.identifier = identifier;
    this.showToolbar = showToolbar;
  }

  @Override
  public void run() {
    String title = ResourceLoader.getString("SubGraph_Title");
    Object[] args = new Object[1];
    // The element name fills placeholder {0} of the pattern; under MessageFormat rules a single
    // quote in the pattern quotes text instead of printing.
    args[0] = elementName;
    frame.setTitle(MessageFormat.format(title, args));
    // A remembered location wins; otherwise the frame is sized first and then centred using that
    // size.
    if (frame.location != null) {
      frame.setLocation(frame.location);
    } else {
      frame.setSize(510, 475);
      // The relative placement is overwritten at once by the point computed from the screen
      // centre. For example, a 510x475 frame with a centre of (960, 540) gives (960-255, 540-237)
      // = (705, 303).
      frame.setLocationRelativeTo(null);
      Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
      Point point = new Point(centerPoint.x - frame.getSize().width / 2, centerPoint.y - frame.getSize().height / 2);
      frame.setLocation(point);
    }
    Container contentPane = frame.getContentPane();
    // Clearing first lets a rerun replace the previous panel and toolbar instead of adding to
    // them.
    contentPane.removeAll();
    frame.resultsPanel = new GraphPanel2(parent, 3, subject, identifier, elementName);
    // Added without a constraint, so placement depends on the content pane's current layout. Under
    // a JFrame's default BorderLayout it goes to CENTER, which leaves WEST for the toolbar.
    contentPane.add(frame.resultsPanel);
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
      // Matching minimum, maximum and preferred sizes pin each button at 26x26 inside the vertical
      // toolbar.
      arrowButton.setMinimumSize(new Dimension(26, 26));
      arrowButton.setMaximumSize(new Dimension(26, 26));
      arrowButton.setPreferredSize(new Dimension(26, 26));
      arrowButton.setToolTipText(ResourceLoader.getString("ElemGraph_Arrow_TT"));
      arrowButton.addActionListener(new SubGraphArrowListener(this));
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
      zoomButton.addActionListener(new SubGraphZoomListener(this));
      // Pointer and zoom exclude each other. setSelected fires no ActionEvent, so no tool listener
      // runs during setup.
      ButtonGroup toolGroup = new ButtonGroup();
      toolGroup.add(arrowButton);
      toolGroup.add(zoomButton);
      arrowButton.setSelected(true);
      // Edit and print sit outside the group, so pressing them leaves the selected tool unchanged.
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
      editButton.addActionListener(new ResultRefreshListener(this));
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
      // A disabled button delivers no action events, so ResultPrintListener3 is not invoked while
      // printing is unavailable.
      if (!FeatureAccess.canPrint()) {
        printButton.setEnabled(false);
      }
      printButton.addActionListener(new ResultPrintListener3(this));
      toolBar.add(arrowButton);
      toolBar.add(zoomButton);
      toolBar.add(editButton);
      toolBar.add(printButton);
      contentPane.add(toolBar, BorderLayout.WEST);
      // The frame gets the same size with or without the toolbar, so the toolbar's width comes out
      // of the graph area.
      frame.setSize(510, 475);
    } else {
      frame.setSize(510, 475);
    }
    // The panel is initialised once it is in place and sized, just before the frame is shown.
    frame.resultsPanel.initialize();
    frame.setVisible(true);
    frame.getContentPane().setVisible(true);
    frame.requestFocusInWindow();
  }
}
