package hec.client;

import hec.map.MapGlyph;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A map glyph that names the simulation and its active run shown on the map. init reads them
 * again from the run tree mode, as after the simulation's data was copied or refreshed.
 */
public class SimulationRunGlyph extends MapGlyph
{
	protected SimulationPeriod _simulation;
	protected SimulationRun _activeRun;

	public SimulationRunGlyph()
	{
		super();
	}

	public SimulationRunGlyph(MapPanel mapPanel, MapObjectInterface map)
	{
		super(mapPanel, map);
	}

	/** the simulation and active run of the current run tree mode, if it is one */
	public void init()
	{
		_simulation = null;
		_activeRun = null;
		HecClientFrame frame = ClientApp.frame();
		ClientMode mode = frame == null ? null : frame.getCurrentMode();
		if (mode instanceof RunTreeContainer)
			_simulation = ((RunTreeContainer)mode).getSimulation();
		if (_simulation != null)
		{
			Vector runs = _simulation.getSimulationRuns();
			for (int i = 0; i < runs.size(); i++)
			{
				SimulationRun run = (SimulationRun)runs.get(i);
				if (run.isActiveRun())
					_activeRun = run;
			}
		}
	}

	public SimulationRun getActiveRun()
	{
		return _activeRun;
	}

	@Override
	public void draw(Graphics g, MapScale scale)
	{
		if (_simulation == null)
			return;
		String text = _simulation.getName() + (_activeRun == null ? "" : " : " + _activeRun.getName());
		g.setColor(Color.black);
		g.drawString(text, 5, g.getFontMetrics().getAscent() + 5);
	}
}
