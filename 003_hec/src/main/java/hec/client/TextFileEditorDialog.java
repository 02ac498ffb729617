/*
 * Wraps a TextFileEditor in a dialog titled with the file name and centred on the parent; the
 * dialog itself is the window the editor disposes on close.
 */
package hec.client;

import java.awt.Frame;
import java.io.File;

import javax.swing.WindowConstants;

import rma.swing.RmaJDialog;

/**
 * A text file editor in a dialog.
 */
public class TextFileEditorDialog extends RmaJDialog
{
    private final TextFileEditor _editor;

    public TextFileEditorDialog(Frame parent, File file, boolean editable, boolean modal)
    {
        super(parent, file.getName(), modal);
        _editor = new TextFileEditor(this, file, editable);
        getContentPane().add(_editor);
        // The close box does nothing by itself, so closing is left to the listener added next.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new TextFileEditorDialogCloseListener(this));
        pack();
        setLocationRelativeTo(parent);
    }

    static TextFileEditor getEditor(TextFileEditorDialog dialog)
    {
        return dialog._editor;
    }
}
