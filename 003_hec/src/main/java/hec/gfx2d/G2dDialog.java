/*
 * Plots a set of data objects in a dialog with Print and Close buttons. The constructors hand the
 * objects to buildLayout, which turns each one into a plot object with toPlotObject and assigns it
 * a viewport, a Y1 or Y2 axis and line properties. Legend and toolbar switches from G2dPanelProp
 * are applied to that layout before the G2dPanel is built from it. Objects on a time x axis and
 * objects on any other x axis are grouped separately, so the two kinds never share a viewport.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A window plotting data objects. Objects against time and objects against other values go to
 * separate viewports; within one, the first y-axis name takes Y1, a second one Y2, and any
 * further name starts another viewport. Curves are drawn with the line styles given, in order,
 * or in distinct colours.
 */
public class G2dDialog extends JDialog
{
	/**
	 * Default curve colours, picked by the object's index in the input modulo eight, so the ninth
	 * object gets blue again.
	 */
	private static final Color[] COLORS = {Color.blue, Color.red, new Color(0, 128, 0), Color.magenta,
		Color.orange, Color.cyan.darker(), Color.black, Color.pink.darker()};

	protected G2dPanel _plotPanel = new G2dPanel();
	/**
	 * The Vector passed in, held as the same object; it is a new empty Vector when null was
	 * passed.
	 */
	protected Vector _plotObjects;

	/**
	 * Curves get the default colours; props only switch the legend and the toolbar.
	 */
	public G2dDialog(Frame owner, String title, boolean modal, Vector plotObjects, G2dPanelProp props)
	{
		this(owner, title, modal, plotObjects, props, null);
	}

	/**
	 * Entry i of lineStyles styles object i; objects past its end fall back to the default
	 * colours.
	 */
	public G2dDialog(Frame owner, String title, boolean modal, Vector plotObjects, Vector lineStyles)
	{
		this(owner, title, modal, plotObjects, null, lineStyles);
	}

	private G2dDialog(Frame owner, String title, boolean modal, Vector plotObjects, G2dPanelProp props,
			Vector lineStyles)
	{
		super(owner, title, modal);
		_plotObjects = plotObjects == null ? new Vector() : plotObjects;
		// The props are set on the finished layout before buildComponents, so the panel is built
		// with them.
		PlotLayout layout = buildLayout(_plotObjects, lineStyles);
		if (props != null)
		{
			layout.setHasLegend(props.hasLegend);
			layout.setHasToolbar(props.hasToolbar);
		}
		_plotPanel.buildComponents(layout);
		_plotPanel.setTitle(title);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_plotPanel, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		JButton print = new JButton("Print...");
		print.addActionListener(new PrintAction());
		JButton close = new JButton("Close");
		close.addActionListener(new CloseAction());
		buttons.add(print);
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(700, 500);
	}

	/** Places the objects on viewports and axes by their x-axis type and y-axis name. */
	static PlotLayout buildLayout(Vector objects, Vector lineStyles)
	{
		PlotLayout layout = new PlotLayout();
		// Each group is an Object[] {viewport, Y1 name, Y2 name or null}, and groups are searched
		// in the order their viewports were created.
		List timeGroups = new ArrayList();
		List otherGroups = new ArrayList();
		for (int i = 0; i < objects.size(); i++)
		{
			G2dObject obj = toPlotObject(objects.get(i));
			if (obj == null)
			{
				// A skipped object still uses up its index, so colours and line styles stay
				// matched to positions in objects, not to plotted curves.
				continue;
			}
			G2dLineProperties props;
			if (lineStyles != null && i < lineStyles.size())
			{
				props = (G2dLineProperties) lineStyles.get(i);
			}
			else
			{
				props = new G2dLineProperties();
				props.setLineColor(COLORS[i % COLORS.length]);
			}
			List groups = obj.getXAxisType() == G2dObject.TIME_AXIS ? timeGroups : otherGroups;
			// A null y-axis name counts as empty, so all unnamed objects share one axis.
			String yName = obj.getYAxisName() == null ? "" : obj.getYAxisName();
			ViewportLayout target = null;
			String axis = "Y1";
			// A Y1 match takes the object, otherwise a matching or still free Y2 takes it, and a
			// free Y2 is claimed by the name. With time objects named A, B and C in turn, A opens
			// viewport 1 on Y1, B claims its Y2, and C matches neither, so it opens viewport 2.
			for (int g = 0; g < groups.size() && target == null; g++)
			{
				Object[] group = (Object[]) groups.get(g);
				if (yName.equals(group[1]))
				{
					target = (ViewportLayout) group[0];
				}
				else if (yName.equals(group[2]) || group[2] == null)
				{
					target = (ViewportLayout) group[0];
					axis = "Y2";
					if (group[2] == null)
					{
						group[2] = yName;
						target.setAxisLabel("Y2", yName);
					}
				}
			}
			if (target == null)
			{
				// Every new viewport gets weight 1.0.
				target = layout.addViewport(1.0);
				target.setAxisLabel("Y1", yName);
				groups.add(new Object[] {target, yName, null});
			}
			target.addCurve(axis, obj, props);
		}
		return layout;
	}

	/** The plot object of a data object: containers are wrapped as data sets. */
	static G2dObject toPlotObject(Object data)
	{
		if (data instanceof G2dObject)
		{
			return (G2dObject) data;
		}
		if (data instanceof TimeSeriesContainer)
		{
			return new TimeSeriesDataSet((TimeSeriesContainer) data);
		}
		if (data instanceof PairedDataContainer)
		{
			return new PairedDataSet((PairedDataContainer) data);
		}
		// Any other type gives null, and buildLayout leaves such objects out.
		return null;
	}

	public G2dPanel getPlotpanel()
	{
		return _plotPanel;
	}

	public Vector getViewports()
	{
		return _plotPanel.getViewportVector();
	}

	public Vector getPlotObjects()
	{
		return _plotObjects;
	}

	private class PrintAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintable(_plotPanel);
			// Printing runs only when the user confirms the print dialog, and a PrinterException
			// is shown to the user in a message box.
			if (job.printDialog())
			{
				try
				{
					job.print();
				}
				catch (PrinterException ex)
				{
					JOptionPane.showMessageDialog(G2dDialog.this, ex.getMessage());
				}
			}
		}
	}

	private class CloseAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// The dialog is hidden and then disposed, which releases its native window resources.
			setVisible(false);
			dispose();
		}
	}
}
