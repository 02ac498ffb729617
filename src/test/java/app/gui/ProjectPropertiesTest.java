package app.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hms.Hms;
import hms.ParameterValue;
import hms.async.CreateProjectTask;
import hms.async.ExportTask;
import hms.async.ProjectCopyTask;
import hms.async.SaveProjectTask;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin;
import hms.model.data.DataIdentifierSet;
import hms.util.RunSummaryWriter;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The project properties dialog's unit system, DSS file and time zone survive a save, a reopen
 * and a Save As; an unchanged model is exported; a run names its own control and description.
 */
class ProjectPropertiesTest
{
  @TempDir
  File dir;

  private static Object find(java.awt.Container container, Class kind, int skip)
  {
    for (int i = 0; i < container.getComponentCount(); i++) {
      java.awt.Component c = container.getComponent(i);
      if (kind.isInstance(c) && skip-- == 0)
        return c;
    }
    return null;
  }

  @Test
  void propertiesSurviveSaveAsAndReopen() throws Exception
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    new Hms(true, true);
    ProjectManager manager = Hms.hmsEngine();
    assertEquals(0, new CreateProjectTask("Beta", dir.getPath(), "", 0).call());
    Project project = manager.project();
    Basin basin = project.createNewBasin("Basin 1", "", false);
    project.createNewMet("Met 1", "", false);
    project.createNewControl("Control 1", "", false);
    project.addRun("Run 1", "first run", "Basin 1", "Met 1", "Control 1");

    // File > Project Properties: SI units, another DSS file, a time zone.
    ProjectDialog dialog = new ProjectDialog((Frame) null, project);
    dialog.display();
    java.awt.Container fields = (java.awt.Container) dialog.getContentPane().getComponent(0);
    ((JComboBox) find(fields, JComboBox.class, 0)).setSelectedIndex(1);
    String dss = new File(dir, "Beta/beta_out.dss").getPath();
    ((JTextField) find(fields, JTextField.class, 1)).setText("beta_out.dss");
    ((JComboBox) find(fields, JComboBox.class, 1)).setSelectedItem("America/Denver");
    dialog.apply();
    dialog.closeDialog();
    assertEquals(ParameterValue.SI, basin.getUnitSystem());
    assertEquals(0, new SaveProjectTask(project).call());

    // The run report and the summary name the run's own description and control.
    File report = new File(dir, "run.xml");
    RunSummaryWriter.writeSummary("Run 1", report.getPath(), true);
    String xml = new String(Files.readAllBytes(report.toPath()));
    assertTrue(xml.contains(">first run<") && xml.contains(">Control 1<"), xml);
    assertEquals("Control 1", project.runLog().getRun("Run 1").getControlName());
    // A run that the log does not hold is refused, and the summary written before stays.
    assertEquals(-3, RunSummaryWriter.writeSummary("Run 9", report.getPath(), true));
    assertEquals(xml, new String(Files.readAllBytes(report.toPath())));

    // Basin > Export of a model that has not changed since it was saved.
    File exported = new File(dir, "exported.basin");
    assertEquals(Boolean.TRUE, new ExportTask(basin, exported, new DataIdentifierSet()).call());
    assertTrue(new String(Files.readAllBytes(exported.toPath())).contains("Unit System: Metric"));

    // File > Save As.
    ProjectCopyTask saveAs = new ProjectCopyTask("Beta", "Gamma", dir.getPath());
    saveAs.setCopyOptions(true, false);
    assertEquals(0, saveAs.call());
    Project copy = manager.project();
    assertEquals("Gamma", copy.name());
    assertEquals("America/Denver", copy.projectTimeZone().getID());
    assertEquals(ParameterValue.SI, copy.unitSystem());
    assertTrue(new File(copy.projectDSSFileName()).exists(), copy.projectDSSFileName());
    assertEquals(ParameterValue.SI, copy.openBasin("Basin 1").getUnitSystem());
    manager.closeProject();

    Project reopened = manager.openProject("Beta", new File(dir, "Beta").getPath(), null, null);
    assertEquals(0, manager.addProject());
    assertEquals(ParameterValue.SI, reopened.unitSystem());
    assertEquals(ParameterValue.SI, reopened.openBasin("Basin 1").getUnitSystem());
    assertEquals(ParameterValue.SI, reopened.createNewBasin("Basin 2", "", false).getUnitSystem());
    assertEquals(dss, reopened.projectDSSFileName());
    manager.close();
  }
}
