package hms.model.met.snow;

/**
 * An observer of a snow method that shows the method's parameters; the method asks it to
 * refresh whenever a parameter changes. The handler does nothing here, and a view overrides it.
 */
public class SnowStateNode extends SnowObserver {

    public SnowStateNode(SnowComputation snowComputation) {
        super(snowComputation);
    }

    /** The method's parameter values changed. */
    public void refresh() { }
}
