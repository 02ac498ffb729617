package hec.script;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * The buttons of a mode's scripts (those of the workspace and of all watersheds shown to the
 * user); a click runs the script.
 */
public class ScriptJPanel extends JPanel
{
    private final ClientMode _mode;
    private final JScrollPane _scrollPane;
    private Border _activeBorder;

    public ScriptJPanel(ClientMode mode)
    {
        super(new GridLayout(0, 1, 2, 2));
        _mode = mode;
        _scrollPane = new JScrollPane(this);
        refresh();
    }

    /** the scroll pane the panel is shown in */
    public JScrollPane getScrollPane()
    {
        return _scrollPane;
    }

    /** the border the scroll pane shows while the mode has scripts */
    public void setBorderWhenActive(Border border)
    {
        _activeBorder = border;
        _scrollPane.setBorder(getComponentCount() > 0 ? border : null);
    }

    /** the buttons of the mode's scripts, read again */
    public void refresh()
    {
        removeAll();
        ClientWorkspace ws = ClientApp.app() == null ? null : ClientApp.Workspace();
        ScriptManager mgr = ws == null ? null : ws.getScriptManager();
        if (mgr != null && _mode != null)
        {
            Vector ids = mgr.getScriptIdsForMode(_mode.getScriptableName());
            for (int i = 0; i < ids.size(); i++)
            {
                ScriptIdentifier id = (ScriptIdentifier)ids.get(i);
                if (!id.isDisplayedToUser())
                    continue;
                ScriptFlatButton b = new ScriptFlatButton(id);
                b.addActionListener(new RunListener(this, id));
                add(b);
            }
        }
        _scrollPane.setVisible(getComponentCount() > 0);
        _scrollPane.setBorder(getComponentCount() > 0 ? _activeBorder : null);
        revalidate();
        repaint();
    }

    /** runs a script, telling the user when it fails */
    void runScript(ScriptIdentifier id)
    {
        ClientWorkspace ws = ClientApp.Workspace();
        if (ws == null)
            return;
        Script script = ws.getScriptManager().getScript(id);
        if (!ScriptEngine.engine().execute(script, ClientApp.app().getUserName(), id.getName()))
            JOptionPane.showMessageDialog(this, ScriptEngine.engine().getLastError(), "Script " + id.getName(),
                    JOptionPane.ERROR_MESSAGE);
    }

    /** a script button's click */
    private static class RunListener implements ActionListener
    {
        private final ScriptJPanel _panel;
        private final ScriptIdentifier _id;

        RunListener(ScriptJPanel panel, ScriptIdentifier id)
        {
            _panel = panel;
            _id = id;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            _panel.runScript(_id);
        }
    }
}
