/*
 * Map object wrapping a Basin whose extent is the basin schematic's world rectangle, so a basin
 * must be set, through the Basin constructor or setBasin, before getExtent is called.
 */
package hms.map;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldRect;

import hms.model.basin.Basin;

public class BasinMap extends MapObject implements MapObjectInterface
{
	protected Basin basin;

	public BasinMap(String name)
	{
		super(name);
	}

	public BasinMap(Basin basin)
	{
		this.basin = basin;
	}

	public Basin getBasin()
	{
		return basin;
	}

	public void setBasin(Basin basin)
	{
		this.basin = basin;
	}

	@Override
	public String getName()
	{
		// Returns this fixed text whatever name was passed to the String constructor.
		return "BasinMap";
	}

	@Override
	public MapIdentifier getMapIdentifier()
	{
		MapIdentifier id = super.getMapIdentifier();
		// When the base class has no identifier, a new one is built, named "HMS", shown and marked
		// as manager.
		if (id == null)
		{
			id = new MapIdentifier();
			id.setName("HMS");
			id.setMapShown(true);
			id.setIsManager(true);
		}
		return id;
	}

	public void setExtent(WorldRect rect)
	{
	}

	@Override
	public WorldRect getExtent()
	{
		return basin.getSchematic().getWorldRect();
	}

	@Override
	public void load()
	{}

	public void unload()
	{}
}
