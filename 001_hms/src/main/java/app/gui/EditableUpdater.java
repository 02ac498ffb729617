package app.gui;

/**
 * Marks the editor as editable or not editable.
 * 
 * @see DescriptionEditorDialog#setEditable(boolean) 
 */
class EditableUpdater implements Runnable {
    final DescriptionEditorDialog dialog;
    private final boolean flag;
    
    EditableUpdater(DescriptionEditorDialog dialog, boolean flag) {
        this.dialog = dialog;
        this.flag = flag;
    }
    
    @Override
    public void run() {
        // Needs dialog.editor to exist, so it must run after DescriptionEditorInitializer has run.
        dialog.editor.setEditable(flag);
    }
}
