/*
 * Tree node for one XML file: it shows the file name as its label and offers Reload and Close File
 * in its popup menu. It can also rebuild a component panel by decoding the file with XMLDecoder.
 * The file is the node's key and the source of its title, and setFile refreshes the label and
 * notifies the tree. Closing goes through the actions object first and then detaches the node from
 * the tree model.
 */
package hec.webedit.client;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import rma.swing.tree.RmaTreeModel;

public class XmlFileNode extends FileWebEditNode
implements IWebEditFileNode
{
    protected File m_file;
    public XmlFileNode(RmaTreeModel model, File file) {
        super(model);

        m_file = file;
        // A null file is accepted; the label is then not set here, and getTitle returns null.
        if(file != null)
            setUserObject(m_file.getName());
    }
    /**
     * Return the file associated with this node.
     */
    public File getFile() { return m_file; }

    /**
     * {@inheritDoc}
     */
    public void setFile(File file) {
        m_file = file;
        // Setting null clears the file but keeps the old label and sends no node-changed notice.
        if(file != null) {
            setUserObject(m_file.getName());
            nodeChanged();
        }
    }
 
    /**
     * {@inheritDoc}
     */
    public Object getKey() {
        return m_file;
    }
 
    /**
     * {@inheritDoc}
     */
    public String getTitle() {
        if(m_file == null)
            return null;
        // The title is the absolute path, so two files with the same name in different folders
        // still show different titles.
        return m_file.getAbsolutePath();
    }
    /**
     * Build the popup menu for this node.
     */
    protected void buildPopupMenu(JPopupMenu menu, IWebEditNodeActions actions) {
        // The first entry is a disabled header that repeats the node's label; getUserObject must
        // be non-null here because toString is called on it.
        JMenuItem item = new JMenuItem(getUserObject().toString());
        item.setEnabled(false);
        menu.add(item);
        menu.add(new JSeparator());
        item = new JMenuItem("Reload");
        item.addActionListener(new ReloadFileListener(this, actions));
        menu.add(item);
        item = new JMenuItem("Close File");
        item.addActionListener(new CloseFileListener(this, actions));
        menu.add(item);
    }
 
    /**
     * Close this file
     */
    public void closeFile(IWebEditNodeActions actions) {
        // The form is closed while the node is still attached, and only then is the node removed
        // from the tree model.
        actions.closeForm(this);
        _treeModel.removeNodeFromParent(this);
    }
 
    /**
     * Build the WebEditComponentPanel for this node.
     */
    public WebEditComponentPanel buildPanel() throws FileNotFoundException {
        // If the file is missing, this throws FileNotFoundException before any decoding; m_file
        // must be non-null here.
        FileInputStream is = new FileInputStream(m_file);
        XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(is));
        try {
            // Only the first object in the file is read. A ClassCastException results if that
            // object is not a WebEditComponentPanel, and the finally block still closes the
            // decoder and its stream.
            WebEditComponentPanel panel = (WebEditComponentPanel)decoder.readObject();
            // The decoded panel is given the file it came from before it is returned.
            panel.setFile(m_file);
            return panel;
        } finally {
            decoder.close();
        }
    }
}
