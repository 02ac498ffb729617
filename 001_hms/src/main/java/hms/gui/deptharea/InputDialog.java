/*
 * Fills in the forecast-alternative hooks that ComponentManagerDialog calls. Each hook looks up
 * the project's forecast manager afresh. With no manager, the hooks do nothing, return false or
 * return an empty list. A new alternative needs a basin model and a meteorologic model chosen from
 * the project's lists. clearSlot frees the window manager's input slot.
 */
package hms.gui.deptharea;

import hms.Hms;
import hms.model.Project;
import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The forecast alternative manager: the project's forecast alternatives with new, copy, rename,
 * delete and description. A new alternative takes its basin model and meteorologic model. The window manager holds it in its input window slot.
 */
public class InputDialog extends ComponentManagerDialog {

  public InputDialog(Frame owner, Project project) {
    super(owner, project, "ForecastMD_Title");
  }

  public InputDialog(Dialog owner, Project project) {
    super(owner, project, "ForecastMD_Title");
  }

  public InputDialog(Project project) {
    super(project, "ForecastMD_Title");
  }

  private ForecastManager manager() {
    // Read on each call rather than kept, so every hook uses the manager the project holds at that
    // moment.
    return project.getForecastManager();
  }

  @Override
  protected List componentNames() {
    // Names come in the manager's order; the list is empty when there is no manager.
    List list = new ArrayList();
    if (manager() != null) {
      for (Iterator it = manager().getAlternatives().iterator(); it.hasNext(); ) {
        list.add(((ForecastAlternative)it.next()).getName());
      }
    }
    return list;
  }

  @Override
  protected String defaultName() {
    return project.defaultForecastAltName();
  }

  @Override
  protected boolean hasComponent(String name) {
    return manager() != null && manager().hasAlternative(name);
  }

  /** Asks for the basin model and the meteorologic model the alternative forecasts with. */
  @Override
  protected boolean createComponent(String name) {
    String basinName = chooseFrom("TrialMD_Basin", project.getBasinNameList());
    // The meteorologic model is asked for only after a basin model is chosen. Cancelling either
    // choice gives null, creates nothing and returns false.
    String metName = basinName == null ? null : chooseFrom("TrialMD_Met", project.getMetNameList());
    return metName != null && createAlternative(name, basinName, metName);
  }

  /** @return true if the alternative on the basin and met models was added */
  boolean createAlternative(String name, String basinName, String metName) {
    if (manager() == null) {
      return false;
    }
    // The basin and met names are set before addAlternative, and its result is returned as the
    // outcome.
    ForecastAlternative alternative = manager().createAlternative(name);
    alternative.setBasinModelName(basinName);
    alternative.setMetModelName(metName);
    return manager().addAlternative(alternative);
  }

  @Override
  protected boolean copyComponent(String name, String newName) {
    ForecastAlternative source = manager() == null ? null : manager().findAlternative(name);
    // A missing source gives false; success means copyAlternative returned a non-null alternative.
    return source != null && manager().copyAlternative(source, newName) != null;
  }

  @Override
  protected boolean renameComponent(String name, String newName) {
    return manager() != null && manager().renameAlternative(name, newName);
  }

  @Override
  protected void deleteComponent(String name) {
    if (manager() != null) {
      manager().removeAlternativeByName(name);
    }
  }

  @Override
  protected String getDescription(String name) {
    ForecastAlternative alternative = manager() == null ? null : manager().findAlternative(name);
    // Null when there is no manager or no alternative with that name.
    return alternative == null ? null : alternative.getDescription();
  }

  @Override
  protected void setDescription(String name, String description) {
    ForecastAlternative alternative = manager() == null ? null : manager().findAlternative(name);
    if (alternative != null) {
      alternative.setDescription(description);
    }
  }

  @Override
  protected void clearSlot() {
    Hms.hmsDialogManager().clearInputWindow();
  }
}
