package hec.gui;

import hec.util.ZipUtility;

import javax.swing.SwingWorker;

//-----------------------------------------------------------------------
//SwingWorker that extracts the example watersheds in the background
class ExampleExtractWorker extends SwingWorker<Object, Object> {

final ExampleWatershedInstaller exampleManager ;

ExampleExtractWorker(ExampleWatershedInstaller exampleManager) {
	this.exampleManager = exampleManager;
}

// -----------------------------------------------------
// Perform the extract in this models work command
// -----------------------------------------------------
@Override
public Object doInBackground() {
// Extract the Example Watersheds
int status = ZipUtility.extractZipFile("Examples/" +
		ExampleWatershedInstaller.getZipName(exampleManager),
		ExampleWatershedInstaller.getDestination(exampleManager));

// show user the error in the command line
if (status == -1 || status == -2) {
	// -1 and -2 are handled as failures; any other status is reported as success. Either way the
	// dialog is disposed, which lets the blocked installer return.
	exampleManager.dialog.dispose();
	System.out.println("There was a problem extracting "
			+ ExampleWatershedInstaller.getZipName(exampleManager) + ". " 
			+ "Verify that "
			+ "there is enough free disk space or try reinstalling the " 
			+ "application.");
} else {
	System.out.println("Successfully extracted " 
			+ ExampleWatershedInstaller.getZipName(exampleManager));
	exampleManager.dialog.dispose();
}
// No result is produced; the outcome is only printed.
return null;
}
}
