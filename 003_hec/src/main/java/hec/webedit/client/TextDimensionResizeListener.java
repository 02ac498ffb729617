/*
 * On resize, runs the text dimension editor's action, but only while the editor is visible;
 * resizes of a hidden editor are ignored.
 */
package hec.webedit.client;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class TextDimensionResizeListener extends ComponentAdapter {
    final TextDimensionEditor editor;
    TextDimensionResizeListener(TextDimensionEditor ed) {
        editor = ed;
    }
    public void componentResized(ComponentEvent e) {
        if(editor.isVisible())
            editor.action();
    }
}
