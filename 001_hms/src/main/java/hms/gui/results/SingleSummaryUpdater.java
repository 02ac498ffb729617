/*
 * Fills a SummaryFrame3 for a single element on the Swing event thread: it sets the title from the
 * JctSum_Title format with titleArg and clears the content pane. It then adds a new SummaryPanel3,
 * kept in frame.content, with titleArg as its basin name, and packs the frame to fit it.
 */
package hms.gui.results;

import java.awt.Container;
import java.text.MessageFormat;

import app.gui.ResultSet;
import hms.ResourceLoader;

/**
 * Support class for displaying single element summaries
 */
class SingleSummaryUpdater
  implements Runnable
{
  final SummaryFrame3 frame;
  private final String titleArg;
  private final ResultSet owner;
  private final int type;
  private final String name;

  SingleSummaryUpdater(SummaryFrame3 frame, String titleArg, ResultSet owner, int type, String name)
  {
    this.frame = frame;
    this.titleArg = titleArg;
    this.owner = owner;
    this.type = type;
    this.name = name;
  }

  @Override
  public void run()
  {
    String titleFormat = ResourceLoader.getString("JctSum_Title");
    Object[] titleArgs = new Object[1];
    titleArgs[0] = titleArg;
    frame.setTitle(MessageFormat.format(titleFormat, titleArgs));
    Container c = frame.getContentPane();
    c.removeAll(); // remove all from frame
    frame.content = new SummaryPanel3(owner, type, name, titleArg);

    c.add(frame.content);
    frame.pack();
  }
}
