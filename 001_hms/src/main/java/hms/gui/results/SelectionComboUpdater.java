/*
 * Runnable that rebuilds the owner's selection combo from the run's basin. The entries, in order,
 * are: an initial-selection entry when an initial selection exists, the show-all entry, one entry
 * per zone of the active configuration, and then a show-all-compute-points entry followed by one
 * entry per compute point. It records whether zones and compute points exist, enables or disables
 * the combo, and restores the previous choice while it is still listed. The listener is removed
 * during the rebuild and added back before the final setSelectedItem, so only that last selection
 * reaches it.
 */
package hms.gui.results;

import hms.ResourceLoader;
import hms.model.basin.Zone;
import hms.model.basin.ZoneSet;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class SelectionComboUpdater
  implements Runnable
{
  final ElementSummaryPanel owner;
  private final ElementSummaryPanel listener;

  SelectionComboUpdater(ElementSummaryPanel owner, ElementSummaryPanel listener)
  {
    this.owner = owner;
    this.listener = listener;
  }

  public void run() {
    this.owner.selectionCombo.removeActionListener(this.listener);
    String current = (String)this.owner.selectionCombo.getSelectedItem();
    Vector selections = new Vector();
    if ((this.owner.initialSelection != null) && (this.owner.initialSelection.size() > 0)) {
      selections.add(ResourceLoader.getString("GlobalSum_Selection_Show_Initial"));
    }
    selections.add(ResourceLoader.getString("GlobalSum_Selection_Show_All"));
    ZoneSet zoneSet = this.owner.run.getBasin().getActiveConfiguration();
    if (zoneSet != null)
    {
      List zones = zoneSet.getZones();
      if (zones.size() > 0)
      {
        String prefix = ResourceLoader.getString("GlobalSum_Selection_Show_Zone") + " ";
        for (int i = 0; i < zones.size(); i++) {
          Zone z = (Zone)zones.get(i);
          selections.add(prefix + z.getName());
        }
        this.owner.hasZones = true;
      }
      else {
        this.owner.hasZones = false;
      }
    } else {
      this.owner.hasZones = false;
    }
    List computations = this.owner.run.getBasin().getComponents().getComputePoints();
    if ((computations != null) && (computations.size() > 0))
    {
      selections.add(ResourceLoader.getString("GlobalSum_Selection_Show_AllCompPoints"));
      String prefix = ResourceLoader.getString("GlobalSum_Selection_Show_CompPoint") + " ";
      for (int i = 0; i < computations.size(); i++) {
        hms.model.basin.BasinElement3 e = (hms.model.basin.BasinElement3)computations.get(i);
        selections.add(prefix + e.getName());
      }
      this.owner.hasComputationPoints = true;
    }
    else {
      this.owner.hasComputationPoints = false;
    }
    this.owner.selectionCombo.setModel(new DefaultComboBoxModel(selections));
    // Disabled only when there is no initial selection, no zone and no compute point; the show-all
    // entry is then the sole choice.
    if ((this.owner.initialSelection != null) && (this.owner.initialSelection.size() >= 1))
      this.owner.selectionCombo.setEnabled(true);
    else if ((!this.owner.hasComputationPoints) && (!this.owner.hasZones))
      this.owner.selectionCombo.setEnabled(false);
    else {
      this.owner.selectionCombo.setEnabled(true);
    }
    // A choice that is no longer listed, such as a removed zone, falls back to the first entry.
    // That is the initial-selection entry when one exists and show-all otherwise.
    if (!selections.contains(current)) {
      current = (String)selections.get(0);
    }
    this.owner.selectionCombo.addActionListener(this.listener);
    this.owner.selectionCombo.setSelectedItem(current);
  }
}
