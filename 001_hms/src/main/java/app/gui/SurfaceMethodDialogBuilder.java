/*
 * Builds and shows the modal surface-method dialog on the event thread. It stores the combo and
 * buttons in the dialog's fields for applyChange and the surface listeners to use. The combo lists
 * the two surface method names in comparator order, with the none name forced to the top. The
 * method panel's border title follows the number of collected sub-basins and whether they came
 * from a selection. Since the dialog is modal, the final setVisible(true) blocks this task until
 * Change or Cancel hides it.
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

class SurfaceMethodDialogBuilder implements Runnable
  {
    /**
     * SurfaceChangeButtonListener and SurfaceCancelButtonListener receive this builder, and the
     * dialog is reachable to them through this field.
     */
    final SurfaceMethodDialog dialog;

    SurfaceMethodDialogBuilder(SurfaceMethodDialog dialog)
      {
        this.dialog = dialog;
      }

    public void run()
      {
        String rtitle = ResourceLoader.getString("Change_Methods_Title");
        this.dialog.setTitle(rtitle);
        this.dialog.setResizable(true);
        JLabel nameLabel = new JLabel(ResourceLoader.getString("Change_Methods_Name") + " :");
        nameLabel.setToolTipText(ResourceLoader.getString("Change_SurfaceMethod_Name_TT"));
        // methodCombo exists only after this line, so applyChange depends on run() having
        // happened.
        this.dialog.methodCombo = new MethodComboBox(DataLimits.instance.get());
        // The two names are sorted and then UNN_Name is prepended at index 0, giving three entries
        // with the none name first and selected by default.
        Vector methods = new Vector();
        // These must be the same resource strings that applyChange compares, or the choice falls
        // through to UNSPECIFIED.
        String usmName = ResourceLoader.getString("USM_Name");
        String usgName = ResourceLoader.getString("USG_Name");
        methods.add(usmName);
        methods.add(usgName);
        Collections.sort(methods, DataSettings.nameComparator());
        methods.add(0, ResourceLoader.getString("UNN_Name"));
        this.dialog.methodCombo.setModel(new DefaultComboBoxModel(methods));
        this.dialog.changeButton = new JButton(ResourceLoader.getString("Change_Methods_Change"));
        this.dialog.changeButton.setAlignmentX(0.5F);
        this.dialog.changeButton.setToolTipText(ResourceLoader.getString("Change_SurfaceMethod_Change_TT"));
        this.dialog.changeButton.addActionListener(new SurfaceChangeButtonListener(this));
        this.dialog.cancelButton = new JButton(ResourceLoader.getString("Change_Methods_Cancel"));
        this.dialog.cancelButton.setAlignmentX(0.5F);
        this.dialog.cancelButton.setToolTipText(ResourceLoader.getString("Change_Methods_Cancel_TT"));
        this.dialog.cancelButton.addActionListener(new SurfaceCancelButtonListener(this));
        JPanel changePanel = new JPanel();
        FlowLayout changePanelLayout = new FlowLayout();
        // This layout is never set on changePanel.
        changePanelLayout.setAlignment(FlowLayout.CENTER);
        changePanel.add(nameLabel);
        changePanel.add(this.dialog.methodCombo);
        // A selection size of 1 gets a Border1 title and anything else, including zero, a Border2
        // title; allSubBasins true, meaning the caller supplied names, picks the a variant, and
        // the fallback picks the b variant.
        if (this.dialog.methods.size() == 1)
          {
            if (this.dialog.allSubBasins)
              {
                TitledBorder border1 = BorderFactory.createTitledBorder(ResourceLoader.getString("Change_SurfaceMethod_Border1a"));
                // A margin of 5 top, 10 left and right and 0 bottom sits around the titled border,
                // inside an outer titled border with no text.
                CompoundBorder compoundBorder1 = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), border1);
                changePanel.setBorder(BorderFactory.createTitledBorder(compoundBorder1));
              }
            else
              {
                TitledBorder border1 = BorderFactory.createTitledBorder(ResourceLoader.getString("Change_SurfaceMethod_Border1b"));
                CompoundBorder compoundBorder1 = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), border1);
                changePanel.setBorder(BorderFactory.createTitledBorder(compoundBorder1));
              }
          }
        else
          {
            if (this.dialog.allSubBasins)
              {
                TitledBorder border1 = BorderFactory.createTitledBorder(ResourceLoader.getString("Change_SurfaceMethod_Border2a"));
                CompoundBorder compoundBorder1 = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), border1);
                changePanel.setBorder(BorderFactory.createTitledBorder(compoundBorder1));
              }
            else
              {
                TitledBorder border1 = BorderFactory.createTitledBorder(ResourceLoader.getString("Change_SurfaceMethod_Border2b"));
                CompoundBorder compoundBorder1 = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10), border1);
                changePanel.setBorder(BorderFactory.createTitledBorder(compoundBorder1));
              }
          }
        JPanel buttonPanel = new JPanel();
        FlowLayout ButtonPanelLayout = new FlowLayout();
        // Trailing alignment puts Change and Cancel at the end edge.
        ButtonPanelLayout.setAlignment(FlowLayout.TRAILING);
        buttonPanel.setLayout(ButtonPanelLayout);
        buttonPanel.add(this.dialog.changeButton);
        buttonPanel.add(this.dialog.cancelButton);
        // Padding of 10 pixels below and 7 at the right keeps the buttons off the edges.
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 7));
        JPanel ContentPane = new JPanel();
        ContentPane.setLayout(new GridBagLayout());
        GridBagConstraints changeC = new GridBagConstraints();
        changeC.gridx = 0;
        changeC.gridy = 0;
        changeC.weightx = 1.0D;
        changeC.weighty = 1.0D;
        // With weight 1.0 the method row takes all the spare
        // space.
        changeC.anchor = GridBagConstraints.NORTH;
        changeC.fill = GridBagConstraints.BOTH;
        ContentPane.add(changePanel, changeC);
        GridBagConstraints buttonC = new GridBagConstraints();
        buttonC.gridx = 0;
        buttonC.gridy = 2;
        // The empty row 1 takes no height.
        buttonC.anchor = GridBagConstraints.CENTER;
        // Stretches the button panel across the full width, so its trailing alignment reaches the
        // end edge.
        buttonC.fill = GridBagConstraints.HORIZONTAL;
        // A 5-pixel gap sits above the button row.
        buttonC.insets = new Insets(5, 0, 0, 0);
        ContentPane.add(buttonPanel, buttonC);
        this.dialog.getContentPane().add(ContentPane);
        this.dialog.setSize(350, 150);
        this.dialog.setModal(true);
        // The size stays fixed at 350x150, overriding the setResizable(true) at the start.
        this.dialog.setResizable(false);
        // Pressing Enter triggers Change.
        this.dialog.getRootPane().setDefaultButton(this.dialog.changeButton);
        this.dialog.setLocationRelativeTo(this.dialog.getParent());
        // The dialog is modal, so this call blocks here until the dialog is hidden.
        this.dialog.setVisible(true);
      }
  }
