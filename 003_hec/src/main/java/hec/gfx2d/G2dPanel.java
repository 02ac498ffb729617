package hec.gfx2d;

import hec.geometry.Axis;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;
import java.util.Vector;

/**
 * A plot: a title, one or more viewports stacked by weight, and a legend of the curves. It is
 * built from a PlotLayout; it paints on screen, onto other graphics, and prints on one page.
 */
public class G2dPanel extends javax.swing.JPanel implements Printable
{
	protected final Vector _viewports = new Vector();
	protected TitlePanel _titlePanel;
	protected LegendPanel _legendPanel;
	protected G2dPanelProp _properties = new G2dPanelProp();
	protected boolean _ignorePopupPlotEvents = false;
	protected int _deviceResolution = 72;

	public G2dPanel()
	{
		super(new GridBagLayout());
		setBackground(Color.white);
		_titlePanel = new TitlePanel(this);
		_legendPanel = new LegendPanel(this);
	}

	/** Builds the title, viewports and legend from layout, replacing what was there. */
	public void buildComponents(PlotLayout layout)
	{
		removeAll();
		_viewports.clear();
		_properties.hasToolbar = layout.hasToolbar();
		_properties.hasLegend = layout.hasLegend();
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.insets = new Insets(2, 2, 2, 2);
		c.gridy = 0;
		c.weighty = 0.0;
		add(_titlePanel, c);
		c.gridwidth = 1;
		c.gridx = 1;
		List vls = layout.getViewports();
		for (int i = 0; i < vls.size(); i++)
		{
			ViewportLayout vl = (ViewportLayout) vls.get(i);
			Viewport vp = new Viewport(this, vl);
			_viewports.add(vp);
			c.gridy = i + 1;
			c.weighty = vl.getWeight();
			add(vp, c);
		}
		if (layout.hasToolbar() && vls.size() > 0)
		{
			ViewportToolbar toolbar = new ViewportToolbar(this);
			for (int i = 0; i < _viewports.size(); i++)
			{
				toolbar.addToolbarListener((Viewport) _viewports.get(i));
			}
			toolbar.configureToolbar(_properties.toolbarProp);
			if (_properties.toolbarProp != null && _properties.toolbarProp.defaultButton >= 0)
			{
				toolbar.forceSelectButton(_properties.toolbarProp.defaultButton);
			}
			GridBagConstraints t = new GridBagConstraints();
			t.gridx = 0;
			t.gridy = 1;
			t.gridheight = vls.size();
			t.fill = GridBagConstraints.VERTICAL;
			t.anchor = GridBagConstraints.NORTH;
			add(toolbar, t);
		}
		if (layout.hasLegend())
		{
			c.gridx = 0;
			c.gridwidth = 2;
			c.gridy = vls.size() + 1;
			c.weighty = 0.0;
			add(_legendPanel, c);
		}
		revalidate();
		repaint();
	}

	/** An empty plot: one viewport with no curves, and a legend. */
	public void buildDefaultComponents()
	{
		PlotLayout layout = new PlotLayout();
		layout.setHasToolbar(false);
		layout.addViewport(1.0);
		buildComponents(layout);
	}

	/** One viewport with every data set on Y1, drawn with the line properties of the same index. */
	public void buildComponents(Vector data, Vector lineProperties, boolean hasToolbar, boolean hasLegend)
	{
		PlotLayout layout = new PlotLayout();
		layout.setHasToolbar(hasToolbar);
		layout.setHasLegend(hasLegend);
		ViewportLayout vl = layout.addViewport(1.0);
		for (int i = 0; data != null && i < data.size(); i++)
		{
			G2dLineProperties p = lineProperties != null && i < lineProperties.size()
					? (G2dLineProperties) lineProperties.get(i) : new G2dLineProperties();
			G2dObject obj = (G2dObject) data.get(i);
			vl.addCurve("Y1", obj, p);
			if (i == 0)
			{
				vl.setAxisLabel("Y1", obj.getYAxisName());
			}
		}
		buildComponents(layout);
	}

	/** One viewport with every data set of the list on Y1, in the default line properties. */
	public void buildComponents(List data, boolean hasToolbar, boolean hasLegend)
	{
		buildComponents(new Vector(data), null, hasToolbar, hasLegend);
	}

	/** The plot tool bar's usual buttons: the pointer tool, selected at first. */
	public static ViewportToolbarProp createDefaultToolbarProperties()
	{
		ViewportToolbarProp vtp = new ViewportToolbarProp();
		ToolbarButtonProp pointer = new ToolbarButtonProp();
		pointer.up = "Images/Point.gif";
		pointer.down = "Images/Point.gif";
		pointer.over = "Images/Point.gif";
		pointer.on = "Images/Point.gif";
		pointer.adapter = G2dPointerAdapter.class.getName();
		pointer.toolTipText = "Select Tool";
		vtp.addButtonProp(pointer);
		vtp.defaultButton = 0;
		return vtp;
	}

	/**
	 * The label of a viewport's axis.
	 * @param position the axis, numbered as Viewport.getAxis: 1 Y1, 2 Y2, 3 X1
	 * @return null when there is no viewport
	 */
	public AxisLabel getViewportAxisLabel(Viewport viewport, int position)
	{
		if (viewport == null)
		{
			return null;
		}
		String name = position == 2 ? "Y2" : position == 3 ? "X1" : "Y1";
		return new AxisLabel(viewport.getAxisLabel(name), viewport.getAxisLabelProperties());
	}

	public Viewport[] getViewports()
	{
		return (Viewport[]) _viewports.toArray(new Viewport[_viewports.size()]);
	}

	public Vector getViewportVector()
	{
		return _viewports;
	}

