/*
 * Time zone panel that shows the application's client time zone and, on save, applies the selected
 * zone and records it as a custom zone in the user's display.properties.
 */
package hec.client;

import hec.gui.TimeZonePanel;
import hec.lang.NamedType;
import hec.model.PreferencesManager;

import java.util.Properties;
import java.util.TimeZone;

public class ClientTimeZonePanel extends TimeZonePanel
{

  public ClientTimeZonePanel() {
  }

  public boolean savePanel() {
    TimeZone selTZ = getSelectedTimeZone();
    // Every path returns true, so having no selection or no application workspace skips the save
    // without reporting an error.
    if (selTZ == null) {
      return true;
    }
    if (ClientApp.app() == null || ClientApp.app().Workspace() == null)
    {
      return true;
    }
    ClientApp.app().setClientTimeZone(selTZ);
    Properties props = PreferencesManager.getProperties(PreferencesManager.USER, "display.properties");
    // A missing properties file starts from empty properties, so the two keys are still written.
    if (props == null)
    {
      props = new Properties();
    }
    props.setProperty("display.timezone", "Custom");
    props.setProperty("CustomTimeZoneValue", selTZ.getID());
    PreferencesManager.setProperties(PreferencesManager.USER, "display.properties", props, "");
    return true;
  }

  public void fillPanel(NamedType data) {
    super.setInternationalOnly();
    if (ClientApp.app() == null) {
      return;
    }
    TimeZone tz = ClientApp.app().getClientTimeZone();
    setSelectedTimeZone(tz);
  }
}
