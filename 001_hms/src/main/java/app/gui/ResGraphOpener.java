/*
 * Fills and shows a graph frame for one subject each time run is called. It takes the title from
 * the ResGraph_Title pattern and moves the frame to its stored location or the screen centre. It
 * then empties the content pane and adds a new ElementGraphPanel built from the result set and
 * key, plus an optional vertical toolbar. The toolbar listeners hold only this opener and read
 * window.resultsPanel when clicked, so they act on the panel the frame holds then. The panel is
 * stored before any listener can fire, and the plot is built before the frame is shown.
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
import hms.gui.results.ElementGraphPanel;
import hms.util.FeatureAccess;

class ResGraphOpener implements Runnable {
  /**
   * Package-visible so the toolbar listeners can reach the frame, and through it the current
   * results panel.
   */
  final JunctionGraphFrame window;
  private final String subject;
  private final ResultSet dataSource;
  private final String resultKey;
  private final boolean showToolbar;

  ResGraphOpener(JunctionGraphFrame window, String subject, ResultSet dataSource, String resultKey, boolean showToolbar) {
    this.window = window;
    this.subject = subject;
    this.dataSource = dataSource;
    this.resultKey = resultKey;
    this.showToolbar = showToolbar;
  }

  @Override
  public void run() {
    {
      // The subject fills the pattern's first argument, so a pattern "{0} graph" with subject "A"
      // gives "A graph"; single quotes in the pattern are MessageFormat escapes.
      final String title = ResourceLoader.getString("ResGraph_Title");
      this.window.setTitle(MessageFormat.format(title, new Object[]{this.subject}));
    }
    {
      if (this.window.location != null) {
        this.window.setLocation(this.window.location);
      } else {
        // Sized first because the offset below is computed from getSize; with a zero size the
        // frame's top-left corner would land on the centre.
        this.window.setSize(510, this.showToolbar ? 475 : 450);
        this.window.setLocationRelativeTo(null);
        // This position replaces the one set just above. Example: centre (800, 600) and size
        // 510x475 give (800 - 255, 600 - 237) = (545, 363), integer division dropping the half
        // pixel.
        final Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
        final Point loc = new Point(center.x - this.window.getSize().width / 2, center.y - this.window.getSize().height / 2);
        this.window.setLocation(loc);
      }
    }
    final Container container = this.window.getContentPane();
    // Clears the panel and toolbar of an earlier run on this frame, so components do not pile up.
    container.removeAll();
    // Stored in the frame field before the listeners exist, since each listener finds the panel
    // through that field.
    this.window.resultsPanel = new ElementGraphPanel(this.dataSource, 4, this.resultKey, this.subject);
    container.setLayout(new BorderLayout());
    container.add(this.window.resultsPanel, BorderLayout.CENTER);
    if (this.showToolbar) {
      final JToolBar toolbar = new JToolBar();
      toolbar.setFloatable(false);
      toolbar.setOrientation(JToolBar.VERTICAL);
      final JToggleButton arrowButton = new JToggleButton();
      arrowButton.setIcon(IconResources.getIcon("TOOLBAR_Pointer_Default"));
      arrowButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Pointer_MouseOver"));
      arrowButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
      arrowButton.setSelectedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
      arrowButton.setBorderPainted(false);
      arrowButton.setFocusPainted(false);
      arrowButton.setContentAreaFilled(false);
      arrowButton.setMinimumSize(new Dimension(26, 26));
      arrowButton.setMaximumSize(new Dimension(26, 26));
      arrowButton.setPreferredSize(new Dimension(26, 26));
      arrowButton.setToolTipText(ResourceLoader.getString("ElemGraph_Arrow_TT"));
      arrowButton.addActionListener(new ResArrowListener2(this));
      final JToggleButton zoomButton = new JToggleButton();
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
      zoomButton.addActionListener(new ResZoomListener2(this));
      // Makes pointer and zoom mutually exclusive. setSelected fires no action event, so
      // enablePointerMode is not called here.
      final ButtonGroup bg = new ButtonGroup();
      bg.add(arrowButton);
      bg.add(zoomButton);
      arrowButton.setSelected(true);
      // Edit and print are plain buttons outside the group, so they leave the pointer or zoom
      // selection as it is.
      final JButton editButton = new JButton();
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
      editButton.addActionListener(new ResEditListener2(this));
      final JButton printButton = new JButton();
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
      // A disabled button fires no action events, so the print listener stays idle while printing
      // is unavailable.
      if (!FeatureAccess.isPrintingAvailable()) {
        printButton.setEnabled(false);
      }
      printButton.addActionListener(new ResPrintListener2(this));
      toolbar.add(arrowButton);
      toolbar.add(zoomButton);
      toolbar.add(editButton);
      toolbar.add(printButton);
      container.add(toolbar, BorderLayout.WEST);
      // Repeats the size chosen when centering, so a frame placed at a stored location is sized
      // here too; the toolbar adds 25 pixels of height.
      this.window.setSize(510, 475);
    } else {
      this.window.setSize(510, 450);
    }
    // Run once the panel sits in the sized content pane, and before setVisible.
    this.window.resultsPanel.buildPlot();
    this.window.setVisible(true);
    this.window.getContentPane().setVisible(true);
    this.window.requestFocusInWindow();
  }
}
