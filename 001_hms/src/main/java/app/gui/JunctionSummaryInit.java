/*
 * Fills and shows a ComponentSummaryFrame for a junction on the Swing event thread. It sets a
 * localized title and replaces the content with a SummaryPanel3, stored as the frame's
 * resultPanel. It can add Print and Close buttons whose listeners reach back through this task.
 * Then it packs, places and shows the frame.
 */
package app.gui;

import hms.ResourceLoader;
import hms.gui.results.SummaryPanel3;
import hms.util.FeatureAccess;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class JunctionSummaryInit
implements Runnable {
   JunctionSummaryInit(ComponentSummaryFrame owner, String title, String subtitle, ResultSet context, int resultType, String label, boolean showButtons) {
      this.owner = owner;
      this.title = title;
      this.subtitle = subtitle;
      this.context = context;
      this.resultType = resultType;
      this.label = label;
      this.showButtons = showButtons;
   }

   public void run() {
      // The localized pattern is formatted with the element name as its only argument.
      String format = ResourceLoader.getString("JctSum_Title");
      Object[] args = new Object[]{this.title};
      this.owner.setTitle(MessageFormat.format(format, args));

      Container contentPane = this.owner.getContentPane();
      // Clearing first means a rerun replaces the earlier content instead of stacking panels.
      contentPane.removeAll();
      // An empty subtitle, as when no quality source is set, picks the constructor without one.
      if(this.subtitle.length() > 0) {
         this.owner.resultPanel = new SummaryPanel3(this.context, this.resultType, this.label, this.subtitle, this.title);
      } else {
         this.owner.resultPanel = new SummaryPanel3(this.context, this.resultType, this.label, this.title);
      }

      contentPane.add(this.owner.resultPanel);
      if(this.showButtons) {
         JPanel buttonPanel = new JPanel();
         // Trailing alignment puts the buttons at the right end.
         buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
         JButton printButton = new JButton(ResourceLoader.getString("GenericResult_Print_L"));
         printButton.setToolTipText(ResourceLoader.getString("GenericResult_Print_TT"));
         if(!FeatureAccess.isPrintingEnabled()) {
            printButton.setEnabled(false);
         }

         printButton.addActionListener(new JunctionPrintListener(this));
         JButton closeButton = new JButton(ResourceLoader.getString("GenericResult_Close_L"));
         closeButton.setToolTipText(ResourceLoader.getString("GenericResult_Close_TT"));
         closeButton.addActionListener(new JunctionCloseListener(this));
         buttonPanel.add(printButton);
         buttonPanel.add(closeButton);
         // Leaves 5 pixels below the buttons and 8 to their right.
         buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 8));
         contentPane.add(buttonPanel, "South");
         // Pressing Enter in the frame presses Close.
         this.owner.getRootPane().setDefaultButton(closeButton);
      }

      // Packing first gives the real size that the centering below needs.
      this.owner.pack();
      if(this.owner.location != null) {
         this.owner.setLocation(this.owner.location);
      } else {
         // Example: a screen center of (960, 540) and a packed size of 400 by 300 give (760, 390).
         // The explicit setLocation overrides the relative placement.
         this.owner.setLocationRelativeTo(null);
         Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
         Point point = new Point(center.x - this.owner.getSize().width / 2, center.y - this.owner.getSize().height / 2);
         this.owner.setLocation(point);
      }
      this.owner.setVisible(true);
      this.owner.requestFocusInWindow();
   }

   final ComponentSummaryFrame owner;
   private final String title;
   private final String subtitle;
   private final ResultSet context;
   private final int resultType;
   private final String label;
   private final boolean showButtons;
}
