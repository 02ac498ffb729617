/*
 * Fills a SummaryFrame3 for a paired element on the Swing event thread: it sets the title from the
 * JctSum_Title format with titleArg and clears the content pane. It then adds a new SummaryPanel3,
 * kept in frame.content, and packs the frame to the panel's size. The panel receives detail as its
 * point name and titleArg as its basin name.
 */
package hms.gui.results;

import java.awt.Container;
import java.text.MessageFormat;

import app.gui.ResultSet;
import hms.ResourceLoader;

/**
 * Used as a support class for paired summaries
 */
class PairSummaryUpdater
  implements Runnable
{
  final SummaryFrame3 frame;
  private final String titleArg;
  private final ResultSet owner;
  private final int type;
  private final String name;
  private final String detail;

  PairSummaryUpdater(SummaryFrame3 frame, String titleArg, ResultSet owner, int type, String name, String detail)
  {
    this.frame = frame;
    this.titleArg = titleArg;
    this.owner = owner;
    this.type = type;
    this.name = name;
    this.detail = detail;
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

    frame.content = new SummaryPanel3(owner, type, name, detail, titleArg);
    c.add(frame.content);
    frame.pack();
  }
}
