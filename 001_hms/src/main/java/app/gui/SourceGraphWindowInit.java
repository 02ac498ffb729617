/*
 * Fills and shows a GraphWindow with a ResultGraphPanel for a source element on the Swing event
 * thread. It sets a localized title, places the window and puts the graph panel in the center of
 * the content. When showToolBar is true, it adds a vertical toolbar on the west edge with pointer,
 * zoom, edit and print buttons. Their listeners reach the panel through this task's owner. The
 * panel is initialized once the window is sized and before it is shown.
 */
package app.gui;

import hms.IconResources;
import hms.ResourceLoader;
import hms.gui.results.ResultGraphPanel;
import hms.util.FeatureAccess;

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

class SourceGraphWindowInit
implements Runnable {
   SourceGraphWindowInit(GraphWindow owner, String title, String subtitle, ResultSet context, int resultType, String label, boolean showToolBar) {
      this.owner = owner;
      this.title = title;
      this.subtitle = subtitle;
      this.context = context;
      this.resultType = resultType;
      this.label = label;
      this.showToolBar = showToolBar;
   }

   public void run() {
      String format = ResourceLoader.getString("SrcGraph_Title");
      Object[] args = new Object[]{this.title};
      this.owner.setTitle(MessageFormat.format(format, args));
      // A stored position is used as is. Otherwise the window is sized first so centering uses its
      // final size. For example, a center of (960, 540) with the toolbar gives 510 by 475 and a
      // corner at (705, 303), since 475 / 2 is 237 in integer division.
      if(this.owner.location != null) {
         this.owner.setLocation(this.owner.location);
      } else {
         this.owner.setLocationRelativeTo(null);
         this.owner.setSize(510, this.showToolBar ? 475 : 450);
         Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
         Point point = new Point(center.x - this.owner.getSize().width / 2, center.y - this.owner.getSize().height / 2);
         this.owner.setLocation(point);
      }

      Container contentPane = this.owner.getContentPane();
      // Clearing first lets a rerun replace the earlier content.
      contentPane.removeAll();
      // An empty subtitle selects the constructor without one.
      if(this.subtitle.length() > 0) {
         this.owner.panel = new ResultGraphPanel(this.context, this.resultType, this.label, this.subtitle, this.title);
      } else {
         this.owner.panel = new ResultGraphPanel(this.context, this.resultType, this.label, this.title);
      }

      contentPane.setLayout(new BorderLayout());
      contentPane.add(this.owner.panel, "Center");
      if(this.showToolBar) {
         JToolBar bar = new JToolBar();
         // Not floatable, so the toolbar cannot be dragged out of the window.
         bar.setFloatable(false);
         // Vertical, so the toolbar can sit along the west edge.
         bar.setOrientation(JToolBar.VERTICAL);
         JToggleButton pointerButton = new JToggleButton();
         pointerButton.setIcon(IconResources.getIcon("TOOLBAR_Pointer_Default"));
         pointerButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Pointer_MouseOver"));
         pointerButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
         pointerButton.setSelectedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
         pointerButton.setBorderPainted(false);
         pointerButton.setFocusPainted(false);
         pointerButton.setContentAreaFilled(false);
         // Equal minimum, maximum and preferred sizes keep each button at 26 by 26 pixels inside
         // the toolbar layout.
         pointerButton.setMinimumSize(new Dimension(26, 26));
         pointerButton.setMaximumSize(new Dimension(26, 26));
         pointerButton.setPreferredSize(new Dimension(26, 26));
         pointerButton.setToolTipText(ResourceLoader.getString("ElemGraph_Arrow_TT"));
         pointerButton.addActionListener(new SourceGraphArrowListener(this));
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
         zoomButton.addActionListener(new SourceGraphZoomListener(this));
         // Grouping pointer and zoom makes them exclusive, so selecting one deselects the other;
         // edit and print stay outside the group.
         ButtonGroup group = new ButtonGroup();
         group.add(pointerButton);
         group.add(zoomButton);
         // setSelected only marks the button as chosen and fires no action event, so
         // selectPointerTool is not called here.
         pointerButton.setSelected(true);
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
         editButton.addActionListener(new SourceGraphEditListener(this));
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
         // The button is still shown, but it is disabled when printing is not enabled.
         if(!FeatureAccess.isPrintingEnabled()) {
            printButton.setEnabled(false);
         }

         printButton.addActionListener(new SourceGraphPrintListener(this));
         bar.add(pointerButton);
         bar.add(zoomButton);
         bar.add(editButton);
         bar.add(printButton);
         contentPane.add(bar, "West");
         // The size is set again here in both branches. A window placed at a stored position
         // therefore also gets 510 by 475 with the toolbar, or 510 by 450 without it.
         this.owner.setSize(510, 475);
      } else {
         this.owner.setSize(510, 450);
      }

      // Initialized after the panel is in its container and the window is sized, and before the
      // window becomes visible.
      this.owner.panel.initialize();
      this.owner.setVisible(true);
      this.owner.getContentPane().setVisible(true);
      this.owner.requestFocusInWindow();
   }

   /**
    * Window whose title, location, size, panel and content pane this task sets; the toolbar
    * listeners read its panel.
    */
   final GraphWindow owner;
   private final String title;
   private final String subtitle;
   private final ResultSet context;
   private final int resultType;
   private final String label;
   /**
    * Chooses both whether the toolbar is added and the window height: 475 with it, 450 without.
    */
   private final boolean showToolBar;
}
