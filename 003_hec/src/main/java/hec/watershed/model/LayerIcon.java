package hec.watershed.model;

import hec.gfx2d.Symbol;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The icon of a computation point layer: the layer's symbol in its colours, centred in a square
 * of the given size.
 */
public class LayerIcon implements Icon
{
	private final ComputationPointLayer _layer;
	private final int _size;

	public LayerIcon(ComputationPointLayer layer, int size)
	{
		_layer = layer;
		_size = size;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		int symbolSize = Math.min(ComputationPointLayer.symbolSizeOf(_layer), _size);
		Color fg = ComputationPointLayer.foregroundColorOf(_layer);
		Color bg = ComputationPointLayer.backgroundColorOf(_layer);
		Symbol.draw(g, x + _size / 2, y + _size / 2, ComputationPointLayer.symbolNumOf(_layer),
			fg, bg, symbolSize);
	}

	public int getIconWidth()
	{
		return _size;
	}

	public int getIconHeight()
	{
		return _size;
	}
}
