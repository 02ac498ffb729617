package hec.gui;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Collection;

import javax.swing.JDialog;

/**
 * A dialog that edits the items of a list one at a time: the selector panel picks the item, the
 * form shows it, and leaving an item keeps the description typed for it.
 */
public class SelectorPanelEditor extends JDialog
{
    protected SelectorPanel selectorPanel = new SelectorPanel();
    /** the item the form shows */
    protected NamedType _currentItem;
    private boolean _ignoreModifiedEvents;

    public SelectorPanelEditor(Dialog owner, boolean modal)
    {
        super(owner, modal);
        init();
    }

    public SelectorPanelEditor(Frame owner, boolean modal)
    {
        super(owner, modal);
        init();
    }

    public SelectorPanelEditor(Dialog owner, boolean modal, SelectorPanelOptions options)
    {
        this(owner, modal);
        applyOptions(options);
    }

    public SelectorPanelEditor(Frame owner, boolean modal, SelectorPanelOptions options)
    {
        this(owner, modal);
        applyOptions(options);
    }

    private void applyOptions(SelectorPanelOptions options)
    {
        if (options == null)
            return;
        selectorPanel.setNavPanelVisible(options.isNavPanelVisible());
        selectorPanel.setEnabled(options.isEditable());
    }

    private void init()
    {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(selectorPanel, BorderLayout.NORTH);
        selectorPanel.addItemListener(new SelectorPanelEditorItemListener(this));
    }

    public boolean isIgnoreModifiedEvents()
    {
        return _ignoreModifiedEvents;
    }

    public void setIgnoreModifiedEvents(boolean ignore)
    {
        _ignoreModifiedEvents = ignore;
    }

    /** shows the item in the form */
    public void fillForm(NamedType item)
    {
        _currentItem = item;
        selectorPanel.setDescription(item == null ? "" : item.getDescription());
    }

    /** leaving the item: the description typed for it is kept in it */
    public void windowClosing()
    {
        if (_currentItem == null)
            return;
        String description = selectorPanel.getDescription();
        String old = _currentItem.getDescription();
        if (description != null && !description.equals(old == null ? "" : old))
        {
            _currentItem.setDescription(description);
            _currentItem.setModified(true);
        }
    }

    /** replaces the items to pick from, without the form taking the change as an edit */
    public void setSelectionList(Collection items)
    {
        _ignoreModifiedEvents = true;
        try
        {
            selectorPanel.setSelectionList(items);
        }
        finally
        {
            _ignoreModifiedEvents = false;
        }
    }

    public void setSelectionList(Object[] items)
    {
        _ignoreModifiedEvents = true;
        try
        {
            selectorPanel.setSelectionList(items);
        }
        finally
        {
            _ignoreModifiedEvents = false;
        }
    }
}
