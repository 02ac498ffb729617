/*
 * Builds the element selection dialog's content on the event thread and then shows it. Every
 * control goes into a field of the dialog, so the dialog's own code can read the pattern, the type
 * boxes and the mode when a button is pressed. Each button reports through an ActionRelay object
 * that keeps this task as its host. Because the content pane is emptied before the new panel is
 * added, running the task again replaces the old layout instead of stacking a second one.
 */
package app.gui;

import hms.ResourceLoader;
import hms.gui.controls.ZoneTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Lays out the element selection dialog on the event thread and shows it: the name pattern, the
 * element types, how the match combines with the present selection (add, replace, intersect) and
 * the OK, Apply, Cancel and Help buttons.
 */
class SelectRefreshTask extends ActionRelayHost implements Runnable
{
   SelectRefreshTask(ElementSelectionDialog dialog)
   {
      super(dialog);
   }

   public void run()
   {
      dialog.setTitle(ResourceLoader.getString("SelectElem_Title"));
      // The start state is a * pattern, every type box checked and Replace chosen.
      dialog.nameField = new ZoneTextField("*");
      dialog.subBasinBox = new JCheckBox(ResourceLoader.getString("SelectElem_Subbasin"), true);
      dialog.reachBox = new JCheckBox(ResourceLoader.getString("SelectElem_Reach"), true);
      dialog.reservoirBox = new JCheckBox(ResourceLoader.getString("SelectElem_Reservoir"), true);
      dialog.diversionBox = new JCheckBox(ResourceLoader.getString("SelectElem_Diversion"), true);
      dialog.sourceBox = new JCheckBox(ResourceLoader.getString("SelectElem_Source"), true);
      dialog.sinkBox = new JCheckBox(ResourceLoader.getString("SelectElem_Sink"), true);
      dialog.junctionBox = new JCheckBox(ResourceLoader.getString("SelectElem_Junction"), true);
      dialog.replaceRadio = new JRadioButton(ResourceLoader.getString("SelectElem_Replace"), true);
      dialog.addRadio = new JRadioButton(ResourceLoader.getString("SelectElem_Add"));
      dialog.intersectRadio = new JRadioButton(ResourceLoader.getString("SelectElem_Intersect"));
      // The group keeps exactly one of the three mode buttons selected.
      ButtonGroup group = new ButtonGroup();
      group.add(dialog.replaceRadio);
      group.add(dialog.addRadio);
      group.add(dialog.intersectRadio);

      JPanel namePanel = new JPanel(new BorderLayout(5, 0));
      namePanel.add(new JLabel(ResourceLoader.getString("SelectElem_Name")), BorderLayout.WEST);
      namePanel.add(dialog.nameField, BorderLayout.CENTER);

      // Zero rows with two columns lets the grid grow as boxes are added: the seven boxes fill
      // four rows, the last holding one box.
      JPanel typePanel = new JPanel(new GridLayout(0, 2));
      typePanel.setBorder(BorderFactory.createTitledBorder(ResourceLoader.getString("SelectElem_Types")));
      typePanel.add(dialog.subBasinBox);
      typePanel.add(dialog.reachBox);
      typePanel.add(dialog.reservoirBox);
      typePanel.add(dialog.diversionBox);
      typePanel.add(dialog.sourceBox);
      typePanel.add(dialog.sinkBox);
      typePanel.add(dialog.junctionBox);

      // One column, so each mode gets its own row.
      JPanel modePanel = new JPanel(new GridLayout(0, 1));
      modePanel.setBorder(BorderFactory.createTitledBorder(ResourceLoader.getString("SelectElem_Mode")));
      modePanel.add(dialog.replaceRadio);
      modePanel.add(dialog.addRadio);
      modePanel.add(dialog.intersectRadio);

      // OK and Cancel are kept on the dialog, while Apply and Help are local; only OK is later
      // used as the default button here.
      dialog.okButton = new JButton(ResourceLoader.getString("SelectElem_OK"));
      dialog.okButton.addActionListener(new ActionRelayB(this));
      JButton applyButton = new JButton(ResourceLoader.getString("SelectElem_Apply"));
      applyButton.addActionListener(new ActionRelayA(this));
      dialog.cancelButton = new JButton(ResourceLoader.getString("SelectElem_Cancel"));
      dialog.cancelButton.addActionListener(new ActionRelayC(this));
      JButton helpButton = new JButton(ResourceLoader.getString("SelectElem_Help"));
      helpButton.addActionListener(new ActionRelayD(this));
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
      buttonPanel.add(dialog.okButton);
      buttonPanel.add(applyButton);
      buttonPanel.add(dialog.cancelButton);
      buttonPanel.add(helpButton);

      JPanel center = new JPanel(new BorderLayout(0, 5));
      center.add(typePanel, BorderLayout.CENTER);
      center.add(modePanel, BorderLayout.EAST);

      dialog.parentPanel = new JPanel(new BorderLayout(0, 5));
      dialog.parentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
      dialog.parentPanel.add(namePanel, BorderLayout.NORTH);
      dialog.parentPanel.add(center, BorderLayout.CENTER);
      dialog.parentPanel.add(buttonPanel, BorderLayout.SOUTH);
      // Emptying the pane first keeps a repeated run from adding a second copy of the layout.
      dialog.getContentPane().removeAll();
      dialog.getContentPane().add(dialog.parentPanel);
      // Pressing Enter in the dialog triggers OK as the default button.
      dialog.getRootPane().setDefaultButton(dialog.okButton);
      // Packing before centering lets setLocationRelativeTo place the dialog by its final size.
      dialog.pack();
      dialog.setLocationRelativeTo(dialog.getParent());
      dialog.setVisible(true);
   }
}
