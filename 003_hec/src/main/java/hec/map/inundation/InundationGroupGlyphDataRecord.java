package hec.map.inundation;

import hec.map.GlyphDataRecord;
import hec.map.MapGlyph;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How an inundation group is drawn: for each of its layers (known by map url and exceedence
 * probability) whether it is drawn, and the drawing record of the glyph that draws it. Each layer
 * is written as a "Layer=drawn|probability|url" line followed by its record.
 */
public class InundationGroupGlyphDataRecord extends GlyphDataRecord
{
	/** drawing record of each layer, by layer key */
	Map _records = new LinkedHashMap();
	/** drawn flag of each layer, by layer key; a layer not listed is drawn */
	Map _drawn = new LinkedHashMap();

	public InundationGroupGlyphDataRecord()
	{
	}

	public InundationGroupGlyphDataRecord(InundationGroupGlyph glyph)
	{
	}

	static String key(InundationLayer layer)
	{
		return layer.getExceedenceProbability() + "|" + layer.getMapUrl();
	}

	/**
	 * The drawing record of the layer; a layer without one gets the default record of the glyph
	 * that draws it.
	 */
	public GlyphDataRecord getDataRecord(InundationLayer layer, MapGlyph layerGlyph)
	{
		String k = key(layer);
		GlyphDataRecord record = (GlyphDataRecord)_records.get(k);
		if (record == null && layerGlyph != null)
		{
			record = layerGlyph.getDefaultDataRecord();
			if (record != null)
			{
				_records.put(k, record);
			}
		}
		return record;
	}

	public void setDataRecord(InundationLayer layer, GlyphDataRecord record)
	{
		_records.put(key(layer), record);
		setModified(true);
	}

	public Boolean getDrawn(InundationLayer layer)
	{
		Boolean drawn = (Boolean)_drawn.get(key(layer));
		return drawn == null ? Boolean.TRUE : drawn;
	}

	public void setDrawn(InundationLayer layer, boolean drawn)
	{
		_drawn.put(key(layer), Boolean.valueOf(drawn));
		setModified(true);
	}

	protected void write0(BufferedWriter writer) throws IOException
	{
		java.util.Set keys = new java.util.LinkedHashSet(_drawn.keySet());
		keys.addAll(_records.keySet());
		for (Iterator it = keys.iterator(); it.hasNext();)
		{
			String k = (String)it.next();
			Boolean drawn = (Boolean)_drawn.get(k);
			writer.write("Layer=" + (drawn == null || drawn.booleanValue()) + "|" + k);
			writer.newLine();
			GlyphDataRecord record = (GlyphDataRecord)_records.get(k);
			if (record == null)
			{
				writer.write("none");
				writer.newLine();
			}
			else
			{
				record.write(writer);
			}
		}
	}

	protected void read0(String key, String value, BufferedReader reader) throws IOException
	{
		if (!key.equals("Layer"))
		{
			return;
		}
		int bar = value.indexOf('|');
		if (bar < 0)
		{
			return;
		}
		String k = value.substring(bar + 1);
		_drawn.put(k, Boolean.valueOf(value.substring(0, bar)));
		reader.mark(256);
		String next = reader.readLine();
		if (next == null || next.trim().equals("none"))
		{
			return;
		}
		reader.reset();
		GlyphDataRecord record = GlyphDataRecord.readRecord(reader);
		if (record != null)
		{
			_records.put(k, record);
		}
	}

	public String toString()
	{
		return "InundationGroupGlyphDataRecord" + _drawn;
	}
}
