package app.gui;

/**
 * Holds the depth-area editor frame that the editor's apply and reset buttons act on.
 */
class DepthAreaEditorControls {

    final DepthAreaEditorFrame editor;

    DepthAreaEditorControls(DepthAreaEditorFrame editor) {
        this.editor = editor;
    }
}
