package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.AxisIterator;
import hec.geometry.AxisIterators;
import hec.geometry.AxisProp;

import java.awt.Dialog;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import rma.swing.DefaultJPanel;

/**
 * An axis of a viewport drawn as its own component beside it: the tic marks along the side it
 * is aligned to and their labels. Its properties (scale, label, tics) are edited in a
 * properties dialog and applied to the axis, the viewport's axis label and the tics.
 */
public class AxisTics extends JComponent
{
	/** alignments: the side of the viewport the axis is drawn on */
	public static final int TOP = 0;
	public static final int LEFT = 1;
	public static final int BOTTOM = 2;
	public static final int RIGHT = 3;

	protected final G2dPanel _g2dPanel;
	protected final Axis _axis;
	protected final Viewport _viewport;
	protected final int _alignment;
	protected G2dAxisProp _drawProp = new G2dAxisProp();

	protected G2dAxisPropertiesPanel axisPanel;
	protected G2dScalePropertiesPanel scalePanel;
	protected G2dAxisLabelPropertiesPanel labelPanel;

	public AxisTics(G2dPanel panel, Axis axis, Viewport viewport, int alignment)
	{
		_g2dPanel = panel;
		_axis = axis;
		_viewport = viewport;
		_alignment = alignment;
	}

	public G2dPanel getG2dPanel()
	{
		return _g2dPanel;
	}

	public Axis getAxis()
	{
		return _axis;
	}

	public G2dAxisProp getDrawProp()
	{
		return _drawProp;
	}

	/**
	 * The viewport axis an alignment draws (Viewport.getAxis numbering): 1 Y1 on the left, 2 Y2
	 * on the right, 3 X1 at the bottom or top.
	 */
	public int translateFromAlignmentToAxisPosition(int alignment)
	{
		switch (alignment)
		{
			case LEFT:
				return 1;
			case RIGHT:
				return 2;
			default:
				return 3;
		}
	}

	private boolean isHorizontal()
	{
		return _alignment == TOP || _alignment == BOTTOM;
	}

	/** Edits the axis scale, its label and its tics in a properties dialog. */
	public void editProperties()
	{
		axisPanel = new G2dAxisPropertiesPanel();
		scalePanel = new G2dScalePropertiesPanel();
		labelPanel = new G2dAxisLabelPropertiesPanel();
		AxisLabel axisLbl = _g2dPanel == null ? null
			: _g2dPanel.getViewportAxisLabel(_viewport, translateFromAlignmentToAxisPosition(_alignment));
		if (axisLbl != null)
		{
			labelPanel.setData(axisLbl.getProperties());
			labelPanel.setLabelText(axisLbl.getText());
		}
		axisPanel.setData(_drawProp);
		AxisProp prop = new AxisProp();
		// the top and left sides show the direction the other way round
		prop.isReversed = (_alignment == TOP || _alignment == LEFT) ? !_axis.isReversed() : _axis.isReversed();
		scalePanel.setData(prop);
		Window window = SwingUtilities.windowForComponent(this);
		G2dPropertiesDlg dlg;
		DefaultJPanel[] panels = new DefaultJPanel[] {scalePanel, labelPanel, axisPanel};
		if (window instanceof Dialog)
		{
			dlg = new G2dPropertiesDlg((Dialog) window, false, "Edit Axis Properties", panels);
		}
		else
		{
			dlg = new G2dPropertiesDlg((Frame) window, false, "Edit Axis Properties", panels);
		}
		dlg.addOKListener(new OKListener());
		dlg.setVisible(true);
	}

	/**
	 * Applies the edited properties: the scale's direction to the axis (turned back for the top
	 * and left sides, which show it the other way round), the label text to the viewport, and
	 * redraws.
	 */
	public void onOK()
	{
		if (scalePanel != null && scalePanel.getData() != null)
		{
			boolean reversed = scalePanel.getData().isReversed;
			if (_alignment == TOP || _alignment == LEFT)
			{
				reversed = !reversed;
			}
			_axis.setReversed(reversed);
		}
		if (labelPanel != null && _viewport != null)
		{
			int position = translateFromAlignmentToAxisPosition(_alignment);
			_viewport.setAxisLabel(position == 1 ? "Y1" : position == 2 ? "Y2" : "X1", labelPanel.getLabelText());
		}
		if (_viewport != null)
		{
			_viewport.repaint();
		}
		repaint();
	}

