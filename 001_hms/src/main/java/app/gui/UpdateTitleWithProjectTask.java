/*
 * Sets the main window title like UpdateTitleTask, but while a project is open it appends the
 * project file name, abbreviated by NameUtil, in square brackets.
 */
package app.gui;

import hms.Hms;
import hms.Version;
import hms.util.NameUtil;

/**
 * UpdateTitleWithProjectTask updates title of program including
 * the open project.
 *
 */
class UpdateTitleWithProjectTask implements Runnable
{
    final MainFrame2 frame;

    UpdateTitleWithProjectTask(MainFrame2 frame) {
        this.frame = frame;
    }

    public void run()
    {
        // Set title
        String title = "HEC-HMS";
        title = title.concat(" " + Version.versionAtLevel(3));
        if (Version.getLabel().length() > 0)
            title = title.concat(" " + Version.getLabel());

        // Append the project file name
        if (frame.getProject() != null) {
            // Reached only with an open project; otherwise the title stays in the plain
            // product-and-version form.
            String displayName = NameUtil.abbreviate(frame.getProject().projectFileName(), -1);
            title = title.concat(" [" + displayName + "]");
        }

        Hms.hmsFrame().setTitle(title);
    }
}
