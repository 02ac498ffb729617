package hec.map.event;

import java.util.EventObject;

/**
 * Sent when a map panel has finished painting.
 */
public class PaintCompleteEvent extends EventObject {

    public PaintCompleteEvent(Object source) {
        super(source);
    }
}
