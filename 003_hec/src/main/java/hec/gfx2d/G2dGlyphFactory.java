package hec.gfx2d;

import hec.geometry.Scale;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

/**
 * G2dGlyphFactory is used to find and create an instance of a G2dGlyph that matches the type of G2dObject
 *
 *
 */
public class G2dGlyphFactory {
	private static Map glyphClassNames = null;
	
	/**
	 * key is the fully qualified name of a G2dObject, value is the fully qualified class path of the
	 * G2dGlyph used to render the associated object
	 */
	public static Map g2dGlyphMapping = null;
		
	
	static {
		glyphClassNames = new Hashtable();
		glyphClassNames.put("hec.gfx2d.G2dObject", "hec.gfx2d.DefaultG2dGlyph");
		glyphClassNames.put("hec.gfx2d.SimpleArray", "hec.gfx2d.SimpleArrayGlyph");
		
		glyphClassNames.put("hec.gfx2d.SimpleSeasonalData", "hec.gfx2d.SimpleSeasonalDataGlyph");
		glyphClassNames.put("hec.gfx2d.ComplexSeasonalData", "hec.gfx2d.ComplexSeasonalDataGlyph");
		glyphClassNames.put("hec.gfx2d.SimplePairedValuesData", "hec.gfx2d.SimplePairedValuesDataGlyph");
		
		glyphClassNames.put("hec.gfx2d.SimpleDSSTimeSeries", "hec.gfx2d.SimpleDSSTimeSeriesGlyph");
		glyphClassNames.put("hec.gfx2d.SimpleDSSTimeSeriesCollection", "hec.gfx2d.SimpleDSSTimeSeriesCollectionGlyph");
		glyphClassNames.put("hec.gfx2d.TimeSeriesDataSetBase", "hec.gfx2d.TimeSeriesGlyph");
		glyphClassNames.put("hec.gfx2d.TimeSeriesDataSet", "hec.gfx2d.TimeSeriesGlyph");
		glyphClassNames.put("hec.data.DataSet", "hec.gfx2d.DataSetGlyph");
		glyphClassNames.put("hec.gfx2d.SimpleDSSPairedData", "hec.gfx2d.SimpleDSSPairedDataGlyph");
		glyphClassNames.put("hec.gfx2d.PairedDataSet", "hec.gfx2d.PairedDataGlyph");
	
		glyphClassNames.put("hec.gfx2d.SimpleJTableData", "hec.gfx2d.SimpleJTableGlyph");
		glyphClassNames.put("hec.gfx2d.SimpleJTableStepData", "hec.gfx2d.SimpleJTableStepGlyph");
		glyphClassNames.put("hec.gfx2d.SimpleJTableSeasonalData", "hec.gfx2d.SimpleJTableSeasonalGlyph");
		glyphClassNames.put("hec.gfx2d.SimpleJTableBarData", "hec.gfx2d.SimpleJTableSeasonalGlyph");
		glyphClassNames.put("hec.gfx2d.SimpleBarDSSTimeSeries", "hec.gfx2d.SimpleDSSTimeSeriesGlyph");
		glyphClassNames.put("hec.gfx2d.SimpleBarArray", "hec.gfx2d.SimpleArrayGlyph");
		
		
		glyphClassNames.put("hec.fia.model.g", "hec.fia.client.OutputIRDataGlyph");
		

		
		glyphClassNames.put("hec.fda.client.ErrorDistributionPlotData", "hec.fda.client.ErrorDistributionDataGlyph");
		glyphClassNames.put("hec.dataui.tx.awt.VerifyTimeSeriesDataSet", "hec.dataui.tx.awt.VerifyTimeSeriesGlyph");
		glyphClassNames.put("hec.dataui.tx.awt.TimeSeriesEditorDataSet", "hec.dataui.tx.awt.VerifyTimeSeriesGlyph");
		glyphClassNames.put("hec.dataui.tx.awt.ScrollViewData", "hec.dataui.tx.awt.ScrollViewGlyph");
		glyphClassNames.put("hec.dataui.tx.awt.DataSetTxData", "hec.dataui.tx.awt.DataSetTxGlyph");
		glyphClassNames.put("hec.dataui.tx.awt.InterpolationLineData", "hec.dataui.tx.awt.InterpolationLineGlyph");
		
		glyphClassNames.put("com.ixnebex.client.ProfileDataG2dObject", "com.ixnebex.client.ProfileDataG2dGlyph");
		glyphClassNames.put("hec.gfx2d.TimeWindowPlotData", "hec.gfx2d.TimeWindowPlotGlyph");
		glyphClassNames.put("hec.gfx2d.SeasonalPairedValuesData", "hec.gfx2d.SeasonalPairedValuesGlyph");
		glyphClassNames.put("hec.gfx2d.PairedValuesExtData", "hec.gfx2d.PairedValuesExtDataGlyph");
		
		
		// The unmodifiable view is backed by glyphClassNames, so later puts stay visible through
		// it.
		g2dGlyphMapping = Collections.unmodifiableMap(glyphClassNames);
	}
	
	
	/**
	 * Add a mapping of a G2dObject class to a G2dGlyph class - between the fully qualified names
	 * that would be returned from Class.getName() for both arguments
	 * @param o String - fully qualified name of G2dObject class
	 * @param glyph String - fully qualified name of G2dGlyph class
	 */
	public static void addMapping(String o, String glyph) {
		if (o == null || glyph == null)
			return;
		// A later mapping for the same object class replaces the earlier one.
		glyphClassNames.put(o,glyph);
		g2dGlyphMapping = Collections.unmodifiableMap(glyphClassNames);
	}
	
