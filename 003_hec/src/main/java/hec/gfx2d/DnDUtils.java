/*
 * Turns drag-and-drop action bitmasks into readable text, and prints debug messages only when the
 * system property "DnDExamples.debug" is set.
 */
package hec.gfx2d;

import java.awt.dnd.DnDConstants;

class DnDUtils
{ 
    /**
     * Read once, when the class loads; setting the property later has no effect.
     */
    private static boolean debugEnabled = (System.getProperty("DnDExamples.debug") != null);

    public static String showActions(int actions)
    {
        String result = "";
        // Example: COPY|LINK gives "Copy Link", and COPY alone gives "Copy " with a trailing
        // space.
        if((actions & (DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK)) == 0)
        {
            return "None";
        }

        if((actions & DnDConstants.ACTION_COPY) != 0)
        {
            result += "Copy ";
        }
        if((actions & DnDConstants.ACTION_MOVE) != 0)
        {
            result += "Move ";
        }
        if((actions & DnDConstants.ACTION_LINK) != 0)
        {
            result += "Link";
        }
        return result;
    }

    public static boolean isDebugEnabled()
    {
        return debugEnabled;
    }

    public static void debugPrintln(String message)
    {
        if(debugEnabled)
        {
            System.out.println(message);
        }
    }
}
