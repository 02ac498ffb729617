/*
 * Edits go into the AxisTicsDrawProp passed to setData: fillPanel copies its four tic flags and
 * two lengths into the widgets, and savePanel writes them back into that same object.
 * getData(G2dAxisProp) writes the widget settings into another object and leaves the held data
 * unchanged.
 */
package hec.gfx2d;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import rma.swing.RmaJIntegerField;
import rma.swing.DefaultJPanel;

/**
 * Edits the tics of a plot axis (AxisTicsDrawProp): which major and minor tics and tic labels
 * are drawn, and the tic lengths in pixels. The values go back when the panel is saved.
 */
public class G2dAxisPropertiesPanel extends DefaultJPanel
{
	protected AxisTicsDrawProp _data;
	protected final JCheckBox _majorTics = new JCheckBox();
	protected final JCheckBox _majorLabels = new JCheckBox();
	protected final JCheckBox _minorTics = new JCheckBox();
	protected final JCheckBox _minorLabels = new JCheckBox();
	protected final RmaJIntegerField _majorLength = new RmaJIntegerField();
	protected final RmaJIntegerField _minorLength = new RmaJIntegerField();

	public G2dAxisPropertiesPanel()
	{
		super(new GridLayout(0, 2, 6, 4));
		setName("Tics");
		add(new JLabel("Major tics"));
		add(_majorTics);
		add(new JLabel("Major tic labels"));
		add(_majorLabels);
		add(new JLabel("Major tic length"));
		add(_majorLength);
		add(new JLabel("Minor tics"));
		add(_minorTics);
		add(new JLabel("Minor tic labels"));
		add(_minorLabels);
		add(new JLabel("Minor tic length"));
		add(_minorLength);
	}

	public void setData(AxisTicsDrawProp data)
	{
		_data = data;
		// Refilling at once means edits not yet saved are dropped whenever new data is set.
		fillPanel();
	}

	public AxisTicsDrawProp getData()
	{
		return _data;
	}

	/** Fills data with the tics shown: the panel's settings over a copy of its data's. */
	public void getData(G2dAxisProp data)
	{
		// With no held data, only the six edited fields of data are set; the rest keep their
		// current values.
		if (_data != null)
		{
			data.set(_data);
		}
		data.drawMajorTics = _majorTics.isSelected();
		data.drawMajorTicLabels = _majorLabels.isSelected();
		data.drawMinorTics = _minorTics.isSelected();
		data.drawMinorTicLabels = _minorLabels.isSelected();
		// Negative entries are clamped, so a length of -3 is stored as 0.
		data.majorTicLength = Math.max(0, _majorLength.getValue());
		data.minorTicLength = Math.max(0, _minorLength.getValue());
	}

	public void fillPanel()
	{
		// With no data, the widgets keep whatever they showed before.
		if (_data == null)
		{
			return;
		}
		_majorTics.setSelected(_data.drawMajorTics);
		_majorLabels.setSelected(_data.drawMajorTicLabels);
		_minorTics.setSelected(_data.drawMinorTics);
		_minorLabels.setSelected(_data.drawMinorTicLabels);
		_majorLength.setValue(_data.majorTicLength);
		_minorLength.setValue(_data.minorTicLength);
	}

	public boolean savePanel()
	{
		// Without data this changes nothing, yet it still returns true.
		if (_data != null)
		{
			_data.drawMajorTics = _majorTics.isSelected();
			_data.drawMajorTicLabels = _majorLabels.isSelected();
			_data.drawMinorTics = _minorTics.isSelected();
			_data.drawMinorTicLabels = _minorLabels.isSelected();
			_data.majorTicLength = Math.max(0, _majorLength.getValue());
			_data.minorTicLength = Math.max(0, _minorLength.getValue());
		}
		return true;
	}
}
