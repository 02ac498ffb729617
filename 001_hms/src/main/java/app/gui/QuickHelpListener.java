/*
 * Shows the quick-start guide when the bound action fires, with the same steps as the other help
 * listeners: read the file name from resources, resolve it under docs/, and open it with the
 * desktop's default application. Errors from the open call are reported to the user in a modal
 * dialog instead of being thrown back to the caller.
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
 * QuickHelpListener displays the quick-start guide.
 *
 */
class QuickHelpListener implements ActionListener
{
    final MainFrame2 frame;

    QuickHelpListener(MainFrame2 frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt)
    {
        // Display quick guide
        Desktop desktop = Desktop.getDesktop();
        // The page is <user.dir>/docs/<name from resources>, or the one shipped with the program.
        String fileName = ResourceLoader.getString("OnlineHelp_Quick");
        File helpFile = NameUtil.findProgramFile("docs/" + fileName);

        // See if file can open
        try {
            desktop.open(helpFile);
        }
        catch (IOException error1) {
            // A null parent makes JOptionPane use a default frame, so the dialog is centred on
            // screen rather than over the main window.
            JOptionPane.showMessageDialog(null,
                                          ResourceLoader.getString("OnlineHelp_NoViewer"),
                                          ResourceLoader.getString("OnlineHelp_ErrorTitle"),
                                          JOptionPane.ERROR_MESSAGE);
        }
        catch (NullPointerException | IllegalArgumentException error2) {
            // Desktop.open throws NullPointerException for a null file and
            // IllegalArgumentException for a file that does not exist.
            JOptionPane.showMessageDialog(null,
                                          ResourceLoader.getString("OnlineHelp_NoFileError"),
                                          ResourceLoader.getString("OnlineHelp_ErrorTitle"),
                                          JOptionPane.ERROR_MESSAGE);
        }
        catch (SecurityException error3) {
            JOptionPane.showMessageDialog(null,
                                          ResourceLoader.getString("OnlineHelp_Security"),
                                          ResourceLoader.getString("OnlineHelp_ErrorTitle"),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
}
