package hec2.plugin.com.impl;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;

/**
 * A property page for shared/common property values that should appear in
 * all implementations of plugin property pages.
 *
 */
@SuppressWarnings("serial")
public class RasPluginPropertyPage extends PropertiesPage {
    private RmaJCheckBox _debugXmlFlagChk;
    private RasWcfUtilities _rasUtil;

    public RasPluginPropertyPage(RasWcfUtilities utilities, CommandManager cmdManager) {
        // buildControls places its checkbox with GridBagConstraints, which only take effect under
        // this layout.
        super(new GridBagLayout());
        _rasUtil = utilities;
        setCommandManager(cmdManager);
        // Controls must exist before listeners are attached, since addListeners dereferences the
        // checkbox.
        buildControls();
        addListeners();
    }

    /**
     * Creates the controls for the panel. Important to use
     * the GridBagLayout for the panel!
     */
    protected void buildControls() {
        _debugXmlFlagChk = new RmaJCheckBox("Debug XML calls to RAS");

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        // A tiny nonzero weighty with a NORTHWEST anchor and no fill keeps the checkbox in the
        // top-left corner instead of centred.
        gbc.weighty = 0.001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;

        add(_debugXmlFlagChk, gbc);
    }//  End of buildControls()

    /**
     * Add action and other listeners here.
     */
    protected void addListeners() {
        _debugXmlFlagChk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                debugFlagCheckAction();
            }
        });
    }//  End of addListeners()

    /**
     * Action when using the debug xml button
     */
    protected void debugFlagCheckAction() {
    }

    /**
     * Fills the panel with information from the given project.
     * @param project
     */
    @Override
    public void fillPanel(Project project) {
        // The checkbox reflects the shared utilities' state, not anything read from the project.
        _debugXmlFlagChk.setSelected(_rasUtil.isDebugXml());
    }//  End of fillPanel()

    /**
     * Sets the given project's properties with the
     * values in this panel.
     *
     * @param project
     * @return Whether the save was successful.
     */
    @Override
    public boolean savePanel(Project project) {
        // Written straight to the shared utilities, and the save always reports success.
        _rasUtil.setDebugXml(_debugXmlFlagChk.isSelected());
        return true;
    }//  End of savePanel()

    /**
     * @return The name of the tab.
     */
    @Override
    public String getTabName() {
        return "RAS Plugin";
    }
}
