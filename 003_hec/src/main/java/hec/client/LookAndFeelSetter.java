package hec.client;

import javax.swing.UIManager;

/**
 * Sets the programs' Swing look and feel, once: the class named by the system property
 * <code>hec.lookAndFeel</code>, else the platform's own.
 */
public class LookAndFeelSetter
{
    private static boolean _set;

    private LookAndFeelSetter()
    {
    }

    public static synchronized void setLookAndFeel()
    {
        if (_set)
            return;
        _set = true;
        String laf = System.getProperty("hec.lookAndFeel", UIManager.getSystemLookAndFeelClassName());
        try
        {
            UIManager.setLookAndFeel(laf);
        }
        catch (Exception e)
        {
            System.out.println("LookAndFeelSetter: can't use look and feel " + laf + ": " + e);
        }
    }
}
