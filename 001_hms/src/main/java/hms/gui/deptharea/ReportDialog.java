/*
 * Every trial operation goes through the project's trial manager, fetched again on each call, and
 * each method treats a missing manager as an empty list, a failure or a no-op. Names come from the
 * trials in the manager's order. Create asks three questions in turn and stops at the first one
 * left unanswered. Copy and rename count a zero status as success, and create counts a returned
 * trial as success.
 */
package hms.gui.deptharea;

import hms.Hms;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The optimization trial manager: the project's optimization trials with new, copy, rename,
 * delete and description. A new trial takes its basin model, meteorologic model and the element
 * whose flow it fits. The window manager holds it in its data window slot.
 */
public class ReportDialog extends ComponentManagerDialog {

  public ReportDialog(Frame owner, Project project) {
    super(owner, project, "TrialMD_Title");
  }

  public ReportDialog(Dialog owner, Project project) {
    super(owner, project, "TrialMD_Title");
  }

  public ReportDialog(Project project) {
    super(project, "TrialMD_Title");
  }

  /**
   * Not cached, so a manager that appears or changes on the project is seen by the next call.
   */
  private TrialManager manager() {
    return project.basinOptimizerManager();
  }

  @Override
  protected List componentNames() {
    // A fresh list each time; it is empty when there is no manager.
    List list = new ArrayList();
    if (manager() != null) {
      for (Iterator it = manager().getTrials().iterator(); it.hasNext(); ) {
        list.add(((OptimizerTrial)it.next()).getTrialName());
      }
    }
    return list;
  }

  @Override
  protected String defaultName() {
    return manager() == null ? "" : manager().defaultTrialName();
  }

  @Override
  protected boolean hasComponent(String name) {
    // With no manager every name counts as free, so the base dialog never reports a clash.
    return manager() != null && !manager().isNameAvailable(name);
  }

  /** Asks for the basin model, the meteorologic model and the element; false if one is not chosen. */
  @Override
  protected boolean createComponent(String name) {
    if (manager() == null) {
      return false;
    }
    // Basin model, then meteorologic model, then element; a null answer at any step returns before
    // anything is added to the manager.
    String basinName = chooseFrom("TrialMD_Basin", project.getBasinNameList());
    if (basinName == null) {
      return false;
    }
    String metName = chooseFrom("TrialMD_Met", project.getMetNameList());
    if (metName == null) {
      return false;
    }
    List elementNames = new ArrayList();
    // The basin model is opened only to list its elements; if it does not open, the element
    // chooser is offered an empty list.
    Basin basin = project.openBasin(basinName);
    if (basin != null) {
      for (Iterator it = basin.getElementList().iterator(); it.hasNext(); ) {
        elementNames.add(((BasinElement3)it.next()).getName());
      }
    }
    String elementName = chooseFrom("TrialMD_Element", elementNames);
    if (elementName == null) {
      return false;
    }
    return manager().addOptimizer(basinName, name, metName, elementName) != null;
  }

  @Override
  protected boolean copyComponent(String name, String newName) {
    // Zero is the manager's success status; any other value is taken as failure.
    return manager() != null && manager().copyTrial(name, newName) == 0;
  }

  @Override
  protected boolean renameComponent(String name, String newName) {
    return manager() != null && manager().renameTrial(name, newName) == 0;
  }

  @Override
  protected void deleteComponent(String name) {
    if (manager() != null) {
      manager().removeTrial(name);
    }
  }

  @Override
  protected String getDescription(String name) {
    OptimizerTrial trial = manager() == null ? null : manager().findTrial(name);
    return trial == null ? null : trial.getDescription();
  }

  @Override
  protected void setDescription(String name, String description) {
    // An unknown name or a missing manager leaves nothing to write, so the description is dropped.
    OptimizerTrial trial = manager() == null ? null : manager().findTrial(name);
    if (trial != null) {
      trial.setDescription(description);
    }
  }

  @Override
  protected void clearSlot() {
    Hms.hmsDialogManager().clearDataWindow();
  }
}
