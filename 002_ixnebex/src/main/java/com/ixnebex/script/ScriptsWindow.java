/*
 * Frame that hosts a ScriptTreePanel with a Run button and a Close button. Run takes the selected
 * script, builds a fresh JythonScript from its file name and text, and passes that copy to hec's
 * script engine under the current user's name. Closing hides the frame instead of disposing it,
 * and each hide saves the window's size and location to the browser preferences so the next window
 * opened can restore them.
 */
package com.ixnebex.script;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.swing.JButton;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;

@SuppressWarnings("serial")
public class ScriptsWindow extends RmaJFrame {
    private ScriptTreePanel _scriptTreePanel;
    private JButton _runScriptBtn;
    private ButtonCmdPanel _cmdPanel;

    public ScriptsWindow() {
        buildControls();
        addListeners();
        fillForm();
        pack();
        // pack is followed by a fixed 300 by 400 size and centring on screen; setSizeandLocation
        // then applies any size and location saved in the preferences under "ScriptWindow".
        setSize(300, 400);
        setLocationRelativeTo(null);
        setSizeandLocation();
    }

    private void buildControls() {
        getContentPane().setLayout(new GridBagLayout());
        // The title-bar close box is disabled, so the window is only hidden through the Close
        // button, which goes through setVisible(false) and therefore saves its bounds.
        setSystemClosable(false);
        
        String title = BrowserI18n.getI18n("ScriptsWindow.Title").getText();
        setTitle(title);
        
        // add the tree panel
        _scriptTreePanel = new ScriptTreePanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.;
        gbc.weighty = 1.;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_scriptTreePanel, gbc);
        
        // add the run button
        _runScriptBtn = BrowserI18n.getI18n("BrowserFrame.RunMenu").createJButton();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.;
        gbc.weighty = 0.;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_runScriptBtn, gbc);
                
        //  Add the close button
        _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
        gbc.gridx = 0;
        // GridBagLayout gives empty rows no space, so row 10 simply places the close panel below
        // the Run button in row 1.
        gbc.gridy = 10;
        gbc.weightx = 1.;
        gbc.weighty = 0.;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;
        getContentPane().add(_cmdPanel, gbc);
    }
    
    private void addListeners() {
        _runScriptBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runScriptAction();
            }
        });
        
        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
            public void buttonCmdActionPerformed(ActionEvent e) {
                switch(e.getID()) {
                case ButtonCmdPanel.CLOSE_CMD:
       		        setVisible(false);
                    break;
                }
            }
        });
    }
    
    protected void runScriptAction() {
        JythonScript s = (JythonScript)_scriptTreePanel.getSelectedScript();
        if(s == null) {
            return;
        }
        // The engine receives this new JythonScript built from the selected script's file name and
        // text, not the instance held by the tree node.
        JythonScript js = new JythonScript(s.getFileName());
        js.setScript(s.getScript());
        // Boolean.getBoolean is true only when the system property UseJavaScripting equals "true",
        // ignoring case. In that case each available JSR-223 engine is printed and the text is
        // also evaluated by the engine named jython. If no such engine is found, the method
        // returns before the hec execution below.
        if (Boolean.getBoolean("UseJavaScripting")) {
            ScriptEngineManager scm = new ScriptEngineManager();
            List<ScriptEngineFactory> factories = scm.getEngineFactories();
            for (int i = 0; i < factories.size(); i++) {
                ScriptEngineFactory factory = factories.get(i);
                System.out.println("runScriptAction: factory=" + factory.getEngineName());
                System.out.println("runScriptAction: version=" + factory.getEngineVersion());
                System.out.println("runScriptAction: language=" + factory.getLanguageName());
                System.out.println("runScriptAction: language version=" + factory.getLanguageVersion());
            }

            ScriptEngine engine = scm.getEngineByName("jython");
            if (engine == null) {
                System.out.println("runScriptAction:failed to find ScriptEngine for Jython");
                return;
            }
            try {
                engine.eval(s.getScript());
            } catch (ScriptException e) {
                e.printStackTrace();
            }
        }

        hec.script.ScriptEngine.engine().execute(js, System.getProperty("user.name"), js.toString());
    }

    private void fillForm() {
        System.out.println("fillForm TODO implement me");
    }
    
    /**
     * Read in the Size and location from the users preference file. 
     */
    private void setSizeandLocation(){
        Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "ScriptWindow");
    }
    
    /**
     * Saves the window size and location to the user's preferences
     * whenever the window is hidden.
     */
    public void setVisible(boolean visible)
    {
        // Bounds are saved after the window is hidden, on every hide, including the one triggered
        // by the Close button.
        super.setVisible(visible);
        if (!visible)
        {
        	Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "ScriptWindow");
        }
    }

    /** whether the window's close box closes (hides) the window */
    public void setSystemClosable(boolean closable) {
        setDefaultCloseOperation(closable ? javax.swing.WindowConstants.HIDE_ON_CLOSE
                : javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    }
}
