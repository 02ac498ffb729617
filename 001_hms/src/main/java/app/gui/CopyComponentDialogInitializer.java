/*
 * Builds the copy dialog's widgets, lays them out and shows the dialog. It runs as a task that
 * CopyGageDialog.showDialog posts to the event dispatch thread. It writes the dialog's name and
 * description fields and its three buttons, so those stay null until this has run. Each button
 * gets a small listener that holds this object and calls back through its dialog field to
 * openEditor, copyComponent or cancel. Key events from the name field go to a separate key
 * listener, which showDialog passes as the dialog itself.
 */
package app.gui;

import hms.IconResources;
import hms.ResourceLoader;
import hms.gui.controls.GridLayoutManager;
import hms.gui.controls.ZoneTextField;
import hms.model.data.DataLimits;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

class CopyComponentDialogInitializer implements Runnable
{
   /**
    * Package-visible so the three button listeners can reach the dialog through this object.
    */
   final CopyGageDialog dialog;
   /**
    * Receives the name field's key events. It is held apart from dialog even though showDialog
    * passes the same object for both.
    */
   private final CopyGageDialog keyListener;

   CopyComponentDialogInitializer(CopyGageDialog dialog,
                                  CopyGageDialog keyListener)
   {
      this.dialog = dialog;
      this.keyListener = keyListener;
   }

