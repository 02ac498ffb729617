package hec.map.aishape;

import hec.map.MapPanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A object that holds data about highlighted shapes.  
 * 
 *
 */
public class ShapeHighlight implements Runnable
{
  
  //Key is a integer which represents the shape index
  //and the value is the shapes attribute object.
  HashMap attributesByIndex = new HashMap();
  
  /**
   * Duration is in milliseconds. It stays 0 for the untimed constructor, so run clears the
   * highlight almost at once.
   */
  long duration;
  
  MapPanel mapPanel;
  
  int fieldIndex;
  
  /**
   * Creates a ShapeHighlight object that highlights and dehighlight
   * shapes on command
   * 
   * @param shapes - list of the shapes to be highlighted
   * @param fieldIndex int: the index of the field to highlight
   * @param attrib - the Attribute of the field in the layer that you want 
   * highlighted
   * @param mapPanel - MapPanel that shapes are in
   * @param centerPointGraphic - graphic type drawn at the center point
   * 
   */
  public ShapeHighlight(List shapes, int fieldIndex, AiShapeGlyphDataRecord attrib, MapPanel mapPanel, int centerPointGraphic)
  {
    this.mapPanel = mapPanel;
    this.fieldIndex = fieldIndex;
    applyHighlight(shapes, attrib, centerPointGraphic);
  }
    
  /**
   * Creates a ShapeHighlight object that highlights shapes for a set amount of time. 
   * 
   * @param shapes
   * @param attrib
   * @param mapPanel
   * @param centerPointGraphic
   * @param duration
   */
  public ShapeHighlight(List shapes, int fieldIndex, AiShapeGlyphDataRecord attrib, MapPanel mapPanel, int centerPointGraphic, long duration)
  {
  	// The highlight is applied inside this call, before duration is set, so it shows at once and
  	// run only removes it.
  	this(shapes, fieldIndex, attrib, mapPanel, centerPointGraphic);
    this.duration = duration;
  }

  /**
   * Loops through the list of shapes to be highlighted, gets the layers 
   * attribute data and sets the passed in attribute field as the field to 
   * be highlighted.  
   * Stores the attribute with the highlighted field set in the attributesByindex hash, 
   * for later reference when the highlight is removed.
   * 
   * @param shapes
   * @param attrib
   */
  private void applyHighlight(List shapes, AiShapeGlyphDataRecord attrib, int centerPointGraphic)
  {
    
    for(int i =0; i<shapes.size(); i++)
    {
      AiShapeObject shape = (AiShapeObject)shapes.get(i);
      
      // fieldIndex must be within getFields() of each shape. Shapes with the same field value get
      // one shared attribute.
      ShapeDrawingAttribute att = attrib.getDrawingAttribute(shape.getFields()[fieldIndex]);
      Integer index = new Integer(shape.getIndex());
      att.addHighlightedIndex(index);    
    	att.setCenterPointGraphic(centerPointGraphic);
      
      // Entries are keyed by shape index; a later shape with the same index replaces the earlier
      // entry.
      attributesByIndex.put(index, att);
    }
    // The map is repainted once, after all shapes are marked.
    mapPanel.paintMap();
  }
      
  public void highlight()
  {
  	Set keySet = attributesByIndex.keySet();
    Iterator keys = keySet.iterator();
    Integer key = null;
    ShapeDrawingAttribute att = null;
  	while(keys.hasNext())
    {
    	key = (Integer) keys.next();
    	att = (ShapeDrawingAttribute) attributesByIndex.get(key);
    	if(att != null)
    		att.addHighlightedIndex(key);
    }
    mapPanel.paintMap();
  }
  
  public void clearHighlight()
  {
  	Set keySet = attributesByIndex.keySet();
    Iterator keys = keySet.iterator();
    Integer key = null;
    ShapeDrawingAttribute att = null;
    while(keys.hasNext())
    {
    	key = (Integer) keys.next();
    	att = (ShapeDrawingAttribute) attributesByIndex.get(key);
    	if(att != null)
    	{
    		att.clearHighlightedIndex(key);
    		att.setCenterPointGraphic(ShapeDrawingAttribute.CENTER_POINT_GRAPHIC_NONE);
    	}
    }
    mapPanel.paintMap();
  }
  
	public boolean contains(AiShapeObject shape)
	{
		Integer key = new Integer(shape.getIndex());
		// Containment is decided by shape index only.
		return attributesByIndex.get(key) != null;
	}
	
  @Override
  public void run()
  {
		long startTime, elapsedTime;
    startTime = elapsedTime = System.currentTimeMillis();
    // An early wake-up sleeps again for the time left. With a duration of 3000 and a wake at 1200,
    // it sleeps 1800 more.
    while (elapsedTime - startTime <= duration)
    {
      try
      {
        Thread.currentThread().sleep(duration - (elapsedTime - startTime));
      }
      catch (Exception ex)
      {
        
      }
      finally
      {
        elapsedTime = System.currentTimeMillis();
      }
    }
    // Waits for any paint in progress so the cleared state is painted after it.
    mapPanel.waitforPaintComplete();
    //clean up highlights that may not have been cleared before
    clearHighlight();
  }

}
