/*
 * Builds and shows the modal window for choosing one baseflow method for the sub-basins held by a
 * BaseflowMethodDialog. BaseflowMethodDialog.showDialog queues this runnable with
 * SwingUtilities.invokeLater, so run executes on the event thread. By then the dialog's
 * constructor has already filled subBasins and fromList, which run reads to choose the border
 * title. The combo box and both buttons are stored back on the dialog's fields, where the
 * listeners and applySelection use them. The final setVisible(true) on the modal dialog blocks
 * until the dialog is hidden.
 */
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

class BaseflowDialogInitializer implements Runnable {

	/**
	 * Set once by the constructor; every widget and setting built in run is applied to this
	 * dialog.
	 */
	final BaseflowMethodDialog baseflowMethodDialog;

	BaseflowDialogInitializer(BaseflowMethodDialog baseflowMethodDialog) {
		this.baseflowMethodDialog = baseflowMethodDialog;
	}

	public void run() {

		/* Ensure that the resize decorations are turned on. */
		String title = ResourceLoader.getString("Change_Methods_Title");
		this.baseflowMethodDialog.setTitle(title);
		this.baseflowMethodDialog.setResizable(true);

		/*
		 * Create a panel that will contain the combo box and the combo box
		 * label.
		 */
		String methodName = ResourceLoader.getString("Change_Methods_Name");
		JLabel methodLabel = new JLabel(methodName + " :");
		methodLabel.setToolTipText(ResourceLoader
				.getString("Change_BaseflowMethod_Name_TT"));

		this.baseflowMethodDialog.comboBox = new MethodComboBox(GageFactory.INSTANCE
				.getInstance());

		// The combo entries are the localized display strings themselves.
		// BaseflowMethodDialog.applySelection maps the chosen string back to a method by comparing
		// it with the same five resource keys plus BNN_Name, so a name added here needs a matching
		// branch there.
		Vector baseflowMethods = new Vector();
		String BBO = ResourceLoader.getString("BBO_Name");
		String BLR = ResourceLoader.getString("BLR_Name");
		String BRE = ResourceLoader.getString("BRE_Name");
		String BCM = ResourceLoader.getString("BCM_Name");
		String BLB = ResourceLoader.getString("BLB_Name");
		baseflowMethods.add(BBO);
		baseflowMethods.add(BLR);
		baseflowMethods.add(BRE);
		baseflowMethods.add(BCM);
		baseflowMethods.add(BLB);

		Collections
				.sort(baseflowMethods, DataSettings.getComparator());

		// Inserted after sorting so the none entry always sits at index 0, ahead of the five
		// sorted names, for six entries. The DefaultComboBoxModel built next starts with its first
		// element selected, so none is preselected.
		baseflowMethods.add(0, ResourceLoader.getString("BNN_Name"));

		this.baseflowMethodDialog.comboBox.setModel(new DefaultComboBoxModel(
				baseflowMethods));

		/* Create the change and cancel buttons. */
		this.baseflowMethodDialog.changeButton = new JButton(ResourceLoader
				.getString("Change_Methods_Change"));
		this.baseflowMethodDialog.changeButton
				.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.baseflowMethodDialog.changeButton.setToolTipText(ResourceLoader
				.getString("Change_BaseflowMethod_Change_TT"));
		// The listener is handed this initializer rather than the dialog. It fires on a click, or
		// on Enter once this becomes the default button.
		this.baseflowMethodDialog.changeButton
				.addActionListener(new BaseflowChangeListener(this));

		this.baseflowMethodDialog.cancelButton = new JButton(ResourceLoader
				.getString("Change_Methods_Cancel"));
		this.baseflowMethodDialog.cancelButton
				.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.baseflowMethodDialog.cancelButton
				.setToolTipText(ResourceLoader
						.getString("Change_Methods_Cancel_TT"));
		this.baseflowMethodDialog.cancelButton
				.addActionListener(new BaseflowCancelListener(this));

		/* Create the panel that will contain the combo box. */
		JPanel selectionPanel = new JPanel();

		/* Create a centered flow layout; it is not applied to the panel. */
		FlowLayout selectionLayout = new FlowLayout();
		selectionLayout.setAlignment(FlowLayout.CENTER);

		/* Add the objects to the panel. */
		selectionPanel.add(methodLabel);
		selectionPanel.add(this.baseflowMethodDialog.comboBox);

		// Picks one of four border titles, first by whether there is exactly one sub-basin, then
		// by fromList. For example, one named sub-basin gives Border1a, while no list on a basin
		// with three sub-basins gives Border2b. An empty subBasins list also falls to the outer
		// else branch.
		CompoundBorder border = null;
		TitledBorder titledBorder = null;
		if (this.baseflowMethodDialog.subBasins.size() == 1) {
			if (this.baseflowMethodDialog.fromList) {
				titledBorder = BorderFactory.createTitledBorder(ResourceLoader
						.getString("Change_BaseflowMethod_Border1a"));
				border = BorderFactory.createCompoundBorder(BorderFactory
						.createEmptyBorder(5, 10, 0, 10), titledBorder);
			} else {
				titledBorder = BorderFactory.createTitledBorder(ResourceLoader
						.getString("Change_BaseflowMethod_Border1b"));
				border = BorderFactory.createCompoundBorder(BorderFactory
						.createEmptyBorder(5, 10, 0, 10), titledBorder);
			}
		} else {
			if (this.baseflowMethodDialog.fromList) {
				titledBorder = BorderFactory.createTitledBorder(ResourceLoader
						.getString("Change_BaseflowMethod_Border2a"));
				border = BorderFactory.createCompoundBorder(BorderFactory
						.createEmptyBorder(5, 10, 0, 10), titledBorder);
			} else {
				titledBorder = BorderFactory.createTitledBorder(ResourceLoader
						.getString("Change_BaseflowMethod_Border2b"));
				border = BorderFactory.createCompoundBorder(BorderFactory
						.createEmptyBorder(5, 10, 0, 10), titledBorder);
			}
		}

		// The padded titled border is wrapped in a further titled border before it is set on the
		// panel.
		selectionPanel.setBorder(BorderFactory.createTitledBorder(border));

		/* Place the buttons in a panel. */
		JPanel buttonPanel = new JPanel();

		FlowLayout buttonLayout = new FlowLayout();
		buttonLayout.setAlignment(FlowLayout.TRAILING);
		buttonPanel.setLayout(buttonLayout);

		buttonPanel.add(this.baseflowMethodDialog.changeButton);
		buttonPanel.add(this.baseflowMethodDialog.cancelButton);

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

		// A fresh constraints object keeps the first panel's weights and BOTH fill from carrying
		// over to the button panel.
		gbc = new GridBagConstraints();

		/* Add the button panel. */
		gbc.gridx = 0;
		// Row 1 is left empty, and GridBagLayout gives an empty row no height, so the buttons sit
		// directly below the selection panel. With zero weights they keep their preferred height
		// while the selection panel takes any extra space.
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 0, 0, 0);

		colPanel.add(buttonPanel, gbc);

		this.baseflowMethodDialog.getContentPane().add(colPanel);

		/* Set the size of the window so that it can be displayed. */
		this.baseflowMethodDialog.setSize(350, 150);

		/* Block input to other windows while the dialog is shown. */
		this.baseflowMethodDialog.setModal(true);

		// This overrides the setResizable(true) made at the start, so the dialog is shown at a
		// fixed 350 by 150.
		this.baseflowMethodDialog.setResizable(false);

		/* Make the change button the default button. */
		this.baseflowMethodDialog.getRootPane().setDefaultButton(
				this.baseflowMethodDialog.changeButton);

		/* Place the dialog relative to its parent. */
		this.baseflowMethodDialog
				.setLocationRelativeTo(this.baseflowMethodDialog.getParent());

		/* Show the dialog. */
		this.baseflowMethodDialog.setVisible(true);
	}
}
