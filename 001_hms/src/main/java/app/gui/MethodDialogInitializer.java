/*
 * Builds and shows a modal window for choosing one method name to apply through a
 * SedimentRouteMethodDialog, following the same steps as the baseflow and canopy initializers. run
 * stores the combo box and both buttons on the dialog's fields and reads the dialog's reaches
 * count and hasSelection flag to choose the border title. It ends with setVisible(true), which on
 * a modal dialog blocks until the dialog is hidden.
 */
package app.gui;

import hms.ResourceLoader;
import hms.gui.controls.MethodComboBox;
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

class MethodDialogInitializer implements Runnable {

	/**
	 * Set once by the constructor; run reads reaches and hasSelection from it and writes
	 * methodCombo, changeButton and cancelButton into it.
	 */
	final SedimentRouteMethodDialog dialog;

	MethodDialogInitializer(SedimentRouteMethodDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void run() {

		String title = ResourceLoader.getString("Change_Methods_Title");

		this.dialog.setTitle(title);
		this.dialog.setResizable(true);

		String methodName = ResourceLoader.getString("Change_Methods_Name");
		JLabel methodLabel = new JLabel(methodName + " :");
		methodLabel.setToolTipText(ResourceLoader
				.getString("Change_SedimentMethods_Name_TT"));

		this.dialog.methodCombo = new MethodComboBox(GageFactory.INSTANCE
				.getInstance());

		// The entries are localized display strings. The HFD, HLR, HVR and HUE names are sorted
		// with the shared DataSettings comparator, then HSN_Name is inserted at index 0 so it
		// stays first whatever the sort gives. That makes five entries, and DefaultComboBoxModel
		// preselects the first.
		Vector methods = new Vector();

		String HFD = ResourceLoader.getString("HFD_Name");

		String HLR = ResourceLoader.getString("HLR_Name");

		String HVR = ResourceLoader.getString("HVR_Name");

		String HUE = ResourceLoader.getString("HUE_Name");

		methods.add(HFD);
		methods.add(HLR);
		methods.add(HVR);
		methods.add(HUE);

		Collections.sort(methods, DataSettings.getComparator());

		methods.add(0, ResourceLoader.getString("HSN_Name"));

		this.dialog.methodCombo.setModel(new DefaultComboBoxModel(methods));

		this.dialog.changeButton = new JButton(ResourceLoader
				.getString("Change_Methods_Change"));
		this.dialog.changeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.dialog.changeButton
				.setToolTipText(ResourceLoader
						.getString("Change_SedimentMethods_Change_TT"));
		// Both listeners receive this initializer, not the dialog itself.
		this.dialog.changeButton
				.addActionListener(new SedimentChangeListener(this));

		this.dialog.cancelButton = new JButton(ResourceLoader
				.getString("Change_Methods_Cancel"));
		this.dialog.cancelButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		this.dialog.cancelButton
				.setToolTipText(ResourceLoader
						.getString("Change_Methods_Cancel_TT"));
		this.dialog.cancelButton.addActionListener(new SedimentCancelListener(
				this));

		JPanel selectionPanel = new JPanel();

		FlowLayout selectionLayout = new FlowLayout();
		selectionLayout.setAlignment(FlowLayout.CENTER);

		selectionPanel.add(methodLabel);
		selectionPanel.add(this.dialog.methodCombo);

		CompoundBorder border = null;
		TitledBorder titledBorder = null;
		// The border title depends on whether exactly one reach is held and on hasSelection. For
		// example, one reach with hasSelection true gives Border1a, while a count of zero or of
		// two or more goes to the else branch.
		if (this.dialog.reaches.size() == 1) {
			if (this.dialog.hasSelection) {
				titledBorder = BorderFactory.createTitledBorder(ResourceLoader
						.getString("Change_SedimentMethods_Border1a"));
				border = BorderFactory.createCompoundBorder(BorderFactory
						.createEmptyBorder(5, 10, 0, 10), titledBorder);
			} else {
				titledBorder = BorderFactory.createTitledBorder(ResourceLoader
						.getString("Change_SedimentMethods_Border1b"));
				border = BorderFactory.createCompoundBorder(BorderFactory
						.createEmptyBorder(5, 10, 0, 10), titledBorder);
			}
		} else {
			if (this.dialog.hasSelection) {
				titledBorder = BorderFactory.createTitledBorder(ResourceLoader
						.getString("Change_SedmimentMethods_Border2a"));
				border = BorderFactory.createCompoundBorder(BorderFactory
						.createEmptyBorder(5, 10, 0, 10), titledBorder);
			} else {
				titledBorder = BorderFactory.createTitledBorder(ResourceLoader
						.getString("Change_SedimentMethods_Border2b"));
				border = BorderFactory.createCompoundBorder(BorderFactory
						.createEmptyBorder(5, 10, 0, 10), titledBorder);
			}
		}

		selectionPanel.setBorder(BorderFactory.createTitledBorder(border));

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

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;

		colPanel.add(selectionPanel, gbc);

		// New constraints keep the selection panel's weights and BOTH fill from carrying over to
		// the button panel, which keeps zero weights and its preferred height.
		gbc = new GridBagConstraints();

		gbc.gridx = 0;
		// Row 1 is empty and takes no height, so the button panel sits directly below the
		// selection panel.
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 0, 0, 0);

		colPanel.add(buttonPanel, gbc);

		this.dialog.getContentPane().add(colPanel);

		this.dialog.setSize(350, 150);
		this.dialog.setModal(true);
		// Overrides the setResizable(true) made at the start. The dialog is shown fixed at 350 by
		// 150, centred on its parent, with Enter triggering the change button.
		this.dialog.setResizable(false);
		this.dialog.getRootPane().setDefaultButton(this.dialog.changeButton);
		this.dialog.setLocationRelativeTo(this.dialog.getParent());
		this.dialog.setVisible(true);
	}
}
