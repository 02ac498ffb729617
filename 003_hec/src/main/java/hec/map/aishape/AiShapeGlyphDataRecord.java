/*
 * Holds every drawing setting of one shapefile layer and moves them to and from text. Plain fields
 * and getter-setter pairs carry the settings the properties panels edit. getDrawingAttribute hands
 * out one attribute per distinct field value, made on first use, and chooseQueryFields asks the
 * user which descriptors the query table shows. write0 emits one "Key=value" line per setting and
 * read0 takes such a line back, so a key must keep the same spelling and value format in both.
 * clone gives the copy its own query list and attribute map.
 */
package hec.map.aishape;

import hec.map.GlyphDataRecord;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import rma.swing.RmaColor;

/**
 * How a shapefile layer is drawn: the colours (one default, or one per value of a chosen
 * attribute field), point symbols, polygon borders and fill, labels from a field, and the fields
 * the query table shows.
 */
public class AiShapeGlyphDataRecord extends GlyphDataRecord
{
	public boolean drawUsingDefaultColor = true;
	public boolean drawAreas = true;
	public boolean drawLines = true;
	public boolean drawLabels = false;
	private Color _defaultColor = new Color(0, 128, 0);
	private Color _defaultLineColor = Color.black;
	private Color _highlightColor = Color.yellow;
	private Color _colorContourStart = Color.blue;
	private Color _colorContourEnd = Color.red;
	private Color _borderLineColor = Color.black;
	private float _borderWidth = 1f;
	private float[] _borderLineStyle = null;
	private int _fillStyle = 0;
	/**
	 * Opacity in percent; the fill panel's spinner limits it to 0 to 100, and the default 100 is
	 * the top of that range.
	 */
	private float _alpha = 100f;
	private int _fieldIndex = 0;
	/**
	 * -1 means no label field; the labels panel shows it as "(none)" and writes -1 back when
	 * "(none)" is chosen.
	 */
	private int _labelFieldIndex = -1;
	private Font _labelFont = new Font("Dialog", Font.PLAIN, 10);
	private int _labelRotation = 0;
	private int _labelPosition = 0;
	private int _symbolIndex = 1;
	private int _pointSize = 6;
	private List _queryFields;
	private Map _drawingAttributes = new HashMap();

	public AiShapeGlyphDataRecord()
	{
	}

	/** The drawing attribute of one field value, made with the default colour on first use. */
	public ShapeDrawingAttribute getDrawingAttribute(Field field)
	{
		// Entries are keyed by the field's trimmed text, not by the Field object, so equal values
		// from different records share one attribute. A null field and a field with empty text
		// both map to "".
		Object key = field == null ? "" : field.getValue();
		ShapeDrawingAttribute sda = (ShapeDrawingAttribute) _drawingAttributes.get(key);
		// The attribute takes the default colour current at first use, so a later setDefaultColor
		// does not reach attributes already in the map.
		if (sda == null)
		{
			sda = new ShapeDrawingAttribute(_defaultColor);
			_drawingAttributes.put(key, sda);
		}
		return sda;
	}

