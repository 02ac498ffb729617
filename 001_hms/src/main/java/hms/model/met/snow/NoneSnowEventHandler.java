/*
 * Event handler paired with a NoneSnowElement: it keeps a reference to its element and ignores
 * every accumulate, reset, update and count call.
 */
package hms.model.met.snow;

import hms.model.basin.BasinElement;

public class NoneSnowEventHandler extends SnowEventHandler {
    final NoneSnowElement element;

    protected NoneSnowEventHandler(NoneSnowElement noneSnowElement) {
        element = noneSnowElement;
    }

    @Override
    void accumulate(BasinElement element) {
    }

    @Override
    void reset() {
    }

    @Override
    void update() {
    }

    @Override
    void accumulateFull(BasinElement element) {
    }

    @Override
    void setCount(int count) {
    }
}
