/*
 * Runnable that applies a gage name from the snow element to TempIndexPanel's chooser on the event
 * thread. It sets both the selection and the original item, so the chooser does not report a
 * modification. A null or empty name, or a name that leaves the combo with no selection, selects
 * the no-gage entry instead.
 */
package hms.gui.cloud;

import hms.ResourceLoader;

/** 
 * Runnable class used to update gage selection from the snow element's gage
 */
class GageSelectionUpdate implements Runnable
{
  final TempIndexPanel owner;
  private final String text;

  GageSelectionUpdate(TempIndexPanel owner, String t)
  {
    this.owner = owner;
    text = t;
  }

  @Override
  public void run()
  {
    if (owner.disposed) return;

    if (text != null && text.length()>0)
    {
      owner.gageChooser.setSelectedItem(text);
      owner.gageChooser.setOriginalItem(text);
      // A null selection after setting the name means the chooser did not accept it, so both
      // values revert to the no-gage label.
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

  }
}
