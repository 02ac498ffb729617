/*
 * Map canvas for basin schematics that shows per-element tooltips and draws its own coordinate
 * grid. The tooltip text comes from a TooltipProvider chosen by an integer render mode. That mode
 * is read from program settings at construction and reset through CanvasStyleListener whenever the
 * settings report a precision change. setRenderMode and getToolTipText are both synchronized on
 * the canvas, so a lookup does not overlap a mode change. disposeHandlers detaches the listener
 * and disposes the provider.
 */
package hms.map;

import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldRect;

import hms.Hms;
import hms.map.tooltip.BaseflowTooltip;
import hms.map.tooltip.DescriptionTooltip;
import hms.map.tooltip.DischargeTooltip;
import hms.map.tooltip.ElementTooltip;
import hms.map.tooltip.ExcessTooltip;
import hms.map.tooltip.LossTooltip;
import hms.map.tooltip.NameTooltip;
import hms.map.tooltip.PeakFlowTooltip;
import hms.map.tooltip.PrecipTooltip;
import hms.map.tooltip.RunoffTooltip;
import hms.map.tooltip.TooltipProvider;
import hms.map.tooltip.VolumeTooltip;
import hms.model.ViewSettings;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

public class BasinCanvas extends MapCanvas
{

	/**
	 * Number of grid steps across the world width; the resulting spacing is reused for the
	 * horizontal lines.
	 */
	private int gridDivisions = 10;
	private TooltipProvider displayStrategy;
	private CanvasStyleListener styleListener;

	public BasinCanvas(MapPanel parent)
	{
		super(parent);
		ViewSettings opts = Hms.hmsEngine().programSettings();
		styleListener = new CanvasStyleListener(this, this, opts);
		setRenderMode(opts.getRenderMode());
		// Registering with the shared ToolTipManager makes Swing ask getToolTipText for text as
		// the mouse moves.
		ToolTipManager.sharedInstance().registerComponent(this);
	}
	
	public void disposeHandlers()
	{
		if(styleListener != null)
		{
			styleListener.detach();
			styleListener = null;
		}
		if(displayStrategy != null)
		{
			displayStrategy.dispose();
			displayStrategy = null;
		}
	}	
	
	final synchronized void setRenderMode(int mode)
	{
		// The old provider is disposed before it is replaced. Modes 0 to 10 each pick a provider,
		// and any other value falls back to NameTooltip, the same as mode 0.
		if(displayStrategy != null)
		{
			displayStrategy.dispose();
			displayStrategy = null;
		}
		if(mode == 0) 
		{
			displayStrategy = new NameTooltip();
		}
		else if(mode == 1) 
		{
			displayStrategy = new DescriptionTooltip();
		}
		else if(mode == 2)
		{
			displayStrategy = new PrecipTooltip();
		}
		else if(mode == 3)
		{
			displayStrategy = new LossTooltip();
		}
		else if(mode == 4)
		{
			displayStrategy = new ExcessTooltip();
		}
		else if(mode == 5)
		{
			displayStrategy = new BaseflowTooltip();
		}
		else if(mode == 6)
		{
			displayStrategy = new RunoffTooltip();
		}
		else if(mode == 7)
		{
			displayStrategy = new DischargeTooltip();
		}
		else if(mode == 8)
		{
			displayStrategy = new VolumeTooltip();
		}
		else if(mode == 9)
		{
			displayStrategy = new PeakFlowTooltip();
		}
		else if(mode == 10)
		{
			displayStrategy = new ElementTooltip();
		}
		else
		{
			displayStrategy = new NameTooltip();
		}
	}
	
	@Override
	public synchronized String getToolTipText(MouseEvent e)
	{
		Point p = e.getPoint();
		MapView basinMap = null;
		try
		{
			// The MapView is either the parent or the grandparent; a failed cast anywhere here
			// yields no tooltip.
			JPanel parent = (JPanel) getParent();
			if((Object) parent instanceof MapView)
			{
				basinMap = (MapView) (Object) parent;
			}
			else
			{
				basinMap = (MapView) (Object) parent.getParent();
			}
		}
		catch(ClassCastException ex) 
		{
			return null;
		}
		BasinMapGlyph bmg = null;
		Iterator itr = basinMap.managerGlyphList().iterator();		
		while(itr.hasNext())
		{
			// Casts each glyph in turn and keeps the first BasinMapGlyph; glyphs of other types
			// throw and are skipped.
			try
			{
				bmg = (BasinMapGlyph) itr.next();
				break;
			}
			catch(ClassCastException ex)
			{
			}
		}
		String tooltipString = null;
		BasinElement3 element = null;		
		try
		{
			// Looks up the element at the mouse point in local pixel coordinates. When there is no
			// BasinMapGlyph, bmg is null and the caught exception gives no tooltip.
			element = bmg.findElement(new LocalPt(p.x, p.y));			
			tooltipString = displayStrategy.getTooltip(element);
		}
		catch(NullPointerException ex) // map has not been loaded yet; no tooltip
		{
			tooltipString = null;
		}
		return tooltipString;
	}	
	
	@Override
	public void paintCoordinateGrid(Graphics g, MapScale scale)
	{
		WorldRect worldRect = scale.getWorldRect();
		// Example: a world width of 2.0 gives a spacing of 0.2. That yields up to 11 vertical
		// lines from west to east inclusive, and horizontal lines at the same 0.2 step from south
		// to north, however tall the rectangle is.
		double deltaDegrees = worldRect.width()/gridDivisions;

		g.setColor(DataManager.getModel().getGridColor());
		int top = scale.n2y(worldRect.n);
		int bottom = scale.n2y(worldRect.s);
		for(double i = worldRect.w; i <= worldRect.e; i+=deltaDegrees)
		{
			int pixel = scale.e2x(i);
			g.drawLine(pixel, top, pixel, bottom);		
		}
		int left = scale.e2x(worldRect.w);
		int right = scale.e2x(worldRect.e);
		for(double i = worldRect.s; i <= worldRect.n; i+=deltaDegrees)
		{
			int pixel = scale.n2y(i);
			g.drawLine(left, pixel, right, pixel);				
		}		
	}
}
