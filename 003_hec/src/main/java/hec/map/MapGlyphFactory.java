package hec.map;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes the glyph that draws a map. Each map class is mapped to a glyph class; a map whose own
 * class has no mapping uses the mapping of its nearest superclass. The glyph is built through its
 * (MapPanel, map) constructor and its map is loaded where the map is shown.
 */
public class MapGlyphFactory {

    private static final Map MAPPINGS = new HashMap();

    static {
        addMapping("hec.map.aishape.AiShapeMap", "hec.map.aishape.AiShapeGlyph");
        addMapping("hec.map.dem.DemMap", "hec.map.dem.DemGlyph");
        addMapping("hec.map.dlg.DlgMap", "hec.map.dlg.DlgGlyph");
        addMapping("hec.map.dxf.DxfMap", "hec.map.dxf.DxfGlyph");
        addMapping("hec.map.image.ImageMap", "hec.map.image.ImageGlyph");
        addMapping("hec.map.mrsid.MrSidMap", "hec.map.mrsid.MrSidMapGlyph");
        addMapping("hec.map.aidem.AiDemBaseMap", "hec.map.aidem.AiDemGlyph");
        addMapping("hec.map.inundation.InundationGroup", "hec.map.inundation.InundationGroupGlyph");
        addMapping("hec.map.flo2d.Flo2dDepthMap", "hec.map.flo2d.Flo2dDepthGlyph");
    }

    private MapGlyphFactory() {
    }

    public static synchronized void addMapping(String mapClassName, String glyphClassName) {
        MAPPINGS.put(mapClassName, glyphClassName);
    }

    public static synchronized String getGlyphClassName(Class mapClass) {
        for (Class c = mapClass; c != null; c = c.getSuperclass()) {
            String name = (String) MAPPINGS.get(c.getName());
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    /**
     * A new glyph, with no panel or map yet, of the glyph class mapped to mapClass; the caller
     * sets its panel and map.
     */
    public static MapGlyph newMapGlyph(Class mapClass) throws ReflectiveOperationException {
        String glyphClassName = getGlyphClassName(mapClass);
        if (glyphClassName == null) {
            throw new ClassNotFoundException("No glyph for " + mapClass.getName());
        }
        Class glyphClass = Class.forName(glyphClassName, true, mapClass.getClassLoader());
        return (MapGlyph) glyphClass.getDeclaredConstructor().newInstance();
    }

    /** The glyph for moi on mapPanel, or null where no glyph class is known for it. */
    public static MapGlyph newMapGlyph(MapPanel mapPanel, MapObjectInterface moi) {
        if (moi == null) {
            return null;
        }
        String glyphClassName = getGlyphClassName(moi.getClass());
        if (glyphClassName == null) {
            System.out.println("MapGlyphFactory: no glyph for " + moi.getClass().getName());
            return null;
        }
        try {
            Class glyphClass = Class.forName(glyphClassName, true, moi.getClass().getClassLoader());
            Constructor[] ctors = glyphClass.getConstructors();
            for (int i = 0; i < ctors.length; i++) {
                Class[] params = ctors[i].getParameterTypes();
                if (params.length == 2 && params[0].isAssignableFrom(MapPanel.class)
                        && params[1].isInstance(moi)) {
                    MapGlyph glyph = (MapGlyph) ctors[i].newInstance(new Object[] {mapPanel, moi});
                    if (glyph.isShown()) {
                        glyph.fillMap(true);
                    }
                    return glyph;
                }
            }
            System.out.println("MapGlyphFactory: " + glyphClassName + " has no (MapPanel, "
                    + moi.getClass().getName() + ") constructor");
        } catch (Exception e) {
            System.out.println("MapGlyphFactory: cannot make " + glyphClassName + ": " + e);
        }
        return null;
    }
}
