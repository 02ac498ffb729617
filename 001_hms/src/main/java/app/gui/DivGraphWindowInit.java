/*
 * Builds and shows a graph window. run sets the title, positions the window and replaces its
 * content with a new DivGraphPanel. When toolbarVisible is set, it also adds a vertical tool bar
 * on the west edge. It then sizes the window, builds the plot and makes it visible. The tool bar
 * listeners keep this object and read window.panel when clicked, so they act on whatever panel run
 * last stored. The constructor only stores its arguments; nothing is shown until run is called.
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
import hms.gui.results.DivGraphPanel;
import hms.util.FeatureAccess;

class DivGraphWindowInit implements Runnable
{
  /**
   * Package-private so the toolbar listeners can reach window.panel.
   */
  final GraphWindow2 window;
  
  private final String graphTitle;
  
  private final GraphData graph;
  
  private final String description;
  
  /**
   * Decides whether the tool bar is built and the window height: 475 with it, 450 without.
   */
  private final boolean toolbarVisible;
  
  DivGraphWindowInit(GraphWindow2 window, String graphTitle, GraphData graph, String description, boolean toolbarVisible)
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
    String pattern = ResourceLoader.getString("DivGraph_Title");
    // MessageFormat fills the resource pattern with graphTitle as argument 0.
    this.window.setTitle(MessageFormat.format(pattern, new Object[] { this.graphTitle }));
    // A remembered location is reused as it is; both branches below still set the size before
    // showing.
    if (this.window.location != null) {
      this.window.setLocation(this.window.location);
    } else {
      // No remembered position: center the window on the screen
      this.window.setSize(510, this.toolbarVisible ? 475 : 450);
      this.window.setLocationRelativeTo(null);
      // The offset halves the size set just above, e.g. center (960,540) with 510x475 gives
      // top-left (705,303), using integer halves 255 and 237.
      Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
      Point point = new Point(centerPoint.x - this.window.getSize().width / 2, centerPoint.y - this.window.getSize().height / 2);
      this.window.setLocation(point);
    }
    Container contentPane = this.window.getContentPane();
    // Clears earlier children so running again on the same window leaves no old panel or tool bar
    // behind.
    contentPane.removeAll();
    // Stored on the window first, because every tool bar listener reaches the panel through
    // window.panel.
    this.window.panel = new DivGraphPanel(this.graph, 2, this.description, this.graphTitle);
    contentPane.setLayout(new BorderLayout());
    contentPane.add(this.window.panel, "Center");
    if (this.toolbarVisible)
    {
      JToolBar toolBar = new JToolBar();
      toolBar.setFloatable(false);
      // Vertical, matching the toolbar's place on the west edge.
      toolBar.setOrientation(JToolBar.VERTICAL);
      // Pointer and zoom are 26x26 toggle buttons showing only icons, with no border, focus ring
      // or filled background.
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
      pointerButton.addActionListener(new ArrowToolListener4(this));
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
      zoomButton.addActionListener(new ZoomToolListener4(this));
      // The group makes pointer and zoom mutually exclusive, so selecting one deselects the other.
      ButtonGroup group = new ButtonGroup();
      group.add(pointerButton);
      group.add(zoomButton);
      // setSelected changes only the button state and fires no ActionEvent, so selectPointerTool
      // is not called here.
      pointerButton.setSelected(true);
      // Edit and print are plain JButtons outside the group, so clicking them leaves the pointer
      // or zoom selection unchanged.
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
      editButton.addActionListener(new EditToolListener3(this));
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
      // Without print access the button is still shown, but disabled, so its listener never fires.
      if (!FeatureAccess.canPrint()) {
        printButton.setEnabled(false);
      }
      printButton.addActionListener(new PrintToolListener2(this));
      // Adding order is the top-to-bottom order in the vertical bar: pointer, zoom, edit, print.
      toolBar.add(pointerButton);
      toolBar.add(zoomButton);
      toolBar.add(editButton);
      toolBar.add(printButton);
      contentPane.add(toolBar, "West");
      // Same height as used for centering above, so a newly centered window stays centered.
      this.window.setSize(510, 475);
    }
    else
    {
      this.window.setSize(510, 450);
    }
    // The plot is built once the panel sits in the content pane, before the window is shown.
    this.window.panel.buildPlot();
    this.window.setVisible(true);
    this.window.getContentPane().setVisible(true);
    // Focus is requested only after setVisible, since a component that is not showing cannot take
    // focus.
    this.window.requestFocusInWindow();
  }
}
