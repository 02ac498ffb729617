/*
 * Opens a local file chooser for the field, starting from the field's path or else its default
 * path, and passes an approved, non-null choice to fileSelected.
 */
package hec.client;

import hec.gui.AbstractFileChooserField;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser field for files on this machine.
 */
public class FileChooserFld extends AbstractFileChooserField
{
    public FileChooserFld()
    {
        super();
    }

    @Override
    public void displayChooser()
    {
        if (!isEnabled())
            return;
        // An empty path falls back to the default path. When the start is an existing file, that
        // file is preselected rather than only used as the folder to open.
        String start = getPath().length() > 0 ? getPath() : _defaultPath;
        JFileChooser chooser = new JFileChooser(start);
        if (start != null && new File(start).isFile())
            chooser.setSelectedFile(new File(start));
        if (_directoriesOnly)
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Entries in the filter list that are not FileFilter objects are skipped, and a null list
        // adds no filters.
        for (int i = 0; _filters != null && i < _filters.size(); i++)
        {
            Object f = _filters.get(i);
            if (f instanceof FileFilter)
                chooser.addChoosableFileFilter((FileFilter)f);
        }
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null)
            fileSelected(chooser.getSelectedFile().getPath());
    }
}
