/*
 * Shows a histogram of one output variable of a run over the run's time window. The constructor
 * builds the menus, the combos, the bin and bar-type controls and the chart panel, then fills the
 * type combo. A type change refills the variable combo, and a variable change reads that
 * variable's defined values into _values. Type, variable, bin and bar-type changes each end in
 * replot, which finds the range of the values, turns the bin field into a bin count, and puts a
 * new JFreeChart histogram into the same chart panel. Small listener classes call back into the
 * package-private action methods.
 */
package hec.client;

import hec.heclib.util.Heclib;
import hec.io.TimeSeriesContainer;
import hec.model.OutputVariable;
import hec.model.RunTimeWindow;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.statistics.HistogramType;

import rma.swing.RmaJFrame;

/**
 * Plots the histogram of the values of one output variable of a run over the run's time
 * window. The type combo and selector pick the variable as in the ScalarOutputDialog; the bins
 * are given as a number of bins or as a bin width, and the bars show the count, the relative
 * frequency or a density whose area is one.
 */
public class HistogramPlotDialog extends RmaJFrame
{
	/**
	 * Shown in the bin field at start; since Number of Bins starts selected, the first plot uses
	 * ten bins.
	 */
	private static final int DEFAULT_BIN_COUNT = 10;

	private final List<OutputVariable> _variables;
	private final RunTimeWindow _timeWindow;
	private final JComboBox _typeCombo = new JComboBox();
	private final JComboBox _selectorCombo = new JComboBox();
	private final JRadioButton _binCountRadio = new JRadioButton("Number of Bins", true);
	private final JRadioButton _binWidthRadio = new JRadioButton("Bin Width");
	private final JTextField _binField = new JTextField(Integer.toString(DEFAULT_BIN_COUNT), 6);
	private final JRadioButton _frequencyRadio = new JRadioButton("Frequency", true);
	private final JRadioButton _relativeRadio = new JRadioButton("Relative Frequency");
	private final JRadioButton _densityRadio = new JRadioButton("Density");
	private final JCheckBoxMenuItem _alwaysOnTopItem = new JCheckBoxMenuItem("Always On Top");
	private final JMenu _viewMenu = new JMenu("View");
	/**
	 * Created once in buildControls; replot swaps only the chart inside it, so zoom and the static
	 * accessor always work on this same panel.
	 */
	private ChartPanel _chartPanel;
	/** the values of the selected variable, missing ones left out */
	private double[] _values = new double[0];

	public HistogramPlotDialog(List<OutputVariable> list, RunTimeWindow rtw)
	{
		super("Histogram Plot");
		// A null list is taken as no variables, so fillTypes and fillVariables always get a list.
		_variables = list == null ? new ArrayList<OutputVariable>() : list;
		_timeWindow = rtw;
		// The controls, the chart panel among them, must exist before typeComboChanged, because
		// its replot draws into _chartPanel.
		buildControls();
		ScalarOutputDialog.fillTypes(_typeCombo, _variables);
		// Fills the variable combo for the first type and draws the first plot, so the window
		// opens with a chart.
		typeComboChanged();
		pack();
	}

