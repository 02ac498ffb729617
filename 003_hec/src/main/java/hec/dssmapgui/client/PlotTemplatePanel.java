package hec.dssmapgui.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;

/**
 * Chooses the plot template a layer's icons are plotted with: the templates the user has
 * selected before are offered in a combo box, and Import adds a template file to them. The
 * first entry (no template) plots with the default settings.
 */
public class PlotTemplatePanel extends DefaultJPanel
{
	private DmgTSLocationGlyph _glyph;
	private String _layerName = null;
	JComboBox _templateCombo = new JComboBox();
	JButton _importButton = new JButton("Import...");

	public PlotTemplatePanel(DmgTSLocationGlyph glyph)
	{
		_glyph = glyph;
		setLayout(new GridBagLayout());
		setName("Plot Template");
		setBorder(new TitledBorder("Plot Template"));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RmaInsets.insets(5, 5, 5, 5);
		add(new JLabel("Template:"), gbc);

		gbc = new GridBagConstraints();
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 0, 5, 5);
		add(_templateCombo, gbc);

		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = RmaInsets.insets(5, 0, 5, 5);
		add(_importButton, gbc);
		_importButton.addActionListener(new PlotTemplateImportListener(this));

		loadTemplates();
	}

	/** Fills the combo box with no template and the user's selected templates. */
	private void loadTemplates()
	{
		_templateCombo.removeAllItems();
		_templateCombo.addItem(new PlotTemplateItem(this, null));
		if (_glyph == null)
		{
			return;
		}
		List templates = _glyph.getProperties().getUserSelectedPlotTemplates();
		for (int i = 0; i < templates.size(); i++)
		{
			addItem((String) templates.get(i));
		}
	}

	/** Adds a template path to the combo box once and returns its item. */
	private PlotTemplateItem addItem(String path)
	{
		PlotTemplateItem item = new PlotTemplateItem(this, path);
		for (int i = 0; i < _templateCombo.getItemCount(); i++)
		{
			if (item.equals(_templateCombo.getItemAt(i)))
			{
				return (PlotTemplateItem) _templateCombo.getItemAt(i);
			}
		}
		_templateCombo.addItem(item);
		return item;
	}

	/** Asks for a template file, adds it to the user's templates and selects it. */
	public void importTemplate()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Import Plot Template");
		chooser.setFileFilter(new FileNameExtensionFilter("Plot Templates (*.template)", "template"));
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		File file = chooser.getSelectedFile();
		if (file == null)
		{
			return;
		}
		String path = file.getAbsolutePath().replace('\\', '/');
		if (_glyph != null)
		{
			_glyph.getProperties().addUserSelectedPlotTemplates(path);
		}
		_templateCombo.setSelectedItem(addItem(path));
	}

	/** The path of the selected template, or null for none. */
	public String getSelectedTemplate()
	{
		PlotTemplateItem item = (PlotTemplateItem) _templateCombo.getSelectedItem();
		return item == null ? null : item.getPath();
	}

	/** Shows the template of a layer. */
	public void fillPanel(String layerName)
	{
		_layerName = layerName;
		if (_glyph == null || _layerName == null)
		{
			return;
		}
		String path = _glyph.getProperties().getCustomPlotTemplate(layerName);
		if (path == null || path.length() == 0)
		{
			_templateCombo.setSelectedIndex(0);
		}
		else
		{
			_templateCombo.setSelectedItem(addItem(path));
		}
	}

	/** Keeps the chosen template for the layer shown; true when done. */
	public boolean savePanel()
	{
		if (_glyph == null || _layerName == null)
		{
			return true;
		}
		String path = getSelectedTemplate();
		if (path == null)
		{
			// no template: the layer plots with the default settings
			_glyph.getProperties().setProp(_layerName, TSGlobalProperties.CUSTOM_PLOT_TEMPLATE, null);
		}
		else
		{
			_glyph.getProperties().setCustomPlotTemplate(_layerName, path);
		}
		return true;
	}
}
