package hms.model.basin;

/**
 * Holds the compute engine of a basin for one compute; released as soon as the subbasin batch
 * returns, so another compute of the basin can take the engine.
 */
public class ComputeSession {

    private ComputeEngine engine;
    private Basin basin;
    private boolean active;

    public ComputeSession(ComputeEngine engine, Basin basin) {
        this.engine = engine;
        this.basin = basin;
        this.active = engine.attach(this);
    }

    public void release() {
        if (active) {
            engine.detach(this);
            active = false;
        }
        basin = null;
    }
}
