package hms.gui.basin;

import javax.swing.Icon;

class SetIconTask implements Runnable
{
   final ForecastParamDialog  owner;
   private final ElementSettingsDialog settings;
   private final Icon myIcon;
   SetIconTask(ForecastParamDialog c, Icon i)
   {
    owner=c;
    settings=null;
    myIcon=i;
   }
   SetIconTask(ElementSettingsDialog c, Icon i)
   {
    owner=null;
    settings=c;
    myIcon=i;
   }
    public void run()
    {
        // Needs the content to be built first, since applyButton is null until then.
        // An icon arriving before the content is built is dropped; the next refresh brings it.
        if (owner != null && owner.applyButton != null)
            owner.applyButton.setIcon(myIcon);
        else if (settings != null && settings.applyButton != null)
            settings.applyButton.setIcon(myIcon);
    }
}
