/*
 * Fills a GraphWindow when run. It sets the title, places the window, and installs a new
 * GraphPanel2 in the centre. If asked, it also adds a toolbar whose four buttons switch the panel
 * to pointer or zoom mode, start editing and print. The panel is stored in the window's panel
 * field, and each toolbar listener reads it from there through this object, so they act on
 * whichever panel the latest run() installed.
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
import hms.gui.results.GraphPanel2;
import hms.util.FeatureAccess;

/**
 * Fills a GraphWindow with a GraphPanel2 and, optionally, a vertical mode toolbar; the window
 * gets a fixed size instead of pack().
 */
class SubGraphInitializer
implements Runnable {
  /**
   * Package-visible so the four toolbar listeners can reach the window and its panel through it.
   */
  final GraphWindow window;
  private final String title;
  private final String subtitle;
  private final ResultSet data;
  private final int index;
  private final String label;
  private final boolean showToolbar;

  SubGraphInitializer(GraphWindow graphWindow, String title, String subtitle, ResultSet data, int index, String label, boolean showToolbar) {
    this.window = graphWindow;
    this.title = title;
    this.subtitle = subtitle;
    this.data = data;
    this.index = index;
    this.label = label;
    this.showToolbar = showToolbar;
  }

  @Override
  public void run() {
    this.window.setTitle(MessageFormat.format(ResourceLoader.getString("SubGraph_Title"), new Object[]{this.title}));
    // A saved location is used as is, and the window then gets its size only from the setSize
    // calls further down.
    if (this.window.location != null) {
      this.window.setLocation(this.window.location);
    } else {
      // no saved position: center on screen
      this.window.setSize(510, this.showToolbar ? 475 : 450);
      this.window.setLocationRelativeTo(null);
      Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
      // Uses the size just set, the same as setSize below; center (960, 540) and a size of 510x450 would
      // give (705, 315).
      Point topLeft = new Point(centerPoint.x - this.window.getSize().width / 2, centerPoint.y - this.window.getSize().height / 2);
      this.window.setLocation(topLeft);
    }
    Container container = this.window.getContentPane();
    container.removeAll();
    // A null subtitle would throw; an empty one selects the GraphPanel2 constructor without a
    // subtitle.
    if (this.subtitle.length() > 0) {
      this.window.panel = new GraphPanel2(this.data, this.index, this.label, this.subtitle, this.title);
    } else {
      this.window.panel = new GraphPanel2(this.data, this.index, this.label, this.title);
    }
    // Set explicitly because the "Center" and "West" constraints used below are BorderLayout
    // names.
    container.setLayout(new BorderLayout());
    container.add(this.window.panel, "Center");
    if (this.showToolbar) {
      JToolBar toolBar = new JToolBar();
      // Not floatable, so the toolbar cannot be dragged away from the West edge.
      toolBar.setFloatable(false);
      // Vertical, matching the toolbar's place at the West edge.
      toolBar.setOrientation(JToolBar.VERTICAL);
      JToggleButton pointerButton = new JToggleButton();
      pointerButton.setIcon(IconResources.getIcon("TOOLBAR_Pointer_Default"));
      pointerButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Pointer_MouseOver"));
      pointerButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
      pointerButton.setSelectedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
      pointerButton.setBorderPainted(false);
      pointerButton.setFocusPainted(false);
      pointerButton.setContentAreaFilled(false);
      // Equal minimum, maximum and preferred sizes keep the button at 26x26 pixels however the
      // toolbar lays it out.
      pointerButton.setMinimumSize(new Dimension(26, 26));
      pointerButton.setMaximumSize(new Dimension(26, 26));
      pointerButton.setPreferredSize(new Dimension(26, 26));
      pointerButton.setToolTipText(ResourceLoader.getString("ElemGraph_Arrow_TT"));
      pointerButton.addActionListener(new GraphArrowModeListener(this));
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
      zoomButton.addActionListener(new GraphZoomModeListener(this));
      // The group keeps pointer and zoom mutually exclusive, so selecting one clears the other.
      ButtonGroup buttonGroup = new ButtonGroup();
      buttonGroup.add(pointerButton);
      buttonGroup.add(zoomButton);
      // Selecting in code fires no ActionEvent, so GraphArrowModeListener does not run here, and
      // the panel starts in whatever mode GraphPanel2 sets itself.
      pointerButton.setSelected(true);
      // Edit and print are plain buttons outside the group: they act on each click rather than
      // holding a selected state.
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
      editButton.addActionListener(new GraphEditModeListener(this));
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
      // A disabled button fires no action, so GraphPrintListener cannot run while printing is
      // unavailable.
      if (!FeatureAccess.isPrintAvailable()) {
        printButton.setEnabled(false);
      }
      printButton.addActionListener(new GraphPrintListener(this));
      toolBar.add(pointerButton);
      toolBar.add(zoomButton);
      toolBar.add(editButton);
      toolBar.add(printButton);
      container.add(toolBar, "West");
      // Final size is 510x475 with the toolbar and 510x450 without; this is also the only sizing a
      // window with a saved location receives.
      this.window.setSize(510, 475);
    } else {
      this.window.setSize(510, 450);
    }
    this.window.panel.update();
    this.window.setVisible(true);
    this.window.getContentPane().setVisible(true);
    this.window.requestFocusInWindow();
  }
}
