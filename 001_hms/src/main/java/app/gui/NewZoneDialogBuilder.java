/*
 * Builds the modal new zone dialog on the Swing event thread. It puts a name field and a
 * description field with a square viewer button into a grid form, and Create and Cancel buttons
 * into a right-aligned row. It stores each created component back on the dialog so the dialog's
 * handlers can reach them. Each button's listener gets this builder and calls the matching
 * onCreateClicked, onCancelClicked or onViewerClicked method through the dialog field. Showing the
 * modal dialog comes last, so every component is in place by then.
 */
package app.gui;

import hms.gui.components.GridLayoutManager;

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

/**
 * Runnable that builds the new zone dialog's components, lays them out and shows the dialog.
 */
class NewZoneDialogBuilder implements Runnable {

    /**
     * Dialog being filled; listeners reach its handlers through this field.
     */
    final NewZoneDialog dialog;

    // Receives the key events of the name field.
    private final NewZoneDialog keyHandler;

    NewZoneDialogBuilder(NewZoneDialog dialog, NewZoneDialog keyHandler) {
        this.dialog = dialog;
        this.keyHandler = keyHandler;
    }

    @Override
    public void run() {
        dialog.setTitle(dialog.getDialogTitle());
        dialog.setResizable(true);

        JLabel nameLabel = new JLabel(hms.ResourceLoader.getString("NewZone_Name") + " :");
        nameLabel.setToolTipText(hms.ResourceLoader.getString("NewZone_Name_TT"));
        nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);

        // The second argument caps the name length at the model's name limit.
        dialog.nameField = new hms.gui.components.ZoneTextField(
                dialog.getInitialName(),
                hms.model.data.DataLimits.NameLengthLimit.getLimit());
        dialog.nameField.setMargin(new Insets(1, 4, 1, 1));
        nameLabel.setLabelFor(dialog.nameField);

        // Selecting the initial name lets the first keystroke replace it.
        dialog.nameField.selectAll();
        dialog.nameField.addKeyListener(keyHandler);

        JLabel descLabel = new JLabel(hms.ResourceLoader.getString("NewZone_Desc") + " :");
        descLabel.setToolTipText(hms.ResourceLoader.getString("NewZone_Desc_TT"));
        descLabel.setHorizontalAlignment(SwingConstants.TRAILING);

        // Starts empty, with its length capped at the model's description limit.
        dialog.descriptionField = new hms.gui.components.ZoneTextField(
                "",
                hms.model.data.DataLimits.DescriptionLimit.getLimit());
        dialog.descriptionField.setMargin(new Insets(1, 4, 1, 1));
        descLabel.setLabelFor(dialog.descriptionField);

        // viewer button with icon
        dialog.viewerButton = new JButton(hms.IconResources.getIcon("DIALOG_OpenEditor"));

        // square viewer button sized to the description field's height
        int descMaxH = (int) dialog.descriptionField.getMaximumSize().getHeight();
        int descMinH = (int) dialog.descriptionField.getMinimumSize().getHeight();
        int descPrefH = (int) dialog.descriptionField.getPreferredSize().getHeight();
        // Using the description field's heights for both width and height keeps the viewer button
        // square and level with that field.
        dialog.viewerButton.setMaximumSize(new Dimension(descMaxH, descMaxH));
        dialog.viewerButton.setMinimumSize(new Dimension(descMinH, descMinH));
        dialog.viewerButton.setPreferredSize(new Dimension(descPrefH, descPrefH));

        int descCurrentH = (int) dialog.descriptionField.getSize().getHeight();
        dialog.viewerButton.setSize(descCurrentH, descCurrentH);
        dialog.viewerButton.setToolTipText(hms.ResourceLoader.getString("NewZone_Viewer"));

        dialog.viewerButton.setAlignmentX(0.5f);
        dialog.viewerButton.setAlignmentY(0.5f);

        dialog.viewerButton.addActionListener(new ViewerButtonListener(this));

        // Create button
        dialog.createButton = new JButton(hms.ResourceLoader.getString("NewZone_Create"));
        dialog.createButton.setAlignmentY(0.5f);

        dialog.createButton.setToolTipText(hms.ResourceLoader.getString("NewZone_Create_TT"));
        dialog.createButton.addActionListener(new CreateButtonListener(this));

        // Cancel button
        dialog.cancelButton = new JButton(hms.ResourceLoader.getString("NewZone_Cancel"));
        dialog.cancelButton.setAlignmentY(0.5f);

        dialog.cancelButton.setToolTipText(hms.ResourceLoader.getString("NewZone_Cancel_TT"));
        dialog.cancelButton.addActionListener(new CancelButtonListener2(this));

        // form panel with GridLayoutManager
        JPanel formPanel = new JPanel();
        // Each Rectangle is (x, y, width, height): the name field spans 3 columns from x 2. The
        // description spans 6 columns from x 2, which ends at x 7, so the viewer button at x 8
        // sits directly after it.
        formPanel.setLayout(new GridLayoutManager(new Dimension(9, 3), 1, 1));
        formPanel.add(nameLabel, new Rectangle(0, 0, 2, 1));
        formPanel.add(dialog.nameField, new Rectangle(2, 0, 3, 1));
        formPanel.add(descLabel, new Rectangle(0, 1, 2, 1));
        formPanel.add(dialog.descriptionField, new Rectangle(2, 1, 6, 1));
        formPanel.add(dialog.viewerButton, new Rectangle(8, 1, 1, 1));

        // button panel with FlowLayout
        JPanel buttonPanel = new JPanel();
        FlowLayout buttonLayout = new FlowLayout();
        buttonLayout.setAlignment(FlowLayout.TRAILING);
        buttonPanel.setLayout(buttonLayout);
        buttonPanel.add(dialog.createButton);
        buttonPanel.add(dialog.cancelButton);

        // main panel
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());

        GridBagConstraints formConstraints = new GridBagConstraints();
        formConstraints.gridx = 0;
        formConstraints.gridy = 0;
        formConstraints.weightx = 1.0;
        // The form takes every spare pixel of height, so the button row stays at its preferred
        // height.
        formConstraints.weighty = 1.0;
        formConstraints.anchor = GridBagConstraints.NORTH;
        formConstraints.fill = GridBagConstraints.BOTH;
        mainPanel.add(formPanel, formConstraints);

        GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonConstraints.gridx = 0;
        // Row 1 is left empty, so the button row sits below the form after an empty row.
        buttonConstraints.gridy = 2;
        buttonConstraints.anchor = GridBagConstraints.CENTER;
        buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonConstraints.insets = new Insets(5, 0, 0, 0);
        mainPanel.add(buttonPanel, buttonConstraints);

        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        dialog.getContentPane().add(mainPanel);

        // A fixed initial size is used instead of pack.
        dialog.setSize(420, 160);
        dialog.setModal(true);
        // Enter triggers Create.
        dialog.getRootPane().setDefaultButton(dialog.createButton);
        dialog.setLocationRelativeTo(dialog.getParent());
        // The dialog is modal, so this call does not return until the dialog is closed.
        dialog.setVisible(true);
    }
}
