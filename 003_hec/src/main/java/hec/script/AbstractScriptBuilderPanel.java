/*
 * Shows a script text area beside a tree of script pieces. loadTree parses an XML resource into
 * folder and item nodes under a fixed root. Double-clicking an item inserts its text at the caret,
 * but only while the text area is editable. Any insert or removal in the text sets a modified
 * flag, which callers read and reset. setEnabled switches the tree and the text's editability
 * together. The cut, copy, paste and select-all actions are the text area's own, found by name.
 */
package hec.script;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.io.InputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Edits a script's text, with a tree of ready-made pieces of script beside it: a double click
 * on a piece inserts it at the caret. The tree is read from an XML resource:
 * <pre>
 * &lt;scripting&gt;
 *   &lt;folder name="..."&gt;
 *     &lt;item name="..." description="..."&gt;script text&lt;/item&gt;
 *   &lt;/folder&gt;
 * &lt;/scripting&gt;
 * </pre>
 * With annotations on, a piece's description is its tool tip. Subclasses add their fields to
 * the right panel in buildControls.
 */
public abstract class AbstractScriptBuilderPanel extends JPanel
{
    private final JTextArea _textArea = new JTextArea(20, 60);
    /**
     * loadTree empties and refills this node, so the tree model keeps the same root object.
     */
    private final DefaultMutableTreeNode _root = new DefaultMutableTreeNode("Scripting");
    private final JTree _tree = new JTree(new DefaultTreeModel(_root));
    private final JPanel _rightPanel = new JPanel(new GridBagLayout());
    /**
     * Set by the document listener. setScriptText fires the same events when it changes the text,
     * so a caller that wants a clean state after loading must call setModified(false) afterwards.
     */
    private boolean _modified;
    /**
     * Off by default; while off, mouseMoved sets no tool tip.
     */
    private boolean _useAnnotations;

    /** one piece of script in the tree */
    static class ScriptItem
    {
        final String name;
        final String description;
        final String text;

        /**
         * Leaf payload for the tree; toString returns name, which is what the JTree draws for the
         * node.
         */
        ScriptItem(String name, String description, String text)
        {
            this.name = name;
            this.description = description;
            this.text = text;
        }

        @Override
        public String toString()
        {
            return name;
        }
    }

    /**
     * buildControls runs from this constructor, before a subclass's field initializers. An
     * override must therefore not rely on those fields, and it must call super.buildControls() or
     * the split pane is never added.
     */
    public AbstractScriptBuilderPanel()
    {
        super(new BorderLayout());
        buildControls();
    }

