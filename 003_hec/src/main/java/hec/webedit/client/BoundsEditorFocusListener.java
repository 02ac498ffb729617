/*
 * When the watched component loses focus, runs the stored bounds editor's action method; gaining
 * focus does nothing.
 */
package hec.webedit.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class BoundsEditorFocusListener extends FocusAdapter {
    final BoundsEditor editor;
    BoundsEditorFocusListener(BoundsEditor editor) {
        this.editor = editor;
    }
    public void focusLost(FocusEvent e) {
        editor.action();
    }
}
