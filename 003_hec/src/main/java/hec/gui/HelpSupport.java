package hec.gui;

import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.JRootPane;

/**
 * The help set a window opens with F1: named &lt;help set name&gt;.hs on the class path, at the
 * window's topic (or the overview topic when the help set has no such topic).
 */
class HelpSupport
{
    String helpSetLabel;
    String helpSetName;
    HelpBroker broker;

    boolean build(JRootPane rootPane, String overviewId, String helpId)
    {
        if (helpSetName == null)
            return false;
        ClassLoader cl = HelpSupport.class.getClassLoader();
        URL url = HelpSet.findHelpSet(cl, helpSetName + ".hs");
        if (url == null)
        {
            System.out.println("Help set " + helpSetName + ".hs not found; no help for " + helpId);
            return false;
        }
        try
        {
            HelpSet hs = new HelpSet(cl, url);
            broker = hs.createHelpBroker();
            if (helpSetLabel != null)
                hs.setTitle(helpSetLabel);
            String id = helpId != null && hs.getCombinedMap().isValidID(helpId, hs) ? helpId : overviewId;
            broker.enableHelpKey(rootPane, id, hs);
            return true;
        }
        catch (HelpSetException e)
        {
            System.out.println("Help set " + url + " can't be read: " + e.getMessage());
            return false;
        }
    }
}
