/*
 * Holds the display settings for elevation glyphs and acts as their ColorContourRecord for
 * legends. The settings are a color contour, shading angles, elevation factor, edge drawing,
 * contour count, alpha, tic interval and units. setGlyph and setMap fit the contour range and its
 * clipping to the data. read0 and write0 persist the settings as key=value lines, with the contour
 * serializing itself in between. The field get and set methods use reflection and fall back to the
 * superclass on failure. _set records that the record has been fitted to data or loaded.
 */
package hec.map;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collection;

import rma.util.Clipping;
import rma.util.ColorContour;
import rma.util.RMAIO;
import rma.util.TerrainColorContour;

public class ElevationGlyphDataRecord extends GlyphDataRecord 
                                   implements Cloneable, ColorContourRecord, Serializable, AsciiSerializable 
{

    /**
     * Becomes true after fitting to a glyph or map, and after any read0 call.
     */
    protected boolean _set = false;
    protected boolean _autoContour = true;
    /**
     * Brightness, saturation and both clippings live inside this contour, so replacing it replaces
     * them too.
     */
    protected ColorContour _colorContour = new TerrainColorContour();
    protected boolean _aspectEnabled = true;
    protected double _aspectAngle = 160.0;
    protected double _asimuthAngle = 30.0;
    protected double _elevFactor = 10.0;
    protected boolean _drawEdges = false;
    protected int _numberConturs = 20;
    protected float _alpha = 1.0f;
    /**
     * Interval handed to legends via getTicInterval; it is written to and read from the settings
     * lines.
     */
    protected double _ticInterval = 10.0;
    protected String _units = "";
    protected int _unitSystem = 0;
    
    
    /**
     * adjust the scale to meet the glyph
     * @param glyph
     */
    public void setGlyph( ElevationGlyph glyph)
    {
        // The contour range and both clipping values are all set to the glyph's elevation extent.
        double minElev = glyph.getMinimumElevation(); 
        double maxElev =  glyph.getMaximumElevation(); 
        getColorContour().setMinValue(minElev);
        getColorContour().setMaxValue(maxElev);
        
        getMaxClipping().setValue(maxElev);
        getMinClipping().setValue(minElev); 
        _set = true;
    }
    
    public void setSet(boolean bval)
    {
        _set = bval;
    }
    
    public boolean isSet()
    {
        return _set;
    }
    
    @Override
    public void setMap( Collection c)
    {
        // The range starts from the current contour and only widens; for example, 0..100 with maps
        // 5..80 and -10..120 becomes -10..120.
        double min = getColorContour().getMinValue();
        double max = getColorContour().getMaxValue();
        double tst = 0.0;
        for(Object o : c)
        {
            if (o instanceof ElevationMap)
            {
                tst = ((ElevationMap)o).getMinimumElevation();
                // NEGATIVE_INFINITY means unset, so the first map's value is taken as is.
                if (min == Double.NEGATIVE_INFINITY)
                {
                    min = tst;
                }
                else 
                {
                    if (tst < min) 
                    {
                        min = tst;
                    }
                    
                }
                tst = ((ElevationMap)o).getMaximumElevation();
                // Max is also compared against NEGATIVE_INFINITY as its unset marker.
                if (max == Double.NEGATIVE_INFINITY)
                {
                    max = tst;
                }
                else 
                {
                    if (tst > max) 
                    {
                        max = tst;
                    }
                    
                }
            }
        }
        
            // Runs even when no ElevationMap is present, which resets the clipping to the
            // unchanged range.
            getColorContour().setMinValue(min);
            getColorContour().setMaxValue(max);
            
            getMaxClipping().setValue(max);
            getMinClipping().setValue(min); 
        
        _set = true;
    }
    
    
    
    @Override
    public Object clone()
    {
        ElevationGlyphDataRecord edr = (ElevationGlyphDataRecord)super.clone();
        
        edr.setAutoContour(_autoContour);
        edr.setAspectAngle(_aspectAngle);
        edr.setAspectEnabled(_aspectEnabled);
        // The copy gets its own contour clone, so changing its range or clipping does not affect
        // this record.
        edr.setColorContour((ColorContour)_colorContour.clone());
        edr.setAsimuthAngle(_asimuthAngle);
        edr.setElevFactor(_elevFactor);
        edr.setDrawEdges(_drawEdges);
        edr.setNumberConturs(_numberConturs);
        edr.setUnits(_units);
        edr.setUnitSystem(_unitSystem);
        
        return edr;
    }
    

    public boolean getAutoContour()
    {
        return _autoContour;
    }
    
    public void setAutoContour(boolean autoContour)
    {
        _autoContour = autoContour;
    }
    
    @Override
    public ColorContour getColorContour()
    {
        return _colorContour;
    }
    
    public void setColorContour(ColorContour colorContour)
    {
        _colorContour = colorContour;
    }
    
    /**
     * These accessors delegate to the current contour rather than storing values in this record.
     */
    public double getBrightness()
    {
        return _colorContour.getBrightness();
    }
    
    public void setBrightness(double brightness)
    {
        _colorContour.setBrightness(brightness);
    }
    
    public double getSaturation()
    {
        return _colorContour.getSaturation();
    }
    
    public void setSaturation(double saturation)
    {
        _colorContour.setSaturation(saturation);
    }
    
    public boolean getAspectEnabled()
    {
        return _aspectEnabled;
    }
    
    public void setAspectEnabled(boolean aspectEnabled)
    {
        _aspectEnabled = aspectEnabled;
    }
    
    public double getAspectAngle()
    {
        return _aspectAngle;
    }
    
    public void setAspectAngle(double aspectAngle)
    {
        _aspectAngle = aspectAngle;
    }
    
    public double getAsimuthAngle()
    {
        return _asimuthAngle;
    }
    
    public void setAsimuthAngle(double asimuthAngle)
    {
        _asimuthAngle = asimuthAngle;
    }

    public double getElevFactor()
    {
        return _elevFactor;
    }
    
    public void setElevFactor(double elevFactor)
    {
        _elevFactor = elevFactor;
    }
    
    public boolean getDrawEdges()
    {
        return _drawEdges;
    }
    
    public void setDrawEdges(boolean drawEdges)
    {
        _drawEdges = drawEdges;
    }
    
    public int getNumberConturs()
    {
        return _numberConturs;
    }
    
    public void setNumberConturs(int numberConturs)
    {
        _numberConturs = numberConturs;
    }
    
    public Clipping getMinClipping()
    {
        return _colorContour.getMinClipping();
    }
    
    public void setMinClipping(Clipping minClipping)
    {
        _colorContour.setMinClipping(minClipping);
    }
    
    public Clipping getMaxClipping()
    {
        return _colorContour.getMaxClipping();
    }
    
    public void setMaxClipping(Clipping maxClipping)
    {
        _colorContour.setMaxClipping(maxClipping);
    }
    
    public boolean getScaleToClipping()
    {
        return _colorContour.getScaleToClipping();
    }
    
    public void setScaleToClipping(boolean scaleToClipping)
    {
        _colorContour.setScaleToClipping(scaleToClipping);
    }
    
    /**
     * @return the tic interval in addition to the ColorContour min and max
     */
    @Override
    public double getTicInterval()
    {
        return _ticInterval;
    }
    
    /**
     * set the tic interval
     * @param tic the tics interval
     */
    public void setTicInterval(double tic)
    {
        _ticInterval = tic;
    }
    
    public boolean getSet()
    {
        return _set;
    }

        /**
         * @return alpha
         * 
         *         Returns a value that indicates the degree to which the
         *         background (rest of the map or other wmss) show through the
         *         contour map
         */
        @Override
        public float getAlpha()
        {
            return _alpha;
        }

        /**
         * @param alpha
         * 
         *            sets a value used to indicate the degree to which the
         *            background (rest of the map or other wmss) show through
         *            the contour map
         */
        public void setAlpha(float alpha)
        {
            _alpha = alpha;
        }
        
        /**
         * @return the units.
         */
        @Override
        public String getUnits()
        {
                return _units;
        }
        
        /**
         * @param units the units.
         */
        public void setUnits(String units)
        {
                _units = units;
        }
        
        /**
         * @return the unit system.
         */
        @Override
        public int getUnitSystem()
        {
                return _unitSystem;
        }
        
        /**
         * @param unitSystem the unit system.
         */
        public void setUnitSystem(int unitSystem)
        {
                _unitSystem = unitSystem;
        }
    
    /**
     * @param key the property name.
     * @param line the property value.
     * @param reader Used to read the nested color contour.
     */
    @Override
    protected void read0(String key, String line, BufferedReader reader)
    throws IOException
    {
        try 
        {
            // Keys must match exactly; unknown keys are ignored but still set _set.
            if (key.compareTo("AutoContour") == 0)
                { setAutoContour(Boolean.valueOf(line).booleanValue());}
            else if (key.compareTo("AspectEnabled") == 0)
                { setAspectEnabled(Boolean.valueOf(line).booleanValue());}
            else if (key.compareTo("AspectAngle") == 0)
                { setAspectAngle(new Double(line).doubleValue());}
            else if (key.compareTo("AsimuthAngle") == 0)
                { setAsimuthAngle(new Double(line).doubleValue());}
            else if (key.compareTo("ElevFactor") == 0)
                { setElevFactor(new Double(line).doubleValue());}
            else if (key.compareTo("DrawEdges") == 0)
                { setDrawEdges(Boolean.valueOf(line).booleanValue());}
            else if (key.compareTo("NumberConturs") == 0)
                { setNumberConturs(new Integer(line).intValue());}
            else if (key.compareTo("TicInterval") == 0)
                { _ticInterval= new Double(line).doubleValue();}
            else if (key.compareTo("ColorContour") == 0)
            {
                try 
                {
                
					// The value names a contour class, which is loaded without initialization and
					// used only if it is a ColorContour subtype.
					Class cl = Class.forName(line, false, ElevationGlyphDataRecord.class.getClassLoader());
					if (ColorContour.class.isAssignableFrom(cl))
					{
					    // Created through its no-argument constructor, then it reads its own
					    // settings from the same reader.
					    Object o = cl.newInstance();
					    try 
					    {
					        if (o instanceof ColorContour)
					        {
						        _colorContour = (ColorContour)o;
						        _colorContour.read(reader);
					        }
					    } 
					    catch (Exception e) 
					    {
					        throw e;
					    }
					}
                } 
                catch (Exception e) 
                {
                    // Contour read failures are printed and not rethrown, so loading continues
                    // with the remaining keys.
                    System.out.println("Error reading Color Contour.  "+e);
                }
            } 
            else if (key.compareTo("Units") == 0)
            {
                _units = line;
            } 
            else if (key.compareTo("UnitSystem") == 0)
            {
                setUnitSystem(RMAIO.parseInt(line));
            } 
        }
        catch (Exception e) 
        {
            throw e;
        }
        _set = true;
        
    }

    
    /**
     * @param writer Used to write the values, including the nested color contour.
     */
    @Override
    protected void write0(BufferedWriter writer)
    throws IOException
    {
        try 
        {
            // The contour's own lines come after the scalar settings and end with a
            // ColorContourEnd line.
            writer.write("TicInterval="+this.getTicInterval());
            writer.newLine();
            writer.write("AutoContour="+this.getAutoContour());
            writer.newLine();
            writer.write("AspectEnabled="+this.getAspectEnabled());
            writer.newLine();
            writer.write("AspectAngle="+Double.toString(this.getAspectAngle()));
            writer.newLine();
            writer.write("AsimuthAngle="+Double.toString(this.getAsimuthAngle()));
            writer.newLine();
            writer.write("ElevFactor="+Double.toString(this.getElevFactor()));
            writer.newLine();
            writer.write("DrawEdges="+this.getDrawEdges());
            writer.newLine();
            writer.write("NumberConturs="+Integer.toString(this.getNumberConturs()));
            writer.newLine();
    
            _colorContour.write(writer);
            writer.write("ColorContourEnd");
            writer.newLine();
            // Units and unit system are written only when they are not the defaults, so reading
            // keeps "" and 0.
            if (_units != null && _units.length()>0)
            {
                writer.write("Units="+_units);
                writer.newLine();
            }
            if (_unitSystem != 0)
            {
                writer.write("UnitSystem="+_unitSystem);
                writer.newLine();
            }
        } 
        catch (IOException ioe) 
        {
            throw ioe;
        }
    }

    @Override
    public int getParamId()
    {
        // Has no parameter id, like the bare contour adapter.
        return -1;
    }
    
    @Override
    public Object getFieldObject(Field f)
    {
        try
        {
            // Reads the field reflectively on this object and falls back to the superclass if
            // access is denied.
            return f.get(this);
        }
        catch (IllegalAccessException iae)
        {
            return super.getFieldObject(f);
        }
    }
    
    @Override
    public boolean setFieldObject(Field f, Object o)
    {
        try
        {
            // Returns true on success; access or type errors are handed to the superclass setter.
            f.set(this,o);
            return true;
        }
        catch (IllegalAccessException iae)
        {
            return super.setFieldObject(f,o);
        }
        catch (IllegalArgumentException iae)
        {
            return super.setFieldObject(f,o);
        }
        
    }
}
