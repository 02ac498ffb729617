package hec.gui;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Edits one object in a tab per editor panel: each panel is filled from the object when it is
 * set, and OK or Apply saves every panel into it (OK also closes, unless a panel refuses);
 * Cancel or closing the window leaves it as it was.
 */
public class PanelEditor extends RmaJDialog
{
    private final JTabbedPane _tabs = new JTabbedPane();
    private final List _panels = new ArrayList();
    private NamedType _object;
    private boolean _canceled = true;

    public PanelEditor(Frame parent, boolean modal)
    {
        super(parent, modal);
        buildControls();
    }

    public PanelEditor(Dialog parent, boolean modal)
    {
        super(parent, modal);
        buildControls();
    }

    private void buildControls()
    {
        getContentPane().add(_tabs, BorderLayout.CENTER);
        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON
                | ButtonCmdPanel.APPLY_BUTTON);
        cmd.addCmdPanelListener(new PanelEditorButtonListener(this));
        getContentPane().add(cmd, BorderLayout.SOUTH);
        addWindowListener(new PanelEditorWindowListener(this));
    }

    public void addPanel(AbstractEditorPanel panel)
    {
        _panels.add(panel);
        _tabs.addTab(panel.getTabname(), panel);
        if (_object != null)
            panel.fillPanel(_object);
    }

    /** the object the panels edit; each panel shows it */
    public void setObject(NamedType object)
    {
        _object = object;
        for (int i = 0; i < _panels.size(); i++)
            ((AbstractEditorPanel)_panels.get(i)).fillPanel(object);
    }

    public NamedType getObject()
    {
        return _object;
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    /** saves every panel into the object; false if one refuses */
    boolean applyButtonAction()
    {
        for (int i = 0; i < _panels.size(); i++)
        {
            if (!((AbstractEditorPanel)_panels.get(i)).savePanel(_object))
            {
                _tabs.setSelectedIndex(i);
                return false;
            }
        }
        return true;
    }

    void okButtonAction()
    {
        if (applyButtonAction())
        {
            _canceled = false;
            setVisible(false);
        }
    }

    void cancelButtonAction()
    {
        _canceled = true;
        setVisible(false);
    }

    void windowClosing()
    {
        cancelButtonAction();
    }
}
