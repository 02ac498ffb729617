/*
 * Builds and shows a junction results window on whatever thread runs it. It titles the frame,
 * places it, replaces the content pane with a new JunctionResultsPanel and, if asked, adds a
 * vertical toolbar down the west edge. The panel is stored in frame.panel. The four toolbar
 * listeners each hold this initializer and reach that panel through frame only when clicked, so
 * they depend on run() having filled it in. The window is 510 wide and 475 or 450 tall depending
 * on the toolbar, and the panel is initialized before the frame is made visible.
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

/**
 * Holds every argument for one window build; nothing is computed until run() is called, and
 * showToolbar drives both the layout and the frame height.
 */
class JunctionGraphInitializer implements Runnable
  {
    /**
     * Package-visible so the toolbar listeners can reach frame.panel after run() has
     * created it.
     */
    final GraphWindow frame;
    private final String title;
    private final String subtitle;
    private final ResultSet model;
    private final int elementIndex;
    private final String elementName;
    private final boolean showToolbar;

    JunctionGraphInitializer(GraphWindow frame, String title, String subtitle, ResultSet model,
                             int elementIndex, String elementName, boolean showToolbar)
      {
        this.frame = frame;
        this.title = title;
        this.subtitle = subtitle;
        this.model = model;
        this.elementIndex = elementIndex;
        this.elementName = elementName;
        this.showToolbar = showToolbar;
      }

    public void run()
      {
        // The resource pattern receives the title as MessageFormat argument {0}.
        String frameTitlePattern = ResourceLoader.getString("JctGraph_Title");
        Object argumentArray2[] = new Object[1];
        argumentArray2[0] = title;
        
        frame.setTitle(MessageFormat.format(frameTitlePattern, argumentArray2));

        // A saved frame.location wins; otherwise the top-left corner is computed from the screen's
        // centre point and the size the frame is about to get.
        if (frame.location != null)
          {
            frame.setLocation(frame.location);
          }
        else
          {
            // This placement is replaced by the setLocation call below, which uses the graphics
            // environment's centre point.
            frame.setLocationRelativeTo(null);

            Point p = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            // Top-left corner that centres the current frame size, e.g. centre (960, 540) and size
            // 510x475 gives (705, 303). It uses the size that setSize below applies.
            Point p2 = new Point(p.x - 510 / 2, p.y - (showToolbar ? 475 : 450) / 2);
            frame.setLocation(p2);
          }

        Container contentPane = frame.getContentPane();
        // The pane is emptied first, so running again on a frame that already has content does not
        // stack a second panel beside the old one.
        contentPane.removeAll();

        // A non-empty subtitle selects the constructor that also takes the subtitle; an empty one
        // selects the four-argument form.
        if (this.subtitle.length() > 0)
            frame.panel = new JunctionResultsPanel(model, elementIndex, elementName, subtitle, title);
          else
              frame.panel = new JunctionResultsPanel(model, elementIndex, elementName, title);

        // The panel goes in the centre, so it takes all the space the toolbar leaves.
        contentPane.setLayout(new BorderLayout());
        contentPane.add(frame.panel, BorderLayout.CENTER);

        // Without the toolbar, no mode, edit or print buttons exist, and the frame is 25 pixels
        // shorter.
        if (showToolbar)
          {
            JToolBar toolbar = new JToolBar();
            toolbar.setFloatable(false);
            // Vertical, so the buttons stack down the west edge.
            toolbar.setOrientation(JToolBar.VERTICAL);

            // Each toolbar button is pinned to 26x26 by equal minimum, maximum and preferred
            // sizes, and draws only its icons, with no border, focus ring or filled background.
            JToggleButton toolbarButton1 = new JToggleButton();
            toolbarButton1.setIcon(IconResources.getIcon("TOOLBAR_Pointer_Default"));
            toolbarButton1.setRolloverIcon(IconResources.getIcon("TOOLBAR_Pointer_MouseOver"));
            toolbarButton1.setPressedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
            toolbarButton1.setSelectedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
            toolbarButton1.setBorderPainted(false);
            toolbarButton1.setFocusPainted(false);
            toolbarButton1.setContentAreaFilled(false);
            toolbarButton1.setMinimumSize(new Dimension(26, 26));
            toolbarButton1.setMaximumSize(new Dimension(26, 26));
            toolbarButton1.setPreferredSize(new Dimension(26, 26));
            toolbarButton1.setToolTipText(ResourceLoader.getString("ElemGraph_Arrow_TT"));
            toolbarButton1.addActionListener(new PointerModeListener(this));

            JToggleButton toolbarButton2 = new JToggleButton();
            toolbarButton2.setIcon(IconResources.getIcon("TOOLBAR_Zoom_Default"));
            toolbarButton2.setRolloverIcon(IconResources.getIcon("TOOLBAR_Zoom_MouseOver"));
            toolbarButton2.setPressedIcon(IconResources.getIcon("TOOLBAR_Zoom_Selected"));
            toolbarButton2.setSelectedIcon(IconResources.getIcon("TOOLBAR_Zoom_Selected"));
            toolbarButton2.setBorderPainted(false);
            toolbarButton2.setFocusPainted(false);
            toolbarButton2.setContentAreaFilled(false);
            toolbarButton2.setMinimumSize(new Dimension(26, 26));
            toolbarButton2.setMaximumSize(new Dimension(26, 26));
            toolbarButton2.setPreferredSize(new Dimension(26, 26));
            toolbarButton2.setToolTipText(ResourceLoader.getString("ElemGraph_Zoom_TT"));
            toolbarButton2.addActionListener(new ZoomModeListener(this));

            // The group keeps pointer and zoom exclusive, so selecting one deselects the other.
            ButtonGroup bg = new ButtonGroup();
            bg.add(toolbarButton1);
            bg.add(toolbarButton2);

            // setSelected fires no action event, so this only marks pointer as chosen;
            // PointerModeListener is not called here.
            toolbarButton1.setSelected(true);

            // Edit and print are plain JButtons outside the group, so pressing them leaves the
            // pointer or zoom selection as it is.
            JButton toolbarButton3 = new JButton();
            toolbarButton3.setIcon(IconResources.getIcon("TOOLBAR_Edit_Default"));
            toolbarButton3.setRolloverIcon(IconResources.getIcon("TOOLBAR_Edit_Mouse"));
            toolbarButton3.setPressedIcon(IconResources.getIcon("TOOLBAR_Edit_Presssed"));
            toolbarButton3.setBorderPainted(false);
            toolbarButton3.setFocusPainted(false);
            toolbarButton3.setContentAreaFilled(false);
            toolbarButton3.setMinimumSize(new Dimension(26, 26));
            toolbarButton3.setMaximumSize(new Dimension(26, 26));
            toolbarButton3.setPreferredSize(new Dimension(26, 26));
            toolbarButton3.setToolTipText(ResourceLoader.getString("ElemGraph_Edit_TT"));
            toolbarButton3.addActionListener(new ResultDetailListener(this));

            JButton toolbarButton4 = new JButton();
            toolbarButton4.setIcon(IconResources.getIcon("TOOLBAR_Print_Default"));
            toolbarButton4.setRolloverIcon(IconResources.getIcon("TOOLBAR_Print_Mouse"));
            toolbarButton4.setPressedIcon(IconResources.getIcon("TOOLBAR_Print_Pressed"));
            toolbarButton4.setBorderPainted(false);
            toolbarButton4.setFocusPainted(false);
            toolbarButton4.setContentAreaFilled(false);
            toolbarButton4.setMinimumSize(new Dimension(26, 26));
            toolbarButton4.setMaximumSize(new Dimension(26, 26));
            toolbarButton4.setPreferredSize(new Dimension(26, 26));
            toolbarButton4.setToolTipText(ResourceLoader.getString("ElemGraph_Print_TT"));
            // When printing is not allowed the button is disabled; its listener is still attached
            // below, but a disabled button fires no action.
            if (!FeatureAccess.canPrint()) toolbarButton4.setEnabled(false);

            toolbarButton4.addActionListener(new JunctionGraphPrintListener(this));

            toolbar.add(toolbarButton1);
            toolbar.add(toolbarButton2);
            toolbar.add(toolbarButton3);
            toolbar.add(toolbarButton4);
            contentPane.add(toolbar, BorderLayout.WEST);

            // Heights 475 and 450 match the values used in the centring arithmetic above, so a
            // change to one needs the same change to the other.
            frame.setSize(510, 475);
          }
        else
            frame.setSize(510, 450);

        // The panel is initialized before the frame becomes visible, so it is ready before it is
        // first shown.
        frame.panel.initialize();
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
        // Focus is requested only after the frame and its content pane have been made visible.
        frame.requestFocusInWindow();
      }
  }
