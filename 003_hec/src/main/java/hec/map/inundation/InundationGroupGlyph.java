/*
 * Draws a group of inundation layers by handing each one to its own cached MapGlyph. The init
 * method runs once a group map is set: it builds one glyph per layer from the class named by the
 * layer's map class name, caching each in layerGlyphs, and gives it an entry in the group's data
 * record. The draw method runs init if it is still pending, then walks each parameter's layers
 * from the last index to the first. Each layer whose record says it is drawn goes to drawLayer,
 * which binds the layer's map object and record to its glyph before drawing.
 */
package hec.map.inundation;

import hec.appInterface.AppDaddy;
import hec.map.GlyphDataRecord;
import hec.map.MapGlyph;
import hec.map.MapGlyphFactory;
import hec.map.MapPanel;
import hec.map.MapScale;

import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

public class InundationGroupGlyph extends MapGlyph
	{
	boolean needsInit = true;
	/**
	 * Maps each InundationLayer to its glyph; layers compare by map url and exceedence
	 * probability, so two layers equal in both share one glyph.
	 */
	Map layerGlyphs;
	
	public InundationGroupGlyph()
		{
		}
		
	public InundationGroupGlyph( MapPanel mapPanel, InundationGroup iGroup)
	{
		super(mapPanel,iGroup);		
	}
	
	public GlyphDataRecord getDefaultDataRecord() 
		{
		return new InundationGroupGlyphDataRecord(this);
		}

	/**
	 * Returns null before init has built the map, and for layers that got no glyph.
	 */
	public MapGlyph getLayerGlyph(InundationLayer iLayer) 
		{
		if( layerGlyphs == null )
			return null;
		return (MapGlyph)layerGlyphs.get(iLayer);
		}
	
		/**
		 * Creates and caches a glyph for every inundation layer of the group.
		 */
		protected void init()
			{
			if( layerGlyphs == null)
				layerGlyphs = new HashMap();
			
			// The map is created before this check, so it exists even with no group; with no group
			// needsInit stays true and a later call retries.
			if( needsInit == false || _map == null )
				return;
				
			InundationGroupGlyphDataRecord igdr = (InundationGroupGlyphDataRecord)getDataRecord();
			
			if( igdr == null )
				{
				igdr = (InundationGroupGlyphDataRecord)getDefaultDataRecord();
				setDataRecord(igdr);
				}

			InundationGroup ig = (InundationGroup )_map;
			
			for( int j=0; j < ig.getNumberOfParameters(); j++)
				{
				InundationParameter ip = ig.getInundationParameter(j);
			
				for( int i=0; i< ig.getNumberOfExceedenceProbabilities(); i++)
					{
					// First make sure that there is a glyph corresponding to the 
					// inundation layer of the correct type.

					InundationLayer layer = ip.get(i);
					String className = layer.getMapClassName();
					// A layer with no map class name (empty url, or one rejected by setMapUrl)
					// gets neither a glyph nor a record entry.
					if( className != null )
						{
						MapGlyph glyph =(MapGlyph )layerGlyphs.get(layer); // first check for a cached Glyph
						if( glyph == null )
							{
							try{
								Class mapClass = Class.forName(className);
								glyph = MapGlyphFactory.newMapGlyph( mapClass );
								glyph.setMapPanel(_mapPanel);
								layerGlyphs.put(layer,glyph);
								}
							catch( Exception e){
								System.out.println("InundationGroupGlyph: Could not instantiate a MapGlyph matching the map class: " + className );
								System.out.println("InundationGroupGlyph: "+ e.toString() );
								e.printStackTrace();
								// The layer is skipped without caching anything; since needsInit
								// is still cleared below, this init does not retry it.
								continue;
								}
							}						
					
						igdr.getDataRecord(layer,glyph); // make sure the record has an entry for this layer's glyph
						}
					}
				}
			
			// Cleared only after every layer has been visited.
			needsInit = false;
			}

		public void draw(Graphics g, MapScale mapScale)
			{
			try{
			if( _map == null )  
				return;
				
			if( needsInit == true ) init();
			
			InundationGroup ig = (InundationGroup )_map;
			
			InundationGroupGlyphDataRecord igdr = (InundationGroupGlyphDataRecord)getDataRecord();

			System.out.println("Draw: "+ igdr);

			for( int j=0; j < ig.getNumberOfParameters(); j++)
				{
				InundationParameter ip = ig.getInundationParameter(j);
			
				for( int i=ig.getNumberOfExceedenceProbabilities()-1; i >= 0; i--)  // walk backwards so that the lowest drawn on top
					{
					InundationLayer layer = ip.get(i);
					// The drawn flag comes from the group's data record, one entry per layer.
					Boolean oDrawn = igdr.getDrawn( layer );
					try{
					if( oDrawn.booleanValue() )
							drawLayer( g,  mapScale, ig, igdr, layer);
							
						}
					catch( Exception e )
						{
						// Rethrown to the outer catch, so one failing layer ends the drawing of
						// the whole group for this call.
						throw e;
						}
						
					}
				}
			}
		catch( Exception e )
		{
			e.printStackTrace();
		}
			}
			
			/**
			 * Draws a single inundation layer with its cached glyph.
			 */
			private void drawLayer(Graphics g, MapScale mapScale, InundationGroup ig, InundationGroupGlyphDataRecord igdr, InundationLayer iLayer) 
				{
				MapGlyph layerGlyph = (MapGlyph) layerGlyphs.get(iLayer);
				// The record is looked up again on every draw, so edits to the group record reach
				// the layer glyph.
				GlyphDataRecord dr = igdr.getDataRecord(iLayer,layerGlyph);
				// The layer opens and caches its map object on first use.
				layerGlyph.setMap(iLayer.getMapObject(AppDaddy.getWorkspace())) ;
				// The glyph's record is replaced only when it differs, and the new one is then
				// marked modified.
				if( layerGlyph.getDataRecord() == null || layerGlyph.getDataRecord().equals(dr) == false )
					{
					layerGlyph.setDataRecord(dr);
                    dr.setModified(true);
					}
                layerGlyph.setShown(true);
				
				System.out.println("Drawing Inundation Layer: " + iLayer + " with: " + dr );
				layerGlyph.draw(g,mapScale);
				}
				
	}
