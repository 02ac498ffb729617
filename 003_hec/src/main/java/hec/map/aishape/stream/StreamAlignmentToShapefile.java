/*
 * Exports a stream alignment to a shape map with a single Stream_ID text field. Each stream
 * element becomes one arc shape holding that element's line, paired with a one-field attribute
 * record that holds the element's name. Shapes and records are numbered from 1 in element order,
 * and the lists are handed to AiShapeMap.writeData in one call.
 */
package hec.map.aishape.stream;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;

import java.util.Vector;

public class StreamAlignmentToShapefile {

  public static final String STREAM_ID_FIELD = "Stream_ID";
  public static final int STREAM_ID_FIELD_LENGTH = 32;

  public static boolean exportToShapefile(StreamAlignmentIfc ifc, Identifier identifier) {
    AiShapeMap map = new AiShapeMap(new MapIdentifier(identifier));

    Vector elements = ifc.getElementVector();

    Vector shapes = new Vector(elements.size());
    Vector attributes = new Vector(elements.size());

    Vector fieldDescriptors = new Vector();
    // This character field has a width of 32, and it is the one descriptor shared by every record.
    AiShapeFieldDescriptor fd = new AiShapeFieldDescriptor(STREAM_ID_FIELD, 'C', STREAM_ID_FIELD_LENGTH, 0);
    fieldDescriptors.add(fd);

    // create a shape object for each element, and assign an attribute
    for (int i = 0; i < elements.size(); i++) {
      StreamElement element = (StreamElement) elements.get(i);
      Field[] fields = new Field[1];
      // Record numbers start at 1, so the third element gets number 3 for both its field,
      // attribute and arc.
      fields[0] = new Field(element.getName(), fd, i + 1);

      Attribute a = new Attribute(i + 1, fields);
      attributes.add(a);

      Vector lines = new Vector();
      // Each arc holds exactly one line, that of its element.
      lines.add(element.getLine());
      AiShapeArc shape = new AiShapeArc(i + 1, lines);
      shape.setAttribute(a);

      shapes.add(shape);
    }

    map.writeData(3, fieldDescriptors, shapes, attributes);

    // True is returned whatever writeData did, so callers cannot learn of a failed write from this
    // value.
    return true;
  }
}
