package hec.map.inundation;

import hec.io.AsciiSerializable;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.HecFile;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

/**
 * Collection for all inundation data.  Encapsulates multiple exceedence probabilities and multiple
 * parameters e.g. WSE, depth, and velocity.  Represented by collection of elevation map layers.
 *
 */
public class InundationGroup extends MapObject implements AsciiSerializable
{
	/* Flag used to indicate if the extents should be recomputed */
	transient boolean extentsDirty = true;
	/* Flag to indicate a new InundationGroup has been created, but no file exists or has been read */
	transient boolean fileUnread = true;

	/* Exceedence Probability collection */
	List _exceedenceProbabilities = new Vector(5);
	/* Parameter collection */
	List _parameters = new Vector(1);

	/** Inundation Group File Extension */
	public static final String EXTENSION = ".ifg";


	/**
	 * Creates new Default Inundation Group with no associated Map File
	 */
	public InundationGroup() { initializeState(); }

	/**
	 * Creates an Inundation Group from existing Map File
	 * @param mapId map id for the inundation group
	 */
	public InundationGroup(MapIdentifier mapId)
	{
		super(mapId);
		initializeState();
	}

	/**
	 * Returns number of Exceedence Probabilities ( Rows in Inundation Group )
	 * @return Number of exceedence probabilities in the group
	 */
	public int getNumberOfExceedenceProbabilities() { return _exceedenceProbabilities.size(); }

	/**
	 * Returns number of Parameters ( Columns in Inundation Group )
	 * @return Number of parameters within ths group
	 */
	public int getNumberOfParameters() { return _parameters.size(); }

	/**
	 * Returns Inundation Parameter at given column index.
	 * @param index the parameter index
	 * @return the inundation parameter at the index
	 */
	public InundationParameter getInundationParameter(int index) { return(InundationParameter)_parameters.get(index); }

	/**
	 * Get a field's contents.
	 * @param field The field to return
	 * @return the field's value, or null if it cannot be accessed
	 */
	public Object getFieldObject(Field field)
	{
		try { return field.get(this); }
		catch (IllegalAccessException ex) { return null; }
	}

	/**
	 * Set a fields contents.
	 * @param field The field to set.
	 * @param value the object to place in the field.
	 * @return true if the field was set, false otherwise
	 */
	public boolean setFieldObject(Field field, Object value)
	{
		// IllegalArgumentException covers a value whose type does not fit the field.
		try { field.set(this, value); return true; }
		catch (IllegalAccessException ex) { return false; }
		catch (IllegalArgumentException ex) { return false; }
	}

	/**
	 * Reads the group from its file, if a map id is set.
	 */
	private void initializeState()
	{
		// A group with no map id has no file to read, so fileUnread stays true and load() will try
		// again.
		if (_mapId == null) return;

		readFromFile();
		fileUnread = false;
	}

	/**
	 * Saves an Inundation Group to a .ifg file.  It will be assumed that an identifier is already in place.
	 */
	public boolean save()
	{
		return writeToFile();
	}

	private boolean readFromFile()
	{
		if (_mapId == null) return false;

		HecFile file = _mapId.getFile();
		if (file == null) return false;
		BufferedReader br = file.getBufferedReader();

		HecAsciiDeserializer des = new HecAsciiDeserializer(br);
		boolean ret = des.deserializeObject((Object)this);

		// A failed close makes the whole read report false, even if deserialization succeeded.
		try  { br.close(); }
		catch (Exception ex) { return false; }

		return ret;
	}

	private boolean writeToFile()
	{
		if (_mapId == null) return false;

		HecFile file = _mapId.getFile();
		if (file == null) return false;
		BufferedWriter bw = file.getBufferedWriter();

		HecAsciiSerializer serializer = new HecAsciiSerializer(bw);
		boolean ret = serializer.serializeObject(this);

		// A failed close makes the whole write report false, even if serialization succeeded.
		try { bw.close(); }
		catch (Exception ex) { return false; }

		return ret;
	}

    /**
     * Get the extents of the inundation layers
     * @return a world rectangle representing the extents of all of the inundation layers.
     */

	public WorldRect getExtent()
	{
		// The flag is cleared before the extent is grown, so each parameter adds its extents only
		// once until load() marks the extent dirty again.
		if (extentsDirty)
		{
			extentsDirty = false;
			for (int i = 0; i < _parameters.size(); i++)
				((InundationParameter)_parameters.get(i)).growExtents(_extent);
		}
		return super.getExtent();
	}

