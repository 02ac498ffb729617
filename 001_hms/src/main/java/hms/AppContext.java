package hms;

import hms.model.Project;
import hms.model.data.DataManager;
import hms.util.FeatureAccess;

/**
 * Access to the open project and to printing for the parts of the program, and a small holder
 * that ties a helper object to the model it works for until it is disposed.
 */
public class AppContext {

  /** Printing of the result views. */
  public static final FeatureAccess printService = FeatureAccess.getInstance();

  private Object model;
  private Object owner;

  public AppContext(Object model, Object owner) {
    this.model = model;
    this.owner = owner;
  }

  /** Releases the model and its owner. */
  public void dispose() {
    model = null;
    owner = null;
  }

  /** The open project. */
  public static Project getProject() {
    return DataManager.getProject();
  }

  public static Project currentProject() {
    return getProject();
  }

  public static Project getCurrentProject() {
    return getProject();
  }
}
