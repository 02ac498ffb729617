/*
 * Edits how a GIGrid's values are adjusted. The choice is either a bias adjustment read from a
 * file and pathname, or a lapse adjustment with its own file and pathname plus a fixed lapse rate
 * or one estimated from data. Enabling runs top-down: the check box enables the inner panel, the
 * bias/lapse choice enables one set of fields, and the rate choice enables the rate field.
 * adjustGridValuesAction, biasLapseRadioAction and lapseRateRadioAction call down that chain in
 * that order. fillPanel resets everything through clearPanel before reading a grid. savePanel
 * ignores its argument and writes to the grid kept by the last fillPanel.
 */
package hec.gageInterp;

import hec.client.FileChooserFld;
import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTextField;

public class GIAdjustmentsPanel extends EnableAwarePanel
{
	private AbstractGIFrame _parent;
	/**
	 * Inner panel that holds every bias and lapse control. Its enabled state follows the check box
	 * through adjustGridValuesAction and is forced off when this panel is disabled.
	 */
	private EnabledJPanel _panel;
	private RmaJCheckBox _adjustGridValuesCheck;
	private RmaJRadioButton _biasRadio;
	private RmaJRadioButton _lapseRadio;
	private FileChooserFld _biasFileFld;
	private RmaJTextField _biasPathFld;
	private FileChooserFld _lapseFileFld;
	private RmaJRadioButton _lapseRateRadio;
	private RmaJDecimalField _lapseRateFld;
	private RmaJRadioButton _estimateLapseRateRadio;
	private RmaJTextField _lapsePathFld;

	/**
	 * Grid from the last fillPanel. It is null when that call got something other than a GIGrid,
	 * and savePanel then writes nothing.
	 */
	private GIGrid _grid;

	public GIAdjustmentsPanel(AbstractGIFrame parent)
	{
		super(new GridBagLayout());

		_parent = parent;

		buildLayout();
		addListeners();
	}

	private void buildLayout()
	{
		GridBagConstraints c;

		_adjustGridValuesCheck = new RmaJCheckBox("Adjust Grid Values");
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		add(_adjustGridValuesCheck, c);

		// row 1, col 0
		_panel = new EnabledJPanel(new GridBagLayout());
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1;
		c.weighty = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RmaInsets.INSETS5505;
		add(_panel, c);

		// row 1, col 0
		_biasRadio = new RmaJRadioButton("Bias", true);
		_biasRadio.setMnemonic('B');
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.insets(5, 20, 0, 5);
		_panel.add(_biasRadio, c);

		// row 1, col 1 (spans 3)
		_biasFileFld = new FileChooserFld();
		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(_biasFileFld, c);

		// row 2, col 1 (spans 3)
		_biasPathFld = new RmaJTextField();
		c.gridx = 1;
		c.gridy = 2;
		c.weightx = 1;
		c.weighty = 0;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(_biasPathFld, c);

		// row 3, col 0
		_lapseRadio = new RmaJRadioButton("Lapse");
		_lapseRadio.setMnemonic('L');
		c.gridx = 0;
		c.gridy = 3;
		c.weightx = 1;
		c.weighty = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.insets(5, 20, 0, 5);
		_panel.add(_lapseRadio, c);

		// row 3, col 1 (spans 3)
		_lapseFileFld = new FileChooserFld();
		c.gridx = 1;
		c.gridy = 3;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = 3;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(_lapseFileFld, c);

		// row 5, col 1 (spans 3)
		_lapsePathFld = new RmaJTextField();
		c.gridx = 1;
		c.gridy = 5;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = 3;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(_lapsePathFld, c);

		// row 6, col 1
		_lapseRateRadio = new RmaJRadioButton("Lapse Rate:", true);
		c.gridx = 1;
		c.gridy = 6;
		c.weightx = 0;
		c.weighty = 0;
		// Resets gridwidth to 1 so the radio, the rate field and the units label each take one
		// column of row 6.
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(_lapseRateRadio, c);

		// row 6, col 2
		_lapseRateFld = new RmaJDecimalField();
		c.gridx = 2;
		c.gridy = 6;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(_lapseRateFld, c);

		// row 6, col 3
		JLabel label = new JLabel("Deg C/1000 m");
		c.gridx = 3;
		c.gridy = 6;
		c.weightx = 0;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(label, c);

		// row 7, col 1 (spans 3)
		_estimateLapseRateRadio = new RmaJRadioButton("Estimate Lapse Rate from Data");
		c.gridx = 1;
		c.gridy = 7;
		c.weightx = 1;
		// This is the only row of the inner panel with a nonzero weighty, so it takes all spare
		// height and the rows above stay packed at the top.
		c.weighty = 0.0001;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = RmaInsets.INSETS5505;
		_panel.add(_estimateLapseRateRadio, c);

		// Sets each field's state from the starting radios (bias selected), then disables the
		// inner panel to match the check box, which starts unchecked.
		biasLapseRadioAction();
		_panel.setEnabled(false);
	}

