/*
 * Energy budget snow settings are checked through a round trip of saving and reopening. One test
 * sets a wind gage, a lapse rate and a rain threshold on the point method; the other sets seven
 * state grid names on the gridded method. Each test saves, closes, reopens the .hms file inside
 * the project's folder and opens Met 1 again to read the values back. Each sets its own settings
 * folder under its own temporary directory before creating the project manager.
 */
package hms.model.met.snow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import hms.model.OneSubbasinProject;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.met.MeteorologyManager;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Energy budget snow of a subbasin as the met file keeps it. */
class EnergyBudgetSnowTest
{
  @TempDir
  File dir;

  @Test
  void aSavedEnergyBudgetMetModelOpensAgainWithItsGagesAndParameters()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Energy", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    OneSubbasinProject.addRun(project);
    // setSnowMethod returns the method object, cast to the energy budget type. The rain threshold
    // goes on the method's parameters and is read back from the met model's snow controller, while
    // the gage and lapse rate sit on the snow object of Sub 1.
    EnergyBudgetSnowMethod method = (EnergyBudgetSnowMethod) project.met().setSnowMethod(SnowMethod.ENERGY_BUDGET);
    method.getParameters().setRainThreshold("34.0");
    EnergyBudgetSnow snow = (EnergyBudgetSnow) project.met().getSubbasin("Sub 1").getSnow();
    snow.setWindSpeedGage("Wind");
    // Values go in as strings such as "-3.5" and "34.0", and come back as numbers compared within
    // 1e-9.
    snow.setLapseRate("-3.5");
    project.saveAll();
    manager.closeProject();
    // Each subbasin's snow block wrote the method's whole block, whose End: closed the subbasin
    // early, so the met model was not read at all.
    project = manager.openProject(new File(new File(dir, "Energy"), "Energy.hms"), null);
    // The met model is reached by name through openMet, and assertNotNull confirms it was read
    // before its subbasin is used.
    MeteorologyManager met = project.openMet("Met 1");
    assertNotNull(met);
    snow = (EnergyBudgetSnow) met.getSubbasin("Sub 1").getSnow();
    assertEquals("Wind", snow.getWindSpeedGage());
    assertEquals(-3.5, snow.getLapseRate().getNumber().value(), 1e-9);
    assertEquals(34.0, ((EnergyBudgetSnowMethod) met.getSnowController()).getParameters().getRainThresholdRange().getNumber().value(), 1e-9);
    manager.closeProject();
  }

  @Test
  void aSavedGriddedEnergyBudgetKeepsItsStateGridNames()
  {
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    ProjectManager manager = new ProjectManager(false);
    Project project = manager.createProject("Gridded", dir.getPath(), "");
    assertEquals(0, manager.addProject());
    OneSubbasinProject.addRun(project);
    GriddedEnergyBudget method = (GriddedEnergyBudget) project.met().setSnowMethod(SnowMethod.GRIDDED_ENERGY_BUDGET);
    // Default initial values are turned off, and each of the seven grid names gets a distinct
    // word, so a lost or swapped name shows up in the joined string.
    method.setUseDefaultInitialValues(false);
    method.setLiquidWaterContentGridName("Water");
    method.setEnergyGridName("Energy");
    method.setSurfaceTemperatureGridName("Surface");
    method.setAlbedoGridName("Albedo");
    method.setSnowDepthGridName("Depth");
    method.setSnowWaterEquivalentGridName("SWE");
    method.setSnowTemperatureGridName("Pack");
    project.saveAll();
    manager.closeProject();
    // Only the snow water equivalent name was written, and no state grid name was read back.
    project = manager.openProject(new File(new File(dir, "Gridded"), "Gridded.hms"), null);
    method = (GriddedEnergyBudget) project.openMet("Met 1").getSnowController();
    // Joining the seven getters in a fixed order checks every name in one assertion, and a failure
    // prints the whole set as read back.
    assertEquals("Water Energy Surface Albedo Depth SWE Pack", String.join(" ", method.getLiquidWaterContentGridName(),
      method.getEnergyGridName(), method.getSurfaceTemperatureGridName(), method.getAlbedoGridName(),
      method.getSnowDepthGridName(), method.getSnowWaterEquivalentGridName(), method.getSnowTemperatureGridName()));
    manager.closeProject();
  }
}
