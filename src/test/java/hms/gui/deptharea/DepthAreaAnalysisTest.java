package hms.gui.deptharea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;

import hms.Hms;
import hms.async.CreateProjectTask;
import hms.async.SaveProjectTask;
import hms.gui.cloud.DepthPointTablePanel;
import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.FreqBasedHypStormMethod;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisType;
import hms.util.async.ComputeDepthAreaTask;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.gui.DepthAreaEditorFrame;

class DepthAreaAnalysisTest
{
  @TempDir
  File dir;

  private static Component find(Container container, Class type, String text)
  {
    for (Component child : container.getComponents()) {
      if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
        return child;
      }
      if (child instanceof Container) {
        Component found = find((Container) child, type, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  void anAnalysisCreatedForARunKeepsItsTypedPointAndComputesIt() throws Exception
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    assertTrue(Hms.launchInterface(false));
    ProjectManager manager = Hms.hmsEngine();
    assertEquals(0, new CreateProjectTask("Storms", dir.getPath(), "", 0).call());
    Project project = manager.project();
    OneSubbasinProject.addRun(project);
    MeteorologyManager met = project.openMet("Met 1");
    met.setPrecipMethod(PrecipMethod.FREQUENCY);
    FreqBasedHypStormMethod storm = (FreqBasedHypStormMethod) met.getPrecipController();
    storm.setExceedence(new HecDouble(1.0));
    storm.setStormSize(new HecDouble(0.01));
    storm.setTotalDuration(new HecDouble(1440.0), true);
    storm.setTimeInterval(new HecDouble(60.0));
    storm.setPeakPercent(new HecDouble(50.0));
    HecDoubleArray depths = new HecDoubleArray(new double[] {0.4, 0.8, 1.5, 1.9, 2.2, 2.7, 3.2, 3.8});
    storm.setDepths(depths);

    // The new-analysis dialog lists the run by its name and stores that name.
    NewAnalysisDialog dialog = new NewAnalysisDialog((Dialog) null, project);
    assertEquals("Run 1", ((JComboBox) find(dialog.getContentPane(), JComboBox.class, null)).getItemAt(0));
    assertTrue(dialog.create());
    dialog.dispose();
    AlternativeElement analysis = (AlternativeElement) project.getAnalysisManager().findAnalysis("Analysis 1", AnalysisType.DEPTH_AREA, false);
    assertEquals("Run 1", analysis.getRunName());

    // A point typed in the editor is kept by Apply.
    DepthAreaEditorFrame editor = new DepthAreaEditorFrame(analysis, null);
    editor.reloadPanels();
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    DepthPointTablePanel points = (DepthPointTablePanel) find(editor.getContentPane(), DepthPointTablePanel.class, null);
    ((JTextField) find(points, JTextField.class, null)).setText("Sub 1");
    ((AbstractButton) find(editor.getContentPane(), AbstractButton.class, "Apply")).doClick();
    assertEquals(1, analysis.getAnalysisPoints().size());
    editor.close(false);

    assertEquals(0, new ComputeDepthAreaTask("Analysis 1", false).call());
    assertTrue(analysis.isComplete());
    assertEquals(0, new SaveProjectTask(project).call());
    manager.closeProject();
    Project reopened = manager.openProject("Storms", new File(dir, "Storms").getPath(), null, null);
    analysis = (AlternativeElement) reopened.getAnalysisManager().findAnalysis("Analysis 1", AnalysisType.DEPTH_AREA, false);
    assertEquals("Run 1", analysis.getRunName());
    assertEquals(1, analysis.getAnalysisPoints().size());
    // the reopened run's frequency storm reads back its depths, so the analysis computes again
    assertEquals(0, new ComputeDepthAreaTask("Analysis 1", true).call());
    Hms.hmsFrame().close(false);
  }
}
