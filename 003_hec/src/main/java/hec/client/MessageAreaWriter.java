/*
 * Lets any thread queue text with setText, while run moves the queued text into the frame's
 * message area; run touches Swing components, so it belongs on the event thread. The StringBuilder
 * is the only state shared between threads, and every access to it happens under its own lock.
 * Each setText also echoes its text to standard output.
 */
package hec.client;

import javax.swing.text.Document;

/**
 <p>Class written to allow a separate thread to write to the message area
 </p>
 */
public class MessageAreaWriter
    implements Runnable
{
  private final StringBuilder buffer;
    final HecClientFrame frame;

    public MessageAreaWriter(HecClientFrame adaptee)
    {
        this.frame = adaptee;
        buffer = new StringBuilder();
    }

  public void setText(String s)
  {
  if(s == null || s.length() ==0) return;
  // eol is true when s lacks a trailing newline, so each queued message ends with one; "abc" is
  // stored as "abc\n".
  boolean eol = s.charAt(s.length()-1) != '\n';
          synchronized (buffer)
          {
              buffer.append(s);
              if(eol)
              {
                  buffer.append('\n');
              }
          }
          System.out.print(s);
  }

    public void run()
    {
    String s;
        synchronized (buffer){
        if(buffer.length() == 0)
          {
              return;
          }
        // The final newline is dropped because the append below puts a newline before the text
        // instead; "a\nb\n" is appended as "\na\nb".
        if(buffer.charAt(buffer.length()-1) == '\n')
        {
          s = buffer.substring(0, buffer.length()-1);
        }
        else
        {
           s = buffer.toString();
        }
        // Clearing inside the same lock means text queued after the copy waits for the next run
        // instead of being lost.
        buffer.delete(0,buffer.length());
        }
       frame.textAreaMessages.append("\n"+s);
    int caretPos = 0;
    Document d = frame.textAreaMessages.getDocument();
    if (d != null)
    {
      if (d.getLength() > 0)
      {
        // The caret moves to the last character, which scrolls the area to its end. An empty
        // document keeps position 0.
        caretPos = d.getLength()-1;
      }
    }
    frame.textAreaMessages.setCaretPosition(caretPos);
    }
}
