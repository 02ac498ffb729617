/*
 * Checks that ReportWindows.createInternalFrame builds an internal frame titled as asked and
 * showing an HTML file's text, and that it returns null for a file that does not exist.
 */
package hms.gui.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportWindowsTest {

    @Test
    void aReportOpensInAnInternalFrameAndAMissingOneOpensNothing(@TempDir File dir) throws Exception {
        File html = new File(dir, "run.html");
        Files.writeString(html.toPath(), "<html><body><h1>Run 1</h1><p>Peak 512.3</p></body></html>");
        JInternalFrame frame = ReportWindows.createInternalFrame("Report [Run 1]", html.getPath());
        assertEquals("Report [Run 1]", frame.getTitle());
        // The cast chain expects the content pane itself to be a JScrollPane whose view is a
        // JEditorPane; any other layout fails here with a ClassCastException.
        JEditorPane pane = (JEditorPane) ((JScrollPane) frame.getContentPane()).getViewport().getView();
        // The document's text has the markup parsed away, so only rendered words such as "Peak
        // 512.3" can be matched.
        assertTrue(pane.getDocument().getText(0, pane.getDocument().getLength()).contains("Peak 512.3"));

        assertNull(ReportWindows.createInternalFrame("Report", new File(dir, "none.html").getPath()));
    }
}
