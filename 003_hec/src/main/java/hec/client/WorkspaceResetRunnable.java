/*
 * Tears down the current workspace in order: unlocks everything, closes and clears the workspace,
 * disables the menus and the mode's panel and map tools, updates the title, and removes all maps.
 */
package hec.client;

class WorkspaceResetRunnable implements Runnable
{
	final ClientMode mode;
	final HecClientFrame frame;
	
	WorkspaceResetRunnable(HecClientFrame frame, ClientMode mode)
	{
		this.frame = frame;
		this.mode = mode;
	}
	
	@Override
	public void run()
	{
		// Runs before the close, while the workspace is still set.
		frame.unlockAll();
		ClientApp.Workspace().close();		
		System.out.println("resetWorkspace: invokeLater setWorkspace(null) now executing, " + mode);
		ClientApp.setWorkspace(null);		
		frame.setMenusEnabled(false);
		mode.panel().setEnabled(false);			
		mode.mapTools().setEnabled(false);
		frame.updateTitle();
		frame.getMapPanel().removeAllMaps();
	}
}