	/** Axis number 1 (Y1), 2 (Y2) or 3 (X1) of a viewport. */
	public Axis getViewportAxis(Viewport viewport, int axis)
	{
		return viewport.getAxis(axis);
	}

	/** The data objects of all viewports. */
	public Vector getPlotObjects()
	{
		Vector objects = new Vector();
		for (int i = 0; i < _viewports.size(); i++)
		{
			Vector glyphs = ((Viewport) _viewports.get(i)).getGlyphVector();
			for (int j = 0; j < glyphs.size(); j++)
			{
				objects.add(((G2dGlyph) glyphs.get(j)).getG2dObject());
			}
		}
		return objects;
	}

	public TitlePanel getTitlePanel()
	{
		return _titlePanel;
	}

	public LegendPanel getLegendPanel()
	{
		return _legendPanel;
	}

	public void setTitle(String title)
	{
		_titlePanel.setText(title);
	}

	public String getTitle()
	{
		return _titlePanel.getText();
	}

	public G2dPanelProp getProperties()
	{
		return _properties;
	}

	public void setIgnorePopupPlotEvents(boolean ignore)
	{
		_ignorePopupPlotEvents = ignore;
	}

	public boolean getIgnorePopupPlotEvents()
	{
		return _ignorePopupPlotEvents;
	}

	public void setLabelFontSizes(int size, int tiny, int min, int max)
	{
		for (int i = 0; i < _viewports.size(); i++)
		{
			((Viewport) _viewports.get(i)).setLabelFontSizes(size, tiny, min, max);
		}
	}

	public void setTicFontSizes(int size, int tiny, int min, int max)
	{
		for (int i = 0; i < _viewports.size(); i++)
		{
			((Viewport) _viewports.get(i)).setTicFontSizes(size, tiny, min, max);
		}
	}

	public int getDeviceResoultion()
	{
		return _deviceResolution;
	}

	public void setDeviceResolution(int resolution)
	{
		_deviceResolution = resolution;
	}

	/** Redraws the plot on screen. */
	public void paintGfx()
	{
		revalidate();
		repaint();
	}

	/** Draws the whole plot onto g, at the panel's size. */
	public void paintGfx(Graphics g)
	{
		doLayout();
		validate();
		printAll(g);
	}

	/** Prints the plot fitted to the imageable area of the first page. */
	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		if (pageIndex > 0)
		{
			return NO_SUCH_PAGE;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(pf.getImageableX(), pf.getImageableY());
		Dimension size = getSize();
		if (size.width > 0 && size.height > 0)
		{
			double s = Math.min(pf.getImageableWidth() / size.width, pf.getImageableHeight() / size.height);
			g2.scale(s, s);
		}
		printAll(g2);
		g2.dispose();
		return PAGE_EXISTS;
	}

	/** The plot title, centred, with a scaled font. */
	public static class TitlePanel extends G2dComponent
	{
		private String _text = "";
		private final G2dLabelDrawProp _prop = new TitleDrawProp();

		public TitlePanel(G2dPanel panel)
		{
			super(panel);
		}

		public void setText(String text)
		{
			_text = text == null ? "" : text;
			revalidate();
			repaint();
		}

		public String getText()
		{
			return _text;
		}

		public void setFontSizes(int size, int tiny, int min, int max)
		{
			_prop.setFontSizes(size, tiny, min, max);
			revalidate();
		}

		private Font font()
		{
			Container root = getParent();
			return _prop.getFont(root == null ? 400 : root.getHeight());
		}

		public Dimension getPreferredSize()
		{
			if (_text.length() == 0)
			{
				return new Dimension(0, 0);
			}
			FontMetrics fm = getFontMetrics(font());
			return new Dimension(fm.stringWidth(_text) + 10, fm.getHeight() + 6);
		}

		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			if (_text.length() == 0)
			{
				return;
			}
			g.setFont(font());
			g.setColor(_prop.fontColor == null ? Color.black : _prop.fontColor);
			FontMetrics fm = g.getFontMetrics();
			g.drawString(_text, (getWidth() - fm.stringWidth(_text)) / 2, 3 + fm.getAscent());
		}
	}

	/** A line sample and the name of each curve of the plot. */
	public static class LegendPanel extends G2dComponent
	{
		private static final int ROW = 18;

		public LegendPanel(G2dPanel panel)
		{
			super(panel);
		}

		private Vector glyphs()
		{
			Vector all = new Vector();
			Vector vps = _g2dPanel.getViewportVector();
			for (int i = 0; i < vps.size(); i++)
			{
				all.addAll(((Viewport) vps.get(i)).getGlyphVector());
			}
			return all;
		}

		public Dimension getPreferredSize()
		{
			Insets in = getInsets();
			return new Dimension(200, glyphs().size() * ROW + in.top + in.bottom + 4);
		}

		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			Insets in = getInsets();
			Vector glyphs = glyphs();
			FontMetrics fm = g.getFontMetrics();
			for (int i = 0; i < glyphs.size(); i++)
			{
				G2dGlyph glyph = (G2dGlyph) glyphs.get(i);
				G2dLineProperties p = glyph.getLineProperties();
				int y = in.top + 2 + i * ROW + ROW / 2;
				int x = in.left + 6;
				Graphics2D g2 = (Graphics2D) g.create();
				if (p.drawLine)
				{
					g2.setStroke(p.getStroke());
					g2.setColor(p.lineColor == null ? Color.black : p.lineColor);
					g2.drawLine(x, y, x + 40, y);
				}
				if (p.drawPoints)
				{
					G2dLine.drawSymbol(g2, p, x + 20, y);
				}
				g2.dispose();
				g.setColor(Color.black);
				g.drawString(glyph.getName(), x + 50, y + fm.getAscent() / 2 - 1);
			}
		}
	}
}
