/*
 * Opens the user's manual with the desktop's default application when its action fires. The manual
 * file comes from a resource-bundle name resolved under docs/, and Desktop.open hands it to the
 * platform. Each of the three exception groups that open may raise ends in a modal error dialog
 * with a shared title and a message for that cause, and the method then returns without retrying.
 */
package app.gui;

import hms.ResourceLoader;
import hms.util.NameUtil;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * UserHelpListener displays user manual.
 *
 */
class UserHelpListener implements ActionListener
{
    final MainFrame2 frame;

    UserHelpListener(MainFrame2 frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt)
    {
        // Display user's manual
        Desktop desktop = Desktop.getDesktop();
        // The page is <user.dir>/docs/<name from resources>, or the one shipped with the program.
        String fileName = ResourceLoader.getString("OnlineHelp_User");
        File helpFile = NameUtil.findProgramFile("docs/" + fileName);

        // See if file can open
        try {
            desktop.open(helpFile);
        }
        catch (IOException error1) {
            // Reached when the platform has no handler for the manual's file type or the handler
            // fails to start.
            JOptionPane.showMessageDialog(null,
                                          ResourceLoader.getString("OnlineHelp_NoViewer"),
                                          ResourceLoader.getString("OnlineHelp_ErrorTitle"),
                                          JOptionPane.ERROR_MESSAGE);
        }
        catch (NullPointerException | IllegalArgumentException error2) {
            JOptionPane.showMessageDialog(null,
                                          ResourceLoader.getString("OnlineHelp_NoFileError"),
                                          ResourceLoader.getString("OnlineHelp_ErrorTitle"),
                                          JOptionPane.ERROR_MESSAGE);
        }
        catch (SecurityException error3) {
            // Shown when a security manager blocks file access or the launch of the viewer.
            JOptionPane.showMessageDialog(null,
                                          ResourceLoader.getString("OnlineHelp_Security"),
                                          ResourceLoader.getString("OnlineHelp_ErrorTitle"),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
}
