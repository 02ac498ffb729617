/*
 * Gives other code null-tolerant access to the client's DSS file manager, its file opener and a
 * working directory. Each method returns null or a default rather than failing when the
 * application or workspace is not yet set up.
 */
package hec.client;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiWorkspace;
import hec.lang.AppHome;
import hec.server.RemoteWrapper;

import java.rmi.RemoteException;

/**
 * Static helpers for accessing client data.
 */

public class ClientDataAccess {

	/**
	 * Follows the chain from app to workspace to RMI data to the wrapper and returns null at the
	 * first missing link. A RemoteException from either remote call passes through to the caller.
	 */
	public static DSSManager getDssManager() throws RemoteException {
		if(ClientApp.app() == null) return null;
		ClientWorkspace workspace = ClientApp.Workspace();
		if(workspace == null) return null;
		RmiWorkspace data = workspace.getData();
		if(data == null) return null;
		RemoteWrapper mgr = data.getDSSFileManager();
		if(mgr == null) return null;
		return (DSSManager) mgr.getRemote();
	}

	public static FileOpener getFileOpener() {
		if(ClientApp.app() == null) return null;
		return ClientApp.Workspace();
	}

	/**
	 * Picks the directory by priority: "user.dir" when no app exists, then the workspace path,
	 * then the app property named by the app-home variable.
	 */
	public static String getWorkingDir() {
		String workingDir;
		// look for working directory
		if(AppDaddy.getApp() == null) {
			workingDir = System.getProperty("user.dir");
		}
		else if(AppDaddy.getWorkspace() != null) {
			workingDir = AppDaddy.getWorkspace().getWorkspacePath();
		}
		else {
			workingDir = AppDaddy.getApp().getApplicationProperty(AppHome.getAppHomeVariable());
		}
		if(workingDir != null) {
			// Normalises separators, so "C:\work\ws" becomes "C:/work/ws".
			workingDir = workingDir.replace('\\', '/');
		}
		else {
			workingDir = ".";
		}
		return workingDir;
	}
}
