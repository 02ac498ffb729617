/*
 * Prints one component on a single page: printComponent gives a PrinterJob an instance wrapping
 * the component and shows the print dialog, and the job then calls print for each page index,
 * which draws the component shifted to the printable area and scaled down to fit.
 */
package rma.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints a component, scaled to fit one page.
 */
public class PrintUtilities implements Printable {

    private final Component _component;

    public PrintUtilities(Component c) {
        _component = c;
    }

    /**
     * Asks for a printer and prints the component; returns false when the
     * user cancels or printing fails.
     */
    public static boolean printComponent(Component c) {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(new PrintUtilities(c));
        if (!job.printDialog()) {
            return false;
        }
        try {
            job.print();
            return true;
        } catch (PrinterException e) {
            System.out.println("Error printing: " + e.getMessage());
            return false;
        }
    }

    public int print(Graphics g, PageFormat pf, int pageIndex) {
        // Every page after the first is reported missing, so the job stops after page 0.
        if (pageIndex > 0) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(pf.getImageableX(), pf.getImageableY());
        // Math.max avoids dividing by zero for a component with no width or height.
        double sx = pf.getImageableWidth() / Math.max(1, _component.getWidth());
        double sy = pf.getImageableHeight() / Math.max(1, _component.getHeight());
        // Shrinks to fit but never enlarges: a component 1200 wide on 600 points of printable
        // width gives 0.5.
        double s = Math.min(1.0, Math.min(sx, sy));
        g2.scale(s, s);
        boolean buffered = _component instanceof javax.swing.JComponent
                && ((javax.swing.JComponent) _component).isDoubleBuffered();
        // Double buffering is turned off during printAll so the component paints straight onto the
        // printer graphics, then it is turned back on.
        if (buffered) {
            ((javax.swing.JComponent) _component).setDoubleBuffered(false);
        }
        _component.printAll(g2);
        if (buffered) {
            ((javax.swing.JComponent) _component).setDoubleBuffered(true);
        }
        return PAGE_EXISTS;
    }
}
