package hec.gui;

import hec.lang.NamedType;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * One tab of an editor: shows an object's settings (fillPanel) and writes the edits back
 * (savePanel); its tab is titled getTabname.
 */
public abstract class AbstractEditorPanel extends JPanel
{
    public AbstractEditorPanel()
    {
        super();
    }

    public AbstractEditorPanel(LayoutManager layout)
    {
        super(layout);
    }

    /** shows the object's settings */
    public abstract void fillPanel(NamedType item);

    /**
     * Writes the edits into the object.
     * @return false if they can't be taken
     */
    public abstract boolean savePanel(NamedType item);

    public abstract String getTabname();
}
