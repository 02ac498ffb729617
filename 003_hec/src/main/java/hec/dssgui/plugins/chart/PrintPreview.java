/*
 * Shows a one-page preview of a component and prints it through the same Printable code, so the
 * preview and the paper are laid out alike. The constructor takes the printer's default page
 * format once, lays out a half-size page panel with Print and Close buttons, then packs and shows
 * the window. PagePanel paints a blank page and calls print for page 0 into its own scaled
 * graphics. PrintListener hands this object and the same page format to a PrinterJob after the
 * user confirms the print dialog.
 */
package hec.dssgui.plugins.chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A window showing a component as it prints on one page (scaled to fit the page's imageable
 * area), with Print and Close buttons. It is shown when created.
 */
public class PrintPreview extends JFrame implements Printable
{
	private final Component _component;
	private final PageFormat _pageFormat;

	public PrintPreview(Component component)
	{
		super("Print Preview");
		_component = component;
		_pageFormat = PrinterJob.getPrinterJob().defaultPage();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new PagePanel(), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton print = new JButton("Print");
		print.addActionListener(new PrintListener());
		JButton close = new JButton("Close");
		close.addActionListener(new CloseListener());
		buttons.add(print);
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(component);
		setVisible(true);
	}

	/** Paints the component scaled into the page's imageable area; there is one page. */
	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		if (pageIndex > 0)
			return NO_SUCH_PAGE;
		// Drawing on a copy keeps the translate and scale from leaking into the caller's graphics;
		// the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		// At least 1, so a component not yet laid out (size 0) cannot make the scale infinite.
		int width = Math.max(1, _component.getWidth());
		int height = Math.max(1, _component.getHeight());
		// The smaller ratio keeps the aspect ratio and fits both ways: a 400x300 component in a
		// 468x648 area gives min(1.17, 2.16) = 1.17.
		double scale = Math.min(pf.getImageableWidth() / width, pf.getImageableHeight() / height);
		// Translating before scaling keeps the margin offset in page units rather than scaled
		// units.
		g2.translate(pf.getImageableX(), pf.getImageableY());
		g2.scale(scale, scale);
		_component.printAll(g2);
		g2.dispose();
		return PAGE_EXISTS;
	}

	/** The page, drawn at half size. */
	class PagePanel extends JPanel
	{
		PagePanel()
		{
			// Half the page size plus 10 pixels of margin on each side, matching the translate(10,
			// 10) in paintComponent.
			setPreferredSize(new Dimension((int) (_pageFormat.getWidth() / 2) + 20,
				(int) (_pageFormat.getHeight() / 2) + 20));
		}

		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D) g.create();
			g2.translate(10, 10);
			g2.scale(0.5, 0.5);
			g2.setColor(Color.white);
			g2.fillRect(0, 0, (int) _pageFormat.getWidth(), (int) _pageFormat.getHeight());
			g2.setColor(Color.gray);
			g2.drawRect(0, 0, (int) _pageFormat.getWidth(), (int) _pageFormat.getHeight());
			// print runs on graphics already scaled by half, so the component lands at half its
			// printed size inside the drawn page.
			PrintPreview.this.print(g2, _pageFormat, 0);
			g2.dispose();
		}
	}

	class PrintListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintable(PrintPreview.this, _pageFormat);
			// Cancelling the dialog returns without printing.
			if (!job.printDialog())
				return;
			try
			{
				job.print();
			}
			catch (PrinterException x)
			{
				JOptionPane.showMessageDialog(PrintPreview.this, "Unable to print: " + x.getMessage(),
					"Print", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	class CloseListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			dispose();
		}
	}
}