	/**
	 * Attempt to find a class that implements G2dGlyph that matches the type of data contained
	 * within the G2dObject passed in.  The search process starts by matching the exact object
	 * type.  If none is found, it then looks at the interfaces the object implements.  
	 * The first matching interface is used.  If none is 
	 * found, it recursively goes up the class hierarchy to the superclass and repeats the search.
	 * 
	 * @see Class#getInterfaces()
	 * @param g - G2dObject to find match of G2dGlyph for
	 * @return G2dGlyph - one that matches the type of g
	 */
	public static G2dGlyph newG2dGlyph(Viewport context, G2dObject g, Scale scale) {
		// g must be non-null, since its runtime class is the starting point of the search.
		return findGlyph(context, g, g.getClass(), scale);
	}
	
	/**
	 * Resolves c, then its interfaces, then its superclasses, returning the first glyph that can
	 * be built, or null if nothing in the hierarchy maps to a glyph.
	 */
	private static G2dGlyph findGlyph(Viewport context, G2dObject g, Class c, Scale scale) {

    try{
      
		// Ends the recursion: getSuperclass() returns null for Object and for interfaces.
		if (c == null) return null;
		Class gClass = null;
		Object o = null;
		String cls = c.getName();
	
        Class cx=c;
        // A value may be a class name still to be loaded or an already loaded Class, so both cases
        // are handled below.
        o = glyphClassNames.get(cls);
        if (o instanceof String) {
          try {
            gClass = Class.forName((String)o);
            // cache the resolved class in place of its name
            glyphClassNames.put(o, gClass);
          }  catch (Exception e) {
            System.out.println("Unable to instantiate class for G2dObject: "+cls + "  "+ e);
          } catch (NoClassDefFoundError e) {
            System.out.println("No Glyph Class found for "+o + " for G2dObject "+cls+"  "+e);
          }
            
		} else if (o instanceof Class) {
          gClass = (Class)o;
		}

		if (gClass == null) {
			// The direct interfaces of c are tried in declaration order before its superclass, and
			// each is searched depth-first.
			Class[] i = cx.getInterfaces();
			for (int j=0; j < i.length; j++) {
				G2dGlyph glyph = findGlyph(context, g, i[j], scale);
				if (glyph != null) return glyph;
			}
			// Reached only when no interface matched, so a superclass mapping loses to any
			// interface mapping of a subclass.
			return findGlyph(context, g, cx.getSuperclass(), scale);
		} else {
		   try {
			
			// The glyph must declare a public constructor taking exactly (Viewport, matched class,
			// Scale). getConstructor throws NoSuchMethodException rather than returning null,
			// which lands in the generic catch below.
			Constructor ctor = gClass.getConstructor(new Class[] { hec.gfx2d.Viewport.class, cx, Scale.class});
			if (ctor == null) return null;
			Object[] args = new Object[] { context, g, scale};
			return (G2dGlyph) ctor.newInstance(args);
		   } catch(InvocationTargetException e) {
			   // Reports the exception thrown inside the glyph constructor itself, not the
			   // reflection wrapper.
			   System.out.println("G2dGlyphFactory: Error Creating glyph "+gClass.getName()+" Error:"+e.getTargetException());
			   e.getTargetException().printStackTrace(System.out);
			   return null;
		   } catch (Exception e) {
			System.out.println("G2dGlyphFactory: Could not find a G2dGlyph matching the g2d class: "+cx.getName());
			System.out.println("G2dGlyphFactory: "+e.toString());
			e.printStackTrace();
			return null;	
		  }
		}
	}
    catch(Exception e)
    {
      throw(e);
    }
	}
}
