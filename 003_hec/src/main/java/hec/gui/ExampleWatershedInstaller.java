/*
 * Shows a small modal progress dialog with an indeterminate bar while ExampleExtractWorker unpacks
 * a zip from the Examples folder into a destination. installExampleWatersheds stores the zip name
 * and destination, builds the dialog and then waits in setVisible. The worker reads those two
 * values back through the static getters and disposes the shared dialog when it finishes. A caller
 * therefore returns from installExampleWatersheds only after the extraction has ended, whether it
 * succeeded or failed.
 */
package hec.gui;

import hec.appInterface.AppDaddy;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import rma.swing.RmaJDialog;

/**
 * Extracts the example watersheds zip file while showing a modal progress
 * dialog.
 */
public class ExampleWatershedInstaller {
	/**
	 * Shared with the worker, which disposes it to end the modal wait; its parent is the
	 * application's main frame.
	 */
	final RmaJDialog dialog = new RmaJDialog((Frame) AppDaddy.getFrame());

	private String destination;

	private String zipName;

	public void installExampleWatersheds(String destination,
			String zipFileName) {

		// A null name falls back to the default archive; an empty string is kept as given.
		if (zipFileName == null) {
			this.zipName = "ExampleWatersheds.zip";
		} else {
			this.zipName = zipFileName;
		}
		// Both fields must be set before setVisible, because the worker reads them only after the
		// dialog opens.
		this.destination = destination;

		// The logged path is built from the working directory, which matches the relative Examples
		// path the worker extracts from.
		System.out.println("Extracting " + System.getProperty("user.dir")
				+ File.separator + "Examples" + File.separator + zipName
				+ " to: " + destination);

		// The worker starts once the modal dialog has opened, because setVisible(true) blocks this
		// thread until the worker disposes the dialog.
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				new ExampleExtractWorker(ExampleWatershedInstaller.this).execute();
			}
		});

		// The window's close button is ignored, so the user cannot dismiss the dialog during
		// extraction and only the worker closes it.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.setLayout(new GridBagLayout());
		dialog.setModal(true);
		dialog.setTitle("Installing Example Watersheds");
		dialog.setResizable(false);

		Container contentPane = dialog.getContentPane();

		JProgressBar progress = new JProgressBar();
		progress.setIndeterminate(true);
		Dimension size = new Dimension(300, 50);
		progress.setMaximumSize(size);

		// Rows 0 and 2 are empty panels with vertical weight 1.0 that take up the spare height,
		// which keeps the progress bar in row 1 centred vertically.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		contentPane.add(new JPanel(), gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		contentPane.add(progress, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		contentPane.add(new JPanel(), gbc);

		dialog.setSize(300, 50);
		dialog.setLocationRelativeTo(dialog.getParent());
		dialog.setVisible(true);
	} // end of ExampleWatershedInstaller.installExampleWatersheds()

	static String getZipName(ExampleWatershedInstaller ewi) {
		return ewi.zipName;
	}

	static String getDestination(ExampleWatershedInstaller ewi) {
		return ewi.destination;
	}
} // end of class ExampleWatershedInstaller
