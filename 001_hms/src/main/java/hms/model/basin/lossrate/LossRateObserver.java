package hms.model.basin.lossrate;

import hms.ParameterValue;

/**
 * Base listener of a LossRate; its callbacks do nothing.
 */
public class LossRateObserver {
    /**
     * The LossRate being listened to.
     */
    protected LossRate owner;

    /**
     * The observer registers itself with the owner on construction, so the owner must not be null.
     */
    public LossRateObserver(LossRate owner) {
        this.owner = owner;
        this.owner.addListener(this);
    }

    /**
     * Safe to call more than once: after the first call owner is null, and the resulting exception
     * is swallowed.
     */
    public void detach() {
        try {
            owner.removeListener(this);
            owner = null;
        } catch (NullPointerException ignore) {

        }
    }

    public void onCompute() {
    }

    public void onSetup(ParameterValue value) {
    }

    public void onFinish(boolean worked) {
    }
}
