package hec.gui;

import hec.event.FileSelectedEvent;
import hec.event.FileSelectedListener;
import hec.io.BasicRmiFileChooserFieldUI;

import java.util.Vector;

import javax.swing.JTextField;

/**
 * A text field holding a file path, with a "..." button that opens a chooser; the chosen
 * path goes into the field and to the FileSelectedListeners. Subclasses say where the
 * chooser looks (this machine, a server).
 */
public abstract class AbstractFileChooserField extends JTextField
{
    protected Vector _filters;
    protected boolean _directoriesOnly;
    protected String _defaultPath;
    private final Vector _listeners = new Vector();

    public AbstractFileChooserField()
    {
        super();
        setUI(new BasicRmiFileChooserFieldUI());
    }

    /** opens the chooser; a chosen path is set with fileSelected */
    public abstract void displayChooser();

    /** the filename filters the chooser offers */
    public void setFilters(Vector filters)
    {
        _filters = filters;
    }

    /** the chooser picks directories */
    public void setOpenDirectory()
    {
        _directoriesOnly = true;
    }

    /** where the chooser starts when the field is empty */
    public void setDefaultPath(String path)
    {
        _defaultPath = path;
    }

    public String getPath()
    {
        return getText().trim();
    }

    public void clearPerformed()
    {
        setText("");
    }

    public void addFileSelectedListener(FileSelectedListener l)
    {
        if (!_listeners.contains(l))
            _listeners.add(l);
    }

    public void removeFileSelectedListener(FileSelectedListener l)
    {
        _listeners.remove(l);
    }

    /** puts the chosen path in the field and tells the listeners */
    protected void fileSelected(String path)
    {
        setText(path);
        FileSelectedEvent evt = new FileSelectedEvent(this, path);
        Object[] ls = _listeners.toArray();
        for (int i = 0; i < ls.length; i++)
            ((FileSelectedListener)ls[i]).fileSelected(evt);
    }
}
