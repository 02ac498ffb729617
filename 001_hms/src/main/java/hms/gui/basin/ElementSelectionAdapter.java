/*
 * Watches one zone's name list for an elements dialog. An added name, a removed name or a replaced
 * list each disable the dialog's field and element controls, but not its combo box. Each call to
 * the host is guarded by a NullPointerException catch, so events that arrive after detach are
 * dropped.
 */
package hms.gui.basin;

import hms.model.basin.Zone;
import hms.model.basin.ZoneListObserver;

import java.util.List;

class ElementSelectionAdapter
  extends ZoneListObserver
{
  public ElementSelectionAdapter(ElementsDialog owner, ElementsDialog host, Zone zone)
  {
    super(zone);
    this.owner = owner;
    this.host = host;
  }
  
  @Override
  public void detach()
  {
    super.detach();
    // Clearing host turns every later callback into a no-op through its catch.
    this.host = null;
  }
  
  @Override
  public void onNameAdded(String name)
  {
    try
    {
      this.host.setFieldsEnabled(false);
      this.host.setElementsEnabled(false);
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onNameRemoved(String name)
  {
    try
    {
      this.host.setFieldsEnabled(false);
      this.host.setElementsEnabled(false);
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onListChanged(List names)
  {
    try
    {
      this.host.setFieldsEnabled(false);
      this.host.setElementsEnabled(false);
    }
    catch (NullPointerException npe) {}
  }
  
  private ElementsDialog host;
  final ElementsDialog owner;
}
