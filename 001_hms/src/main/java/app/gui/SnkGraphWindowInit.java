/*
 * Builds and shows a graph window around an ElementGraphPanel2. run titles it from the
 * SnkGraph_Title pattern and reuses a remembered location or centers it. It swaps in a fresh panel
 * and, when toolbarVisible is set, adds a west-edge vertical tool bar. It then sizes the window,
 * builds the plot and shows it. The four tool bar listeners are constructed with this object,
 * which exposes the window. Only run does work; the constructor just keeps its arguments.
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

import hms.IconResources;
import hms.ResourceLoader;
import hms.gui.results.ElementGraphPanel2;
import hms.util.FeatureAccess;

class SnkGraphWindowInit implements Runnable
{
  /**
   * Package-private so the Graph*Action listeners can reach window.panel.
   */
  final GraphWindow2 window;
  
  private final String graphTitle;
  
  private final GraphData graph;
  
  private final String description;
  
  /**
   * Controls both whether the tool bar exists and the window height, 475 with it and 450 without.
   */
  private final boolean toolbarVisible;
  
  SnkGraphWindowInit(GraphWindow2 window, String graphTitle, GraphData graph, String description, boolean toolbarVisible)
  {
    this.window = window;
    this.graphTitle = graphTitle;
    this.graph = graph;
    this.description = description;
    this.toolbarVisible = toolbarVisible;
  }
  
  @Override
  public void run()
  {
    String pattern = ResourceLoader.getString("SnkGraph_Title");
    // The graph title is substituted by MessageFormat as argument 0 of the loaded pattern.
    this.window.setTitle(MessageFormat.format(pattern, new Object[] { this.graphTitle }));
    // A saved location is applied unchanged; the size is still set further down in either case.
    if (this.window.location != null) {
      this.window.setLocation(this.window.location);
    } else {
      // No remembered position: center the window on the screen
      this.window.setSize(510, this.toolbarVisible ? 475 : 450);
      this.window.setLocationRelativeTo(null);
      // Centering subtracts half the size just set, e.g. screen center (960,540) and 510x450 put
      // the top-left at (705,315).
      Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
      Point point = new Point(centerPoint.x - this.window.getSize().width / 2, centerPoint.y - this.window.getSize().height / 2);
      this.window.setLocation(point);
    }
    Container contentPane = this.window.getContentPane();
    // Removing all children first keeps a repeated run from stacking a second panel or tool bar in
    // the window.
    contentPane.removeAll();
    // The panel goes onto the window before anything can be clicked, since window.panel is where
    // it is reachable from.
    this.window.panel = new ElementGraphPanel2(this.graph, 2, this.description, this.graphTitle);
    contentPane.setLayout(new BorderLayout());
    contentPane.add(this.window.panel, "Center");
    if (this.toolbarVisible)
    {
      JToolBar toolBar = new JToolBar();
      toolBar.setFloatable(false);
      // Vertical, matching the toolbar's place on the west edge.
      toolBar.setOrientation(JToolBar.VERTICAL);
      // Each tool button is a fixed 26x26 icon with border, focus painting and content fill turned
      // off; pointer and zoom are toggles.
      JToggleButton pointerButton = new JToggleButton();
      pointerButton.setIcon(IconResources.getIcon("TOOLBAR_Pointer_Default"));
      pointerButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Pointer_MouseOver"));
      pointerButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
      pointerButton.setSelectedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
      pointerButton.setBorderPainted(false);
      pointerButton.setFocusPainted(false);
      pointerButton.setContentAreaFilled(false);
      pointerButton.setMinimumSize(new Dimension(26, 26));
      pointerButton.setMaximumSize(new Dimension(26, 26));
      pointerButton.setPreferredSize(new Dimension(26, 26));
      pointerButton.setToolTipText(ResourceLoader.getString("ElemGraph_Arrow_TT"));
      pointerButton.addActionListener(new GraphArrowAction(this));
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
      zoomButton.addActionListener(new GraphZoomAction(this));
      // Grouping keeps at most one of pointer and zoom selected at a time.
      ButtonGroup group = new ButtonGroup();
      group.add(pointerButton);
      group.add(zoomButton);
      // Marks pointer as the starting choice; setSelected fires no ActionEvent, so the pointer
      // listener does not run here.
      pointerButton.setSelected(true);
      // Edit and print stay outside the group, so pressing them does not change which of pointer
      // and zoom is selected.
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
      editButton.addActionListener(new GraphEditAction(this));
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
      // A disabled button still appears in the bar but delivers no clicks to its listener.
      if (!FeatureAccess.canPrint()) {
        printButton.setEnabled(false);
      }
      printButton.addActionListener(new GraphPrintAction(this));
      // Buttons stack top to bottom in the order they are added.
      toolBar.add(pointerButton);
      toolBar.add(zoomButton);
      toolBar.add(editButton);
      toolBar.add(printButton);
      contentPane.add(toolBar, "West");
      // Matches the height used when centering, so the computed position still centers the final
      // window.
      this.window.setSize(510, 475);
    }
    else
    {
      this.window.setSize(510, 450);
    }
    // Builds the plot after the panel is placed in the content pane and before the window becomes
    // visible.
    this.window.panel.buildPlot();
    this.window.setVisible(true);
    this.window.getContentPane().setVisible(true);
    // Asked for last, because requestFocusInWindow only succeeds on a showing component.
    this.window.requestFocusInWindow();
  }
}
