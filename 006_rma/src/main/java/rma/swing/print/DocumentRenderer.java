/*
 * Prints a Swing text document, HTML or plain, by laying it out in an off-screen JEditorPane at
 * the printable width and painting one vertical slice per page. print(Document) loads the pane and
 * starts a PrinterJob. The job then calls print(Graphics, PageFormat, int) for each page. That
 * method caches page start offsets in _pageStarts and uses pageBreak to end each page above any
 * line that would be cut.
 */
package rma.swing.print;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JEditorPane;
import javax.swing.text.Document;
import javax.swing.text.View;

/**
 * Prints a styled (HTML) document over as many pages as it needs, laid out
 * to the page width.
 */
public class DocumentRenderer implements Printable {

    private final JEditorPane _pane = new JEditorPane();
    private int _pageStart = 0;
    private int _lastPage = -1;
    /**
     * Pixel offset at which each page starts, indexed by page and filled in order. _lastPage is
     * the page whose starts were last ensured.
     */
    private final java.util.List _pageStarts = new java.util.ArrayList();

    public DocumentRenderer() {
    }

    /**
     * Asks for a printer and prints the document; returns false when the
     * user cancels or printing fails.
     */
    public boolean print(Document doc) {
        _pane.setContentType(doc instanceof javax.swing.text.html.HTMLDocument ? "text/html" : "text/plain");
        _pane.setDocument(doc);
        // Clears the page starts of an earlier document so they are not reused.
        _pageStarts.clear();
        _lastPage = -1;
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        if (!job.printDialog()) {
            return false;
        }
        try {
            job.print();
            return true;
        } catch (PrinterException e) {
            System.out.println("Error printing document: " + e.getMessage());
            return false;
        }
    }

    public int print(Graphics g, PageFormat pf, int pageIndex) {
        Graphics2D g2 = (Graphics2D) g;
        int width = (int) pf.getImageableWidth();
        int height = (int) pf.getImageableHeight();
        // The pane is first made very tall so the text wraps by width alone. Its preferred height
        // then becomes the document's total height.
        _pane.setSize(width, Integer.MAX_VALUE / 2);
        _pane.setSize(width, _pane.getPreferredSize().height);
        int total = _pane.getHeight();
        if (pageIndex != _lastPage) {
            if (pageIndex == 0) {
                _pageStarts.clear();
                _pageStarts.add(Integer.valueOf(0));
            }
            // Fills the missing starts in order, each computed from the one before, so a request
            // for page 3 also computes pages 1 and 2.
            while (_pageStarts.size() <= pageIndex) {
                int prev = ((Integer) _pageStarts.get(_pageStarts.size() - 1)).intValue();
                _pageStarts.add(Integer.valueOf(prev + pageBreak(prev, height)));
            }
            _lastPage = pageIndex;
        }
        _pageStart = ((Integer) _pageStarts.get(pageIndex)).intValue();
        // A start at or past the document's height means the printer job has passed the last page.
        if (_pageStart >= total) {
            return NO_SUCH_PAGE;
        }
        int next = _pageStart + pageBreak(_pageStart, height);
        g2.translate(pf.getImageableX(), pf.getImageableY());
        // Clips to this page's height, which may be shorter than the printable height, then shifts
        // the view up so the page's start lands at the top.
        g2.setClip(0, 0, width, next - _pageStart);
        g2.translate(0, -_pageStart);
        _pane.paint(g2);
        return PAGE_EXISTS;
    }

    /**
     * The height of the page that starts at y: the page height, shortened so
     * that no line of text is cut.
     */
    private int pageBreak(int y, int height) {
        int bottom = y + height;
        int best = height;
        View root = _pane.getUI().getRootView(_pane);
        Rectangle alloc = new Rectangle(0, 0, _pane.getWidth(), _pane.getHeight());
        for (int pos = 0; pos < _pane.getDocument().getLength(); pos++) {
            try {
                Shape s = root.modelToView(pos, alloc, javax.swing.text.Position.Bias.Forward);
                Rectangle r = s.getBounds();
                // A line straddles the bottom when it starts inside the page and ends below it.
                // For example, with y=0 and height=700, a line at 690 with height 14 ends at 704,
                // so the page is cut to 690.
                if (r.y < bottom && r.y + r.height > bottom && r.y > y) {
                    best = Math.min(best, r.y - y);
                }
            } catch (javax.swing.text.BadLocationException e) {
                break;
            }
        }
        // At least 1, so a printable height of 0 still moves the next start forward.
        return Math.max(1, best);
    }
}
