/*
 * Shows a header row with a title label and a toggle button, and below it a caller-supplied
 * content panel. The collapsed flag, the content panel's visibility and the toggle button's
 * selection are kept in step by toggleCollapsed. The button's action listener calls
 * toggleCollapsed, and setCollapsed goes through it as well. The panel starts expanded.
 */
package rma.swing;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
  * A panel with a header holding a title and a toggle button
  * that shows or hides the content panel below it.
  */
 public class CollapsableJPanel extends JPanel {
   private HeaderPanel _headerPanel;
   private JPanel _contentPanel;
   /**
    * The constructor overwrites this with false, so a new panel starts expanded with the content
    * visible and the button unselected.
    */
   private boolean _collapsed = true;

   public CollapsableJPanel(String title, JPanel contentPanel) {
     super( new GridBagLayout() );
     GridBagConstraints cons = new GridBagConstraints();
     cons.insets = new Insets(1,3,0,3);
     cons.weightx = 1f;
     cons.fill = GridBagConstraints.HORIZONTAL;
     // REMAINDER ends the row after each add, so the header sits above the content and both
     // stretch to full width.
     cons.gridwidth = GridBagConstraints.REMAINDER;
     _collapsed = false;
     _headerPanel = new HeaderPanel(title);
     this.setBackground(new Color(200, 200, 220));
     _contentPanel = contentPanel;
     add(_headerPanel, cons);
     add(_contentPanel, cons);
   }

   public boolean isCollapsed() {
     return _collapsed;
   }

   public void setCollapsed(boolean b) {
     // Does nothing when the state already matches, so repeated calls never flip the panel back.
     if ( _collapsed != b )
       toggleCollapsed();
   }

   /**
    * The button is selected exactly when collapsed, so it shows its selected icon while the
    * content is hidden.
    */
   public void toggleCollapsed() {
     _collapsed = !_collapsed;
     if ( _collapsed ) {
       _contentPanel.setVisible( false );
       _headerPanel._button.setSelected(true);
     }  else {
       _contentPanel.setVisible( true );
       _headerPanel._button.setSelected(false); 
     }
     // Re-lays out the panel so the hidden or shown content panel changes the size of its parent
     // area.
     validate();
     _headerPanel.repaint();
   }

   /**
    * HeaderPanel is the default panel displayed of 
    * the CollapsableJPanel.  It contains an icon
    * for collapsing and the title of the panel.
    */ 
   class HeaderPanel extends JPanel {
     JLabel _label;
     private JToggleButton _button;

     public HeaderPanel(String labelText) {
       super( new GridBagLayout() );

       _label = new JLabel(labelText);
       GridBagConstraints cons = new GridBagConstraints();
       cons.gridx=GridBagConstraints.RELATIVE;
       cons.gridy=GridBagConstraints.RELATIVE;
       cons.gridwidth=1;
       cons.weightx=0.0;
       cons.weighty=0.0;
       cons.anchor = GridBagConstraints.NORTHWEST; 
       cons.fill = GridBagConstraints.NONE;
       cons.insets = RmaInsets.INSETS5555;
       add(_label, cons);
      
      ImageIcon upIcon =
        rma.swing.RmaImage.getImageIcon("Images/moveToTop.gif");
      ImageIcon downIcon =
        rma.swing.RmaImage.getImageIcon("Images/moveToBottom.gif");
      // The unselected button shows upIcon and the selected button shows downIcon.
      _button = new JToggleButton(upIcon);
      _button.setSelectedIcon(downIcon);
      _button.setBorder(null);
      
      cons.gridx = GridBagConstraints.RELATIVE;
      cons.gridy = GridBagConstraints.RELATIVE;
      cons.gridwidth = GridBagConstraints.REMAINDER;
      // The label has zero weight, so this small weight gives the button all spare width, and
      // NORTHEAST pins it to the right edge.
      cons.weightx=.001;
      cons.weighty=0.0;
      cons.anchor = GridBagConstraints.NORTHEAST;
      cons.fill = GridBagConstraints.NONE;
      cons.insets = RmaInsets.INSETS5555;
      add(_button, cons);
      // The toggle button flips its own selection before this runs; toggleCollapsed then sets it
      // to the same value, so the two stay consistent.
      _button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          toggleCollapsed();
        }
      });
    }
  }
}
