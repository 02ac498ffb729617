package hms.gui.basin;

import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.BasinObserver;

import javax.swing.SwingUtilities;

class ProjectListener extends BasinObserver
{
   final ForecastParamDialog  owner;

   public ProjectListener(ForecastParamDialog c, ForecastParamDialog d, Project p)
   {
    super(p);
    owner=c;
    dialog = d;
   }

   ForecastParamDialog dialog;

  /**
   * Nulling the dialog makes already queued ProjectNameTask runs do nothing.
   */
  @Override
  public void detach() {
    super.detach();
    dialog = null;
  }

  /** Lets the dialog check whether it must close because of this basin. */
  @Override
  public void onBasinStateChanged(Basin b, boolean state) {
    // The dialog closes when this basin's name equals the edited method's name under the collator.
    ForecastParamDialog.requestMethodNameCheck(dialog, b);
  }

  /** Checks later whether the dialog must close because of this name event. */
  @Override
  public void onNameIndexed(String name, int eventType) {
    // The event type and name are captured now and checked later on the event dispatch thread.
    SwingUtilities.invokeLater(new ProjectNameTask(this, eventType, name));
  }
}
