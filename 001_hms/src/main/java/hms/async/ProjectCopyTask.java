package hms.async;

import hms.ErrorProcessor;
import hms.Hms;
import hms.model.ProjectManager;

import java.util.concurrent.Callable;

/**
 * Simple task to copy an existing HEC-HMS project to a new name and
 * add it to the list of known projects.
 * This is explicitly not a WebAsyncTask.
 * 
 */
public class ProjectCopyTask implements Callable {

  /** Name of the project to be copied. */
  private String sourceProject;

  /** Name of the new project to create. */
  private String targetProject;

  /** Name of the target location for the new project. */
  private String destination;

  /** First copy option flag. */
  private boolean copyFlag;

  /** Second copy option flag. */
  private boolean overwriteFlag;

  /**
   * Create a project copy task.
   * 
   * @param sourceProject Name of the existing project to copy
   * @param targetProject Name of the new project to create
   * @param destination Location for the new project
   */
  public ProjectCopyTask(
      String sourceProject, String targetProject, String destination) {
    this.sourceProject = sourceProject;
    this.targetProject = targetProject;
    this.destination = destination;
    // Both copy options default to false until setCopyOptions is called.
    this.copyFlag = false;
    this.overwriteFlag = false;
    return;
  }

  /**
   * Set the copy option flags passed to the project manager.
   * 
   * @param copyFlag First copy option flag
   * @param overwriteFlag Second copy option flag
   */
  public void setCopyOptions(boolean copyFlag, boolean overwriteFlag) {
    this.copyFlag = copyFlag;
    this.overwriteFlag = overwriteFlag;
    return;
  }

  /**
   * Copy the existing project to the new destination using the specified
   * name and add it to the project list.
   * Returns an integer value to identify the operation status.
   * 
   * @return Status of copying operation
   */
  public Integer copyAndAddProject() {
    try {
      // use project manager to perform copying operation, use
      // supplied arguments to configure operation
      ProjectManager manager = Hms.hmsEngine();
      // Both option flags are passed in the order copy flag, then overwrite flag.
      int copyStatus =
          manager.copyProject(
              this.sourceProject, this.targetProject, this.destination, 
              this.copyFlag, this.overwriteFlag);
      // The new project is added to the list only after a copy status of zero; a failed copy skips
      // the add.
      if (copyStatus == 0) {
        // need to add new project to list
        copyStatus =
            manager.addProject();
      }
      // return result of copy operation
      Integer copyResult = new Integer(copyStatus);
      return copyResult;
    } catch (Throwable t) {
      // silent fail, report error
      ErrorProcessor.notifyError(t);
      return new Integer(-1);
    }
  }

  /**
   * Copy the existing project to the new destination using the specified
   * name and add it to the project list.
   * Returns an integer value to identify the operation status.
   * 
   * @return Default interface method for status returns
   */
  @Override
  public Object call() {
    return this.copyAndAddProject();
  }

  // end class
}
