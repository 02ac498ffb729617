package hec.map.importer;

import hec.map.aishape.ShapeImportTableModel;
import hec.map.aishape.stream.ShapeFileSelector;
import hec.map.streamAlignment.StreamAlignmentGlyph;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;

/**
 * Imports map features from a layer of shapes: the layer is chosen from those offered (or a
 * shapefile picked through the file selector), the shapes are grouped by the values of a chosen
 * attribute field, one table row a group, and the groups ticked in the table are imported.
 * Subclasses give the table model, which does the import, and the kind of feature made.
 */
public abstract class AbstractShapeImportDialog extends JDialog implements ListSelectionListener
{
	protected JComboBox _sourceCombo;
	protected JComboBox _nameFieldCombo;
	protected JButton _browseButton;
	protected JPanel _optionsPanel;
	protected JPanel _buttonPanel;
	protected RmaJTable _table;
	protected ShapeImportTableModel _model;
	protected JButton _importAllButton;
	protected JButton _importNoneButton;
	protected JButton _importButton;
	protected JButton _cancelButton;
	protected ShapeFileSelector _fileSelector;
	protected StreamAlignmentGlyph _streamGlyph;
	protected ShapeSource _shapeSource;
	private boolean _filling;

	public AbstractShapeImportDialog(Frame parent, boolean modal, List<ShapeSource> nonImportedShapes,
		ShapeSource source, StreamAlignmentGlyph glyph, ShapeFileSelector selector)
	{
		super(parent, modal);
		_fileSelector = selector;
		// The shapes are grouped once the subclass is fully built (its table model may need
		// settings its constructor gives); this runs before anything the table model queues.
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				setShapeSource((ShapeSource)_sourceCombo.getSelectedItem());
			}
		});
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		buildControls(nonImportedShapes, source, glyph);
		addListeners();
		pack();
	}

	protected void buildControls(List<ShapeSource> nonImportedShapes, ShapeSource source, StreamAlignmentGlyph glyph)
	{
		_streamGlyph = glyph;
		getContentPane().setLayout(new BorderLayout());

		_optionsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = RmaInsets.INSETS5505;
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		_optionsPanel.add(new JLabel("Shapes:"), c);
		_sourceCombo = new JComboBox(new DefaultComboBoxModel(nonImportedShapes.toArray()));
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		_optionsPanel.add(_sourceCombo, c);
		_browseButton = new JButton("Browse...");
		_browseButton.setEnabled(_fileSelector != null);
		c.gridx = 2;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		_optionsPanel.add(_browseButton, c);
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		_optionsPanel.add(new JLabel(getTypeString() + " named by:"), c);
		_nameFieldCombo = new JComboBox();
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		_optionsPanel.add(_nameFieldCombo, c);
		getContentPane().add(_optionsPanel, BorderLayout.NORTH);

		_table = new RmaJTable(this);
		_model = createTableModel(_table);
		_model.setStreamAlignmentGlyph(glyph);
		JPanel center = new JPanel(new BorderLayout());
		center.add(new JScrollPane(_table), BorderLayout.CENTER);
		_buttonPanel = new JPanel(new GridBagLayout());
		_importAllButton = new JButton("Import All");
		_importNoneButton = new JButton("Import None");
		GridBagConstraints b = new GridBagConstraints();
		b.gridx = 0;
		b.gridy = GridBagConstraints.RELATIVE;
		b.fill = GridBagConstraints.HORIZONTAL;
		b.anchor = GridBagConstraints.NORTH;
		b.insets = RmaInsets.INSETS5505;
		_buttonPanel.add(_importAllButton, b);
		_buttonPanel.add(_importNoneButton, b);
		center.add(_buttonPanel, BorderLayout.EAST);
		getContentPane().add(center, BorderLayout.CENTER);

		JPanel commands = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		_importButton = new JButton("Import");
		_cancelButton = new JButton("Cancel");
		commands.add(_importButton);
		commands.add(_cancelButton);
		getContentPane().add(commands, BorderLayout.SOUTH);

		if (source != null)
		{
			if (!nonImportedShapes.contains(source))
			{
				_sourceCombo.addItem(source);
			}
			_sourceCombo.setSelectedItem(source);
		}
	}

	public void addListeners()
	{
		_sourceCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ShapeSource source = (ShapeSource)_sourceCombo.getSelectedItem();
				if (source != _shapeSource)
				{
					setShapeSource(source);
				}
			}
		});
		_browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browseAction();
			}
		});
		_nameFieldCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (!_filling)
				{
					streamNameChanged();
				}
			}
		});
		_table.getSelectionModel().addListSelectionListener(this);
		_importAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_model.setImportAll(true);
			}
		});
		_importNoneButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_model.setImportAll(false);
			}
		});
		_importButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				importShapes();
			}
		});
		_cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeDialog();
			}
		});
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				closeDialog();
			}
		});
	}

	/** A table row picked: the model highlights the shapes of the rows selected. */
	public void valueChanged(ListSelectionEvent e)
	{
		if (!e.getValueIsAdjusting())
		{
			_model.rowSelected(_table.getSelectedRows());
		}
	}

	/** Adds a shapefile chosen through the file selector to the layers offered and uses it. */
	protected void browseAction()
	{
		if (_fileSelector == null)
		{
			return;
		}
		ShapeSource source = _fileSelector.selectShapeSource(this);
		if (source != null)
		{
			_sourceCombo.addItem(source);
			_sourceCombo.setSelectedItem(source);
		}
	}

	/** Imports from source: its attribute fields are offered as names, the first one chosen. */
	protected void setShapeSource(ShapeSource source)
	{
		if (_shapeSource != null && _shapeSource != source)
		{
			_shapeSource.clearHighlights();
		}
		_shapeSource = source;
		_model.setShapeSource(source);
		_filling = true;
		_nameFieldCombo.removeAllItems();
		List fields = source == null ? null : source.getFieldDescriptors();
		for (int i = 0; fields != null && i < fields.size(); i++)
		{
			_nameFieldCombo.addItem(fields.get(i));
		}
		_filling = false;
		streamNameChanged();
	}

	public ShapeSource getShapeSource()
	{
		return _shapeSource;
	}

	/** Groups the shapes again by the field now chosen to name them. */
	public void streamNameChanged()
	{
		if (_shapeSource != null)
		{
			_model.setNameFieldIndex(_nameFieldCombo.getSelectedIndex());
		}
	}

	/** Sets every group to import in the other direction; imports without direction have none. */
	public void reverseAllAction()
	{
	}

	/** Puts away the highlights and the dialog. */
	public void closeDialog()
	{
		_model.clearHighlights(true);
		setVisible(false);
		dispose();
	}

	/** Imports the groups ticked in the table. */
	public abstract void importShapes();

	/** the table model over table that groups, checks and imports the shapes */
	protected abstract ShapeImportTableModel createTableModel(RmaJTable table);

	/** the kind of feature the import makes, as the dialog names it */
	protected abstract String getTypeString();
}