	public Color getDefaultColor() { return _defaultColor; }
	public void setDefaultColor(Color c) { _defaultColor = c; }
	public Color getDefaultLineColor() { return _defaultLineColor; }
	public void setDefaultLineColor(Color c) { _defaultLineColor = c; }
	public Color getHighlightColor() { return _highlightColor; }
	public void setHighlightColor(Color c) { _highlightColor = c; }
	public Color getColorContourStart() { return _colorContourStart; }
	public void setColorContourStart(Color c) { _colorContourStart = c; }
	public Color getColorContourEnd() { return _colorContourEnd; }
	public void setColorContourEnd(Color c) { _colorContourEnd = c; }
	public Color getBorderLineColor() { return _borderLineColor; }
	public void setBorderLineColor(Color c) { _borderLineColor = c; }
	public float getBorderWidth() { return _borderWidth; }
	public void setBorderWidth(float w) { _borderWidth = w; }
	public float[] getBorderLineStyle() { return _borderLineStyle; }
	public void setBorderLineStyle(float[] s) { _borderLineStyle = s; }
	public int getFillStyle() { return _fillStyle; }
	public void setFillStyle(int s) { _fillStyle = s; }
	/** Opacity in percent. */
	public float getAlpha() { return _alpha; }
	public void setAlpha(float a) { _alpha = a; }
	public int getFieldIndex() { return _fieldIndex; }
	public void setFieldIndex(int i) { _fieldIndex = i; }
	public int getLabelFieldIndex() { return _labelFieldIndex; }
	public void setLabelFieldIndex(int i) { _labelFieldIndex = i; }
	public Font getLabelFont() { return _labelFont; }
	public void setLabelFont(Font f) { _labelFont = f; }
	public int getLabelRotation() { return _labelRotation; }
	public void setLabelRotation(int r) { _labelRotation = r; }
	public int getLabelPosition() { return _labelPosition; }
	public void setLabelPosition(int p) { _labelPosition = p; }
	public int getSymbolIndex() { return _symbolIndex; }
	public void setSymbolIndex(int i) { _symbolIndex = i; }
	public int getPointSize() { return _pointSize; }
	public void setPointSize(int s) { _pointSize = s; }
	public List getQueryFields() { return _queryFields; }
	public void setQueryFields(List fields) { _queryFields = fields; }