	/** Draws the tic marks along the viewport's side, then their labels. */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (_axis == null)
		{
			return;
		}
		Rectangle rect = new Rectangle(0, 0, getWidth(), getHeight());
		int insetX = _viewport == null ? 0 : _viewport.getX() - getX();
		int insetY = _viewport == null ? 0 : _viewport.getY() - getY();
		FontMetrics fm = g.getFontMetrics(getFont() == null ? g.getFont() : getFont());
		g.setColor(_drawProp.axisTicColor == null ? getForeground() : _drawProp.axisTicColor);
		if (_drawProp.drawMajorTics)
		{
			AxisIterator it = AxisIterators.createAxisIterator(_axis, _axis.getMajorTic());
			while (it.next())
			{
				int pix = (int) _axis.w2lE(it.getValue());
				switch (_alignment)
				{
					case TOP:
						g.drawLine(insetX + pix, 0, insetX + pix, _drawProp.majorTicLength);
						break;
					case BOTTOM:
						g.drawLine(insetX + pix, rect.height - 1, insetX + pix, rect.height - 1 - _drawProp.majorTicLength);
						break;
					case LEFT:
						g.drawLine(rect.width - 1, insetY + pix, rect.width - 1 - _drawProp.majorTicLength, insetY + pix);
						break;
					default:
						g.drawLine(0, insetY + pix, _drawProp.majorTicLength, insetY + pix);
						break;
				}
			}
		}
		if (!_drawProp.drawMajorTicLabels)
		{
			return;
		}
		if (_alignment == BOTTOM)
		{
			drawAxisLabelsBottom(g, fm, insetX, 0, rect);
		}
		else if (_alignment == TOP)
		{
			drawAxisLabelsTop(g, fm, insetX, 0, rect);
		}
		else
		{
			drawAxisLabelsSide(g, fm, insetY, rect);
		}
	}

	/** Labels under a bottom axis, centred on their tics. */
	protected void drawAxisLabelsBottom(Graphics g, FontMetrics fm, int insetX, int insetY, Rectangle rect)
	{
		AxisIterator it = AxisIterators.createAxisIterator(_axis, _axis.getMajorTic());
		int y = rect.height - _drawProp.majorTicLength - insetY - fm.getMaxDescent();
		while (it.next())
		{
			String s = it.getValueString();
			int pix = insetX + (int) _axis.w2lE(it.getValue());
			g.drawString(s, pix - fm.stringWidth(s) / 2, y);
		}
	}

	/** Labels over a top axis, centred on their tics. */
	protected void drawAxisLabelsTop(Graphics g, FontMetrics fm, int insetX, int insetY, Rectangle rect)
	{
		AxisIterator it = AxisIterators.createAxisIterator(_axis, _axis.getMajorTic());
		int y = _drawProp.majorTicLength + insetY + fm.getMaxAscent();
		while (it.next())
		{
			String s = it.getValueString();
			int pix = insetX + (int) _axis.w2lE(it.getValue());
			g.drawString(s, pix - fm.stringWidth(s) / 2, y);
		}
	}

	/** Labels beside a left or right axis, level with their tics. */
	protected void drawAxisLabelsSide(Graphics g, FontMetrics fm, int insetY, Rectangle rect)
	{
		AxisIterator it = AxisIterators.createAxisIterator(_axis, _axis.getMajorTic());
		while (it.next())
		{
			String s = it.getValueString();
			int pix = insetY + (int) _axis.w2lE(it.getValue());
			int x = _alignment == LEFT ? rect.width - _drawProp.majorTicLength - 2 - fm.stringWidth(s)
				: _drawProp.majorTicLength + 2;
			g.drawString(s, x, pix + fm.getAscent() / 2);
		}
	}

	/** The properties dialog's OK: applies the edits. */
	class OKListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			onOK();
		}
	}
}
