/*
 * Runnable, queued by TempIndexPanel.scheduleGageRefresh, that rebuilds the temperature gage list
 * on the event thread. It keeps the user's selection and original item across the rebuild, falling
 * back to the no-gage entry when the name no longer yields a selection. It then recomputes the
 * enable state, and does nothing once the panel is disposed.
 */
package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Runnable class used to refresh the temperature gage list
 */
class GageListRefresh implements Runnable
{
  final TempIndexPanel owner;

  GageListRefresh(TempIndexPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    if (owner.disposed) return;

    // Both values are captured before populateGageChoices replaces the combo model, which would
    // otherwise lose them.
    String curSelection = (String)owner.gageChooser.getSelectedItem();
    String cmd = owner.gageChooser.getOriginalItem();

    owner.populateGageChoices();

    if (curSelection != null && curSelection.length() > 0)
    {
      owner.gageChooser.setSelectedItem(curSelection);
      if (owner.gageChooser.getSelectedItem()==(null))
            {
              owner.gageChooser.setSelectedItem(ResourceLoader.getString("TempIndex_NoGage_L"));
              owner.gageChooser.setOriginalItem(ResourceLoader.getString("TempIndex_NoGage_L"));
            }
    }
    else
    {
            owner.gageChooser.setSelectedItem(ResourceLoader.getString("TempIndex_NoGage_L"));
            owner.gageChooser.setOriginalItem(ResourceLoader.getString("TempIndex_NoGage_L"));
    }

    // A non-empty original item from before the refresh overrides the fallback set above. For
    // example, original "G1" with selection "G2" removed ends as selected no-gage, original "G1".
    if (cmd != null && cmd.length()>0)
    {
      owner.gageChooser.setOriginalItem(cmd);
    }

    owner.updateEnableState();
  }
}
