/*
 * When the wizard window opens, queues a ShowEditorTask on the AWT event queue so that it runs
 * after the opening event completes.
 */
package hec.importExport.general;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowOpenedListener extends WindowAdapter {
	final ImportWizard wizard;

	WindowOpenedListener(ImportWizard wizard) {
		super();
		this.wizard = wizard;
	}

	@Override
	public void windowOpened(WindowEvent evt) {
		EventQueue.invokeLater(new ShowEditorTask(this));
	}
}
