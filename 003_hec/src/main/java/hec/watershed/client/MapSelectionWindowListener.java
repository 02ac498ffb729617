package hec.watershed.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the map selection editor's window keeps the edit of the item shown and hides the
 * editor, which stops its data list callbacks.
 */
class MapSelectionWindowListener extends WindowAdapter
{
    final StudyMapSelectionEditor editor;

    MapSelectionWindowListener(StudyMapSelectionEditor editor)
    {
        this.editor = editor;
    }

    public void windowClosing(WindowEvent e)
    {
        editor.windowClosing();
        editor.setVisible(false);
    }
}
