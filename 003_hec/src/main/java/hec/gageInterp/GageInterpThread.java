package hec.gageInterp;

import rma.swing.ButtonCmdPanel;

/**
 * Runs GageInterp and then re-enables Close whether or not the run succeeded. Note that this
 * happens off the event thread.
 */
class GageInterpThread extends Thread {

	GageInterpThread(RunWindow window, String name, String[] args, String file) {
		super(name);
		this.window = window;
		this.args = args;
		this.file = file;
	}


	final RunWindow window;

	final String[] args;

	final String file; 
	
	public void run() {

		RunWindow.launchProcessOf(window, args, file);
		RunWindow.cmdPanelOf(window)
				.setButtonEnable(ButtonCmdPanel.CLOSE_BUTTON, true);
	}

}
