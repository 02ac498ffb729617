/*
 * Receives progress callbacks from a remote run on the client side. Each RmiProgress method passes
 * its argument straight to one display object, chosen at construction. With a parent frame that
 * display is a non-modal progress dialog; without one it is a logger. Callers set the work with
 * openWorkspace, setConversion or a setCompute form, then start it with makeCall. When runComplete
 * arrives, the display is told the work is done and then the registered run observers are
 * notified.
 */
package hec.client;

import hec.csinterface.RMIComputeCanceledCallback;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiProgress;
import hec.io.Identifier;
import hec.lang.HtmlAttributes;
import hec.properties.HECProperties;
import hec.server.PortableRmiObject;
import hec.server.RemoteWrapper;

import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * RmiProgress remote interface implementation.
 */
public class RmiProgressImpl extends PortableRmiObject implements RmiProgress {
    Frame _parent = null;
    RMIProgressDisplay _pd = null;
    /**
     * Holds RunObserver entries; null is never added.
     */
    Vector _ro = new Vector();

    public RmiProgressImpl(Frame parent) throws RemoteException {
        super();
        _parent = parent;
        if (_parent != null) {
            // The anonymous subclass removes the first window listener in its list after
            // disposing.
            _pd = new RMIProgressDialog(parent, false) {
                @Override
                public void dispose() {
                    super.dispose();
                    removeWindowListener(getWindowListeners()[0]);
                }
            };
        } else {
            _pd = new RmiProgressLogger();
        }
        // Display colors come from client properties, each with a default. If no properties are
        // loaded, the display keeps its own colors.
        HECProperties props = ClientApp.app().getProperties();
        if (props == null) {
            return;
        }
        _pd.setBackground(props.getProp("client.html.background", "gray"));
        _pd.setWarningColor(props.getProp("client.compute.warningColor",
                "yellow"));
        _pd.setErrorColor(props.getProp("client.compute.errorColor", "red"));
        _pd
                .setTextColor(props.getProp("client.compute.textColor", "black"));
    }

    public void openWorkspace(Identifier id, String datasetFullpath,
            boolean routed, RmiApp app, RemoteWrapper rw) {
        // Opening a workspace runs through a FrameController tied to this object. Unlike
        // conversion and compute, it hides the dialog's button.
        FrameController fc = new FrameController(this);
        fc.setOpenWorkspace(id, datasetFullpath, routed, app, rw);
        _pd.setRmiCall(fc);
        if (_pd instanceof RMIProgressDialog) {
            RMIProgressDialog dialog = ((RMIProgressDialog) _pd);
            dialog.buttonIsVisible(false);
        }
    }

    /**
     * Besides the runnable, conversion renames the dialog and its second button. With the logger,
     * only the runnable is set.
     */
    public void setConversion(Runnable rc) {
        _pd.setRmiCall(rc);
        if (_pd instanceof RMIProgressDialog) {
            RMIProgressDialog dialog = ((RMIProgressDialog) _pd);
            dialog.buttonIsVisible(true);
            dialog.setTitle("Conversion");
            dialog.setButton2Label("Save Conversion Messages");
        }
    }

    public void setCompute(Runnable rc) {
        _pd.setRmiCall(rc);
        if (_pd instanceof RMIProgressDialog) {
            RMIProgressDialog dialog = ((RMIProgressDialog) _pd);
            dialog.buttonIsVisible(true);
            dialog.setTitle("Compute");
        }
    }

    /**
     * Same as setCompute(Runnable), but uses the caller's title.
     */
    public void setCompute(Runnable rc, String title) {
        _pd.setRmiCall(rc);
        if (_pd instanceof RMIProgressDialog) {
            RMIProgressDialog dialog = ((RMIProgressDialog) _pd);
            dialog.buttonIsVisible(true);
            dialog.setTitle(title);
        }
    }

    /**
     * Returns null when the display is the logger, which is the case when no parent frame was
     * given.
     */
    public RMIProgressDialog getDialog() {
        if (_pd instanceof RMIProgressDialog) {
            return ((RMIProgressDialog) _pd);
        }
        return null;
    }

    public RMIProgressDisplay getDisplay() {
        return _pd;
    }

    public void makeCall() {
        makeCall(false);
    }

    /**
     * Both makeCall forms start the run the same way, through startRun(true).
     */
    public void makeCall(boolean vis) {
        _pd.startRun(true);
    }

    /**
     * Each remote callback from here on passes its arguments unchanged to the display, so the
     * display decides how values are shown.
     */
    @Override
    public void setProgress(int val) throws RemoteException {
        _pd.setProgress(val);
    }

    @Override
    public void printMessage(String msg) throws RemoteException {
        _pd.printMessage(msg);
    }

    @Override
    public void printLogMessage(String html) throws RemoteException {
        _pd.printLogMessage(html);
    }

    @Override
    public void setProgressFactor(int val) throws RemoteException {
        _pd.setProgressFactor(val);
    }

    @Override
    public void setNumberTasks(int n) throws RemoteException {
        _pd.setNumberTasks(n);
    }

    @Override
    public void setTaskNumber(int n) throws RemoteException {
        _pd.setTaskNumber(n);
    }

    @Override
    public void printStatus(String msg) throws RemoteException {
        _pd.printStatus(msg);
    }

    @Override
    public void printErrorMessage(String msg) throws RemoteException {
        _pd.printErrorMessage(msg);
    }

    @Override
    public void printWarningMessage(String msg) throws RemoteException {
        _pd.printWarningMessage(msg);
    }

    public void setRunObserver(RunObserver ro) {
        addRunObserver(ro);
    }

    /**
     * Null is ignored. An observer added twice is stored twice and is notified once per entry.
     */
    public void addRunObserver(RunObserver ro) {
        if (ro == null) {
            return;
        }

        _ro.add(ro);
    }

    public void removeRunObserver(RunObserver ro) {
        if (ro == null) {
            return;
        }

        // Vector.remove drops only the first matching entry, so an observer added twice stays
        // registered once.
        _ro.remove(ro);
    }

    @Override
    public void runComplete(Object obj) throws RemoteException {
        // workComplete runs before any observer is notified. Observers are visited from the last
        // added to the first. Counting down by index lets an observer remove itself during its
        // callback without breaking the loop.
        _pd.workComplete();
        for (int i = _ro.size() - 1; i >= 0; i--) {
            RunObserver ro = (RunObserver) _ro.get(i);
            ro.runComplete(obj);
        }
    }

    @Override
    public void setLineAttributes(HtmlAttributes attrs) throws RemoteException {
        _pd.setLineAttributes(attrs);
    }

    @Override
    public void printTableRow(boolean header, String html)
            throws RemoteException {
        _pd.printTableRow(header, html);
    }

    @Override
    public void printSeparator() throws RemoteException {
        _pd.printSeparator();
    }


    /**
     * Both cancel-related settings go straight to the display.
     */
    @Override
    public void setComputeCanceledCallback(RMIComputeCanceledCallback cancelCallback) {
        _pd.setComputeCanceledCallback(cancelCallback);
    }

    @Override
    public void setCanceledComputeFinished(boolean computeFinished) {
        _pd.setCanceledComputeFinished(computeFinished);
    }
}