	private void buildControls()
	{
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		JMenuItem printItem = new JMenuItem("Print...");
		printItem.addActionListener(new HistogramPrintListener(this));
		fileMenu.add(printItem);
		JMenuItem previewItem = new JMenuItem("Print Preview...");
		previewItem.addActionListener(new HistogramPrintPreviewListener(this));
		fileMenu.add(previewItem);
		fileMenu.addSeparator();
		JMenuItem closeItem = new JMenuItem("Close");
		closeItem.addActionListener(new HistogramCloseListener(this));
		fileMenu.add(closeItem);
		menuBar.add(fileMenu);
		JMenuItem zoomItem = new JMenuItem("Zoom to All");
		zoomItem.addActionListener(new HistogramZoomListener(this));
		_viewMenu.add(zoomItem);
		_alwaysOnTopItem.addActionListener(new HistogramAlwaysOnTopListener(this));
		_viewMenu.add(_alwaysOnTopItem);
		_viewMenu.addSeparator();
		menuBar.add(_viewMenu);
		setJMenuBar(menuBar);

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Type:"));
		top.add(_typeCombo);
		top.add(new JLabel("Variable:"));
		top.add(_selectorCombo);
		getContentPane().add(top, BorderLayout.NORTH);

		// Starts with an empty chart so the panel holds one before any variable is read.
		_chartPanel = new ChartPanel(createChart(new HistogramDataset(), ""));
		getContentPane().add(_chartPanel, BorderLayout.CENTER);

		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ButtonGroup binGroup = new ButtonGroup();
		binGroup.add(_binCountRadio);
		binGroup.add(_binWidthRadio);
		bottom.add(_binCountRadio);
		bottom.add(_binWidthRadio);
		bottom.add(_binField);
		ButtonGroup typeGroup = new ButtonGroup();
		typeGroup.add(_frequencyRadio);
		typeGroup.add(_relativeRadio);
		typeGroup.add(_densityRadio);
		bottom.add(_frequencyRadio);
		bottom.add(_relativeRadio);
		bottom.add(_densityRadio);
		getContentPane().add(bottom, BorderLayout.SOUTH);

		_typeCombo.addItemListener(new HistogramTypeChangeListener2(this));
		_selectorCombo.addItemListener(new HistogramSelectorChangeListener(this));
		_binCountRadio.addActionListener(new HistogramBinTypeListener(this));
		_binWidthRadio.addActionListener(new HistogramBinTypeListener(this));
		_binField.addActionListener(new HistogramBinTypeActionListener(this));
		_frequencyRadio.addActionListener(new HistogramTypeListener(this));
		_relativeRadio.addActionListener(new HistogramTypeListener(this));
		_densityRadio.addActionListener(new HistogramTypeChangeListener(this));
	}

	private static JFreeChart createChart(HistogramDataset dataset, String title)
	{
		// Legend off, tooltips on, URLs off; the axis labels stay the same whichever bar type is
		// picked.
		return ChartFactory.createHistogram(title, "Value", "Frequency", dataset, PlotOrientation.VERTICAL, false, true, false);
	}

	/**
	 * Static and package-private so the package's listener classes can reach the chart panel.
	 */
	static ChartPanel getChartPanel(HistogramPlotDialog dialog)
	{
		return dialog._chartPanel;
	}

	/** add an item to the View menu */
	public void addViewMenuItem(JMenuItem item)
	{
		_viewMenu.add(item);
	}

	public String getSelectedType()
	{
		return (String)_typeCombo.getSelectedItem();
	}

	public void setSelectedType(String type)
	{
		_typeCombo.setSelectedItem(type);
		// Refreshes directly instead of relying on the combo's item events, which Swing fires only
		// when the selection actually changes.
		typeComboChanged();
	}

	public OutputVariable getSelectedVariable()
	{
		return (OutputVariable)_selectorCombo.getSelectedItem();
	}

	public void setSelectedVariable(OutputVariable variable)
	{
		_selectorCombo.setSelectedItem(variable);
		// Reads and plots directly, since setting the item that is already selected fires no item
		// event.
		selectorPanelChanged();
	}

	void typeComboChanged()
	{
		// Refills the variable combo with the variables of the chosen type, then reads whichever
		// one is now selected.
		ScalarOutputDialog.fillVariables(_selectorCombo, _variables, getSelectedType());
		selectorPanelChanged();
	}

