/*
 * Lets the user choose a folder and unpacks the sample-project archive into it. The archive is
 * located before the chooser opens. The chooser accepts directories only, starts in the program's
 * default directory and is modal over the main frame. Unzipping happens only after approval, and
 * an I/O failure goes to the error processor instead of propagating.
 */
package app.gui;

import hms.ErrorProcessor;
import hms.Hms;
import hms.util.NameUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

import hms.ResourceLoader;

/**
 * SampleProjectsListener displays dialog to unzip sample projects.
 *
 */
class SampleProjectsListener implements ActionListener
{
    final MainFrame2 frame;

    SampleProjectsListener(MainFrame2 frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt)
    {
        // Locate the sample archive
        // <user.dir>/samples.zip, or the archive shipped with the program
        File source = NameUtil.findProgramFile("samples.zip");

        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle(ResourceLoader.getString("SampleProjs_Title"));
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setCurrentDirectory(new File(Hms.hmsEngine().programSettings().getDefaultDirectory()));
        fileChooser.setApproveButtonText(ResourceLoader.getString("SampleProjs_Approve"));

        // Get destination folder
        if (fileChooser.showOpenDialog(Hms.hmsFrame()) == JFileChooser.APPROVE_OPTION)
        {
            // Cancelling or closing the chooser skips this branch, so nothing is written.
            File destination = fileChooser.getSelectedFile();
            try {
                NameUtil.unzip(source, destination);
            } catch (IOException e) {
                ErrorProcessor.notifyError(e);
            }
        }
    }
}
