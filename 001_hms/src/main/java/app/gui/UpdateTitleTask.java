/*
 * Sets the main window title to the product name, a space and the versionAtLevel(3) string, plus a
 * space and the version label when the label is non-empty.
 */
package app.gui;

import hms.Hms;
import hms.Version;

/**
 * UpdateTitleTask updates title of program.
 *
 */
class UpdateTitleTask implements Runnable
{
    final MainFrame2 frame;

    UpdateTitleTask(MainFrame2 frame) {
        this.frame = frame;
    }

    public void run()
    {
        // Set title
        String title = "HEC-HMS";
        title = title.concat(" " + Version.versionAtLevel(3));
        if (Version.getLabel().length() > 0)
            title = title.concat(" " + Version.getLabel());
        Hms.hmsFrame().setTitle(title);
    }
}
