package hms.util;

import hms.gui.results.ElementTimeSeriesPanel;
import hms.gui.results.GraphPanel;
import hms.gui.results.OptimizerSummaryPanel2;
import hms.gui.results.ResultsPanel;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;

/**
 * Printing, saving and report output of the result views. Printing is offered only where a
 * display and a print service are present.
 */
public class FeatureAccess {

  private static final FeatureAccess INSTANCE = new FeatureAccess();

  private FeatureAccess() {
  }

  /** The object through which the printing methods are also reached. */
  public static FeatureAccess getInstance() {
    return INSTANCE;
  }

  /** Whether this computer can print. */
  public static boolean isPrintingAvailable() {
    return !GraphicsEnvironment.isHeadless() && PrinterJob.lookupPrintServices().length > 0;
  }

  public static boolean canPrint() {
    return isPrintingAvailable();
  }

  public static boolean isAvailable() {
    return isPrintingAvailable();
  }

  public static boolean isEnabled() {
    return isPrintingAvailable();
  }

  public static boolean isPrintingSupported() {
    return isPrintingAvailable();
  }

  public static boolean isPrintEnabled() {
    return isPrintingAvailable();
  }

  public static boolean isPrintAvailable() {
    return isPrintingAvailable();
  }

  public static boolean isPrintingEnabled() {
    return isPrintingAvailable();
  }

  public static boolean printingEnabled() {
    return isPrintingAvailable();
  }

  /**
   * Prints the pages of a view.
   *
   * @param showDialog true to let the user pick the printer first
   * @return true when printed
   */
  public static boolean print(Printable view, boolean showDialog) {
    if (view == null)
      return false;
    PrinterJob job = PrinterJob.getPrinterJob();
    job.setPrintable(view);
    return runJob(job, showDialog);
  }

  public static boolean print(Pageable view, boolean showDialog) {
    if (view == null)
      return false;
    PrinterJob job = PrinterJob.getPrinterJob();
    job.setPageable(view);
    return runJob(job, showDialog);
  }

  public static boolean print(GraphPanel view, boolean showDialog) {
    return view != null && print((Printable) view::print, showDialog);
  }

  public static boolean print(ResultsPanel view, boolean showDialog) {
    return view != null && print((Printable) view::print, showDialog);
  }

  public static boolean print(ElementTimeSeriesPanel view, boolean showDialog) {
    return view != null && print((Printable) view::print, showDialog);
  }

  public static boolean print(OptimizerSummaryPanel2 view, boolean showDialog) {
    return view != null && print((Printable) view::print, showDialog);
  }

  public static boolean printGraph(Printable view, boolean showDialog) {
    return print(view, showDialog);
  }

  public static boolean printGraph(ResultsPanel view, boolean showDialog) {
    return print(view, showDialog);
  }

  public static boolean printComponent(Printable view, boolean showDialog) {
    return print(view, showDialog);
  }

  private static boolean runJob(PrinterJob job, boolean showDialog) {
    if (showDialog && !job.printDialog())
      return false;
    try {
      job.print();
      return true;
    } catch (PrinterException e) {
      hms.ErrorProcessor.notifyError(e.getMessage(), hms.ErrorLevel.ERROR,
          hms.ErrorDestination.POPUP);
      return false;
    }
  }

  /**
   * Saves a picture of a view to a PNG file that the user picks.
   *
   * @param showDialog true to ask for the file; false writes "view.png" in the working directory
   * @return true when written
   */
  public static boolean save(JComponent view, boolean showDialog) {
    if (view == null)
      return false;
    File file = new File("view.png");
    if (showDialog) {
      JFileChooser chooser = new JFileChooser();
      chooser.setSelectedFile(file);
      if (chooser.showSaveDialog(view) != JFileChooser.APPROVE_OPTION)
        return false;
      file = new File(NameUtil.addExtension(chooser.getSelectedFile().getPath(), ".png"));
    }
    int width = Math.max(1, view.getWidth());
    int height = Math.max(1, view.getHeight());
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics2D g = image.createGraphics();
    view.paint(g);
    g.dispose();
    try {
      return ImageIO.write(image, "png", file);
    } catch (IOException e) {
      hms.ErrorProcessor.notifyError(e.getMessage(), hms.ErrorLevel.ERROR,
          hms.ErrorDestination.POPUP);
      return false;
    }
  }

  public static boolean export(JComponent view, boolean showDialog) {
    return save(view, showDialog);
  }

  public static boolean writeReport(JComponent view, boolean showDialog) {
    return save(view, showDialog);
  }

  /**
   * Opens a view in a window of its own.
   *
   * @param modal true to wait until the window is closed
   */
  public static void open(JComponent view, boolean modal) {
    if (view == null)
      return;
    JDialog dialog = new JDialog();
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.setModal(modal);
    dialog.getContentPane().add(new JScrollPane(view));
    dialog.pack();
    dialog.setLocationRelativeTo(null);
    dialog.setVisible(true);
  }

  /**
   * Enables a view only when it is allowed and this computer can print it.
   */
  public static void apply(JComponent view, boolean allowed) {
    if (view != null)
      view.setEnabled(allowed && isPrintingAvailable());
  }
}
