/*
 * Fills a LinkFrame when the event queue runs this task. It sets the title from the
 * ObjFunSum_Title pattern, replaces the content pane's components with a new
 * OptimizerSummaryPanel, and stores that panel in the frame's panel field. It then sizes the frame
 * to 520 by 360.
 */
package hms.gui.results;

import hms.ResourceLoader;
import app.gui.ResultSet;

import java.awt.Container;
import java.text.MessageFormat;

/*package*/ class ObjectiveFunctionSummaryInitializer
  implements Runnable
  {


//-----------------------------------------------------------------------------
//Variables
//-----------------------------------------------------------------------------
  final LinkFrame frame;
  private final String objectName;
  private final ResultSet owner;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  /*package*/
 ObjectiveFunctionSummaryInitializer (final LinkFrame frame, final String objectName, final ResultSet owner)
  {
    super();
    this.frame = frame;
    this.objectName = objectName;
    this.owner = owner;
  }

//-----------------------------------------------------------------------------
//Implementation / Runnable Interface
//-----------------------------------------------------------------------------
  @Override
  public void
run ( )
  {
    String pattern = ResourceLoader.getString("ObjFunSum_Title");
    Object[] args = new Object[1];
    args[0] = this.objectName;
    // The object name is the only format argument, at index 0.
    frame.setTitle(MessageFormat.format(pattern, args));

  //build contents
    Container container = frame.getContentPane();

  //clean existing content
    container.removeAll();

  //insert new content
    frame.panel = new OptimizerSummaryPanel(this.owner, this.objectName);

    // frame.panel is assigned before it is added, so closeFrame and writeReport work on the panel
    // that is shown. The earlier removeAll keeps a repeat run from showing two panels.
    container.add(frame.panel);

  //size the frame
    frame.setSize(520, 360);
  }

  } //ObjectiveFunctionSummaryInitializer
