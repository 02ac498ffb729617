package hec.client;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.server.RemoteWrapper;

import javax.swing.SwingUtilities;

/**
 * The work of the progress dialog that opens a workspace at the application server: opens it,
 * reports on the dialog, makes it the client's workspace and brings the frame to the front.
 */
class FrameController implements Runnable
{
    private final RmiProgressImpl _progress;
    private Identifier _id;
    private RmiApp _app;
    private RemoteWrapper _openOptions;
    private RmiWorkspace _workspace;

    FrameController(RmiProgressImpl progress)
    {
        _progress = progress;
    }

    /**
     * @param id the workspace's file
     * @param datasetFullpath the data set the caller shows once the workspace is open
     * @param routed whether the open goes through a router rather than to the server directly
     * @param openOptions the open options the server takes
     */
    void setOpenWorkspace(Identifier id, String datasetFullpath, boolean routed, RmiApp app, RemoteWrapper openOptions)
    {
        _id = id;
        _app = app;
        _openOptions = openOptions;
    }

    /** the workspace opened, or null */
    RmiWorkspace getWorkspace()
    {
        return _workspace;
    }

    public void run()
    {
        try
        {
            _progress.printMessage("Opening " + _id.getName() + "...");
            _progress.setProgress(10);
            _workspace = _app.openWorkspace(_id.getName(), _id, null, _openOptions);
            _progress.setProgress(100);
            if (_workspace == null)
            {
                _progress.printErrorMessage("Can't open " + _id.getPath());
                return;
            }
            ClientApp.setWorkspace(new ClientWorkspace(ClientApp.app(), _workspace));
            _progress.printMessage(_id.getName() + " opened.");
            HecClientFrame frame = ClientApp.frame();
            if (frame != null)
                SwingUtilities.invokeLater(new BringToFrontTask(this, frame));
        }
        catch (java.rmi.RemoteException e)
        {
            System.out.println("FrameController: can't open " + _id + ": " + e);
            try
            {
                _progress.setProgress(100);
                _progress.printErrorMessage("Can't open " + _id.getPath() + ": " + e.getMessage());
            }
            catch (Exception pe)
            {
                System.out.println("FrameController: can't report error: " + pe);
            }
        }
    }
}
