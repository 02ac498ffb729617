package hms.gui.basin;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Swallows mouse clicks on the glass pane of this dialog with a beep.*/
class BeepMouseAdapter extends MouseAdapter
{
   final ForecastParamDialog  owner;

   BeepMouseAdapter(ForecastParamDialog c)
   {
    owner=c;
   }

  /**
   * Only clicks are handled; presses and releases on the glass pane get no beep.
   */
  public void mouseClicked(MouseEvent e) {
    Toolkit.getDefaultToolkit().beep();
    e.consume();
  }
}
