/*
 * Builds a one-subbasin project in a temporary folder and computes its only run. A graph panel and
 * a results table are each handed two display infos: one for that computed run and one for "Run
 * 2", which is never created or computed. The graph keeps both infos and still draws. The table
 * drops the info that has no results and still builds. Each test closes its panel before closing
 * the manager's project.
 */
package hms.gui.results;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraphPanelTest
{
  @TempDir
  static File dir;

  @BeforeAll
  static void settingsInTheTestFolder()
  {
    // Runs once before any test constructs a ProjectManager, so every manager sees the property
    // pointing inside the temporary folder.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  /** A run with no results yet stays listed beside one that has them, and the graph is drawn. */
  @Test
  void aRunWithoutResultsKeepsTheOthersInPlace()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Graph", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    OneSubbasinProject.addRun(project);
    // setCompute returning 0 shows the run added by addRun is named "Run 1".
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    GraphPanel panel = new GraphPanel(null, project);
    TimeSeriesTypeItem outflow = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW);
    // The info with no results goes in first, so the kept run has to keep its place behind it.
    panel.setDisplayInfo(new DataDisplayInfo(1, "Run 2", "Sub 1", outflow));
    panel.setDisplayInfo(new DataDisplayInfo(1, "Run 1", "Sub 1", outflow));
    panel.rebuildGraph();
    // Both infos remain, the empty run included.
    assertEquals(2, panel.getInfoCount());
    panel.close();
    manager.closeProject();
  }

  /** The same in a table: a run with no results is left out, and the table still builds. */
  @Test
  void aTableLeavesOutARunWithoutResults()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Table", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    OneSubbasinProject.addRun(project);
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    ResultsPanel panel = new ResultsPanel(null, project);
    TimeSeriesTypeItem outflow = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW);
    panel.setDisplayInfo(new DataDisplayInfo(1, "Run 2", "Sub 1", outflow));
    panel.setDisplayInfo(new DataDisplayInfo(1, "Run 1", "Sub 1", outflow));
    panel.rebuildTable();
    // Only Run 1's info remains, so the table leaves out what the graph keeps.
    assertEquals(1, panel.getInfoCount());
    panel.close();
    manager.closeProject();
  }
}
