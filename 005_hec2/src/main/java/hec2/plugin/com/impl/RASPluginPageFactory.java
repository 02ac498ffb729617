package hec2.plugin.com.impl;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.factories.PropertyPageFactory;

/**
 * This class is going to allow this class to retrieve a RAS plugin page and add it to the tabbed pane
 * of the properties editor. This allows us to add some extra GUI components to the properties dialog specific
 * to RAS.
 */
public class RASPluginPageFactory implements PropertyPageFactory {
    private RasWcfUtilities _utilities;

    public RASPluginPageFactory(RasWcfUtilities rasWcfUtilities) {
        _utilities = rasWcfUtilities;
    }
    /**
     * Every page built here shares one utilities object, so a save from any page updates that same
     * instance.
     */
    public PropertiesPage createPropertyPage(CommandManager cmdManager)
    {
        return new RasPluginPropertyPage(_utilities, cmdManager);
    }
}
