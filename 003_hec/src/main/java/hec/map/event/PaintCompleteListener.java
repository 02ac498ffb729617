package hec.map.event;

import java.util.EventListener;

/**
 * Hears when a map panel has finished painting.
 */
public interface PaintCompleteListener extends EventListener {

    void paintComplete(PaintCompleteEvent event);
}