	/** the variable changed: read its values and plot them */
	void selectorPanelChanged()
	{
		OutputVariable variable = getSelectedVariable();
		// Stays empty when no variable is selected, so the plot is cleared.
		List<Double> defined = new ArrayList<Double>();
		if (variable != null)
		{
			TimeSeriesContainer tsc = ScalarOutputDialog.readVariable(variable, _timeWindow);
			for (int i = 0; i < tsc.numberValues; i++)
			{
				// Missing values are left out so they do not land in a bin; values 3, missing, 5
				// give _values {3, 5}.
				if (Heclib.isDefined(tsc.values[i]))
				{
					defined.add(tsc.values[i]);
				}
			}
		}
		_values = new double[defined.size()];
		for (int i = 0; i < _values.length; i++)
		{
			_values[i] = defined.get(i);
		}
		replot();
	}

	/** the bins changed: a number of bins or a bin width, from the bin field */
	void binTypeAction()
	{
		replot();
	}

	/** the kind of bar height changed */
	void histTypeAction()
	{
		replot();
	}

	void zoomToAllAction()
	{
		_chartPanel.restoreAutoBounds();
	}

	void alwaysOnTopAction()
	{
		setAlwaysOnTop(_alwaysOnTopItem.isSelected());
	}

	/** close as the window's close box does, so the listeners of the window see it */
	void closeWindowAction()
	{
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * @return the number of bins for the values, from the bin field: the number itself, or the
	 * range of the values over the bin width; -1 when the field holds no positive number
	 */
	int getBinCount(double min, double max)
	{
		double entry;
		try
		{
			entry = Double.parseDouble(_binField.getText().trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
		// Zero, negatives and NaN all fail this test, since NaN > 0 is false.
		if (!(entry > 0))
		{
			return -1;
		}
		if (_binCountRadio.isSelected())
		{
			// A fractional count is truncated, and anything below one still gives one bin: 2.7
			// gives 2, 0.5 gives 1.
			return Math.max(1, (int)entry);
		}
		// Width mode: values from 2 to 9.5 with width 2 give ceil(7.5 / 2) = 4 bins; equal min and
		// max give 0, raised to 1.
		return Math.max(1, (int)Math.ceil((max - min) / entry));
	}

	private void replot()
	{
		// A new dataset each time, with the bar type set on it before the series is added.
		HistogramDataset dataset = new HistogramDataset();
		if (_relativeRadio.isSelected())
		{
			dataset.setType(HistogramType.RELATIVE_FREQUENCY);
		}
		else if (_densityRadio.isSelected())
		{
			dataset.setType(HistogramType.SCALE_AREA_TO_1);
		}
		else
		{
			dataset.setType(HistogramType.FREQUENCY);
		}
		OutputVariable variable = getSelectedVariable();
		String title = variable == null ? "" : variable.getName();
		// With no values no series is added, and the chart is drawn empty under the title.
		if (_values.length > 0)
		{
			double min = _values[0];
			double max = _values[0];
			for (int i = 1; i < _values.length; i++)
			{
				min = Math.min(min, _values[i]);
				max = Math.max(max, _values[i]);
			}
			int bins = getBinCount(min, max);
			// A bad entry shows an error and returns before setChart, so the previous chart stays.
			if (bins < 0)
			{
				JOptionPane.showMessageDialog(this, "The bin entry must be a positive number", getTitle(), JOptionPane.ERROR_MESSAGE);
				return;
			}
			// All values equal: widens the range to one unit so the bins have nonzero width.
			if (max == min)
			{
				max = min + 1;
			}
			else if (_binWidthRadio.isSelected())
			{
				// Stretches max to a whole number of bins so each bin is exactly the entered
				// width: min 2 and 4 bins of width 2 give max 10 rather than 9.5. The parse cannot
				// fail here, because getBinCount already parsed the same text.
				max = min + bins * Double.parseDouble(_binField.getText().trim());
			}
			// The dataset splits [min, max] into that many equal bins and counts the values in
			// each; the type set above scales the bar heights.
			dataset.addSeries(title, _values, bins, min, max);
		}
		_chartPanel.setChart(createChart(dataset, title));
	}
}
