/*
 * Fetches the lockers of the dialog's lock file from its file manager over RMI and fills the
 * file-lock dialog with them; it returns at once when no file manager is set.
 */
package hec.client;

import java.rmi.RemoteException;
import java.util.Vector;

class LockerFormLoader implements Runnable
{
	private final FileLockInfoRefreshListener owner;
	
	LockerFormLoader(FileLockInfoRefreshListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		try
		{
			if(FileLockInfoJDialog.getFileManager(owner.dialog) == null)
				return;
			Vector lockers = FileLockInfoJDialog.getFileManager(owner.dialog).getLockers(FileLockInfoJDialog.getLockFile(owner.dialog));
			owner.dialog.fillForm(FileLockInfoJDialog.getLockFile(owner.dialog), lockers);
		}
		catch(RemoteException re)
		{
			// A RemoteException is only printed, so the form keeps its previous contents.
			System.out.println("RMI Error with fileManager " + re);
		}

	}

}