    protected void buildControls()
    {
        JPanel right = new JPanel(new BorderLayout());
        right.add(_rightPanel, BorderLayout.NORTH);
        right.add(new JScrollPane(_textArea), BorderLayout.CENTER);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(_tree), right);
        split.setDividerLocation(180);
        add(split, BorderLayout.CENTER);
        // A JTree shows tool tips only after it is registered with the ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(_tree);
        _tree.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // getPathForLocation returns null when the click misses every row; insertItem
                // ignores a null path.
                if (e.getClickCount() == 2)
                    insertItem(_tree.getPathForLocation(e.getX(), e.getY()));
            }

            @Override
            public void mouseEntered(MouseEvent e)
            {
                // Clears the tip left from an earlier hover; the next mouseMoved sets a fresh one.
                _tree.setToolTipText(null);
            }
        });
        _tree.addMouseMotionListener(new MouseAdapter()
        {
            @Override
            public void mouseMoved(MouseEvent e)
            {
                TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
                // Folder nodes hold a String, so only item leaves yield a ScriptItem and get a
                // tip.
                Object o = path == null ? null : ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
                _tree.setToolTipText(_useAnnotations && o instanceof ScriptItem ? ((ScriptItem)o).description : null);
            }
        });
        _textArea.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                _modified = true;
            }

            public void removeUpdate(DocumentEvent e)
            {
                _modified = true;
            }

            // Attribute changes do not alter a plain text area's text, so they do not mark it
            // modified.
            public void changedUpdate(DocumentEvent e)
            {
            }
        });
    }

    private void insertItem(TreePath path)
    {
        // A disabled panel has a non-editable text area (see setEnabled), so double-clicks then
        // insert nothing.
        if (path == null || !_textArea.isEditable())
            return;
        Object o = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
        // Inserts at the caret without replacing any selection; with the caret at 10, the piece
        // starts at offset 10.
        if (o instanceof ScriptItem)
            _textArea.insert(((ScriptItem)o).text, _textArea.getCaretPosition());
    }

    /** reads the tree of script pieces from the XML resource; a missing one leaves it empty */
    public boolean loadTree(String xmlResource)
    {
        // Emptied first, so repeated loads do not add to an earlier tree, and a failed load leaves
        // it empty.
        _root.removeAllChildren();
        // Looked up through the class loader of the runtime class, so the name is relative to the
        // classpath root.
        InputStream in = xmlResource == null ? null : getClass().getClassLoader().getResourceAsStream(xmlResource);
        if (in == null)
        {
            ((DefaultTreeModel)_tree.getModel()).reload();
            return false;
        }
        try
        {
            // The top element's tag is not checked; any root element works.
            Element top = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            addChildren(_root, top);
            return true;
        }
        catch (Exception e)
        {
            System.out.println("AbstractScriptBuilderPanel: can't read " + xmlResource + ": " + e);
            return false;
        }
        finally
        {
            ((DefaultTreeModel)_tree.getModel()).reload();
            try
            {
                in.close();
            }
            catch (java.io.IOException e)
            {
            }
        }
    }

    /**
     * Walks element children recursively. Text and comment nodes are skipped, and tags other than
     * folder and item are ignored together with everything inside them.
     */
    private static void addChildren(DefaultMutableTreeNode parent, Element element)
    {
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node n = nodes.item(i);
            if (!(n instanceof Element))
                continue;
            Element e = (Element)n;
            if ("folder".equals(e.getTagName()))
            {
                DefaultMutableTreeNode folder = new DefaultMutableTreeNode(e.getAttribute("name"));
                parent.add(folder);
                addChildren(folder, e);
            }
            else if ("item".equals(e.getTagName()))
            {
                // false makes the item a leaf. getTextContent returns all text inside the item,
                // including its leading and trailing whitespace.
                parent.add(new DefaultMutableTreeNode(
                        new ScriptItem(e.getAttribute("name"), e.getAttribute("description"), e.getTextContent()), false));
            }
        }
    }

    public void setUseAnnotations(boolean useAnnotations)
    {
        _useAnnotations = useAnnotations;
    }

    /** the panel above the text that subclasses add their fields to */
    protected JPanel getRightPanel()
    {
        return _rightPanel;
    }

    public String getScriptText()
    {
        return _textArea.getText();
    }

    public void setScriptText(String text)
    {
        _textArea.setText(text == null ? "" : text);
        // The caret goes back to 0 so the view starts at the top of the new text.
        _textArea.setCaretPosition(0);
    }

    public boolean isModified()
    {
        return _modified;
    }

    public void setModified(boolean modified)
    {
        _modified = modified;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Only editability changes, so the text can still be selected and copied while tree
        // insertion is refused.
        _textArea.setEditable(enabled);
        _tree.setEnabled(enabled);
    }

    private Action textAction(String name)
    {
        // Linear search on Action.NAME; returns null when the text area has no action of that
        // name.
        Action[] actions = _textArea.getActions();
        for (int i = 0; i < actions.length; i++)
        {
            if (name.equals(actions[i].getValue(Action.NAME)))
                return actions[i];
        }
        return null;
    }

    public Action getCutAction()
    {
        return textAction(DefaultEditorKit.cutAction);
    }

    public Action getCopyAction()
    {
        return textAction(DefaultEditorKit.copyAction);
    }

    public Action getPasteAction()
    {
        return textAction(DefaultEditorKit.pasteAction);
    }

    public Action getSelectAllAction()
    {
        return textAction(DefaultEditorKit.selectAllAction);
    }

    /** prints the script text */
    public Action getPrintAction()
    {
        // Builds a new action on each call. JTextArea.print opens the print dialog; a printer
        // error is only printed to the console.
        return new AbstractAction("Print")
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                try
                {
                    _textArea.print();
                }
                catch (PrinterException ex)
                {
                    System.out.println("Can't print the script: " + ex.getMessage());
                }
            }
        };
    }
}
