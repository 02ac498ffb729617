package hec.map.importer;

import java.util.List;

/**
 * A layer of shapes that can be imported from: its shapes (each with a reference point to match
 * against other maps), and highlighting of chosen records.
 */
public interface ShapeSource
{
	String getName();

	List getShapes();

	List getFieldDescriptors();

	void highlightRecords(List records, int fieldIndex);

	void clearHighlights();
}
