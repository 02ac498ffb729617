package hms.gui.cloud;

import hms.model.ViewSettings;
import hms.model.ViewSettingsAdapter;

/**
 * Listens for changes to the view settings, and forwards them to the target.
 * If the panel that is to receive the event listener should be released
 * the listener associated with it will be released, and this class will set its
 * target to null, rather than attempt to remove from the list of registered listeners.
 */
class DataSetListener extends ViewSettingsAdapter
{
  private SubbasinPanel target;
  final SubbasinPanel owner;

  public DataSetListener(SubbasinPanel owner, 
                         SubbasinPanel target, 
                         ViewSettings settings)
  {
    super(settings);
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void release()
  {
    // Detach first, then clear target, so any late event becomes a swallowed no-op.
    super.release();
    target = null;
  }

  @Override
  public void sizeChanged(int size)
  {
    // Size is set before range, and the refresh is then marked unmodified so it does not count as
    // a user edit.
    try
    {
      target.setDisplaySize(size);
      target.setDisplayRange(owner.viewSettings.getMinimum(), owner.viewSettings.getMaximum());
      target.setModified(false);
    }
    catch (NullPointerException npe) { }
  }
}
