/*
 * Package-private hooks that a snow element forwards its accumulate, reset, update and count calls
 * to.
 */
package hms.model.met.snow;

import hms.model.basin.BasinElement;

public abstract class SnowEventHandler {
    protected SnowEventHandler() {
    }

    abstract void accumulate(BasinElement element);
    abstract void reset();
    abstract void update();
    abstract void accumulateFull(BasinElement element);
    abstract void setCount(int count);
}
