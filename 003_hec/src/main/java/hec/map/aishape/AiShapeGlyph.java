/*
 * Draws a shape map's points, arcs or polygons onto a map panel, and answers hit queries, point
 * selection and record highlighting for it. draw returns early when there is no map, painting is
 * off, or the map's extent misses the visible world rectangle; otherwise it picks drawPoints,
 * drawArcs or drawPolygons by the map's type code, then overlays the selected points. Each drawing
 * routine reads colors, strokes, fill, alpha and label settings from the glyph's
 * AiShapeGlyphDataRecord and picks each shape's color from highlight, attribute, default or a
 * two-color gradient. Arcs and polygons convert world coordinates into two static int arrays,
 * which are shared by every instance and grown on demand. Polygons are painted into an offscreen
 * ARGB image so holes can be cleared and the whole layer blended with the record's alpha.
 */
package hec.map.aishape;

import hec.map.GlyphDataRecord;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.importer.ShapeSource;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rma.util.ColorContour;
import rma.util.FillPatternFactory;
import rma.util.LinearColorContour;
import rma.util.RmaSymbol;
import rma.util.TwoColorColorContour;

/**
 * Map glyph that draws the points, arcs and polygons of a shape map.
 */
public class AiShapeGlyph extends MapGlyph
  implements AiShapeConst, ShapeSource
{
  /**
   * Starting length of the two scratch arrays; ensureShapeCapacity replaces them when a ring or
   * line has more points than this.
   */
  public static final int DEFAULT_NUM_POINTS = 10000;
  // reusable shape int arrays
  public static int[] shapeXArray = new int[DEFAULT_NUM_POINTS];
  /**
   * Static, so all glyphs share this pair; each ring or line is converted into it and drawn
   * straight away, and only the first count entries of that pass are read.
   */
  public static int[] shapeYArray = new int[DEFAULT_NUM_POINTS];

  /**
   * World points set by selectPoints and drawn by drawSelectedPoints on top of the layer at the
   * end of every draw.
   */
  private List<WorldPt> selectedPoints = new ArrayList<WorldPt>();
  /**
   * Highlights accumulate here from highlightRecords and addShapeHighlight until clearHighlights
   * clears each one and empties the list.
   */
  private List<ShapeHighlight> highlights = new ArrayList<ShapeHighlight>();


  /**
   * Constructs a glyph for the given shape map.
   *
   * @param panel MapPanel
   * @param map AiShapeMap
   */
  public AiShapeGlyph(MapPanel panel, AiShapeMap map)
  {
    super(panel, map);
  }


  /**
   * getDefaultDataRecord
   *
   * @return GlyphDataRecord
   */
  public GlyphDataRecord getDefaultDataRecord()
  {
    // The drawing and highlight methods cast getDataRecord() to AiShapeGlyphDataRecord, so the
    // default record must be of this type.
    return new AiShapeGlyphDataRecord();
  }

  /**
   * getMapType
   *
   * @return int
   */
  public int getMapType()
  {
    // With no map the type is reported as 0, which matches none of the codes draw dispatches on.
    AiShapeMap map = (AiShapeMap) _map;
    if (map == null)
      return 0;
    return map.getType();
  }

  /**
   * getShapeObjects
   *
   * @param x int
   * @param y int
   * @return List
   */
  public List getShapeObjects(int x, int y)
  {
    // Converts the mouse pixel to world easting and northing, then turns a 5-pixel hit size into
    // world units by dividing by the average world-to-local scale; for example a scale of 0.5
    // gives a search radius of 10 world units.
    MapScale scale = _mapPanel.scale();
    double e = scale.x2e(x);
    double n = scale.y2n(y);
    double x2w = scale.getAvgW2LScale();
    int hitSize = 5;
    double radius = hitSize * (1.0 / x2w);
    WorldPt ptRef = new WorldPt(e, n);

    return getShapeObjects(radius, ptRef);
  }

  /**
   * getShapeObjects
   *
   * @param expansionWorldWidth double
   * @param pointRef WorldPt
   * @return List
   */
  public List getShapeObjects(double expansionWorldWidth, WorldPt pointRef)
  {
    // The search itself is done by the map; this only casts, so it needs a non-null AiShapeMap.
    return ( (AiShapeMap) _map).getShapeObjects(expansionWorldWidth, pointRef);
  }

  public List getShapeObjects()
  {
    // Unlike the attribute and descriptor getters below, this does not check for a missing map.
    return ((AiShapeMap) _map).getShapes();
  }

  public Vector getAttributeVector()
  {
    // Returns null rather than an empty vector when the glyph has no map.
    if (_map == null)
      return null;

    return ( (AiShapeMap) _map).getAttributes();
  }

  /**
   * getFieldDescriptors
   *
   * @return Vector
   * @override getFieldDescriptors in class MapGlyph
   */
  public Vector getFieldDescriptors()
  {
    // Same null result as getAttributeVector when no map is attached.
    if (_map == null)
      return null;

    return ( (AiShapeMap) _map).getFieldDescriptors();
  }

  /**
   * draw
   *
   * @param g Graphics
   * @param scale MapScale
   */
  public void draw(Graphics g, MapScale scale)
  {
    // Any exception raised while drawing, including the ones rethrown below, ends up in the outer
    // catch and is only printed, so a failing layer does not stop the caller's painting.
    try
    {
      if (_map == null) {
        return;
      }
      // _paintOk false skips the layer entirely; the arc and polygon loops also test it per point
      // so a draw can stop part-way.
      if (!_paintOk)
      {
        return;
      }

      AiShapeMap map = (AiShapeMap) _map;
      WorldRect scaleRect = scale.getWorldRect();
      WorldRect mapExtent = map.getExtent();
      try
      {
        // The layer is skipped only when its extent neither intersects nor lies inside the visible
        // world rectangle.
        if (!scaleRect.intersects(mapExtent) &&
            !scaleRect.contains(mapExtent))
        {
          return;
        }
      }
      catch (Exception ex1)
      {
        throw ex1;
      }
      try
      {
        /* The different shape types */
        /* POINT TYPE */
        if ( (map.getType() == 1) ||
            (map.getType() == 11) ||
            (map.getType() == 21))
        {
          drawPoints(g, scale);
        }
        /* ARC TYPE */
        else if ( (map.getType() == 3) ||
                 (map.getType() == 13) ||
                 (map.getType() == 23))
        {
          drawArcs(g, scale);
        }
        /* POLYGON TYPE */
        else if ( (map.getType() == 5) ||
                 (map.getType() == 15) ||
                 (map.getType() == 25))
        {
          drawPolygons(g, scale);
        }
        // Runs after whichever branch was taken, so selected points also show for a type code with
        // no shape drawing.
        drawSelectedPoints(g, scale);
      }
      catch (Exception ex)
      {
        throw ex;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * if any points are selected, draw them
   *
   * @param g Graphics
   * @param scale MapScale
   */
  private void drawSelectedPoints(Graphics g, MapScale scale) {
    // Selected points use the layer's symbol, 2 pixels larger than normal and yellow for both fill
    // and outline; a point size of 6 draws them at 8.
    int numPts = selectedPoints.size();
    AiShapeGlyphDataRecord record = (AiShapeGlyphDataRecord) getDataRecord();
    int symbolType = record.getSymbolIndex();
    int ptSize = record.getPointSize();
    ptSize += 2;

    Color color = Color.YELLOW;
    for (int i=0; i< numPts; i++) {
      WorldPt pt = selectedPoints.get(i);
      int x = scale.e2x(pt.e);
      int y = scale.n2y(pt.n);
      RmaSymbol.draw(g, x, y, symbolType, color, color, ptSize);
    }
  }


  /**
   * ensureShapeCapacity
   *
   * @param capacity int
   * @return boolean
   */
  private boolean ensureShapeCapacity(int capacity)
  {
    // Grows both arrays to exactly the requested length, copying their old contents, and returns
    // true only when they were replaced; because the fields are static the larger arrays stay for
    // all later draws.
    if (shapeXArray.length < capacity) {
      int[] newXArray = new int[capacity];
      System.arraycopy(shapeXArray, 0, newXArray, 0, shapeXArray.length);
      shapeXArray = newXArray;

      int[] newYArray = new int[capacity];
      System.arraycopy(shapeYArray, 0, newYArray, 0, shapeYArray.length);
      shapeYArray = newYArray;


      return true;
    }
    else {
      return false;
    }
  }

  /**
   * drawPoints
   *
   * @param g Graphics
   * @param mapScale MapScale
   */
  private void drawPoints(Graphics g, MapScale mapScale)
  {
    // Draws in two passes, symbols for every visible point first and then labels, so labels always
    // sit above symbols.
    AiShapeMap map = (AiShapeMap) _map;

    WorldRect scaleRect = mapScale.getWorldRect();
    AiShapeGlyphDataRecord dr = (AiShapeGlyphDataRecord) getDataRecord();
    Color defaultColor = dr.getDefaultColor();
    List points = map.getShapes();
    Graphics2D g2 = (Graphics2D) g;
    // Kept so a highlighted point's wider stroke can be undone before the next point.
    Stroke oldStroke = g2.getStroke();
    // label
    int labelIndex = dr.getLabelFieldIndex();
    Color color1 = dr.getColorContourStart();
    Color color2 = dr.getColorContourEnd();
    TwoColorColorContour colorContour = new TwoColorColorContour();
    colorContour.setMinColor(color1);
    colorContour.setMaxColor(color2);
    colorContour.setMinValue(0);
    colorContour.setMaxValue(points.size());

    Color color = null;
    for (int i = 0; i < points.size(); ++i)
    {
      AiShapePoint point = (AiShapePoint) points.get(i);
      Stroke newStroke = null;
      WorldRect extent = point.getExtent();
      // The same visibility test as in draw, applied per point extent.
      if (scaleRect.intersects(extent) ||
          scaleRect.contains(extent))
      {
        int fieldIndex = dr.getFieldIndex();
        // The drawing attribute is looked up by this point's value in the record's colour field.
        ShapeDrawingAttribute sda = dr.getDrawingAttribute(
            point.getAttribute().getField(dr.getFieldIndex()));
        // Color priority: a highlighted point gets the highlight color and a stroke three times
        // its brush size (brush 2 gives 6); otherwise the attribute's color unless
        // drawUsingDefaultColor is set; otherwise the default color.
        if (sda != null && sda.isHighlighted(point.getIndex()))  {
          color = dr.getHighlightColor();
          float newSize = sda.getBrushSize() * 3.0f;
          newStroke = new BasicStroke(newSize);
          g2.setStroke(newStroke);
        }
        else if (sda != null && !dr.drawUsingDefaultColor) {
          color = sda.getColor();
        }
        else {
          color = defaultColor;
        }
        // An attribute with no color also falls back to the default color.
        if (color == null)
          color = defaultColor;

        int pt_type = dr.getSymbolIndex();
        int pt_pixel_size = dr.getPointSize();
        WorldPt pt = point.getWorldPt();

        // The symbol is centred on the point's screen position, using the same color for fill and
        // outline.
        RmaSymbol.draw(g2, mapScale.e2x(pt.e), mapScale.n2y(pt.n),
                       pt_type, color, color, pt_pixel_size);
        //restore the old stroke
        if (newStroke != null)
          g2.setStroke(oldStroke);
      }
    }
    // label
    if (labelIndex >= 0)
    {
      // Pixel gap between the symbol's edge and the label.
      int labelOffset = 3;
      g2.setColor(Color.black);
      Font labelFont = dr.getLabelFont();
      AffineTransform oldTransform = ( (Graphics2D) g).getTransform();
      // Label rotation is in degrees, converted to radians; 90 becomes pi/2. The rotation goes
      // into the derived font, so each string turns about its own start point while the position
      // arithmetic below stays unrotated.
      AffineTransform newTransform = AffineTransform.getRotateInstance(Math.PI
          / 180.0 * dr.getLabelRotation());
      // Without a label font the current font of the graphics is rotated instead.
      if (labelFont == null)
        labelFont = g2.getFont();
      labelFont = labelFont.deriveFont(newTransform);
      g2.setFont(labelFont);
      FontMetrics fontMetrics = g2.getFontMetrics();
      int pt_pixel_size = dr.getPointSize();
      int labelPosition = dr.getLabelPosition();

      for (int i = 0; i < points.size(); ++i)
      {
        AiShapePoint point = (AiShapePoint) points.get(i);
        WorldRect extent = point.getExtent();
        if (scaleRect.intersects(extent) || scaleRect.contains(extent))
        {
          WorldPt p = point.getReferencePt();
          int xPos = mapScale.e2x(p.e);
          int yPos = mapScale.n2y(p.n);
          String str = point.getAttribute().getField(labelIndex).toString();
          int strLength = fontMetrics.stringWidth(str);

          // Positions 1, 2 and 3 lie above the point: the baseline rises by half the symbol, the
          // offset and the descent so descenders clear the symbol; size 8 with descent 3 gives
          // yPos minus 10.
          if ( (labelPosition == 2) ||
              (labelPosition == 3) ||
              (labelPosition == 1))
          {
            yPos = yPos - ( (pt_pixel_size / 2) + labelOffset +
                           fontMetrics.getDescent());
          }
          // Positions 5, 6 and 7 lie below: the baseline drops by half the symbol, the offset and
          // the ascent, so the top of the text clears the symbol.
          if ( (labelPosition == 6) ||
              (labelPosition == 5) ||
              (labelPosition == 7))
          {
            yPos = yPos + ( (pt_pixel_size / 2) + labelOffset +
                           fontMetrics.getAscent());
          }
          // vertically centered positions
          if ( (labelPosition == 0) ||
              (labelPosition == 4))
          {
            yPos = yPos + fontMetrics.getAscent() / 2;
          }

          // Positions 0, 1 and 7 start to the right of the symbol, half its size plus the offset
          // from the point.
          if ( (labelPosition == 0) ||
              (labelPosition == 1) ||
              (labelPosition == 7))
          {
            xPos = xPos + (pt_pixel_size / 2) + labelOffset;
          }
          // Positions 3, 4 and 5 end to the left of the symbol; with size 8 and a 40-pixel string
          // the text starts at xPos minus 47.
          if ( (labelPosition == 4) ||
              (labelPosition == 3) ||
              (labelPosition == 5))
          {
            xPos = xPos - (pt_pixel_size / 2) - strLength - labelOffset;
          }
          // Positions 2 and 6 are centred horizontally on the point.
          if ( (labelPosition == 6) ||
              (labelPosition == 2))
          {
            xPos = xPos - (strLength / 2);
          }

          g2.drawString(str, xPos, yPos);
        }
      }
    }
  }

  /**
   * drawPolygons
   *
   * @param g Graphics
   * @param mapScale MapScale
   */
  private void drawPolygons(Graphics g, MapScale mapScale)
  {
    // Fills, holes and borders go into an offscreen image, which is blended onto the panel in one
    // step; labels are then drawn directly on the panel.
    AiShapeMap map = (AiShapeMap) _map;
    WorldRect scaleRect = mapScale.getWorldRect();

    AiShapeGlyphDataRecord dr = (AiShapeGlyphDataRecord) getDataRecord();
    Color backgroundColor = _mapPanel.viewport().getBackground();

    int fieldIndex = dr.getFieldIndex();
    List polyObjects = map.getShapes();

    Color defaultColor = dr.getDefaultColor();

    Graphics2D g2 = (Graphics2D) g;

    // The image matches the viewport's size, so screen coordinates from mapScale can be used in it
    // unchanged.
    Dimension d = getMapPanel().viewport().getSize();
    int width, height;
    width = d.width;
    height = d.height;

    BufferedImage image = new BufferedImage(width, height,
                                            BufferedImage.TYPE_INT_ARGB);

    Graphics2D g2d;
    g2d = image.createGraphics();
    // Starts the image fully transparent so pixels no polygon touches let lower layers show
    // through.
    Color c = new Color(0.0f, 0.0f, 0.0f, 0.0f);
    g2d.setColor(c);
    g2d.setPaintMode();
    g2d.fillRect(0, 0, width, height);
    Stroke oldStroke = g2d.getStroke();
    // label
    Color color1 = dr.getColorContourStart();
    Color color2 = dr.getColorContourEnd();
    // Gradient from the start color at index 0 to the end color at the shape count; it only
    // supplies a color when the chosen color is null.
    ColorContour colorContour = new TwoColorColorContour();
    ( (TwoColorColorContour) colorContour).setMinColor(color1);
    ( (TwoColorColorContour) colorContour).setMaxColor(color2);
    ( (TwoColorColorContour) colorContour).setMinValue(0);
    ( (TwoColorColorContour) colorContour).setMaxValue(polyObjects.size());

    for (int polyCount = 0; polyCount < polyObjects.size(); polyCount++)
    {
      AiShapePolygon poly = (AiShapePolygon) polyObjects.get(polyCount);
      WorldRect extent = poly.getExtent();
      if (scaleRect.intersects(extent) ||
          scaleRect.contains(extent))
      {
        Stroke newStroke = null;
        ShapeDrawingAttribute sda = dr.getDrawingAttribute(
            poly.getAttribute().getField(fieldIndex));
        Color pColor = null;
        // Same priority as for points: highlight color with a tripled brush stroke, then attribute
        // color unless drawUsingDefaultColor is set, then the default color.
        if (sda != null && sda.isHighlighted(poly.getIndex())) {
          pColor = dr.getHighlightColor();
          float newSize = sda.getBrushSize() * 3.0f;
          newStroke = new BasicStroke(newSize);
          g2d.setStroke(newStroke);
        }
        else if (sda != null && !dr.drawUsingDefaultColor) {
          pColor = sda.getColor();
        }
        else {
          pColor = defaultColor;
        }
        // try getting a color from the pallette.
        if (pColor == null)
        {
          // A polygon left without a color takes the gradient color for its position in the shape
          // list.
          pColor = colorContour.getColor(polyCount);
        }
        Color blackForBorder = dr.getBorderLineColor();

        // set up the area fill
        Vector shapeRegions = poly.getRegions();
        Paint originalPaint = g2d.getPaint();
        Stroke originalStroke = g2d.getStroke();
        Color colorForArea = pColor;
        // The fill paint combines the record's fill style with the polygon's color.
        Paint paintForPolygon = FillPatternFactory.createFillPattern(dr.
            getFillStyle(), colorForArea);
        // Border stroke of the record's width with butt caps, mitred joins limited at 10, the
        // record's line style as the dash array and a dash phase of 0.
        BasicStroke areaStroke = new BasicStroke(dr.getBorderWidth(),
                                                                                 BasicStroke.CAP_BUTT,
                                                                                 BasicStroke.JOIN_MITER,
                                                                                 10.0f,
                                                                                 dr.getBorderLineStyle(),
                                                                                 0.0f);

        // paint the regions for this polygon
        for (int regionCount = 0; regionCount < shapeRegions.size();
             ++regionCount)
        {
          WorldRegion shapeRegion = (WorldRegion) shapeRegions.elementAt(
              regionCount);
          // Null regions are skipped; a null point inside a region ends that region's conversion
          // early.
          if (shapeRegion == null)
            continue;
          // check if the point array is big enough - expand if necessary
          ensureShapeCapacity(shapeRegion.pts.size());
          // count ends as the number of points converted; a null point or _paintOk turning false
          // stops it, and only that prefix is filled or outlined.
          int count;
          for (count = 0; _paintOk && count < shapeRegion.pts.size();
               ++count)
          {
            WorldPt worldPoint = (WorldPt) shapeRegion.pts.elementAt(count);
            if (worldPoint == null)
              break;
            shapeXArray[count] = mapScale.e2x(worldPoint.e);
            shapeYArray[count] = mapScale.n2y(worldPoint.n);
          }
          // A region with no converted points is neither filled nor outlined.
          if (count > 0)
          {
            if (dr.drawAreas == true)
            {
              g2d.setColor(colorForArea);
              boolean isClockwise = shapeRegion.isClockwise();
              // a counterclockwise ring is a hole: it clears what the polygon's outer rings, read
              // before it, filled there
              if (!isClockwise)
              {
                // Clearing happens in the private image, so a hole erases only this layer's own
                // fill and the layers below show through it.
                g2d.setComposite(AlphaComposite.Clear);
              }
              else
              {
                g2d.setPaintMode();
              }
              g2d.setPaint(paintForPolygon);
              g2d.fillPolygon(shapeXArray, shapeYArray, count);
              if (originalPaint != null) {
                g2d.setPaint(originalPaint);
              }
              // Restores normal painting so the Clear mode of a hole does not carry over to the
              // next ring or border.
              g2d.setPaintMode();
            }

            // Every ring, holes included, is outlined after its fill with the border color and
            // stroke, and the previous stroke is put back afterwards.
            if (dr.drawLines == true)
            {
              g2d.setPaintMode();
              g2d.setColor(blackForBorder);
              g2d.setStroke(areaStroke);
              g2d.drawPolygon(shapeXArray, shapeYArray, count);
              if (originalStroke != null) {
                g2d.setStroke(originalStroke);
              }
            }
          }
        }
        //restore the old stroke
        if (newStroke != null)
          g2d.setStroke(oldStroke);
      }
    }

    // Drawing into the image is finished before it is placed on the panel.
    g2d.dispose();
    // draw the buffered image with the layer's transparency
    Composite currentComposite = g2.getComposite();
    // The record's alpha is a percentage, so 60 gives an opacity of 0.6, applied once to the
    // finished image rather than to each polygon.
    g2.setComposite(
        AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
        (float) (dr.getAlpha() / 100.)));
    // Drawn at the origin, matching the viewport-sized coordinate space the polygons were drawn
    // in.
    g2.drawImage(image, 0, 0, getMapPanel().viewport());
    // Restoring the composite keeps the layer's transparency off the labels and later layers.
    g2.setComposite(currentComposite);

    // label
    int labelFieldIndex = dr.getLabelFieldIndex();
    if (labelFieldIndex >= 0)
    {
      Font labelFont = dr.getLabelFont();
      AffineTransform newTransform = AffineTransform.getRotateInstance(Math.PI
          / 180.0 * dr.getLabelRotation());
      if (labelFont == null)
        labelFont = g2.getFont();
      labelFont = labelFont.deriveFont(newTransform);
      g2.setFont(labelFont);
      FontMetrics fontMetrics = g2.getFontMetrics();
      int pt_pixel_size = dr.getPointSize();
      int labelPosition = dr.getLabelPosition();
      // Polygon labels use a smaller gap than point labels, and their vertical placement ignores
      // the point size.
      int labelOffset = 1; // number of pixels between polygon edge and label

      // Labels are drawn straight onto the panel in black, so the layer's alpha does not fade
      // them.
      g2.setColor(Color.black);
      for (int i = 0; i < polyObjects.size(); i++)
      {
        AiShapePolygon poly = (AiShapePolygon) polyObjects.get(i);
        WorldRect extent = poly.getExtent();
        if (scaleRect.intersects(extent) ||
            scaleRect.contains(extent))
        {
          WorldPt p = poly.getReferencePt();
          int xPos = mapScale.e2x(p.e);
          int yPos = mapScale.n2y(p.n);
          String str = poly.getAttribute().getField(labelFieldIndex).toString();
          int strLength = fontMetrics.stringWidth(str);

          if ( (labelPosition == 2) ||
              (labelPosition == 3) ||
              (labelPosition == 1))
          {
            // Above positions only lift the baseline by the descent, placing the text just above
            // the reference point.
            yPos = yPos - (fontMetrics.getDescent());
          }
          if ( (labelPosition == 6) ||
              (labelPosition == 5) ||
              (labelPosition == 7))
          {
            // Below positions lower the baseline by the ascent so the text hangs under the
            // reference point.
            yPos = yPos + (fontMetrics.getAscent());
          }
          // vertically centered positions
          if ( (labelPosition == 0) ||
              (labelPosition == 4))
          {
            yPos = yPos + fontMetrics.getAscent() / 2;
          }

          if ( (labelPosition == 0) ||
              (labelPosition == 1) ||
              (labelPosition == 7))
          {
            // Right positions still shift by half the point size plus the 1-pixel offset; a point
            // size of 8 moves the label 5 pixels right.
            xPos = xPos + (pt_pixel_size / 2) + labelOffset;
          }
          if ( (labelPosition == 4) ||
              (labelPosition == 3) ||
              (labelPosition == 5))
          {
            // Left positions end the text exactly at the reference point, with no offset.
            xPos = xPos - strLength;
          }
          if ( (labelPosition == 2) ||
              (labelPosition == 6))
          {
            xPos = xPos - (strLength / 2);
          }

          g2.drawString(str, xPos, yPos);
        }

      }
    }
  }

  /**
   * drawArcs
   *
   * @param g Graphics
   * @param mapScale MapScale
   */
  private void drawArcs(Graphics g, MapScale mapScale)
  {
    // Lines are drawn straight on the panel; each arc's label is drawn inside its line loop, once
    // per non-empty line, always at the arc's reference point.
    AiShapeGlyphDataRecord dr = (AiShapeGlyphDataRecord) getDataRecord();
    int fieldIndex = dr.getFieldIndex();
    AiShapeMap map = (AiShapeMap) _map;

    WorldRect mapScaleRect = mapScale.getWorldRect();

    Vector shapes = map.getShapes();
    Color defaultColor = dr.getDefaultColor();

    Graphics2D g2 = (Graphics2D) g;
    Stroke oldStroke = g2.getStroke();

    // Base stroke for all arc lines, built from the record's border width and dash pattern like
    // the polygon borders.
    BasicStroke bevelStroke = new BasicStroke(dr.getBorderWidth(),
                                              BasicStroke.CAP_BUTT,
                                              BasicStroke.JOIN_MITER,
                                              10.0f,
                                              dr.getBorderLineStyle(),
                                              0.0f);

    // Set before the loop so the first arc draws with it even if no branch below resets the
    // stroke.
    g2.setStroke(bevelStroke);

    {
      // label
      int labelOffset = 1;
      g2.setColor(Color.black);
      Font labelFont = dr.getLabelFont();
      AffineTransform oldTransform = ( (Graphics2D) g).getTransform();
      // As for points, the rotation in degrees is turned into radians and built into the label
      // font.
      AffineTransform newTransform = AffineTransform.getRotateInstance(Math.PI
          / 180.0 * dr.getLabelRotation());
      if (labelFont == null)
        labelFont = g2.getFont();
      labelFont = labelFont.deriveFont(newTransform);
      g2.setFont(labelFont);
      FontMetrics fontMetrics = g2.getFontMetrics();
      int pt_pixel_size = dr.getPointSize();
      int labelPosition = dr.getLabelPosition();
      g.setFont(labelFont);

      // pallette
      Color color1 = dr.getColorContourStart();
      Color color2 = dr.getColorContourEnd();
      // Gradient over the arc count, used only when an arc ends up with no color.
      TwoColorColorContour colorContour = new TwoColorColorContour();
      colorContour.setMinColor(color1);
      colorContour.setMaxColor(color2);
      colorContour.setMinValue(0);
      colorContour.setMaxValue(shapes.size());

      for (int shapeCount = 0; shapeCount < shapes.size(); ++shapeCount)
      {
        AiShapeArc arcObj = (AiShapeArc) shapes.get(shapeCount);
        WorldRect arcExtent = arcObj.getExtent();
        if (mapScaleRect.intersects(arcExtent) ||
            mapScaleRect.contains(arcExtent))
        {
          Color pColor = null;
          ShapeDrawingAttribute sda = dr.getDrawingAttribute(
              arcObj.getAttribute().getField(fieldIndex));
          Stroke newStroke = null;
          // A highlighted arc gets the highlight color and triple its brush size; the other
          // branches set the base stroke again because a highlighted arc before them leaves its
          // wider stroke in place.
          if (sda != null && sda.isHighlighted(arcObj.getIndex())) {
            pColor = dr.getHighlightColor();
            float newSize = sda.getBrushSize() * 3.0f;
            newStroke = new BasicStroke(newSize);
            g2.setStroke(newStroke);
          }
          else if (sda != null && !dr.drawUsingDefaultColor) {
            pColor = sda.getColor();
            g2.setStroke(bevelStroke);
          }
          else {
            pColor = defaultColor;
            g2.setStroke(bevelStroke);
          }
          // The gradient color for the arc's position in the shape list fills in a missing color.
          if (pColor == null) {
            pColor = colorContour.getColor(shapeCount);
          }

          // get the arc lines for this arc
          {
            // An arc may hold several lines; each is converted and drawn as its own open polyline.
            Vector shapeArcLines = arcObj.getArcLines();
            // paint each of the arc lines
            for (int lineCount = 0; lineCount < shapeArcLines.size();
                 ++lineCount)
            {
              WorldLine arcLine = (WorldLine) shapeArcLines.elementAt(lineCount);
              if (arcLine == null)
                continue;
              // check if the point array is big enough - expand if necessary
              ensureShapeCapacity(arcLine.pts.size());
              int count;
              for (count = 0; _paintOk && count < arcLine.pts.size();
                   ++count)
              {
                WorldPt worldPoint = (WorldPt) arcLine.pts.elementAt(count);
                // A null point ends this line's conversion; the points before it are still drawn.
                if (worldPoint == null)
                  break;
                shapeXArray[count] = mapScale.e2x(worldPoint.e);
                shapeYArray[count] = mapScale.n2y(worldPoint.n);
              }
              if (count > 0)
              {
                g.setPaintMode();

                // Set again for every line because drawing the label switches the color to black.
                g.setColor(pColor);
                g.drawPolyline(shapeXArray, shapeYArray, count);

                //label
                if (dr.getLabelFieldIndex() >= 0)
                {
                  WorldPt arcPoint = arcObj.getReferencePt();
                  int xPos = mapScale.e2x(arcPoint.e);
                  int yPos = mapScale.n2y(arcPoint.n);
                  g2.setColor(Color.black);

                  String labelStr = arcObj.getAttribute().getField(
                      dr.getLabelFieldIndex()).
                      toString();
                  int strLength = fontMetrics.stringWidth(labelStr);

                  // Label offsets match those of drawPoints, but with a 1-pixel gap instead of 3.
                  if ( (labelPosition == 2) ||
                      (labelPosition == 3) ||
                      (labelPosition == 1))
                  {
                    yPos = yPos - ( (pt_pixel_size / 2) + labelOffset +
                        fontMetrics.getDescent());
                  }
                  if ( (labelPosition == 6) ||
                      (labelPosition == 5) ||
                      (labelPosition == 7))
                  {
                    yPos = yPos + ( (pt_pixel_size / 2) + labelOffset +
                        fontMetrics.getAscent());
                  }
                  // vertically centered positions
                  if ( (labelPosition == 0) ||
                      (labelPosition == 4))
                  {
                    yPos = yPos + fontMetrics.getAscent() / 2;
                  }

                  if ( (labelPosition == 0) ||
                      (labelPosition == 1) ||
                      (labelPosition == 7))
                  {
                    xPos = xPos + (pt_pixel_size / 2) + labelOffset;
                  }
                  if ( (labelPosition == 4) ||
                      (labelPosition == 3) ||
                      (labelPosition == 5))
                  {
                    xPos = xPos - (pt_pixel_size / 2) - strLength -
                        labelOffset;
                  }
                  if ( (labelPosition == 2) ||
                      (labelPosition == 6))
                  {
                    xPos = xPos - (strLength / 2);
                  }

                  g.drawString(labelStr, xPos, yPos);
                }
              }
            }
          }
        }
      }
    }

    // draw pallette lines - a distinct color for each line composing an arc
    if (Boolean.getBoolean("ShapeMapDebug"))
    {
      // When the system property ShapeMapDebug is true, every arc's lines are drawn again, two
      // units wide, each line of an arc getting its own color from a blue-based contour over its
      // index; this pass does not check visibility.
      LinearColorContour colorContour = new LinearColorContour();
      colorContour.setColor(Color.blue);
      colorContour.setMinValue(0);
      for (int shapeCount = 0; shapeCount < shapes.size(); ++shapeCount)
      {
        AiShapeArc arcObj = (AiShapeArc) shapes.get(shapeCount);
        Vector shapeArcLines = arcObj.getArcLines();
        // The contour range is reset per arc, so line colors spread over that arc's own line
        // count.
        colorContour.setMaxValue(shapeArcLines.size());
        // paint each of the arc lines
        for (int lineCount = 0; lineCount < shapeArcLines.size();
             ++lineCount)
        {
          WorldLine worldLine = (WorldLine) shapeArcLines.elementAt(lineCount);
          if (worldLine != null)
          {
            drawLine(g, worldLine, mapScale,
                     2.0, colorContour.getColor(lineCount),
                     null, false, null, 0);
          }
        }
      }
    }
    //restore the old stroke
    if (oldStroke != null)
      g2.setStroke(oldStroke);

  }

  /**
   * selectPoints
   *
   * @param points List
   */
  public void selectPoints(List<WorldPt> points)
  {
    // Replaces the selection with the given points; null just clears it. The map is repainted so
    // the change shows at once.
    selectedPoints.clear();
    if (points != null) {
      selectedPoints.addAll(points);
    }
    _mapPanel.paintMap();
  }

  /**
   * clearSelections
   */
  public void clearSelections()
  {
    // Empties the selection and repaints so the yellow markers disappear.
    selectedPoints.clear();
    _mapPanel.paintMap();
  }


  /**
   * Returns the shapes of the map; each has a reference point
   * that can be compared with coordinates in other maps.
   *
   * @return List
   * @override getShapes in interface ShapeSource
   */
  public List getShapes()
  {
    // Same list as getShapeObjects(); needs a non-null AiShapeMap.
    return ( (AiShapeMap) _map).getShapes();
  }

  /**
   * Highlights the given records on the map.
   *
   * @param records List
   * @param fieldIndex int
   * @override highlightRecords in interface ShapeSource
   */
  public void highlightRecords(List records, int fieldIndex)
  {
    // The highlight gets both the record's color field and the caller's field index, plus the
    // record and panel; it is added to the list without clearing earlier highlights.
    AiShapeGlyphDataRecord record = (AiShapeGlyphDataRecord) getDataRecord();
    int attributeField = record.getFieldIndex();
    ShapeHighlight h = new ShapeHighlight(records, attributeField,
        record, this.getMapPanel(), fieldIndex);
    addShapeHighlight(h);
  }

  public void addShapeHighlight(ShapeHighlight highlight) {
    // No duplicate check, so a highlight added twice is also cleared twice.
    highlights.add(highlight);
  }

  /**
   * clearHighlights
   *
   * @override clearHighlights in interface ShapeSource
   */
  public void clearHighlights()
  {
    // Nothing to clear when no highlight was added.
    if (highlights.size() < 1)
      return;
    for (int i=0; i< highlights.size(); i++) {
      ShapeHighlight high = highlights.get(i);
      high.clearHighlight();
    }
    // Emptied only after each highlight has run clearHighlight.
    highlights.clear();
  }


}
