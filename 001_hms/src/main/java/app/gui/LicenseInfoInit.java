/*
 * Builds and shows the modal license information dialog. It wraps the dialog's own content in a
 * bordered panel, adds print and close buttons below it, then packs the dialog, centers it over
 * its parent and shows it. The Printable given at construction is passed only to the print
 * button's action.
 */
package app.gui;

import hms.ResourceLoader;
import hms.util.FeatureAccess;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.print.Printable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class LicenseInfoInit implements Runnable {
final TermsDialog Owner;

private final Printable printable;

LicenseInfoInit(TermsDialog Owner, Printable printable) {
this.Owner = Owner;
this.printable = printable;
}

@Override
public void run() {
Owner.setTitle(ResourceLoader.getString("LicenseInfo_Title"));

Owner.setResizable(true);

Component display = Owner.createContent();

JPanel displayPanel = new JPanel();
displayPanel.setLayout(new BorderLayout());
displayPanel.add(display, BorderLayout.CENTER);

displayPanel.setBorder(new EmptyBorder(12, 12, 5, 11));

JPanel panel = new JPanel();
panel.setLayout(new BorderLayout());

panel.add(displayPanel, BorderLayout.CENTER);

JPanel buttonPanel = new JPanel();
buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));

JButton printButton = new JButton(ResourceLoader
		.getString("LicenseInfo_Print"));

// Printing is offered only when FeatureAccess.isEnabled returns true; otherwise the button is
// shown disabled.
if (!FeatureAccess.isEnabled())
	printButton.setEnabled(false);

printButton.addActionListener(new PrintButtonAction(this, printable));

JButton closeButton = new JButton(ResourceLoader
		.getString("LicenseInfo_Close"));
closeButton.addActionListener(new EditableTree(this));

buttonPanel.add(printButton);
buttonPanel.add(closeButton);

buttonPanel.setBorder(new EmptyBorder(3, 0, 8, 5));

panel.add(buttonPanel, BorderLayout.SOUTH);

Owner.getContentPane().add(panel);

Owner.pack();
// Modality is set before setVisible, which is the last call, so the dialog opens modal.
Owner.setModal(true);
Owner.setLocationRelativeTo(Owner.getParent());

Owner.setVisible(true);
}
}
