package hms.gui.basin;

import hms.model.basin.Zone;
import hms.model.basin.ZoneListObserver;

import java.util.List;

/**
 * Disables fields and elements when the watched zone's name list changes. The combo is left alone.
 */
class ElementSelectionAdapter
  extends ZoneListObserver
{
  public ElementSelectionAdapter(ElementsDialog paramElementsDialog1, ElementsDialog paramElementsDialog2, Zone paramZone)
  {
    super(paramZone);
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
  public void onNameAdded(String paramString)
  {
    try
    {
      this.host.setFieldsEnabled(false);
      this.host.setElementsEnabled(false);
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  @Override
  public void onNameRemoved(String paramString)
  {
    try
    {
      this.host.setFieldsEnabled(false);
      this.host.setElementsEnabled(false);
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  /**
   * Bulk list changes are handled exactly like single adds and removes.
   */
  @Override
  public void onListChanged(List paramList)
  {
    try
    {
      this.host.setFieldsEnabled(false);
      this.host.setElementsEnabled(false);
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  private ElementsDialog host;
  final ElementsDialog owner;
}
