package hec.client;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.TimeSeriesContainer;
import hec.model.OutputVariable;
import hec.model.RunTimeWindow;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import rma.swing.RmaJFrame;

/**
 * Shows the values of one output variable of a run over the run's time window: the type combo
 * picks the type of variable (its pathname's C part), the selector picks a variable of that
 * type, and the table lists its times and values with their minimum, maximum and mean below.
 */
public class ScalarOutputDialog extends RmaJFrame
{
	private final List<OutputVariable> _variables;
	private final RunTimeWindow _timeWindow;
	private final JComboBox _typeCombo = new JComboBox();
	private final JComboBox _selectorCombo = new JComboBox();
	private final DefaultTableModel _tableModel = new DefaultTableModel(new String[] {"Date / Time", "Value"}, 0)
	{
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
	};
	private final JLabel _summaryLabel = new JLabel(" ");
	private final JMenu _viewMenu = new JMenu("View");

	public ScalarOutputDialog(List<OutputVariable> list, RunTimeWindow rtw)
	{
		super("Scalar Output");
		_variables = list == null ? new ArrayList<OutputVariable>() : list;
		_timeWindow = rtw;
		buildControls();
		fillTypes(_typeCombo, _variables);
		typeComboChanged();
		pack();
	}

	private void buildControls()
	{
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(_viewMenu);
		setJMenuBar(menuBar);
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Type:"));
		top.add(_typeCombo);
		top.add(new JLabel("Variable:"));
		top.add(_selectorCombo);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(new JTable(_tableModel)), BorderLayout.CENTER);
		getContentPane().add(_summaryLabel, BorderLayout.SOUTH);
		_typeCombo.addItemListener(new ScalarTypeComboListener(this));
		_selectorCombo.addItemListener(new ScalarOutputSelectorListener(this));
	}

	/** add an item to the View menu */
	public void addViewMenuItem(JMenuItem item)
	{
		_viewMenu.add(item);
	}

	/** @return the selected type of variable, null when none */
	public String getSelectedType()
	{
		return (String)_typeCombo.getSelectedItem();
	}

	/** select the type of variable; null clears the selection */
	public void setSelectedType(String type)
	{
		_typeCombo.setSelectedItem(type);
		typeComboChanged();
	}

	public OutputVariable getSelectedVariable()
	{
		return (OutputVariable)_selectorCombo.getSelectedItem();
	}

	public void setSelectedVariable(OutputVariable variable)
	{
		_selectorCombo.setSelectedItem(variable);
		selectorPanelChanged();
	}

	/** the type changed: offer the variables of that type */
	void typeComboChanged()
	{
		fillVariables(_selectorCombo, _variables, getSelectedType());
		selectorPanelChanged();
	}

	/** the variable changed: show its values */
	void selectorPanelChanged()
	{
		_tableModel.setRowCount(0);
		OutputVariable variable = getSelectedVariable();
		if (variable == null)
		{
			_summaryLabel.setText(" ");
			return;
		}
		TimeSeriesContainer tsc = readVariable(variable, _timeWindow);
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		double sum = 0;
		int count = 0;
		HecTime time = new HecTime();
		for (int i = 0; i < tsc.numberValues; i++)
		{
			time.set(tsc.times[i]);
			double value = tsc.values[i];
			boolean defined = Heclib.isDefined(value);
			_tableModel.addRow(new Object[] {time.dateAndTime(), defined ? Double.toString(value) : ""});
			if (defined)
			{
				min = Math.min(min, value);
				max = Math.max(max, value);
				sum += value;
				count++;
			}
		}
		if (count == 0)
		{
			_summaryLabel.setText("No values for " + variable.getName());
		}
		else
		{
			_summaryLabel.setText("Min " + min + "   Max " + max + "   Mean " + (sum / count)
					+ (tsc.units == null || tsc.units.length() == 0 ? "" : "   (" + tsc.units + ")"));
		}
	}

	/** put the types of the variables in the combo, in the order first met */
	static void fillTypes(JComboBox combo, List<OutputVariable> variables)
	{
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (OutputVariable variable : variables)
		{
			if (model.getIndexOf(variable.getType()) < 0)
			{
				model.addElement(variable.getType());
			}
		}
		combo.setModel(model);
	}

	/** put the variables of the type in the combo */
	static void fillVariables(JComboBox combo, List<OutputVariable> variables, String type)
	{
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (OutputVariable variable : variables)
		{
			if (type != null && type.equals(variable.getType()))
			{
				model.addElement(variable);
			}
		}
		combo.setModel(model);
	}

	/**
	 * Read the variable's record over the run's time window (all of it when there is no window).
	 * @return the values read; none when the record cannot be read
	 */
	static TimeSeriesContainer readVariable(OutputVariable variable, RunTimeWindow rtw)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		HecTimeSeries ts = new HecTimeSeries();
		try
		{
			if (ts.setDSSFileName(variable.getDssFileName(), true) != 0)
			{
				return tsc;
			}
			ts.setPathname(variable.getPathname());
			if (rtw != null && rtw.getStartTime() != null && rtw.getEndTime() != null)
			{
				ts.setTimeWindow(rtw.getStartTime(), rtw.getEndTime());
			}
			if (ts.read(tsc, false) < 0)
			{
				tsc = new TimeSeriesContainer();
			}
		}
		finally
		{
			ts.close();
		}
		if (tsc.values == null)
		{
			tsc.values = new double[0];
			tsc.numberValues = 0;
		}
		if (tsc.times == null)
		{
			tsc.numberValues = 0;
		}
		return tsc;
	}
}