   @Override
   public void run()
   {
      // The title depends on the kind recorded when the dialog was constructed, so the source must
      // already be set when this runs.
      dialog.setTitle(dialog.buildTitle());
      dialog.setResizable(true);
      //Name field.
      JLabel nameLabel = new JLabel(ResourceLoader.getString("CopyComp_Name")
        + " :");
      nameLabel.setToolTipText(ResourceLoader.getString("CopyComp_Name_TT"));
      nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
      // Pre-filled with the default name for the source's kind and capped at the name length
      // limit. Selecting all of it lets the first keystroke replace the suggestion.
      dialog.nameField = new ZoneTextField(dialog.getDefaultName(),
        DataLimits.NameLengthLimit.getLimit());
      dialog.nameField.setMargin(new Insets(1, 4, 1, 1));
      nameLabel.setLabelFor(dialog.nameField);
      dialog.nameField.selectAll();
      // Lets the dialog enable or disable Copy as the name is edited.
      dialog.nameField.addKeyListener(keyListener);
      //Description field.
      JLabel descriptionLabel =
        new JLabel(ResourceLoader.getString("CopyComp_Desc") + " :");
      descriptionLabel.setToolTipText(ResourceLoader.getString(
        "CopyComp_Desc_TT"));
      descriptionLabel.setHorizontalAlignment(SwingConstants.TRAILING);
      // The description starts empty and is capped by the Registry limit.
      dialog.descriptionField = new ZoneTextField("",
        DataLimits.Registry.getLimit());

      dialog.descriptionField.setMargin(new Insets(1, 4, 1, 1));
      descriptionLabel.setLabelFor(dialog.descriptionField);
      //End of Description field.
      //Open editor button
      dialog.openEditorButton = new JButton(IconResources.getIcon(
        "DIALOG_OpenEditor"));
      // The editor button is made square, with each side matching the description field's height.
      // A preferred field height of 20 gives a 20 by 20 preferred button, and the minimum and
      // maximum sizes follow the same rule.
      int maxHeight = (int) dialog.descriptionField.getMaximumSize().getHeight();
      int minHeight = (int) dialog.descriptionField.getMinimumSize().getHeight();
      int height = (int) dialog.descriptionField.getPreferredSize().getHeight();
      dialog.openEditorButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
      dialog.openEditorButton.setMinimumSize(new Dimension(minHeight, minHeight));
      dialog.openEditorButton.setPreferredSize(new Dimension(height, height));
      // The current size comes from the field's present height, which can differ from its
      // preferred height.
      height = (int) dialog.descriptionField.getSize().getHeight();
      dialog.openEditorButton.setSize(height, height);
      dialog.openEditorButton.setToolTipText(ResourceLoader.getString(
        "CopyComp_Viewer"));
      dialog.openEditorButton.setAlignmentX(JButton.CENTER_ALIGNMENT);
      dialog.openEditorButton.setAlignmentY(JButton.CENTER_ALIGNMENT);
      // Each listener is given this initializer rather than the dialog, and reaches the dialog
      // through its dialog field.
      dialog.openEditorButton.addActionListener(new OpenEditorListener(this));
      //End of Open editor button

      //start creat dialog push buttons.
      dialog.copyButton =
        new JButton(ResourceLoader.getString("CopyComp_Copy")); //new copy button
      dialog.copyButton.setAlignmentY(JButton.CENTER_ALIGNMENT);
      dialog.copyButton.setToolTipText(ResourceLoader.getString("CopyComp_Copy_TT"));
      dialog.copyButton.addActionListener(new CopyButtonListener(this));

      dialog.cancelButton =
        new JButton(ResourceLoader.getString("CopyComp_Cancel"));
      dialog.cancelButton.setAlignmentY(JButton.CENTER_ALIGNMENT);
      dialog.cancelButton.setToolTipText(ResourceLoader.getString(
        "CopyComp_Cancel_TT"));
      dialog.cancelButton.addActionListener(new
        CancelButtonListener3(this));
      //start lay down widgets.
      JPanel nameEntryPanel = new JPanel(); //level 2 holdingsheet.
      // Rectangles give x, y, width and height against the 9 by 2 dimension. The name field spans
      // columns 2 to 4. The description field (columns 2 to 7) and the editor button (column 8)
      // together fill all nine columns of row 1.
      nameEntryPanel.setLayout(new GridLayoutManager(
        new Dimension(9, 2), 1, 1));
      //add name label.
      nameEntryPanel.add(nameLabel, new Rectangle(0, 0, 2, 1));

      //add name field aka typein field
      nameEntryPanel.add(dialog.nameField, new Rectangle(2, 0,
        3, 1));
      //add description label.
      nameEntryPanel.add(descriptionLabel, new Rectangle(0, 1, 2, 1));
      //Add description field and editor button
      nameEntryPanel.add(dialog.descriptionField,
        new Rectangle(2, 1, 6, 1));
      nameEntryPanel.add(dialog.openEditorButton,
        new Rectangle(8, 1, 1, 1));
      JPanel pushButtonPanel = new JPanel(); //level 2 holdingsheet.
      FlowLayout buttonLayoutManager = new FlowLayout();
      // TRAILING packs Copy and Cancel against the trailing edge, in the order they are added.
      buttonLayoutManager.setAlignment(FlowLayout.TRAILING);
      pushButtonPanel.setLayout(buttonLayoutManager);

      pushButtonPanel.add(dialog.copyButton);
      pushButtonPanel.add(dialog.cancelButton);
      /*now we need to create an overallPanel to pad the corners and put all the subpanels together*/
      JPanel overallPanel = new JPanel(); //holdingsheet level 1
      // The outer grid-bag panel stacks the entry panel above the button panel.
      overallPanel.setLayout(new GridBagLayout());

      //Lay down input panel in the first row
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 0;
      // The entry panel takes all extra width and height (weights 1.0, fill BOTH) and is anchored
      // to the top.
      gridBagConstraints1.weightx = 1.0;
      gridBagConstraints1.weighty = 1.0;
      gridBagConstraints1.anchor = GridBagConstraints.NORTH;
      gridBagConstraints1.fill = GridBagConstraints.BOTH;
      overallPanel.add(nameEntryPanel,
        gridBagConstraints1);

      //Lay down Push button panel.
      GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.gridx = 0;
      // Row 1 is left empty, so row 2 puts the buttons directly below the fields. With no weight
      // the row keeps its preferred height, and the 5-pixel top inset keeps it clear of the
      // fields.
      gridBagConstraints2.gridy = 2;
      gridBagConstraints2.anchor = GridBagConstraints.CENTER;
      gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints2.insets = new Insets(5, 0, 0, 0);
      overallPanel.add(pushButtonPanel,
        gridBagConstraints2);

      // A 10-pixel empty margin on all four sides pads the content away from the dialog edges.
      overallPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

      dialog.getContentPane().add(overallPanel);

      // Starting size of 420 by 145 pixels, although the dialog stays resizable.
      dialog.setSize(420, 145);
      // Set before setVisible, so the setVisible call below blocks this run until the dialog is
      // hidden, while Swing keeps dispatching events.
      dialog.setModal(true);
      // Makes Copy the root pane's default button, so Enter triggers it and goes through
      // copyComponent.
      dialog.getRootPane().setDefaultButton(dialog.copyButton);
      //center the dialog over its parent and set it visible
      dialog.setLocationRelativeTo(dialog.getParent());
      dialog.setVisible(true);
   }
}
