/*
 * Routes the closing event of a LinkFrame to its closeFrame method. LinkFrame sets
 * DO_NOTHING_ON_CLOSE, so this listener is the path by which the close button hides the frame and
 * disposes both the frame and its panel.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/*package*/ class FrameClosingAdapter
  extends InternalFrameAdapter
  {


//-----------------------------------------------------------------------------
//Variables
//-----------------------------------------------------------------------------
  final LinkFrame frame;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  /*package*/
 FrameClosingAdapter (final LinkFrame frame)
  {
    super();
    this.frame = frame;
  }

//-----------------------------------------------------------------------------
//Implementation / InternalFrameAdapter
//-----------------------------------------------------------------------------
  @Override
  public void
internalFrameClosing (
  final InternalFrameEvent event )
  {
    // closeFrame acts only while the frame is visible, so a second closing event does nothing.
    frame.closeFrame();
  }

  } //FrameClosingAdapter