	/** Lets the user pick the fields the query table shows; false where the choice is cancelled. */
	public boolean chooseQueryFields(Component parent, Vector descriptors)
	{
		// With no descriptors there is nothing to choose, so no dialog is shown and the current
		// choice stays.
		if (descriptors == null || descriptors.isEmpty())
		{
			return false;
		}
		JList list = new JList(descriptors);
		Vector current = new Vector();
		// Preselects the current choice: every descriptor when none has been made (null), else
		// those the list contains. AiShapeFieldDescriptor does not override equals, so contains
		// matches the same descriptor objects only. Example: descriptors A, B, C with query fields
		// [B] give the selected index 1.
		for (int i = 0; i < descriptors.size(); i++)
		{
			if (_queryFields == null || _queryFields.contains(descriptors.get(i)))
			{
				current.add(Integer.valueOf(i));
			}
		}
		// setSelectedIndices takes an int array, so the Integer indices are unboxed into one.
		int[] sel = new int[current.size()];
		for (int i = 0; i < sel.length; i++)
		{
			sel[i] = ((Integer) current.get(i)).intValue();
		}
		list.setSelectedIndices(sel);
		int rc = JOptionPane.showConfirmDialog(parent, new JScrollPane(list), "Query Fields",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (rc != JOptionPane.OK_OPTION)
		{
			return false;
		}
		// Replaces the choice with the selected descriptors in list order; selecting none stores
		// an empty list, not null, so the next call preselects nothing.
		_queryFields = new Vector(list.getSelectedValuesList());
		setModified(true);
		return true;
	}

	/** Writes the record, as write does. */
	public void serialize(BufferedWriter writer) throws IOException
	{
		write(writer);
	}

	protected void write0(BufferedWriter w) throws IOException
	{
		// Values are turned into text by string concatenation, so booleans come out as true or
		// false and floats with a decimal point, such as BorderWidth=1.0.
		line(w, "DrawUsingDefaultColor", drawUsingDefaultColor);
		line(w, "DrawAreas", drawAreas);
		line(w, "DrawLines", drawLines);
		line(w, "DrawLabels", drawLabels);
		line(w, "DefaultColor", RmaColor.color2String(_defaultColor));
		line(w, "DefaultLineColor", RmaColor.color2String(_defaultLineColor));
		line(w, "HighlightColor", RmaColor.color2String(_highlightColor));
		line(w, "ColorContourStart", RmaColor.color2String(_colorContourStart));
		line(w, "ColorContourEnd", RmaColor.color2String(_colorContourEnd));
		line(w, "BorderLineColor", RmaColor.color2String(_borderLineColor));
		line(w, "BorderWidth", _borderWidth);
		line(w, "FillStyle", _fillStyle);
		line(w, "Alpha", _alpha);
		line(w, "FieldIndex", _fieldIndex);
		line(w, "LabelFieldIndex", _labelFieldIndex);
		// The font is packed as family, style and size joined by commas, for example
		// LabelFont=Dialog,0,10, which read0 splits back into three parts.
		line(w, "LabelFont", _labelFont.getFamily() + "," + _labelFont.getStyle() + "," + _labelFont.getSize());
		line(w, "LabelRotation", _labelRotation);
		line(w, "LabelPosition", _labelPosition);
		line(w, "SymbolIndex", _symbolIndex);
		line(w, "PointSize", _pointSize);
	}

	/**
	 * Writes one key=value line, ended by the platform line separator.
	 */
	private static void line(BufferedWriter w, String key, Object value) throws IOException
	{
		w.write(key + "=" + value);
		w.newLine();
	}

	/**
	 * Applies one stored key and value; keys not tested here are ignored.
	 */
	protected void read0(String key, String v, BufferedReader reader)
	{
		try
		{
			// Boolean.parseBoolean never throws: any text other than true, in any letter case,
			// reads as false.
			if (key.equals("DrawUsingDefaultColor")) drawUsingDefaultColor = Boolean.parseBoolean(v);
			else if (key.equals("DrawAreas")) drawAreas = Boolean.parseBoolean(v);
			else if (key.equals("DrawLines")) drawLines = Boolean.parseBoolean(v);
			else if (key.equals("DrawLabels")) drawLabels = Boolean.parseBoolean(v);
			else if (key.equals("DefaultColor")) _defaultColor = RmaColor.parseColorString(v);
			else if (key.equals("DefaultLineColor")) _defaultLineColor = RmaColor.parseColorString(v);
			else if (key.equals("HighlightColor")) _highlightColor = RmaColor.parseColorString(v);
			else if (key.equals("ColorContourStart")) _colorContourStart = RmaColor.parseColorString(v);
			else if (key.equals("ColorContourEnd")) _colorContourEnd = RmaColor.parseColorString(v);
			else if (key.equals("BorderLineColor")) _borderLineColor = RmaColor.parseColorString(v);
			else if (key.equals("BorderWidth")) _borderWidth = Float.parseFloat(v);
			else if (key.equals("FillStyle")) _fillStyle = Integer.parseInt(v);
			else if (key.equals("Alpha")) _alpha = Float.parseFloat(v);
			else if (key.equals("FieldIndex")) _fieldIndex = Integer.parseInt(v);
			else if (key.equals("LabelFieldIndex")) _labelFieldIndex = Integer.parseInt(v);
			else if (key.equals("LabelFont"))
			{
				// A value with fewer than three comma parts, or a style or size that is not an
				// integer, throws; the catch below reports it and the previous font stays.
				String[] p = v.split(",");
				_labelFont = new Font(p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
			}
			else if (key.equals("LabelRotation")) _labelRotation = Integer.parseInt(v);
			else if (key.equals("LabelPosition")) _labelPosition = Integer.parseInt(v);
			else if (key.equals("SymbolIndex")) _symbolIndex = Integer.parseInt(v);
			else if (key.equals("PointSize")) _pointSize = Integer.parseInt(v);
		}
		catch (RuntimeException e)
		{
			// A parse failure is only printed to standard output; the setting keeps its earlier
			// value.
			System.out.println("AiShapeGlyphDataRecord: bad value for " + key + ": " + v);
		}
	}

	public Object clone()
	{
		// The new list and map are shallow copies: their entries are the same descriptor and
		// ShapeDrawingAttribute objects, so editing an attribute through one record changes it in
		// the other, while adding or removing entries does not.
		AiShapeGlyphDataRecord r = (AiShapeGlyphDataRecord) super.clone();
		r._queryFields = _queryFields == null ? null : new Vector(_queryFields);
		r._drawingAttributes = new HashMap(_drawingAttributes);
		return r;
	}
}
