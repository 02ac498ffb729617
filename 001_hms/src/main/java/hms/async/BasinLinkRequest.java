package hms.async;

import hms.ErrorProcessor;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.Diversion;
import hms.model.basin.ReservoirElement;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Task that links an element of the open basin model to another, or removes a link: the
 * downstream connection, or the target of a diversion or of a reservoir's auxiliary outflow.
 */
public class BasinLinkRequest implements Callable, Runnable {
    private String name;
    private String downstream;
    private String target;
    private boolean clearConnection = false;
    private boolean clearTarget = false;

    public BasinLinkRequest(String name) {
        this.name = name;
    }

    /** Connects the element to the named downstream element. */
    public void setDownstream(String downstream) {
        this.downstream = downstream;
    }

    /** Sends the diverted or auxiliary outflow of the element to the named element. */
    public void setTarget(String target) {
        this.target = target;
    }

    /** Removes the downstream connection of the element. */
    public void clearConnection() {
        clearConnection = true;
    }

    /** Removes the diverted or auxiliary outflow target of the element. */
    public void clearTargetLink() {
        clearTarget = true;
    }

    /**
     * Makes or removes the link.
     *
     * @return 0 when done, a negative basin response otherwise
     */
    public Integer execute() {
        try {
            Basin basin = DataManager.getProject().basin();
            if (downstream != null) {
                return new Integer(basin.connectComponents(name, downstream, true));
            }
            if (target != null) {
                return new Integer(basin.setOutflowTarget(name, target, true));
            }
            BasinElement3 element = (BasinElement3) basin.findComponent(name);
            if (element == null) {
                return new Integer(-1);
            }
            // Through the element, as a deleted element is let go, so both ends tell their
            // listeners (the element's tab shows no downstream element).
            if (clearConnection && element.getDownstreamElement() != null) {
                element.disconnect(element.getDownstreamElement());
            }
            if (clearTarget) {
                if (element instanceof Diversion) {
                    Diversion diversion = (Diversion) element;
                    diversion.disconnectDivert();
                } else if (element instanceof ReservoirElement) {
                    ReservoirElement reservoir = (ReservoirElement) element;
                    if (reservoir.getLink() != null) {
                        reservoir.getLink().dispose();
                    }
                }
            }
            basin.setModelDirty(true);
            return new Integer(0);
        }
        catch(Throwable e) {
            ErrorProcessor.notifyError(e);
            return new Integer(-1);
        }
    }

    @Override
    public Object call() {
        return execute();
    }

    @Override
    public void run() {
        execute();
    }
}
