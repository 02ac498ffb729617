package hms.gui.report;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;

/**
 * Shows a report (an HTML file) in a window of its own or in an internal frame of the main window.
 */
public class ReportWindows {
  private ReportWindows() {
  }

  /**
   * A read-only view of the HTML file in a scroll pane, or null when the file cannot be read. The
   * file is read at once; links and style sheets are found beside it.
   */
  static JScrollPane createView(String htmlFile) {
    JEditorPane pane = new JEditorPane();
    pane.setEditable(false);
    pane.setContentType("text/html");
    HTMLDocument doc = (HTMLDocument) pane.getDocument();
    doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
    File file = new File(htmlFile);
    try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
      doc.setBase(file.toURI().toURL());
      pane.getEditorKit().read(reader, doc, 0);
    } catch (IOException | BadLocationException e) {
      return null;
    }
    pane.setCaretPosition(0);
    JScrollPane scroll = new JScrollPane(pane);
    scroll.setPreferredSize(new Dimension(640, 560));
    return scroll;
  }

  /** Opens the report in a window placed over the parent; returns it, or null when unread. */
  public static JFrame openWindow(Frame parent, String title, String htmlFile) {
    JScrollPane view = createView(htmlFile);
    if (view == null) {
      return null;
    }
    JFrame frame = new JFrame(title);
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    frame.setContentPane(view);
    frame.pack();
    frame.setLocationRelativeTo(parent);
    frame.setVisible(true);
    return frame;
  }

  /** An internal frame holding the report, or null when the file cannot be read. */
  public static JInternalFrame createInternalFrame(String title, String htmlFile) {
    JScrollPane view = createView(htmlFile);
    if (view == null) {
      return null;
    }
    JInternalFrame frame = new JInternalFrame(title, true, true, true, true);
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    frame.setContentPane(view);
    frame.pack();
    frame.setVisible(true);
    return frame;
  }
}
