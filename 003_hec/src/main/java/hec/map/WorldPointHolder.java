package hec.map;

import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.Field;

import java.util.List;

/**
 * A data set of points, each with a list of attribute fields.
 */
public interface WorldPointHolder {
	public int getPointCount();

	public WorldPt getPointAt(int index);

	public List<AiShapeFieldDescriptor> getFieldDescriptors();

	/**
	 * Attribute fields of the point that getPointAt(index) returns.
	 */
	public List<Field> getFields(int index);
}
