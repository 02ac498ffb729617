package hms.gui.basin;

import hms.model.basin.Zone;
import hms.model.basin.ZoneObserver;
import hms.model.basin.ZoneSet;

/**
 * Disables the dialog's controls whenever the watched zone set changes.
 */
class ElementBasinAdapter
  extends ZoneObserver
{
  public ElementBasinAdapter(ElementsDialog paramElementsDialog1, ElementsDialog paramElementsDialog2, ZoneSet paramZoneSet)
  {
    super(paramZoneSet);
    this.owner = paramElementsDialog1;
    this.host = paramElementsDialog2;
  }
  
  @Override
  public void detach()
  {
    super.detach();
    this.host = null;
  }
  
  @Override
  public void onZoneAdded(Zone paramZone)
  {
    try
    {
      this.host.setComboEnabled(false);
      this.host.setFieldsEnabled(false);
      this.host.setElementsEnabled(false);
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  @Override
  public void onZoneRemoved(Zone paramZone)
  {
    try
    {
      // zoneSet is the observed set from the superclass. Once it is empty the dialog is cleared
      // instead of disabled.
      if (this.zoneSet.getZones().size() < 1) {
        this.host.clearAll();
      } else {
        this.host.setComboEnabled(false);
        this.host.setFieldsEnabled(false);
        this.host.setElementsEnabled(false);
      }
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  @Override
  public void onPairChanged(String paramString1, String paramString2)
  {
    try
    {
      // A pair change disables the combo, fields and elements alike. After detach, the catch
      // ignores the call.
      this.host.setComboEnabled(false);
      
      this.host.setFieldsEnabled(false);
      this.host.setElementsEnabled(false);
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  private ElementsDialog host;
  final ElementsDialog owner;
}
