package hec.map;

import java.util.HashMap;
import java.util.Map;

/**
 * The drawing attribute sets of one program mode, one for each model, made through
 * ModelDrawingAttributeSetFactory when first asked for. Modes are kept by name.
 */
public class ModeDrawingAttributeSet
{
	private static final Map MODES = new HashMap();

	private final String _modeName;
	private final Map _models = new HashMap();

	public ModeDrawingAttributeSet(String modeName)
	{
		_modeName = modeName == null ? "" : modeName;
	}

	/** The set of the named mode, made on first use. */
	public static synchronized ModeDrawingAttributeSet getModeAttributeSet(String modeName)
	{
		String key = modeName == null ? "" : modeName;
		ModeDrawingAttributeSet set = (ModeDrawingAttributeSet) MODES.get(key);
		if (set == null)
		{
			set = new ModeDrawingAttributeSet(key);
			MODES.put(key, set);
		}
		return set;
	}

	public String getModeName()
	{
		return _modeName;
	}

	/** The attribute set of the named model in this mode, made on first use. */
	public synchronized ModelDrawingAttributeSet getModelAttributeSet(String modelName)
	{
		if (modelName == null)
		{
			return null;
		}
		ModelDrawingAttributeSet set = (ModelDrawingAttributeSet) _models.get(modelName);
		if (set == null)
		{
			set = ModelDrawingAttributeSetFactory.newAttributeSet(modelName);
			_models.put(modelName, set);
		}
		return set;
	}
}
