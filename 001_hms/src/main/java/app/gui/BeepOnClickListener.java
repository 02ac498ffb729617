/*
 * Mouse listener that answers each click with a system beep and consumes the event; the stored
 * editor is not read here.
 */
package app.gui;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BeepOnClickListener
  extends MouseAdapter
{
  final ComponentEditor editor;
  
  BeepOnClickListener(ComponentEditor editor)
  {
    this.editor = editor;
  }
  
  public void mouseClicked(MouseEvent e)
  {
    Toolkit.getDefaultToolkit().beep();
    e.consume();
  }
}
