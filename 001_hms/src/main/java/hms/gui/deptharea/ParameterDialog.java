package hms.gui.deptharea;

import hms.Hms;
import hms.model.Project;
import hms.model.project.BasinRef;
import hms.model.project.ControlModel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.List;

/**
 * The control specifications manager: the project's control specifications with new, copy,
 * rename, delete and description. The window manager holds it in its graph window slot.
 */
public class ParameterDialog extends ComponentManagerDialog {

  public ParameterDialog(Frame owner, Project project) {
    super(owner, project, "ControlMD_Title");
  }

  public ParameterDialog(Dialog owner, Project project) {
    super(owner, project, "ControlMD_Title");
  }

  public ParameterDialog(Project project) {
    super(project, "ControlMD_Title");
  }

  @Override
  protected List componentNames() {
    return project.getControlNameList();
  }

  @Override
  protected String defaultName() {
    return project.defaultControlName();
  }

  @Override
  protected boolean hasComponent(String name) {
    return !project.isUniqueControlName(name);
  }

  @Override
  protected boolean createComponent(String name) {
    return project.createNewControl(name, "", false) != null;
  }

  /** A control is copied from the open one, so the source is opened first. */
  @Override
  protected boolean copyComponent(String name, String newName) {
    return project.openControl(name) != null && project.copyControl(newName) != null;
  }

  @Override
  protected boolean renameComponent(String name, String newName) {
    return project.renameControl(name, newName) == 0;
  }

  @Override
  protected void deleteComponent(String name) {
    project.deleteControl(name, true);
  }

  @Override
  protected String getDescription(String name) {
    BasinRef info = project.getControlInfo(name);
    return info == null ? null : info.getDescription();
  }

  /** The open control takes the description and is written; the list entry shows it. */
  @Override
  protected void setDescription(String name, String description) {
    ControlModel control = project.openControl(name);
    if (control != null) {
      control.setDescription(description);
      project.saveControl();
      BasinRef info = project.getControlInfo(name);
      if (info != null) {
        info.setDescription(description);
      }
    }
  }

  @Override
  protected void clearSlot() {
    Hms.hmsDialogManager().clearGraphWindow();
  }
}
