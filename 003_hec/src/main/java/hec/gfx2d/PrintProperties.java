package hec.gfx2d;

import java.awt.print.PageFormat;
import java.io.Serializable;

/**
 * How a plot or map is printed: page orientation (PageFormat.PORTRAIT or LANDSCAPE) and margins.
 */
public class PrintProperties implements Serializable
{
	private int _layout = PageFormat.LANDSCAPE;
	private Margin _margins = new Margin();

	public PrintProperties()
	{
	}

	public int getLayout()
	{
		return _layout;
	}

	public void setLayout(int layout)
	{
		_layout = layout;
	}

	public Margin getMargins()
	{
		return _margins;
	}

	public void setMargins(Margin margins)
	{
		_margins = margins == null ? new Margin() : margins;
	}
}
