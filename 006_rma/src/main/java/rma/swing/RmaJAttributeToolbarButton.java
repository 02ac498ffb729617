package rma.swing;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

/**
 * A tool bar button of a glyph attribute; its listeners are dropped when the
 * tool bar is rebuilt.
 */
public class RmaJAttributeToolbarButton extends RmaJToolbarButton {

    public RmaJAttributeToolbarButton(RmaGlyphButtonInfo info) {
        super(info);
    }

    /**
     * Removes every action and item listener, so that the button no longer
     * holds on to what it controlled.
     */
    public void removeListeners() {
        ActionListener[] al = getActionListeners();
        for (int i = 0; i < al.length; i++) {
            removeActionListener(al[i]);
        }
        ItemListener[] il = getItemListeners();
        for (int i = 0; i < il.length; i++) {
            removeItemListener(il[i]);
        }
    }
}
