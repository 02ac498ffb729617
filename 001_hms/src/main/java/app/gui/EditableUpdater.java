package app.gui;

/**
 * Marks the editor as editable or not editable.
 * 
 * @see DescriptionEditorDialog#setEditable(boolean) 
 */
class EditableUpdater implements Runnable {
    final DescriptionEditorDialog dialog;
    private final boolean editable;
    
    EditableUpdater(DescriptionEditorDialog dialog, boolean editable) {
        this.dialog = dialog;
        this.editable = editable;
    }
    
    @Override
    public void run() {
        // Needs dialog.editor to exist, so it must run after DescriptionEditorInitializer has run.
        dialog.editor.setEditable(editable);
    }
}
