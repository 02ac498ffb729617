package app.gui;

import hms.Hms;
import hms.ResourceLoader;
import hms.gui.report.ReportWindows;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.project.BasinRef;
import hms.util.NameUtil;
import hms.util.RunSummaryWriter;
import hms.util.XmlWriter;
import hms.util.XslTransformer;

import java.io.File;
import java.io.IOException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * Writes a basin or run report to XML and transforms it into a temporary HTML file. The style
 * sheet is the one named in the owner's field, and the result opens in a report window.
 */
class ReportTask implements Runnable {

    final QueryDialog owner;
    private final String name;
    
    ReportTask(QueryDialog owner, String name) {
        this.owner = owner;
        this.name = name;
    }
    
    public void run() {
        // Report type 0 is a basin report, 1 is a run report
        if (owner.mode == 0) {
            
            // Create XML File
            Project proj = DataManager.getProject();
            // Basin report: the XML goes in the project directory, named from the basin file's
            // base name with an .xml extension.
            BasinRef info = proj.getBasinInfo(name);
            String filename = NameUtil.join(proj.projectDirectory(), info.getFileName());
            String temp = NameUtil.baseName(info.getFileName());
            String xmlFilename = NameUtil.join(proj.projectDirectory(), NameUtil.withExtension(temp, ".xml"));
            XmlWriter.write(filename, xmlFilename, true);
            
            // Load XML and transform into a temp HTML file
            File dir = new File(proj.projectDirectory());
            try {
                // Created in the project directory and deleted when the JVM exits. A prefix
                // shorter than three characters is padded, since createTempFile requires
                // at least three.
                File tempFile = File.createTempFile(temp.length() < 3 ? temp + "___" : temp, ".html", dir);
                tempFile.deleteOnExit();
                XslTransformer.transform(xmlFilename, owner.styleField.getText(), tempFile.getPath(), true);
                
                // Load a new window to view the contents of the file
                String title = ResourceLoader.getString("RepCreator_Title_Basin").concat(
                        new StringBuilder(" [").append(name).append("]").toString());
                // With external windows the report opens as its own window. Otherwise it becomes
                // an internal frame of the main window, and nothing is added when none is created.
                if (DataManager.getModel().useExternalWindows()) {
                    ReportWindows.openWindow(Hms.hmsFrame(), title, tempFile.getPath());
                } else {
                    JInternalFrame iFrame = ReportWindows.createInternalFrame(title, tempFile.getPath());
                    if (iFrame != null) {
                        System.out.println("Adding report");
                        Hms.hmsFrame().addFrame(iFrame);
                    }
                }
            } catch (IOException ex) {
                // The report is not shown if the temp file cannot be created
                JOptionPane.showMessageDialog(null, ex.toString(),
                        ResourceLoader.getString("RepCreator_Title_Basin"), JOptionPane.ERROR_MESSAGE);
            }
        } else if (owner.mode == 1) {
            // Run report: the summary XML is named after the run itself. Report types other than 0
            // and 1 do nothing.
            Project proj = DataManager.getProject();
            String xmlFilename = NameUtil.join(proj.projectDirectory(), 
                    NameUtil.withExtension(name, ".xml"));
            RunSummaryWriter.writeSummary(name, xmlFilename, true);
            
            // Load XML and transform into a temp HTML file
            File dir = new File(proj.projectDirectory());
            try {
                String prefix = NameUtil.withExtension(name, "");
                File tempFile = File.createTempFile(prefix.length() < 3 ? prefix + "___" : prefix, ".html", dir);
                tempFile.deleteOnExit();
                XslTransformer.transform(xmlFilename, owner.styleField.getText(), tempFile.getPath(), true);
                
                // Load a new window to view the contents of the file
                String title = ResourceLoader.getString("RepCreator_Title_Run").concat(
                        new StringBuilder(" [").append(name).append("]").toString());
                if (DataManager.getModel().useExternalWindows()) {
                    ReportWindows.openWindow(Hms.hmsFrame(), title, tempFile.getPath());
                } else {
                    JInternalFrame iFrame = ReportWindows.createInternalFrame(title, tempFile.getPath());
                    if (iFrame != null) {
                        System.out.println("Adding report");
                        Hms.hmsFrame().addFrame(iFrame);
                    }
                }
            } catch (IOException ex) {
                // The report is not shown if the temp file cannot be created
                JOptionPane.showMessageDialog(null, ex.toString(),
                        ResourceLoader.getString("RepCreator_Title_Run"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

}
