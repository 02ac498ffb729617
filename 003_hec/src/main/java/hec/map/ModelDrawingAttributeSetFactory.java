/*
 * Maps model names, ignoring case, to class names and creates a model's drawing attribute set by
 * loading that class by name. If no class is registered, or the class cannot be loaded, created or
 * cast, it falls back to a plain ModelDrawingAttributeSet built from the model name.
 */
package hec.map;

import java.util.Hashtable;

/**
 * This class has a map between model names and DrawingAttributeSet
 * class names, so that we can create the DrawingAttributeSet 
 * for a model using reflection.
 */
public class ModelDrawingAttributeSetFactory
{
    private static Hashtable attributeSetClassNames = new Hashtable();

    /**
     * The built-in names are registered when the class loads. Because addMapping lowercases every
     * key, a later call with the same name in any case replaces the class registered here.
     */
    static
    {
        addMapping("ResSim", "hec.rss.client.RssDrawingAttributeSet");
        addMapping("ResPRM", "hec.res.client.ResDrawingAttributeSet");
        addMapping("FIA", "hec.fia.client.FiaDrawingAttributeSet");
        addMapping("RAS", "hec.ras.client.RasDrawingAttributeSet");
        addMapping("Gridded Data", "hec.gridUtil.client.GridDrawingAttributeSet");
        addMapping("Single Grid", "hec.gridUtil.client.SingleGridDrawingAttributeSet");
        addMapping("Stream Alignment", "hec.map.streamAlignment.StreamAlignmentAttributeSet");
        addMapping("Time Series Icons", "hec.dssmapgui.client.DmgTsLocationAttributeSet");
        addMapping("Study","hec.watershed.client.StudyDrawingAttributeSet");
        addMapping("Great Lakes","hec.glm.client.GlmDrawingAttributeSet");

    }

    public static void addMapping(String modelName, String attributeSetClassName)
    {
        if(modelName != null && attributeSetClassName != null)
            attributeSetClassNames.put(modelName.toLowerCase(), attributeSetClassName);
    }

    /**
     * modelName must be non-null because it is lowercased before the lookup. A failure while
     * loading, creating or casting the class is only printed to standard output, and the default
     * set is returned.
     */
    public static ModelDrawingAttributeSet newAttributeSet(String modelName)
    {
        // keys are stored lower case
        String className = (String)attributeSetClassNames.get(modelName.toLowerCase());
        if(className == null)
            return new ModelDrawingAttributeSet(modelName);
        try
        {
            // The context class loader of the current thread is used, so the named class must be
            // visible to that loader.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Class c = loader.loadClass(className);
            return (ModelDrawingAttributeSet)c.newInstance();
        }
        catch(Exception e)
        {
            System.out.println("newAttributeSet: Exception creating "+className+" error "+e);
            return new ModelDrawingAttributeSet(modelName);
        }

    }
}