	/**
	 * The two button groups make bias/lapse one exclusive choice and fixed/estimated rate another.
	 * Each listener is given this panel.
	 */
	protected void addListeners()
	{
		ButtonGroup bg1 = new ButtonGroup();
		bg1.add(_biasRadio);
		bg1.add(_lapseRadio);

		ButtonGroup bg2 = new ButtonGroup();
		bg2.add(_lapseRateRadio);
		bg2.add(_estimateLapseRateRadio);

		_adjustGridValuesCheck.addActionListener(new AdjustGridListener(this));
		_biasRadio.addActionListener(new BiasLapseRadioListener(this));
		_lapseRadio.addActionListener(new BiasLapseRadioAltListener(this));
		_lapseRateRadio.addActionListener(new LapseRateRadioListener(this));
		_estimateLapseRateRadio.addActionListener(new LapseRateRadioAltListener(this));
	}

	/**
	 * Clearing the check box only disables the inner panel and leaves each field's own state as it
	 * was. Checking it again recomputes those states through biasLapseRadioAction.
	 */
	protected void adjustGridValuesAction()
	{
		boolean selected = _adjustGridValuesCheck.isSelected();
		_panel.setEnabled(selected);
		if (selected)
		{
			biasLapseRadioAction();
		}
	}

	/**
	 * Bias fields are enabled only with bias selected; lapse fields and both rate radios only
	 * otherwise. lapseRateRadioAction then narrows the rate field. Example: with lapse and
	 * "Estimate" selected, the lapse file, path and both radios are enabled and the rate field is
	 * disabled.
	 */
	protected void biasLapseRadioAction()
	{
		boolean biasSelected = _biasRadio.isSelected();
		_biasFileFld.setEnabled(biasSelected);
		_biasPathFld.setEnabled(biasSelected);
		_lapseFileFld.setEnabled(!biasSelected);
		_lapsePathFld.setEnabled(!biasSelected);
		_lapseRateRadio.setEnabled(!biasSelected);
		_lapseRateFld.setEnabled(!biasSelected);
		_estimateLapseRateRadio.setEnabled(!biasSelected);
		lapseRateRadioAction();
	}

	protected void lapseRateRadioAction()
	{
		// Under bias, biasLapseRadioAction has already disabled the rate field. Returning here
		// keeps it disabled even if the fixed-rate radio is still selected in its own group.
		if (_biasRadio.isSelected())
		{
			return;
		}

		boolean lapseRateSelected = _lapseRateRadio.isSelected();
		_lapseRateFld.setEnabled(lapseRateSelected);
	}

	@Override
	public String getTabname()
	{
		return "Adjustments";
	}

