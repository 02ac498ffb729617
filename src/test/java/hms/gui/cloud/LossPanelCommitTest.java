/*
 * Checks that a value typed into the initial-loss field of an InitialConstantLossPanel, once
 * committed, reaches the subbasin's initial-constant loss method. The test also checks that the
 * panel tracks its modified state while the field is edited.
 */
package hms.gui.cloud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.HecDouble;

import hms.NodeType;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.InitialConstantLoss;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.project.ComponentType;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LossPanelCommitTest
{
  @TempDir
  static File dir;

  /**
   * The TempDir field is static so that this one-time setup can point the settings folder into it
   * before any ProjectManager is created.
   */
  @BeforeAll
  static void settingsInTheTestFolder()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
  }

  @Test
  void anEditedInitialLossReachesTheSubbasinsLossMethod()
  {
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Edit", dir.getPath(), "");
    manager.addProject();
    Basin basin = project.createNewBasin("Basin 1", "", false);
    BasinModel subbasin = (BasinModel) basin.addComponent("Sub 1", ComponentType.SUB_BASIN);
    InitialConstantLoss loss = (InitialConstantLoss) subbasin.setLoss1Method(LossRateMethod.INITIAL_CONSTANT);
    loss.setInitialLoss(new HecDouble(0.5));
    InitialConstantLossPanel panel = new InitialConstantLossPanel(subbasin, 1, basin);
    // A new panel shows the value the loss method already holds.
    assertEquals(0.5, Double.parseDouble(panel.fields.fields[0].getText()), 1e-9);

    panel.fields.fields[0].setText("0.75");
    // Typing alone marks the panel as modified; the model is not updated until commitEdits runs.
    assertTrue(panel.isInState(NodeType.MODIFIED));
    assertTrue(panel.commitEdits());

    // The loss object fetched before the edit now holds 0.75, and the panel has no pending changes
    // left.
    assertEquals(0.75, loss.getInitialLoss().getValue().value(), 1e-9);
    assertFalse(panel.hasChanges());
    manager.closeProject();
  }
}
