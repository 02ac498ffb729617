package hms.gui.basin;

import javax.swing.Icon;

class SetIconTask implements Runnable
{
   final ForecastParamDialog  owner;
   private final Icon myIcon;
   SetIconTask(ForecastParamDialog c, Icon i)
   {
    owner=c;
    myIcon=i;
   }
    public void run()
    {
        // Needs the content to be built first, since applyButton is null until then.
        owner.applyButton.setIcon(myIcon);
    }
}
