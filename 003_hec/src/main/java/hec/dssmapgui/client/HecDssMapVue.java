package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.client.HecClientFrame;
import hec.client.RunTreeContainer;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.server.RemoteWrapper;
import hec.watershed.client.WatershedDisplayMode;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

/**
 * The DSS map viewer: a client program whose window shows the map of a workspace with its
 * time-series icons in the data visualization mode. The workspace is opened at the
 * application server named by the system property "hec.appServerUrl" (or the first argument).
 */
public class HecDssMapVue extends ClientApp
{
	public static final String APP_TYPE = "HecDssMapVue";

	public HecDssMapVue()
	{
		super();
	}

	public String getAppType()
	{
		return APP_TYPE;
	}

	/**
	 * Opens the workspace at the application server and makes it the program's workspace.
	 * @return false when there is no server or it can't open the workspace
	 */
	public boolean openWorkspace(Identifier id)
	{
		RmiApp appServer = getAppServer();
		if (appServer == null || id == null)
		{
			return false;
		}
		try
		{
			RmiWorkspace workspace = appServer.openWorkspace(id.getName(), id, null, null);
			if (workspace == null)
			{
				postError("Can't open " + id.getPath(), "Open Workspace");
				return false;
			}
			setWorkspace(new DssMapWorkspace(this, new RemoteWrapper(workspace)));
			_frame.resetWorkspace(false);
			addLastWorkspace(id.getName(), id.getPath());
			return true;
		}
		catch (RemoteException e)
		{
			postError("Can't open " + id.getPath() + ": " + e.getMessage(), "Open Workspace");
			return false;
		}
	}

	/** The map viewer adds no watershed settings of its own. */
	public Map getWatershedDefaultsMap()
	{
		return new Hashtable();
	}

	/**
	 * Logs the user in, then builds the window with its data visualization, simulation run
	 * tree and watershed modes, shows it and registers for messages.
	 * @return false when the user cancels the login
	 */
	public boolean start()
	{
		if (!login())
		{
			return false;
		}
		_frame = new HecClientFrame(this);
		_frame.addMode(new DataVisualizationMode(_frame));
		_frame.addMode(new RunTreeContainer(_frame));
		_frame.addMode(new WatershedDisplayMode(_frame));
		_frame.setVisible(true);
		registerMessageCallback();
		return true;
	}

	public static void main(String[] args)
	{
		HecDssMapVue app = new HecDssMapVue();
		String url = args.length > 0 ? args[0] : System.getProperty("hec.appServerUrl");
		app.setAppServerUrl(url);
		if (!app.start())
		{
			System.exit(0);
		}
	}
}
