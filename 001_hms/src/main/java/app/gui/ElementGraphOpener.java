/*
 * Fills a JunctionGraphFrame when run on the event thread. It sets the title from the subclass's
 * resource pattern and places the frame at its stored location or centred on screen. It then
 * replaces the content with a new graph panel from createPanel and, when asked, adds a vertical
 * tool bar of four 26-pixel buttons, each with its own GraphToolListener on the same frame. The
 * plot is built only after the panel is in place and the frame sized; then the frame is shown and
 * given focus.
 */
package app.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.text.MessageFormat;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import hms.IconResources;
import hms.ResourceLoader;
import hms.gui.results.GraphPanel3;
import hms.util.FeatureAccess;

/**
 * Lays out a junction graph frame for one element type, the same way as the reach opener: the
 * title, the location, the graph panel and, when asked, the vertical tool bar (pointer, zoom,
 * edit, print). The subclasses name the title and create the panel.
 */
abstract class ElementGraphOpener implements Runnable {
  final JunctionGraphFrame window;
  final String subject;
  final ResultSet dataSource;
  final String resultKey;
  private final boolean showToolbar;

  ElementGraphOpener(JunctionGraphFrame window, String subject, ResultSet dataSource, String resultKey, boolean showToolbar) {
    this.window = window;
    this.subject = subject;
    this.dataSource = dataSource;
    this.resultKey = resultKey;
    this.showToolbar = showToolbar;
  }

  /**
   * @return the resource key of the frame title, a pattern with the subject as {0}
   */
  abstract String titleKey();

  /**
   * @return the graph panel of the element type
   */
  abstract GraphPanel3 createPanel();

  @Override
  public void run() {
    // The subject is the pattern's only argument, so only {0} is replaced.
    this.window.setTitle(MessageFormat.format(ResourceLoader.getString(titleKey()), new Object[]{this.subject}));
    if (this.window.location != null) {
      this.window.setLocation(this.window.location);
    } else {
      // Centres the frame on the size set below: 510 by 475 with the tool bar, 510 by 450 without.
      // With the screen centre at (960, 540) and a tool bar, the corner is (960 - 255, 540 - 237)
      // = (705, 303).
      final Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
      this.window.setLocation(new Point(center.x - 510 / 2, center.y - (this.showToolbar ? 475 : 450) / 2));
    }
    final Container container = this.window.getContentPane();
    // Clears any earlier panel and tool bar, so running again on the same frame does not stack a
    // second set.
    container.removeAll();
    // Stored on the frame before the tool bar is built; each GraphToolListener reads
    // window.resultsPanel when clicked, so it acts on this panel.
    this.window.resultsPanel = createPanel();
    container.setLayout(new BorderLayout());
    container.add(this.window.resultsPanel, BorderLayout.CENTER);
    if (this.showToolbar) {
      final JToolBar toolbar = new JToolBar();
      toolbar.setFloatable(false);
      toolbar.setOrientation(JToolBar.VERTICAL);
      final JToggleButton arrowButton = new JToggleButton();
      setUp(arrowButton, "TOOLBAR_Pointer_Default", "TOOLBAR_Pointer_MouseOver", "TOOLBAR_Pointer_Selected", "ElemGraph_Arrow_TT", GraphToolListener.POINTER);
      arrowButton.setSelectedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
      final JToggleButton zoomButton = new JToggleButton();
      setUp(zoomButton, "TOOLBAR_Zoom_Default", "TOOLBAR_Zoom_MouseOver", "TOOLBAR_Zoom_Selected", "ElemGraph_Zoom_TT", GraphToolListener.ZOOM);
      zoomButton.setSelectedIcon(IconResources.getIcon("TOOLBAR_Zoom_Selected"));
      // The group makes pointer and zoom mutually exclusive. Selecting the pointer button only
      // marks it and fires no ActionEvent, so the panel's mode is not changed here.
      final ButtonGroup bg = new ButtonGroup();
      bg.add(arrowButton);
      bg.add(zoomButton);
      arrowButton.setSelected(true);
      final JButton editButton = new JButton();
      setUp(editButton, "TOOLBAR_Edit_Default", "TOOLBAR_Edit_Mouse", "TOOLBAR_Edit_Presssed", "ElemGraph_Edit_TT", GraphToolListener.EDIT);
      final JButton printButton = new JButton();
      setUp(printButton, "TOOLBAR_Print_Default", "TOOLBAR_Print_Mouse", "TOOLBAR_Print_Pressed", "ElemGraph_Print_TT", GraphToolListener.PRINT);
      // Without printing, the print button still shows but stays disabled.
      if (!FeatureAccess.isPrintingAvailable()) {
        printButton.setEnabled(false);
      }
      toolbar.add(arrowButton);
      toolbar.add(zoomButton);
      toolbar.add(editButton);
      toolbar.add(printButton);
      container.add(toolbar, BorderLayout.WEST);
      // These heights are the ones the centring above assumed.
      this.window.setSize(510, 475);
    } else {
      this.window.setSize(510, 450);
    }
    // Built after the panel is in the content pane and the frame has its size.
    this.window.resultsPanel.buildPlot();
    this.window.setVisible(true);
    this.window.getContentPane().setVisible(true);
    this.window.requestFocusInWindow();
  }

  /**
   * Keeps icons only, with no border, fill or focus ring, at a fixed 26 by 26. It attaches a new
   * listener that carries the tool code of this one button.
   */
  private void setUp(AbstractButton button, String icon, String rollover, String pressed, String tip, int tool) {
    button.setIcon(IconResources.getIcon(icon));
    button.setRolloverIcon(IconResources.getIcon(rollover));
    button.setPressedIcon(IconResources.getIcon(pressed));
    button.setBorderPainted(false);
    button.setFocusPainted(false);
    button.setContentAreaFilled(false);
    button.setMinimumSize(new Dimension(26, 26));
    button.setMaximumSize(new Dimension(26, 26));
    button.setPreferredSize(new Dimension(26, 26));
    button.setToolTipText(ResourceLoader.getString(tip));
    button.addActionListener(new GraphToolListener(this.window, tool));
  }
}
