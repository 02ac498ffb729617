package app.gui;

import hms.ResourceLoader;
import hms.gui.components.MethodComboBox;
import hms.model.data.DataSettings;
import hms.model.data.GageFactory;

import java.awt.Component;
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

/**
 * Builds and shows a CanopyMethodDialog on the event thread. Its listeners reach the dialog
 * through this object.
 */
class CanopyDialogInitializer implements Runnable {

	final CanopyMethodDialog dialog;

	CanopyDialogInitializer(CanopyMethodDialog canopyMethodDialog) {
		super();
		this.dialog = canopyMethodDialog;
	}

	public void run() {

		/* Ensure that the resize decorations are turned on. */
		String title = ResourceLoader.getString("Change_Methods_Title");
		this.dialog.setTitle(title);
		this.dialog.setResizable(true);

		/*
		 * Create a panel that will contain the combo box and the combo box
		 * label.
		 */
		String methodName = ResourceLoader.getString("Change_Methods_Name");
		JLabel methodLabel = new JLabel(methodName + " :");
		methodLabel.setToolTipText(ResourceLoader
				.getString("Change_CanopyMethod_Name_TT"));

		// The model set below replaces the one the combo starts with, so only the canopy names
		// listed here are offered.
		this.dialog.comboBox = new MethodComboBox(GageFactory.INSTANCE
				.getInstance());

		Vector canopyMethods = new Vector();
		String CSM = ResourceLoader.getString("CSM_Name");
		String CSG = ResourceLoader.getString("CSG_Name");
		String CDY = ResourceLoader.getString("CDY_Name");
		canopyMethods.add(CSM);
		canopyMethods.add(CSG);
		canopyMethods.add(CDY);

		// Only the three methods are sorted; CNN is inserted at index 0 afterwards so it always
		// comes first and is preselected.
		Collections.sort(canopyMethods, DataSettings.getComparator());

		canopyMethods.add(0, ResourceLoader.getString("CNN_Name"));

		this.dialog.comboBox.setModel(new DefaultComboBoxModel(
				canopyMethods));

		/* Create the change and cancel buttons. */
		this.dialog.changeButton = new JButton(ResourceLoader
				.getString("Change_Methods_Change"));
		this.dialog.changeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.dialog.changeButton.setToolTipText(ResourceLoader
				.getString("Change_CanopyMethod_Change_TT"));
		this.dialog.changeButton
				.addActionListener(new CanopyChangeListener(this));

		this.dialog.cancelButton = new JButton(ResourceLoader
				.getString("Change_Methods_Cancel"));
		this.dialog.cancelButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.dialog.cancelButton
				.setToolTipText(ResourceLoader
						.getString("Change_Methods_Cancel_TT"));
		this.dialog.cancelButton
				.addActionListener(new CanopyCancelListener(this));

		/* Create the panel that will contain the combo box. */
		JPanel selectionPanel = new JPanel();

		/* Create a centered flow layout; it is not applied to the panel. */
		FlowLayout selectionLayout = new FlowLayout();
		// This layout is never applied, so selectionPanel keeps its default layout.
		selectionLayout.setAlignment(FlowLayout.CENTER);

		/* Add the objects to the panel. */
		selectionPanel.add(methodLabel);
		selectionPanel.add(this.dialog.comboBox);

		CompoundBorder border = null;
		TitledBorder titledBorder = null;
		// An empty subBasins list falls into the plural branch. The list must not be null here.
		if (this.dialog.subBasins.size() == 1) {
			if (this.dialog.fromList) {
				titledBorder = BorderFactory.createTitledBorder(ResourceLoader
						.getString("Change_CanopyMethod_Border1a"));
				border = BorderFactory.createCompoundBorder(BorderFactory
						.createEmptyBorder(5, 10, 0, 10), titledBorder);
			} else {
				titledBorder = BorderFactory.createTitledBorder(ResourceLoader
						.getString("Change_CanopyMethod_Border1b"));
				border = BorderFactory.createCompoundBorder(BorderFactory
						.createEmptyBorder(5, 10, 0, 10), titledBorder);
			}
		} else {
			if (this.dialog.fromList) {
				titledBorder = BorderFactory.createTitledBorder(ResourceLoader
						.getString("Change_CanopyMethod_Border2a"));
				border = BorderFactory.createCompoundBorder(BorderFactory
						.createEmptyBorder(5, 10, 0, 10), titledBorder);
			} else {
				titledBorder = BorderFactory.createTitledBorder(ResourceLoader
						.getString("Change_CanopyMethod_Border2b"));
				border = BorderFactory.createCompoundBorder(BorderFactory
						.createEmptyBorder(5, 10, 0, 10), titledBorder);
			}
		}

		// The compound border, an empty 5/10/0/10 inset around the titled border, is wrapped in an
		// outer titled border with no text.
		selectionPanel.setBorder(BorderFactory.createTitledBorder(border));

		/* Place the buttons in a panel. */
		JPanel buttonPanel = new JPanel();

		FlowLayout buttonLayout = new FlowLayout();
		buttonLayout.setAlignment(FlowLayout.TRAILING);
		buttonPanel.setLayout(buttonLayout);

		buttonPanel.add(this.dialog.changeButton);
		buttonPanel.add(this.dialog.cancelButton);

		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 7));
		JPanel colPanel = new JPanel();

		GridBagLayout layout = new GridBagLayout();
		colPanel.setLayout(layout);

		GridBagConstraints gbc = new GridBagConstraints();

		/* Add the selection panel. */
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;

		colPanel.add(selectionPanel, gbc);

		gbc = new GridBagConstraints();

		/* Add the button panel. */
		gbc.gridx = 0;
		// Row 1 is empty. The selection panel alone has weight, so it takes any spare height.
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 0, 0, 0);

		colPanel.add(buttonPanel, gbc);

		this.dialog.getContentPane().add(colPanel);

		/* Set the size of the window so that it can be displayed. */
		this.dialog.setSize(350, 150);

		/* Block input to other windows while the dialog is shown. */
		this.dialog.setModal(true);

		// Resizing is turned off before the dialog is shown, which fixes it at 350 by 150.
		this.dialog.setResizable(false);

		/* Make the change button the default button. */
		this.dialog.getRootPane().setDefaultButton(this.dialog.changeButton);

		/* Place the dialog relative to its parent. */
		this.dialog.setLocationRelativeTo(this.dialog.getParent());

		/* Show the dialog. */
		this.dialog.setVisible(true);
	}
}
