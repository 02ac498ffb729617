/*
 * Disables an elements dialog's combo, field and element controls whenever the observed zone set
 * gains a zone, loses one or has a pair changed. When the last zone is removed, the dialog is
 * cleared instead. Calls to the host are wrapped in a NullPointerException catch, so events that
 * arrive after detach do nothing.
 */
package hms.gui.basin;

import hms.model.basin.Zone;
import hms.model.basin.ZoneObserver;
import hms.model.basin.ZoneSet;

class ElementBasinAdapter
  extends ZoneObserver
{
  public ElementBasinAdapter(ElementsDialog owner, ElementsDialog host, ZoneSet zoneSet)
  {
    super(zoneSet);
    this.owner = owner;
    this.host = host;
  }
  
  @Override
  public void detach()
  {
    super.detach();
    // Handlers below then throw on the null host and silently return.
    this.host = null;
  }
  
  @Override
  public void onZoneAdded(Zone zone)
  {
    try
    {
      this.host.setComboEnabled(false);
      this.host.setFieldsEnabled(false);
      this.host.setElementsEnabled(false);
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onZoneRemoved(Zone zone)
  {
    try
    {
      // A zone count below 1 after removal means the set is empty, so the whole dialog is cleared
      // rather than only disabled.
      if (this.zoneSet.getZones().size() < 1) {
        this.host.clearAll();
      } else {
        this.host.setComboEnabled(false);
        this.host.setFieldsEnabled(false);
        this.host.setElementsEnabled(false);
      }
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onPairChanged(String newName, String oldName)
  {
    try
    {
      this.host.setComboEnabled(false);
      
      this.host.setFieldsEnabled(false);
      this.host.setElementsEnabled(false);
    }
    catch (NullPointerException npe) {}
  }
  
  private ElementsDialog host;
  final ElementsDialog owner;
}
