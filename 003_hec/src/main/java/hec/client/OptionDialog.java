/*
 * Builds a modal options dialog of tabs: watershed locations only when the running client is
 * networked, then cache, font and CWMS_HOME. OK runs acceptOption, which saves the watershed
 * locations panel directly and every tab that is a DefaultJPanel through savePanel, then hides the
 * dialog. Cancel and closing the window run cancelOption. The caller shows the dialog and reads
 * isCanceled once the modal call returns.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JTabbedPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.DefaultJPanel;
import rma.swing.RmaJDialog;

/**
 * The client's options, a tab each: the watershed locations of the server (when networked),
 * the cache folder, the font and CWMS_HOME. OK saves every tab.
 */
public class OptionDialog extends RmaJDialog
{
    private final JTabbedPane _tabs = new JTabbedPane();
    private final OptionsDirectoryPanel _directoryPanel;
    /**
     * Starts true, so any way of closing other than OK reads as canceled.
     */
    private boolean _canceled = true;

    public OptionDialog(Frame parent)
    {
        super(parent, "Options", true);
        ClientApp app = ClientApp.app();
        if (app != null && app.isNetworked())
        {
            _directoryPanel = new OptionsDirectoryPanel();
            _directoryPanel.fillForm(app.getAppServer());
            _tabs.addTab("Watershed Locations", _directoryPanel);
        }
        else
        {
            // Null marks the non-networked case, and acceptOption checks for it before saving.
            _directoryPanel = null;
        }
        _tabs.addTab("Cache", new OptionsCachePanel());
        _tabs.addTab("Font", new OptionsFontPanel());
        OptionsCwmsHomePanel cwms = new OptionsCwmsHomePanel();
        cwms.fillPanel();
        _tabs.addTab("CWMS_HOME", cwms);
        getContentPane().add(_tabs, BorderLayout.CENTER);
        ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        buttons.addCmdPanelListener(new OptionDialogButtonListener(this));
        getContentPane().add(buttons, BorderLayout.SOUTH);
        addWindowListener(new OptionDialogWindowListener(this));
        pack();
        setLocationRelativeTo(parent);
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    /** every tab saves what it shows */
    static void acceptOption(OptionDialog dialog)
    {
        // The locations panel extends JPanel, not DefaultJPanel, so the loop below never reaches
        // it and it is saved here.
        if (dialog._directoryPanel != null)
            dialog._directoryPanel.savePanel();
        for (int i = 0; i < dialog._tabs.getTabCount(); i++)
        {
            if (dialog._tabs.getComponentAt(i) instanceof DefaultJPanel)
                ((DefaultJPanel)dialog._tabs.getComponentAt(i)).savePanel();
        }
        dialog._canceled = false;
        dialog.setVisible(false);
    }

    static void cancelOption(OptionDialog dialog)
    {
        dialog._canceled = true;
        dialog.setVisible(false);
    }

    void thisWindowClosing(WindowEvent e)
    {
        cancelOption(this);
    }
}