	/**
	 * Load the inundation layers into memory
	 */
	public void load() throws java.io.IOException
	{
		// A group that was created without a file and has since been given a map id reads its file
		// here on first load.
		if (fileUnread) initializeState();

		for (int i = 0; i < _parameters.size(); i++)
			((InundationParameter)_parameters.get(i)).load();

		extentsDirty = true;
		_loaded = true;
	}

	/**
	 * Unload the inundation layers from memory
	 */
	public void unload()
	{
		// The group's file is deserialized into this object again before the layers are unloaded.
		readFromFile();
		for (int i = 0; i < _parameters.size(); i++)
			((InundationParameter)_parameters.get(i)).unload();
		_loaded = false;
	}

    /**
     * Get the exceedence probability at a given index
     * @param index the exceedence probability index
     * @return the exceedence probability as a Double
     */

	public Double getExceedenceProbability(int index)
	{
		return(Double)_exceedenceProbabilities.get(index);
	}

    /**
     * Add an inundation parameter to the group.
     * @param param the inundation parameter to add
     */

	public void addInundationParameter(InundationParameter param)
	{
		_parameters.add(param);
		// The probability list is seeded only from the first parameter added. Later parameters are
		// expected to hold layers for the same probabilities in the same order.
		if (_exceedenceProbabilities.size() < 1)
		{
			for (int i = 0; i < param.size(); i++)
			{
				double n = param.get(i).getExceedenceProbability();
				Double prob = new Double(n);
				_exceedenceProbabilities.add(prob);
			}
		}
	}

    /**
     * Build a default inundation group
     * @return default Inundation group composed of all required parameters and exceedence probs.
     */

	public static InundationGroup buildDefault()
	{
		InundationGroup group = new InundationGroup();

		// For each required parameter
		for (int i = 0; i < InundationConst.REQUIRED_PARAMETERS.length; i++)
		{
			InundationParameter param = new InundationParameter(InundationConst.REQUIRED_PARAMETERS[i]);
			// Add each of the default exceedence probabilities
			for (int j = 0; j < InundationConst.DEFAULT_EXCEEDENCE_PROBABILITIES.length; j++)
				param.addInundationLayer(new InundationLayer(InundationConst.DEFAULT_EXCEEDENCE_PROBABILITIES[j]));

			group.addInundationParameter(param);
		}

		return group;
	}

    /**
     * Add an exceedence probability to the group.
     * @param prob the exceedence probability
     * @return true if successful false otherwise
     */

	public boolean addExceedenceProbability(Double prob)
	{
		// The list is kept in descending order, and the new value goes in front of the first
		// smaller one. Example: [0.5, 0.1, 0.01] plus 0.2 gives index 1 and [0.5, 0.2, 0.1, 0.01].
		// Because of that order, a duplicate is always met before the insertion point and is
		// rejected.
		for (int i = 0; i < _exceedenceProbabilities.size(); i++)
		{
			Double curProb = (Double)_exceedenceProbabilities.get(i);
			if (prob.equals(curProb)) return false;

			if (curProb.doubleValue() < prob.doubleValue())
			{
				_exceedenceProbabilities.add(i, prob);
				// Each parameter gets its new layer at the same index, so rows stay aligned across
				// columns.
				for (int j = 0; j < _parameters.size(); j++)
					((InundationParameter)_parameters.get(j)).addExceedenceProbability(i, prob);
				return true;
			}
		}

		// Reached when the list is empty or the new value is smaller than every entry, so it is
		// appended at the end.
		_exceedenceProbabilities.add(prob);
		for (int i = 0; i < _parameters.size(); i++)
			((InundationParameter)_parameters.get(i)).addExceedenceProbability(prob);

		return true;
	}

    /**
     * Remove an exceedence probability from the group.
     * @param prob the exceedence probability
     * @return true if successful false otherwise
     */

	public boolean removeExceedenceProbability(Double prob)
	{
		// Removal matches by Double.equals and takes the first equal entry. Parameters are only
		// touched if the group actually held the value.
		boolean ret = _exceedenceProbabilities.remove(prob);
		if (!ret) return false;

		for (int i = 0; i < _parameters.size(); i++)
			((InundationParameter)_parameters.get(i)).removeExceedenceProbability(prob);

		return true;
	}

}
