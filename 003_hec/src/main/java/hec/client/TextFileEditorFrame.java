/*
 * Wraps a TextFileEditor in its own frame titled with the file name; the editor disposes the frame
 * when it closes.
 */
package hec.client;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A text file editor in a window of its own.
 */
public class TextFileEditorFrame extends JFrame
{
    private final TextFileEditor _editor;

    public TextFileEditorFrame(File file, boolean editable)
    {
        super(file.getName());
        _editor = new TextFileEditor(this, file, editable);
        getContentPane().add(_editor);
        // Closing from the title bar is left entirely to the listener added next.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new TextFileEditorFrameCloseListener(this));
        pack();
    }

    static TextFileEditor getEditor(TextFileEditorFrame frame)
    {
        return frame._editor;
    }
}
