/*
 * Builds a panel for editing an etched border, with a row of two exclusive radio buttons for the
 * etch type and a row of labeled highlight and shadow color buttons. setValue loads a border into
 * the controls and keeps it in the inherited border field. When the value is null it loads a
 * raised light-gray/dark-gray border instead. borderChanged reads the controls back, builds a new
 * EtchedBorder and hands it to the superclass. The constructor has to build the layout before it
 * calls setValue(null), because setValue writes into the controls.
 */
package hec.webedit.client;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rma.swing.RmaJColorButton;

public class EtchedOptionsPanel extends BorderOptionsPanel
{

   /**
    * Both radio buttons join one ButtonGroup, so selecting one deselects the other; borderChanged
    * only asks whether the lowered one is selected.
    */
   private JRadioButton raisedButton;
   private JRadioButton loweredButton;
   private RmaJColorButton highlightButton;
   private RmaJColorButton shadowButton;

   /**
    * Creates a new instance of EtchedOptionsPanel
    */
   public EtchedOptionsPanel()
   {
      super();
      // Must run before setValue, which dereferences the buttons and would otherwise throw
      // NullPointerException.
      buildLayout();
      // Installs the default raised light-gray/dark-gray border and selects the matching controls.
      setValue(null);
   }

   private void buildLayout()
   {
      this.setLayout(new GridBagLayout());

      // One row of two cells with 5-pixel gaps holds the two radio buttons in add order.
      GridLayout topLayout = new GridLayout(1, 2, 5, 5);
      JPanel topPanel = new JPanel(topLayout);
      topPanel.setBorder(new TitledBorder("Etch Type"));
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      // Only this top row has horizontal weight, so extra width stretches it; with fill HORIZONTAL
      // the bottom row widens to the same column.
      gc.weightx = 1.0;
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.fill = GridBagConstraints.HORIZONTAL;
      this.add(topPanel, gc);
      ButtonGroup group = new ButtonGroup();

      raisedButton = new JRadioButton("Raised");
      group.add(raisedButton);
      loweredButton = new JRadioButton("Lowered");
      group.add(loweredButton);

      raisedButton.addActionListener(new EtchedOptionsPanelBorderListener(
              this));
      loweredButton.addActionListener(
              new EtchedOptionsPanelBorderChangeListener(this));

      topPanel.add(raisedButton);
      topPanel.add(loweredButton);

      // One row of four cells, filled in add order: highlight label, highlight button, shadow
      // label, shadow button.
      GridLayout bottomLayout = new GridLayout(1, 4, 5, 5);
      JPanel bottomPanel = new JPanel(bottomLayout);
      bottomPanel.setBorder(new TitledBorder("Etch Colors"));
      GridBagConstraints gc2 = new GridBagConstraints();
      gc2.gridx = 0;
      gc2.gridy = 1;
      gc2.anchor = GridBagConstraints.NORTHWEST;
      gc2.fill = GridBagConstraints.HORIZONTAL;
      // Spare vertical space goes to this last row, and the NORTHWEST anchor keeps both panels
      // stacked at the top.
      gc2.weighty = 1.0;

      this.add(bottomPanel, gc2);
      JLabel highlightLabel = new JLabel("Highlight");
      bottomPanel.add(highlightLabel);
      // The base handling runs first, so borderChanged reads the color as it stands after the
      // button's own action.
      highlightButton = new RmaJColorButton()
      {
         public void actionPerformed(ActionEvent e)
         {
            super.actionPerformed(e);
            borderChanged();
         }
      };
      bottomPanel.add(highlightButton);
      JLabel shadowLabel = new JLabel("Shadow");
      bottomPanel.add(shadowLabel);
      shadowButton = new RmaJColorButton()
      {
         public void actionPerformed(ActionEvent e)
         {
            super.actionPerformed(e);
            borderChanged();
         }
      };
      bottomPanel.add(shadowButton);
   }

   /**
    * Called when the settings change. Builds a border from the current
    * settings and passes it on.
    */
   protected void borderChanged()
   {
      // Starts as RAISED and switches only when the lowered button is selected, so a panel with
      // neither button selected yields a raised border.
      int etchType = EtchedBorder.RAISED;
      if (loweredButton.isSelected())
      {
         etchType = EtchedBorder.LOWERED;
      }

      Color hilight = highlightButton.getColor();
      Color shadow = shadowButton.getColor();
      super.borderChanged(new EtchedBorder(etchType, hilight, shadow));
   }

   @Override
   public void setValue(Object value)
   {
      // The value must be an EtchedBorder or null; any other type throws ClassCastException here.
      EtchedBorder newBorder = (EtchedBorder) value;
      if (newBorder == null)
      {
         newBorder = new EtchedBorder(EtchedBorder.RAISED, Color.LIGHT_GRAY,
                 Color.DARK_GRAY);
      }
      border = newBorder;
      // Any etch type other than RAISED selects the lowered button.
      if (newBorder.getEtchType() == EtchedBorder.RAISED)
      {
         raisedButton.setSelected(true);
      }
      else
      {
         loweredButton.setSelected(true);
      }
      highlightButton.setColor(newBorder.getHighlightColor());
      shadowButton.setColor(newBorder.getShadowColor());
   }
}