	/**
	 * Keeps the inner panel tied to the check box while this panel is enabled, and disabled
	 * otherwise.
	 */
	@Override
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);

		if (b)
		{
			adjustGridValuesAction();
		}
		else
		{
			_panel.setEnabled(false);
		}
	}

	/**
	 * Clears every value and reselects bias before running adjustGridValuesAction, which then only
	 * disables the inner panel. The fixed/estimated rate choice is not reset.
	 */
	public void clearPanel()
	{
		_adjustGridValuesCheck.setSelected(false);
		_biasFileFld.clearPerformed();
		_biasPathFld.clearPerformed();
		_lapseFileFld.clearPerformed();
		_lapsePathFld.clearPerformed();
		_lapseRateFld.clearPerformed();
		_biasRadio.setSelected(true);
		adjustGridValuesAction();
	}

	@Override
	public void fillPanel(NamedType type)
	{
		// Clearing first stops values from a previously shown grid from carrying over to this one.
		clearPanel();
		if (!(type instanceof GIGrid))
		{
			// Dropping the grid turns the next savePanel into a no-op that returns true.
			_grid = null;
			return;
		}

		_grid = (GIGrid) type;

		String adjMethod = _grid.getAdjustMethod();
		// A null or empty adjust method means the grid has no adjustment.
		if (adjMethod == null || adjMethod.length() == 0)
		{
			_adjustGridValuesCheck.setSelected(false);
			adjustGridValuesAction();
			return;
		}

		// Checks the box and enables the inner panel before the radios are clicked below.
		_adjustGridValuesCheck.setSelected(true);
		adjustGridValuesAction();

		String fname = _grid.getDssFile();
		String pathname = _grid.getDssPath();
		// Matching ignores case. A method other than bias or lapse leaves the box checked, with
		// bias selected by clearPanel and empty fields.
		if ("bias".equalsIgnoreCase(adjMethod))
		{
			// doClick(0) selects the radio by a simulated click with no press delay, so its action
			// listener runs as well, unlike setSelected.
			_biasRadio.doClick(0);
			_biasFileFld.setText(fname);
			_biasPathFld.setText(pathname);
		}
		else if ("lapse".equalsIgnoreCase(adjMethod))
		{
			_lapseRadio.doClick(0);
			_lapseFileFld.setText(fname);
			_lapsePathFld.setText(pathname);
			String lapseMethod = _grid.getLapseMethod();
			// Any lapse method other than "constant", including null, selects the estimate option,
			// which savePanel writes back as "calculated".
			if ("constant".equalsIgnoreCase(lapseMethod))
			{
				_lapseRateRadio.doClick(0);
				_lapseRateFld.setValue(_grid.getLapseRate());
			}
			else
			{
				_estimateLapseRateRadio.doClick(0);
			}
		}
	}

	/**
	 * Returns true on every path and ignores its argument, writing only to _grid.
	 */
	@Override
	public boolean savePanel(NamedType type)
	{
		if (_grid == null)
		{
			return true;
		}

		if (!_adjustGridValuesCheck.isSelected())
		{
			// Only the method is cleared; the file, path and lapse settings already on the grid
			// stay as they were.
			_grid.setAdjustMethod(null);
			return true;
		}

		if (_biasRadio.isSelected())
		{
			// Only the chosen branch's fields are written, so saving a bias adjustment leaves the
			// grid's lapse method and rate untouched.
			_grid.setAdjustMethod("bias");
			_grid.setDssFile(_biasFileFld.getPath());
			_grid.setDssPath(_biasPathFld.getText());
		}
		else
		{
			_grid.setAdjustMethod("lapse");
			_grid.setDssFile(_lapseFileFld.getPath());
			_grid.setDssPath(_lapsePathFld.getText());
			if (_lapseRateRadio.isSelected())
			{
				_grid.setLapseMethod("constant");
				_grid.setLapseRate(_lapseRateFld.getValue());
			}
			else
			{
				_grid.setLapseMethod("calculated");
			}
		}

		return true;
	}
}
