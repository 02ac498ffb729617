/*
 * Requests keyboard focus for the jListAvailableLocations list of the owning listener's
 * workspaceDialog each time it runs.
 */
package hec.client;

class AvailableLocationsFocusRunnable implements Runnable {
	final LoadWorkspaceWindowListener owner;
	AvailableLocationsFocusRunnable(LoadWorkspaceWindowListener adaptee){
		this.owner = adaptee;
	}
	public void run(){
		owner.workspaceDialog.jListAvailableLocations.requestFocus();
	}
}
