/*
 * Builds the modal loss-rate method dialog on the event thread. It fills the dialog's method
 * combo, creates the Change and Cancel buttons with their listeners, titles the method panel by
 * selection size and scope, lays everything out and shows it. The results go into the dialog's own
 * fields (methodCombo, changeButton, cancelButton), which applyChange and onCancel later use.
 * Because the dialog is modal, the final setVisible(true) does not return until Change or Cancel
 * hides the dialog.
 */
package app.gui;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

import hms.gui.components.MethodComboBox;
import hms.ResourceLoader;
import hms.model.data.DataLimits;
import hms.model.data.DataSettings;

class LossRateDialogBuilder implements Runnable
  {
    /**
     * Package-visible so ChangeButtonListener and CancelButtonListener, which receive this
     * builder, can reach the dialog through it.
     */
    final LossRateMethodDialog dialog;

    LossRateDialogBuilder(LossRateMethodDialog dialog)
      {
        this.dialog = dialog;
      }

    public void run()
      {
        String rtitle = ResourceLoader.getString("Change_Methods_Title");
        this.dialog.setTitle(rtitle);
        this.dialog.setResizable(true);
        JLabel nameLabel = new JLabel(ResourceLoader.getString("Change_Methods_Name") + " :");
        nameLabel.setToolTipText(ResourceLoader.getString("Change_LossMethod_Name_TT"));
        // The combo is created here, not in the dialog's constructor, so methodCombo stays null
        // until this task runs.
        this.dialog.methodCombo = new MethodComboBox(DataLimits.instance.get());
        // The eleven method names are sorted with the settings comparator, and then the none name
        // is inserted at index 0, so it heads the list whatever the sort order and the model holds
        // twelve entries.
        Vector methods = new Vector();
        // Each display name here must be the same resource string that applyChange compares
        // against, or a chosen entry matches no branch there and the loss method stays
        // unspecified.
        String licName = ResourceLoader.getString("LIC_Name");
        String ldcName = ResourceLoader.getString("LDC_Name");
        String lexName = ResourceLoader.getString("LEX_Name");
        String lscName = ResourceLoader.getString("LSC_Name");
        String lsmName = ResourceLoader.getString("LSM_Name");
        String lamName = ResourceLoader.getString("LAM_Name");
        String lgsName = ResourceLoader.getString("LGS_Name");
        String lgmName = ResourceLoader.getString("LGM_Name");
        String lgdName = ResourceLoader.getString("LGD_Name");
        String spgName = ResourceLoader.getString("SPG_Name");
        String laaName = ResourceLoader.getString("LAA_Name");
        methods.add(licName);
        methods.add(ldcName);
        methods.add(lexName);
        methods.add(lscName);
        methods.add(lsmName);
        methods.add(lamName);
        methods.add(lgsName);
        methods.add(lgmName);
        methods.add(lgdName);
        methods.add(spgName);
        methods.add(laaName);
        Collections.sort(methods, DataSettings.nameComparator());
        methods.add(0, ResourceLoader.getString("LNN_Name"));
        // DefaultComboBoxModel starts with its first entry selected, so an untouched combo submits
        // the none name.
        this.dialog.methodCombo.setModel(new DefaultComboBoxModel(methods));
        this.dialog.changeButton = new JButton(ResourceLoader.getString("Change_Methods_Change"));
        this.dialog.changeButton.setAlignmentX(0.5F);
        this.dialog.changeButton.setToolTipText(ResourceLoader.getString("Change_LossMethod_Change_TT"));
        this.dialog.changeButton.addActionListener(new ChangeButtonListener(this));
        this.dialog.cancelButton = new JButton(ResourceLoader.getString("Change_Methods_Cancel"));
        this.dialog.cancelButton.setAlignmentX(0.5F);
        this.dialog.cancelButton.setToolTipText(ResourceLoader.getString("Change_Methods_Cancel_TT"));
        this.dialog.cancelButton.addActionListener(new CancelButtonListener(this));
        JPanel changePanel = new JPanel();
        FlowLayout changePanelLayout = new FlowLayout();
        // This layout is never installed on changePanel, which keeps the
        // JPanel default.
        changePanelLayout.setAlignment(FlowLayout.CENTER);
        changePanel.add(nameLabel);
        changePanel.add(this.dialog.methodCombo);
        // The border title depends on how many sub-basins were collected and on allSubBasins. That
        // flag is true when the caller passed names and false after the fallback to all
        // sub-basins. One element with names gives Border1a and several give Border2a; the
        // fallback gives Border1b or Border2b. An empty list counts as several.
        if (this.dialog.methods.size() == 1)
          {
            if (this.dialog.allSubBasins)
              {
                TitledBorder border1 = BorderFactory.createTitledBorder(ResourceLoader.getString("Change_LossMethod_Border1a"));
                // Each branch puts a 5/10/0/10 empty margin around the titled border, then wraps
                // the pair in an outer titled border made without a title string.
                CompoundBorder compoundBorder1 = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), border1);
                changePanel.setBorder(BorderFactory.createTitledBorder(compoundBorder1));
              }
            else
              {
                TitledBorder border1 = BorderFactory.createTitledBorder(ResourceLoader.getString("Change_LossMethod_Border1b"));
                CompoundBorder compoundBorder1 = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), border1);
                changePanel.setBorder(BorderFactory.createTitledBorder(compoundBorder1));
              }
          }
        else
          {
            if (this.dialog.allSubBasins)
              {
                TitledBorder border1 = BorderFactory.createTitledBorder(ResourceLoader.getString("Change_LossMethod_Border2a"));
                CompoundBorder compoundBorder1 = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), border1);
                changePanel.setBorder(BorderFactory.createTitledBorder(compoundBorder1));
              }
            else
              {
                TitledBorder border1 = BorderFactory.createTitledBorder(ResourceLoader.getString("Change_LossMethod_Border2b"));
                CompoundBorder compoundBorder1 = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), border1);
                changePanel.setBorder(BorderFactory.createTitledBorder(compoundBorder1));
              }
          }
        JPanel buttonPanel = new JPanel();
        FlowLayout ButtonPanelLayout = new FlowLayout();
        // Trailing alignment puts the buttons at the end edge.
        ButtonPanelLayout.setAlignment(FlowLayout.TRAILING);
        buttonPanel.setLayout(ButtonPanelLayout);
        buttonPanel.add(this.dialog.changeButton);
        buttonPanel.add(this.dialog.cancelButton);
        // Padding of 10 pixels below and 7 at the right keeps the buttons off the dialog's edges.
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 7));
        JPanel ContentPane = new JPanel();
        ContentPane.setLayout(new GridBagLayout());
        GridBagConstraints changeC = new GridBagConstraints();
        changeC.gridx = 0;
        changeC.gridy = 0;
        changeC.weightx = 1.0D;
        changeC.weighty = 1.0D;
        // Weight 1.0 gives this cell all the
        // spare space.
        changeC.anchor = GridBagConstraints.NORTH;
        changeC.fill = GridBagConstraints.BOTH;
        ContentPane.add(changePanel, changeC);
        GridBagConstraints buttonC = new GridBagConstraints();
        buttonC.gridx = 0;
        // Row 1 is left empty, and since this cell has no weight, the button row keeps its
        // preferred height under the method panel.
        buttonC.gridy = 2;
        buttonC.anchor = GridBagConstraints.CENTER;
        buttonC.fill = GridBagConstraints.HORIZONTAL;
        buttonC.insets = new Insets(5, 0, 0, 0);
        ContentPane.add(buttonPanel, buttonC);
        this.dialog.getContentPane().add(ContentPane);
        this.dialog.setSize(350, 150);
        this.dialog.setModal(true);
        // This leaves the dialog fixed at 350x150; the setResizable(true) at the start of run()
        // has no lasting effect.
        this.dialog.setResizable(false);
        // Pressing Enter triggers Change, so the keyboard path also applies the selection.
        this.dialog.getRootPane().setDefaultButton(this.dialog.changeButton);
        // Centres the dialog over the parent frame passed to the dialog's constructor.
        this.dialog.setLocationRelativeTo(this.dialog.getParent());
        // The dialog is modal, so this call blocks inside the invokeLater task until the dialog is
        // hidden, while Swing keeps dispatching the dialog's events.
        this.dialog.setVisible(true);
      }
  }
