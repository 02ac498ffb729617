/*
 * Holds the drawing settings of a plot viewport and moves them to and from a line-based
 * "key=value" text format. The settings cover grid lines at major and minor ticks on each axis, a
 * border, a background fill, transparency, a legend, and lists of nested marker and glyph
 * settings. Every setting has a default in a table shared through PlotProperties, keyed by a class
 * prefix plus the property name; the static initializer fills that table, the constructor copies
 * from it, and writeProperties writes only values that differ from it. readProperties parses a
 * block back until a stop line and hands "Marker Begin" and "Glyph Begin" sub-blocks to the nested
 * types. The static loadDefaults, setDefaults and writeDefaults read, replace and save the shared
 * defaults themselves, which changes what later instances start with and what later writes leave
 * out.
 */
package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Vector;

import rma.swing.RmaColor;
import rma.util.RMAIO;
import rma.util.RmaDrawConst;

/**
 * Fields are public, so callers can set them directly as well as through the accessors, and the
 * accessors do no checking or copying of what they are given.
 */
public class ViewportDrawProp
  extends PlotProperties
  implements PatternProperties, GridProperties, AsciiSerializable
{
  /**
   * Default-table prefix for viewport settings; the no-argument constructor and the public static
   * overloads pass this same text as a literal rather than through the constant.
   */
  public static final String CLS_NAME = "Viewport_";
  /**
   * Closing tag of a viewport block; writeDefaults writes it, loadDefaults(BufferedReader) stops
   * on it, and writeProperties writes whatever end tag its caller supplies instead.
   */
  public static final String END_TAG = "Viewport End";
  public static final String BEGIN_TAG = "Viewport Begin";
  /**
   * Property keys: the same text is the key before '=' in the serialized form and, after the class
   * prefix, the key in the default table, e.g. "Viewport_drawMajorXGrid".
   */
  private static final String DRAW_MAJOR_XGRID = "drawMajorXGrid";
  private static final String DRAW_MINOR_XGRID = "drawMinorXGrid";
  private static final String DRAW_MAJOR_YGRID = "drawMajorYGrid";
  private static final String DRAW_MINOR_YGRID = "drawMinorYGrid";
  private static final String MAJOR_XGRID_WEIGHT = "majorXGridWeight";
  private static final String MINOR_XGRID_WEIGHT = "minorXGridWeight";
  private static final String MAJOR_XGRID_COLOR = "majorXGridColor";
  private static final String MINOR_XGRID_COLOR = "minorXGridColor";
  private static final String MAJOR_XGRID_STYLE = "majorXGridStyle";
  private static final String MINOR_XGRID_STYLE = "minorXGridStyle";
  private static final String MAJOR_YGRID_WEIGHT = "majorYGridWeight";
  private static final String MINOR_YGRID_WEIGHT = "minorYGridWeight";
  private static final String MAJOR_YGRID_STYLE = "majorYGridStyle";
  private static final String MINOR_YGRID_STYLE = "minorYGridStyle";
  private static final String MAJOR_YGRID_COLOR = "majorYGridColor";
  private static final String MINOR_YGRID_COLOR = "minorYGridColor";
  private static final String DRAW_BORDER = "drawBorder";
  private static final String DRAW_BACKGROUND = "drawBackground";
  private static final String BORDER_STYLE = "borderStyle";
  private static final String BORDER_WEIGHT = "borderWeight";
  private static final String BORDER_COLOR = "borderColor";
  private static final String BACKGROUND_COLOR = "backgroundColor";
  private static final String FILL_PATTERN = "fillPattern";
  private static final String VIEWPORT_LEGEND = "drawViewportLegend";
  private static final String VIEWPORT_LEGEND_ALIGN = "drawViewportLegendAlign";
  private static final String VIEWPORT_ALPHA = "viewportAlpha";
  private static final String VIEWPORT_LEGEND_FONT_SIZE = "viewportLegendFontSize";
  public boolean drawMajorXGrid;
  public boolean drawMinorXGrid;
  public boolean drawMajorYGrid;
  public boolean drawMinorYGrid;
  /**
   * Line widths of grid lines; the built-in default for each is 1.0F.
   */
  public float majorXGridWeight;
  public float minorXGridWeight;
  public Color majorXGridColor;
  public Color minorXGridColor;
  /**
   * Dash patterns of grid lines, written as a style name through G2dLineProperties.lookupStyleName
   * and turned back into an array by lookupStyle when read.
   */
  public float[] majorXGridStyle;
  public float[] minorXGridStyle;
  public float majorYGridWeight;
  public float minorYGridWeight;
  public Color majorYGridColor;
  public Color minorYGridColor;
  public float[] majorYGridStyle;
  public float[] minorYGridStyle;
  public boolean drawBorder;
  public boolean drawBackground;
  public float[] borderStyle;
  public float borderWeight;
  public Color borderColor;
  public Color backgroundColor;
  /**
   * Transparency of the viewport; the built-in default is 1.0F and setAlphaComposite stores any
   * value without a range check.
   */
  public float viewportAlpha;
  /**
   * Fill pattern code, written out as a name through RmaDrawConst.lookupFillPatternName and read
   * back through lookupFillPattern; the built-in default is 0.
   */
  public int fillPattern;
  public boolean drawViewportLegend;
  /**
   * Legend alignment kept as raw text; the built-in default is "LEFT" and readProperties stores
   * whatever text follows the key, unvalidated.
   */
  public String drawViewportLegendAlign;
  public int viewportLegendFontSize;
  /**
   * Must hold only G2dMarkerProperties, because writeProperties casts every element to that type;
   * element order is the order of the marker blocks written and read.
   */
  public java.util.Vector lineMarkerProperties = new java.util.Vector();
  /**
   * Must hold only G2dGlyphDrawProp elements for the same reason; glyph blocks are written after
   * all marker blocks.
   */
  public java.util.Vector glyphProperties = new java.util.Vector();
  
  /**
   * Starts from the viewport defaults registered under the "Viewport_" prefix.
   */
  public ViewportDrawProp() {
    this("Viewport_");
  }
  
  /**
   * Each field is loaded from the default table under clsName plus its key; the "Viewport_"
   * defaults are already present because the static initializer runs when the class is
   * initialized, before any constructor body. With another prefix the values come from whatever
   * was registered under it, for instance through registerDefaults(prefix).
   */
  public ViewportDrawProp(String clsName)
  {
    this.drawMajorXGrid = getDefaultBoolean(clsName + "drawMajorXGrid");
    this.drawMinorXGrid = getDefaultBoolean(clsName + "drawMinorXGrid");
    this.drawMajorYGrid = getDefaultBoolean(clsName + "drawMajorYGrid");
    this.drawMinorYGrid = getDefaultBoolean(clsName + "drawMinorYGrid");
    this.majorXGridWeight = getDefaultFloat(clsName + "majorXGridWeight");
    this.minorXGridWeight = getDefaultFloat(clsName + "minorXGridWeight");
    this.majorXGridColor = getDefaultColor(clsName + "majorXGridColor");
    this.minorXGridColor = getDefaultColor(clsName + "minorXGridColor");
    this.majorXGridStyle = getDefaultFloatArray(clsName + "majorXGridStyle");
    this.minorXGridStyle = getDefaultFloatArray(clsName + "minorXGridStyle");
    this.majorYGridWeight = getDefaultFloat(clsName + "majorYGridWeight");
    this.minorYGridWeight = getDefaultFloat(clsName + "minorYGridWeight");
    this.majorYGridColor = getDefaultColor(clsName + "majorYGridColor");
    this.minorYGridColor = getDefaultColor(clsName + "minorYGridColor");
    this.majorYGridStyle = getDefaultFloatArray(clsName + "majorYGridStyle");
    this.minorYGridStyle = getDefaultFloatArray(clsName + "minorYGridStyle");
    this.drawBorder = getDefaultBoolean(clsName + "drawBorder");
    this.drawBackground = getDefaultBoolean(clsName + "drawBackground");
    this.borderStyle = getDefaultFloatArray(clsName + "borderStyle");
    this.borderWeight = getDefaultFloat(clsName + "borderWeight");
    this.borderColor = getDefaultColor(clsName + "borderColor");
    this.backgroundColor = getDefaultColor(clsName + "backgroundColor");
    this.viewportAlpha = getDefaultFloat(clsName + "viewportAlpha");
    this.fillPattern = getDefaultInt(clsName + "fillPattern");
    this.drawViewportLegend = getDefaultBoolean(clsName + "drawViewportLegend");
    this.drawViewportLegendAlign = getDefaultString(clsName + "drawViewportLegendAlign");
    this.viewportLegendFontSize = getDefaultInt(clsName + "viewportLegendFontSize");
  }
  
  /**
   * The four visibility setters and the show queries below are plain accessors over the draw*Grid
   * flags.
   */
  public void setShowMajorXGridLines(boolean show) {
    this.drawMajorXGrid = show;
  }
  
  public void setShowMinorXGridLines(boolean show) {
    this.drawMinorXGrid = show;
  }
  
  public void setShowMajorYGridLines(boolean show) {
    this.drawMajorYGrid = show;
  }
  
  public void setShowMinorYGridLines(boolean show) {
    this.drawMinorYGrid = show;
  }
  
  public boolean showMajorXGridLines()
  {
    return this.drawMajorXGrid;
  }
  
  public boolean showMinorXGridLines()
  {
    return this.drawMinorXGrid;
  }
  
  public boolean showMajorYGridLines()
  {
    return this.drawMajorYGrid;
  }
  
  public boolean showMinorYGridLines()
  {
    return this.drawMinorYGrid;
  }
  
  public void setMajorXGridWeight(float weight)
  {
    this.majorXGridWeight = weight;
  }
  
  public void setMinorXGridWeight(float weight)
  {
    this.minorXGridWeight = weight;
  }
  
  public void setMajorXGridColor(Color color)
  {
    this.majorXGridColor = color;
  }
  
  public void setMinorXGridColor(Color color)
  {
    this.minorXGridColor = color;
  }
  
  /**
   * Stores the caller's array reference itself, so later changes to that array show up in this
   * object and in what it writes.
   */
  public void setMajorXGridStyle(float[] style)
  {
    this.majorXGridStyle = style;
  }
  
  public void setMinorXGridStyle(float[] style)
  {
    this.minorXGridStyle = style;
  }
  
  public float getMajorXGridWeight()
  {
    return this.majorXGridWeight;
  }
  
  public float getMinorXGridWeight()
  {
    return this.minorXGridWeight;
  }
  
  public Color getMajorXGridColor()
  {
    return this.majorXGridColor;
  }
  
  public Color getMinorXGridColor()
  {
    return this.minorXGridColor;
  }
  
  /**
   * Returns the internal array, not a copy; editing it changes this object's style.
   */
  public float[] getMajorXGridStyle()
  {
    return this.majorXGridStyle;
  }
  
  public float[] getMinorXGridStyle()
  {
    return this.minorXGridStyle;
  }
  
  public void setMajorYGridWeight(float weight)
  {
    this.majorYGridWeight = weight;
  }
  
  public void setMinorYGridWeight(float weight)
  {
    this.minorYGridWeight = weight;
  }
  
  public void setMajorYGridColor(Color color)
  {
    this.majorYGridColor = color;
  }
  
  public void setMinorYGridColor(Color color)
  {
    this.minorYGridColor = color;
  }
  
  public void setMajorYGridStyle(float[] style)
  {
    this.majorYGridStyle = style;
  }
  
  public void setMinorYGridStyle(float[] style)
  {
    this.minorYGridStyle = style;
  }
  
  public float getMajorYGridWeight()
  {
    return this.majorYGridWeight;
  }
  
  public float getMinorYGridWeight()
  {
    return this.minorYGridWeight;
  }
  
  public Color getMajorYGridColor()
  {
    return this.majorYGridColor;
  }
  
  public Color getMinorYGridColor()
  {
    return this.minorYGridColor;
  }
  
  public float[] getMajorYGridStyle()
  {
    return this.majorYGridStyle;
  }
  
  public float[] getMinorYGridStyle()
  {
    return this.minorYGridStyle;
  }
  
  /**
   * The "line" accessors (setDrawLine, setLineColor, setLineStyle, setLineWeight and their
   * getters) read and write the border fields, not any grid line.
   */
  public void setDrawLine(boolean draw) {
    this.drawBorder = draw;
  }
  
  public void setDrawBackground(boolean draw) {
    this.drawBackground = draw;
  }
  
  public void setLineColor(Color color) {
    this.borderColor = color;
  }
  
  public void setLineStyle(float[] style) {
    this.borderStyle = style;
  }
  
  public void setLineWeight(float weight) {
    this.borderWeight = weight;
  }
  
  public void setBackgroundColor(Color color) {
    this.backgroundColor = color;
  }
  
  /**
   * Takes a fill pattern code of the kind RmaDrawConst names; writeProperties fails over nothing
   * here, it writes the looked-up name.
   */
  public void setBackgroundFill(int fillPattern) {
    this.fillPattern = fillPattern;
  }
  
  /**
   * Despite its name this is a setter for the legend flag; getDrawViewportLegend reads it back.
   */
  public void drawViewportLegend(boolean draw) {
    this.drawViewportLegend = draw;
  }
  
  public void setViewportLegendFontSize(int size) {
    this.viewportLegendFontSize = size;
  }
  
  public Color getLineColor() {
    return this.borderColor;
  }
  
  public float[] getLineStyle() {
    return this.borderStyle;
  }
  
  public float getLineWeight() {
    return this.borderWeight;
  }
  
  public Color getBackgroundColor() {
    return this.backgroundColor;
  }
  
  public boolean getDrawLine() {
    return this.drawBorder;
  }
  
  public boolean getDrawBackground() {
    return this.drawBackground;
  }
  
  public int getBackgroundFill() {
    return this.fillPattern;
  }
  
  public boolean getDrawViewportLegend() { return this.drawViewportLegend;
  }
  
  public int getViewportLegendFontSize() {
    return this.viewportLegendFontSize;
  }
  
  /**
   * The alpha composite accessors map onto viewportAlpha.
   */
  public void setAlphaComposite(float alpha) {
    this.viewportAlpha = alpha;
  }
  
  public float getAlphaComposite() {
    return this.viewportAlpha;
  }
  


  /**
   * A null is ignored; otherwise the glyph is appended and so is written after earlier glyphs.
   */
  public void addGlyphProperties(G2dGlyphDrawProp p)
  {
    if (p == null) return;
    this.glyphProperties.addElement(p);
  }
  
  /**
   * Writes only the body and the given end tag under the viewport prefix; no opening tag is
   * written here, so the caller supplies it.
   */
  public void writeProperties(BufferedWriter outputStream, String endTag) {
    writeProperties(outputStream, endTag, "Viewport_");
  }
  
  /**
   * A null writer returns before touching the recursion level, so the indent stays balanced and
   * nothing is written.
   */
  protected void writeProperties(BufferedWriter outputStream, String endTag, String clsName) {
    if (outputStream == null) { return;
    }
    // Raising the recursion level before reading the indent puts this block's lines one level
    // deeper; the level is lowered again before endTag so the tag is written at the indent in
    // effect before the call.
    PropertiesSerializer.incrementRecursion();
    String ind = PropertiesSerializer.getIndent();
    
    // Only values that differ from the default under clsName are written. With the built-in
    // defaults, drawMajorXGrid = true writes nothing, while drawMinorXGrid = true writes the
    // indent plus "drawMinorXGrid=true". A reader that starts from the same defaults therefore
    // gets every value back.
    if (!isDefault(clsName + "drawMajorXGrid", this.drawMajorXGrid))
      rma.util.RMAIO.fout(outputStream, ind + "drawMajorXGrid" + "=" + this.drawMajorXGrid);
    if (!isDefault(clsName + "drawMinorXGrid", this.drawMinorXGrid))
      rma.util.RMAIO.fout(outputStream, ind + "drawMinorXGrid" + "=" + this.drawMinorXGrid);
    if (!isDefault(clsName + "drawMajorYGrid", this.drawMajorYGrid))
      rma.util.RMAIO.fout(outputStream, ind + "drawMajorYGrid" + "=" + this.drawMajorYGrid);
    if (!isDefault(clsName + "drawMinorYGrid", this.drawMinorYGrid))
      rma.util.RMAIO.fout(outputStream, ind + "drawMinorYGrid" + "=" + this.drawMinorYGrid);
    if (!isDefault(clsName + "majorXGridWeight", this.majorXGridWeight))
      rma.util.RMAIO.fout(outputStream, ind + "majorXGridWeight" + "=" + this.majorXGridWeight);
    if (!isDefault(clsName + "minorXGridWeight", this.minorXGridWeight))
      rma.util.RMAIO.fout(outputStream, ind + "minorXGridWeight" + "=" + this.minorXGridWeight);
    // Colors are written through RmaColor.color2String, and the reader turns them back with
    // RmaColor.parseColorString.
    if (!isDefault(clsName + "majorXGridColor", this.majorXGridColor))
      rma.util.RMAIO.fout(outputStream, ind + "majorXGridColor" + "=" + RmaColor.color2String(this.majorXGridColor));
    if (!isDefault(clsName + "minorXGridColor", this.minorXGridColor))
      rma.util.RMAIO.fout(outputStream, ind + "minorXGridColor" + "=" + RmaColor.color2String(this.minorXGridColor));
    if (!isDefault(clsName + "majorXGridStyle", this.majorXGridStyle))
      rma.util.RMAIO.fout(outputStream, ind + "majorXGridStyle" + "=" + G2dLineProperties.lookupStyleName(this.majorXGridStyle));
    if (!isDefault(clsName + "minorXGridStyle", this.minorXGridStyle))
      rma.util.RMAIO.fout(outputStream, ind + "minorXGridStyle" + "=" + G2dLineProperties.lookupStyleName(this.minorXGridStyle));
    if (!isDefault(clsName + "majorYGridWeight", this.majorYGridWeight))
      rma.util.RMAIO.fout(outputStream, ind + "majorYGridWeight" + "=" + this.majorYGridWeight);
    if (!isDefault(clsName + "minorYGridWeight", this.minorYGridWeight))
      rma.util.RMAIO.fout(outputStream, ind + "minorYGridWeight" + "=" + this.minorYGridWeight);
    if (!isDefault(clsName + "majorYGridColor", this.majorYGridColor))
      rma.util.RMAIO.fout(outputStream, ind + "majorYGridColor" + "=" + RmaColor.color2String(this.majorYGridColor));
    if (!isDefault(clsName + "minorYGridColor", this.minorYGridColor))
      rma.util.RMAIO.fout(outputStream, ind + "minorYGridColor" + "=" + RmaColor.color2String(this.minorYGridColor));
    if (!isDefault(clsName + "majorYGridStyle", this.majorYGridStyle))
      rma.util.RMAIO.fout(outputStream, ind + "majorYGridStyle" + "=" + G2dLineProperties.lookupStyleName(this.majorYGridStyle));
    if (!isDefault(clsName + "minorYGridStyle", this.minorYGridStyle))
      rma.util.RMAIO.fout(outputStream, ind + "minorYGridStyle" + "=" + G2dLineProperties.lookupStyleName(this.minorYGridStyle));
    if (!isDefault(clsName + "drawBorder", this.drawBorder))
      rma.util.RMAIO.fout(outputStream, ind + "drawBorder" + "=" + this.drawBorder);
    if (!isDefault(clsName + "drawBackground", this.drawBackground))
      rma.util.RMAIO.fout(outputStream, ind + "drawBackground" + "=" + this.drawBackground);
    if (!isDefault(clsName + "borderStyle", this.borderStyle))
      rma.util.RMAIO.fout(outputStream, ind + "borderStyle" + "=" + G2dLineProperties.lookupStyleName(this.borderStyle));
    if (!isDefault(clsName + "borderWeight", this.borderWeight))
      rma.util.RMAIO.fout(outputStream, ind + "borderWeight" + "=" + this.borderWeight);
    if (!isDefault(clsName + "borderColor", this.borderColor))
      rma.util.RMAIO.fout(outputStream, ind + "borderColor" + "=" + RmaColor.color2String(this.borderColor));
    if (!isDefault(clsName + "backgroundColor", this.backgroundColor))
      rma.util.RMAIO.fout(outputStream, ind + "backgroundColor" + "=" + RmaColor.color2String(this.backgroundColor));
    // Alpha is written with Float.toString, e.g. 0.5F becomes "viewportAlpha=0.5".
    if (!isDefault(clsName + "viewportAlpha", this.viewportAlpha))
      rma.util.RMAIO.fout(outputStream, ind + "viewportAlpha" + "=" + Float.toString(this.viewportAlpha));
    if (!isDefault(clsName + "fillPattern", this.fillPattern))
      rma.util.RMAIO.fout(outputStream, ind + "fillPattern" + "=" + RmaDrawConst.lookupFillPatternName(this.fillPattern));
    if (!isDefault(clsName + "drawViewportLegend", this.drawViewportLegend))
      rma.util.RMAIO.fout(outputStream, ind + "drawViewportLegend" + "=" + this.drawViewportLegend);
    if (!isDefault(clsName + "drawViewportLegendAlign", this.drawViewportLegendAlign))
      rma.util.RMAIO.fout(outputStream, ind + "drawViewportLegendAlign" + "=" + this.drawViewportLegendAlign);
    if (!isDefault(clsName + "viewportLegendFontSize", this.viewportLegendFontSize)) {
      rma.util.RMAIO.fout(outputStream, ind + "viewportLegendFontSize" + "=" + this.viewportLegendFontSize);
    }
    


    // Each marker gets its begin tag at this block's indent, then writes its own body and "Marker
    // End"; readProperties restores them in the same order.
    for (int i = 0; i < this.lineMarkerProperties.size(); i++) {
      RMAIO.fout(outputStream, ind + "Marker Begin");
      G2dMarkerProperties prop = (G2dMarkerProperties)this.lineMarkerProperties.elementAt(i);
      prop.writeProperties(outputStream, "Marker End");
    }
    

    // Glyph blocks follow the markers with the same begin-tag-then-delegate pattern, ending in
    // "Glyph End".
    for (int i = 0; i < this.glyphProperties.size(); i++) {
      RMAIO.fout(outputStream, ind + "Glyph Begin");
      G2dGlyphDrawProp prop = (G2dGlyphDrawProp)this.glyphProperties.elementAt(i);
      prop.writeProperties(outputStream, "Glyph End");
    }
    
    // Lower the level before recomputing the indent so the end tag sits outside this block's body.
    PropertiesSerializer.decrementRecursion();
    ind = PropertiesSerializer.getIndent();
    RMAIO.fout(outputStream, ind + endTag);
  }
  
  /**
   * Reads lines until one whose key equals stopString ignoring case, or until the input ends. Keys
   * not present leave their fields as they are, and unmatched keys are skipped. Any exception ends
   * reading at that line, prints a message and keeps the fields already set; for example,
   * Float.valueOf("abc") on a weight line throws NumberFormatException, so the lines after it stay
   * unread.
   */
  public void readProperties(BufferedReader inputStream, String stopString)
  {
    if (inputStream == null) { return;
    }
    String s = "";
    String param = "";
    String type = "";
    
    try
    {
      // Each line is split around '=', with type as the key and param as the value; for
      // "borderWeight=2.5" the borderWeight branch sets 2.5F.
      while ((s = inputStream.readLine()) != null) {
        s.trim();
        param = RMAIO.getParam(s, "=");
        type = RMAIO.getType(s, "=");
        
        // The stop check comes before any key match, so a stop string equal to a property key
        // would end the block instead of setting that property.
        if (type.equalsIgnoreCase(stopString)) break;
        // Only "true" in any letter case gives true; any other text gives false, and
        // Boolean.valueOf used in other branches behaves the same, including on null.
        if (type.equalsIgnoreCase("drawMajorXGrid")) {
          this.drawMajorXGrid = "true".equalsIgnoreCase(param);
        }
        else if (type.equalsIgnoreCase("drawMinorXGrid")) {
          this.drawMinorXGrid = "true".equalsIgnoreCase(param);
        }
        else if (type.equalsIgnoreCase("drawMajorYGrid")) {
          this.drawMajorYGrid = "true".equalsIgnoreCase(param);
        }
        else if (type.equalsIgnoreCase("drawMinorYGrid")) {
          this.drawMinorYGrid = "true".equalsIgnoreCase(param);
        }
        else if (type.equalsIgnoreCase("majorXGridWeight")) {
          // Float.valueOf throws on text that is not a number, which ends the whole read.
          this.majorXGridWeight = Float.valueOf(param).floatValue();
        }
        else if (type.equalsIgnoreCase("minorXGridWeight")) {
          this.minorXGridWeight = Float.valueOf(param).floatValue();
        }
        else if (type.equalsIgnoreCase("majorXGridColor")) {
          this.majorXGridColor = RmaColor.parseColorString(param);
        }
        else if (type.equalsIgnoreCase("minorXGridColor")) {
          this.minorXGridColor = RmaColor.parseColorString(param);
        }
        else if (type.equalsIgnoreCase("majorXGridStyle")) {
          // The style name is turned back into a dash array by G2dLineProperties.lookupStyle.
          this.majorXGridStyle = G2dLineProperties.lookupStyle(param);
        }
        else if (type.equalsIgnoreCase("minorXGridStyle")) {
          this.minorXGridStyle = G2dLineProperties.lookupStyle(param);
        }
        else if (type.equalsIgnoreCase("majorYGridWeight")) {
          this.majorYGridWeight = Float.valueOf(param).floatValue();
        }
        else if (type.equalsIgnoreCase("minorYGridWeight")) {
          this.minorYGridWeight = Float.valueOf(param).floatValue();
        }
        else if (type.equalsIgnoreCase("majorYGridColor")) {
          this.majorYGridColor = RmaColor.parseColorString(param);
        }
        else if (type.equalsIgnoreCase("minorYGridColor")) {
          this.minorYGridColor = RmaColor.parseColorString(param);
        }
        else if (type.equalsIgnoreCase("majorYGridStyle")) {
          this.majorYGridStyle = G2dLineProperties.lookupStyle(param);
        }
        else if (type.equalsIgnoreCase("minorYGridStyle")) {
          this.minorYGridStyle = G2dLineProperties.lookupStyle(param);
        }
        else if (type.equalsIgnoreCase("drawBorder")) {
          this.drawBorder = Boolean.valueOf(param).booleanValue();
        }
        else if (type.equalsIgnoreCase("drawBackground")) {
          this.drawBackground = Boolean.valueOf(param).booleanValue();
        }
        else if (type.equalsIgnoreCase("borderStyle")) {
          this.borderStyle = G2dLineProperties.lookupStyle(param);
        }
        else if (type.equalsIgnoreCase("borderWeight")) {
          this.borderWeight = Float.valueOf(param).floatValue();
        }
        else if (type.equalsIgnoreCase("backgroundColor")) {
          this.backgroundColor = RmaColor.parseColorString(param);
        }
        else if (type.equalsIgnoreCase("viewportAlpha")) {
          // Unlike the other floats, alpha is parsed with RMAIO.parseFloat, passing 1.0F, the same
          // value registered as the built-in alpha default.
          this.viewportAlpha = RMAIO.parseFloat(param, 1.0F);
        }
        else if (type.equalsIgnoreCase("borderColor")) {
          this.borderColor = RmaColor.parseColorString(param);
        }
        else if (type.equalsIgnoreCase("fillPattern")) {
          this.fillPattern = RmaDrawConst.lookupFillPattern(param);
        }
        else if (type.equalsIgnoreCase("drawViewportLegend")) {
          this.drawViewportLegend = "true".equalsIgnoreCase(param);
        }
        else if (type.equalsIgnoreCase("drawViewportLegendAlign")) {
          this.drawViewportLegendAlign = param;
        }
        else if (type.equalsIgnoreCase("viewportLegendFontSize")) {
          // Integer.valueOf throws on text such as "12.0", which ends the read.
          this.viewportLegendFontSize = Integer.valueOf(param).intValue();
        }
        else if (type.equalsIgnoreCase("Marker Begin")) {
          G2dMarkerProperties prop = new G2dMarkerProperties();
          prop.readProperties(inputStream, "Marker End");
          this.lineMarkerProperties.add(prop);
        }
        else if (type.equalsIgnoreCase("Glyph Begin")) {
          G2dGlyphDrawProp prop = new G2dGlyphDrawProp();
          prop.readProperties(inputStream, "Glyph End");
          this.glyphProperties.addElement(prop);
        }
      }
    } catch (Exception e) {
      System.out.println("Error in readProperties(BufferedReader)"); }
  }
  
  /**
   * A null is ignored; otherwise the marker is appended after existing ones.
   */
  public void addLineMarkerProperties(G2dMarkerProperties markerProperties) {
    if (markerProperties == null) return;
    this.lineMarkerProperties.addElement(markerProperties);
  }
  
  public static String getFileName() {
    return "viewportDefaults";
  }
  
  /**
   * Loads defaults for the viewport prefix, stopping at "Viewport End".
   */
  public static boolean loadDefaults(BufferedReader inputStream) {
    return loadDefaults(inputStream, "Viewport End", "Viewport_");
  }
  
  /**
   * Parses the same "key=value" lines as readProperties but stores each value in the shared
   * default table under clsName. That changes every instance constructed afterwards and what
   * writeProperties leaves out. Returns true at the stop line or at end of input, and false for a
   * null reader or any exception; values stored before the exception stay in the table. Keys with
   * no branch here are skipped.
   */
  protected static boolean loadDefaults(BufferedReader inputStream, String stopString, String clsName)
  {
    if (inputStream == null) { return false;
    }
    String s = "";
    String param = "";
    String type = "";
    try
    {
      while ((s = inputStream.readLine()) != null) {
        s.trim();
        param = RMAIO.getParam(s, "=");
        type = RMAIO.getType(s, "=");
        
        // Returning here rather than breaking leaves the reader positioned just after the stop
        // line.
        if (type.equalsIgnoreCase(stopString)) return true;
        if (type.equalsIgnoreCase("drawMajorXGrid")) {
          setDefault(clsName + "drawMajorXGrid", "true".equalsIgnoreCase(param));
        }
        else if (type.equalsIgnoreCase("drawMinorXGrid")) {
          setDefault(clsName + "drawMinorXGrid", Boolean.valueOf(param).booleanValue());
        }
        else if (type.equalsIgnoreCase("drawMajorYGrid")) {
          setDefault(clsName + "drawMajorYGrid", Boolean.valueOf(param).booleanValue());
        }
        else if (type.equalsIgnoreCase("drawMinorYGrid")) {
          setDefault(clsName + "drawMinorYGrid", Boolean.valueOf(param).booleanValue());
        }
        else if (type.equalsIgnoreCase("majorXGridWeight")) {
          setDefault(clsName + "majorXGridWeight", Float.valueOf(param).floatValue());
        }
        else if (type.equalsIgnoreCase("minorXGridWeight")) {
          setDefault(clsName + "minorXGridWeight", Float.valueOf(param).floatValue());
        }
        else if (type.equalsIgnoreCase("majorXGridColor")) {
          setDefault(clsName + "majorXGridColor", RmaColor.parseColorString(param));
        }
        else if (type.equalsIgnoreCase("minorXGridColor")) {
          setDefault(clsName + "minorXGridColor", RmaColor.parseColorString(param));
        }
        else if (type.equalsIgnoreCase("majorXGridStyle")) {
          setDefault(clsName + "majorXGridStyle", G2dLineProperties.lookupStyle(param));
        }
        else if (type.equalsIgnoreCase("minorXGridStyle")) {
          setDefault(clsName + "minorXGridStyle", G2dLineProperties.lookupStyle(param));
        }
        else if (type.equalsIgnoreCase("majorYGridWeight")) {
          setDefault(clsName + "majorYGridWeight", Float.valueOf(param).floatValue());
        }
        else if (type.equalsIgnoreCase("minorYGridWeight")) {
          setDefault(clsName + "minorYGridWeight", Float.valueOf(param).floatValue());
        }
        else if (type.equalsIgnoreCase("majorYGridColor")) {
          setDefault(clsName + "majorYGridColor", RmaColor.parseColorString(param));
        }
        else if (type.equalsIgnoreCase("minorYGridColor")) {
          setDefault(clsName + "minorYGridColor", RmaColor.parseColorString(param));
        }
        else if (type.equalsIgnoreCase("majorYGridStyle")) {
          setDefault(clsName + "majorYGridStyle", G2dLineProperties.lookupStyle(param));
        }
        else if (type.equalsIgnoreCase("minorYGridStyle")) {
          setDefault(clsName + "minorYGridStyle", G2dLineProperties.lookupStyle(param));
        }
        else if (type.equalsIgnoreCase("drawBorder")) {
          setDefault(clsName + "drawBorder", Boolean.valueOf(param).booleanValue());
        }
        else if (type.equalsIgnoreCase("drawBackground")) {
          setDefault(clsName + "drawBackground", Boolean.valueOf(param).booleanValue());
        }
        else if (type.equalsIgnoreCase("borderStyle")) {
          setDefault(clsName + "borderStyle", G2dLineProperties.lookupStyle(param));
        }
        else if (type.equalsIgnoreCase("borderWeight")) {
          setDefault(clsName + "borderWeight", Float.valueOf(param).floatValue());
        }
        else if (type.equalsIgnoreCase("backgroundColor")) {
          setDefault(clsName + "backgroundColor", RmaColor.parseColorString(param));
        }
        else if (type.equalsIgnoreCase("viewportAlpha")) {
          // Alpha is parsed with RMAIO.parseFloat, passing 1.0F as the readProperties branch does.
          setDefault(clsName + "viewportAlpha", RMAIO.parseFloat(param, 1.0F));
        }
        else if (type.equalsIgnoreCase("borderColor")) {
          setDefault(clsName + "borderColor", RmaColor.parseColorString(param));
        }
        else if (type.equalsIgnoreCase("fillPattern")) {
          setDefault(clsName + "fillPattern", RmaDrawConst.lookupFillPattern(param));
        }
      }
    }
    catch (Exception e)
    {
      System.out.println("Error in readProperties(BufferedReader)");
      return false;
    }
    
    return true;
  }
  

  /**
   * Makes the given instance's values the viewport defaults.
   */
  public static void setDefaults(ViewportDrawProp prop)
  {
    setDefaults(prop, "Viewport_");
  }
  
  /**
   * Overwrites the default table under clsName with prop's values for each property listed, so a
   * new instance then matches prop and writeProperties on prop writes none of these keys. A null
   * prop changes nothing.
   */
  protected static void setDefaults(ViewportDrawProp prop, String clsName) {
    if (prop == null) { return;
    }
    setDefault(clsName + "drawMajorXGrid", prop.drawMajorXGrid);
    setDefault(clsName + "drawMinorXGrid", prop.drawMinorXGrid);
    setDefault(clsName + "drawMajorYGrid", prop.drawMajorYGrid);
    setDefault(clsName + "drawMinorYGrid", prop.drawMinorYGrid);
    setDefault(clsName + "majorXGridWeight", prop.majorXGridWeight);
    setDefault(clsName + "minorXGridWeight", prop.minorXGridWeight);
    setDefault(clsName + "majorXGridColor", prop.majorXGridColor);
    setDefault(clsName + "minorXGridColor", prop.minorXGridColor);
    setDefault(clsName + "majorXGridStyle", prop.majorXGridStyle);
    setDefault(clsName + "minorXGridStyle", prop.minorXGridStyle);
    setDefault(clsName + "majorYGridWeight", prop.majorYGridWeight);
    setDefault(clsName + "minorYGridWeight", prop.minorYGridWeight);
    setDefault(clsName + "majorYGridStyle", prop.majorYGridStyle);
    setDefault(clsName + "minorYGridStyle", prop.minorYGridStyle);
    setDefault(clsName + "majorYGridColor", prop.majorYGridColor);
    setDefault(clsName + "minorYGridColor", prop.minorYGridColor);
    setDefault(clsName + "drawBorder", prop.drawBorder);
    setDefault(clsName + "drawBackground", prop.drawBackground);
    setDefault(clsName + "borderStyle", prop.borderStyle);
    setDefault(clsName + "borderWeight", prop.borderWeight);
    setDefault(clsName + "borderColor", prop.borderColor);
    setDefault(clsName + "backgroundColor", prop.backgroundColor);
    setDefault(clsName + "viewportAlpha", prop.viewportAlpha);
    setDefault(clsName + "fillPattern", prop.fillPattern);
  }
  
  /**
   * Writes the current defaults to the writer PlotDefaultsManager returns for this class, then
   * closes it; an IOException on close prints an empty line and is otherwise ignored, and the
   * result of the write is returned.
   */
  public static boolean writeDefaults() {
    BufferedWriter fout = PlotDefaultsManager.getDefaults().getBufferedWriter(ViewportDrawProp.class);
    
    boolean status = writeDefaults(fout);
    try
    {
      fout.close();
    } catch (IOException e) {
      System.out.println("");
    }
    
    return status;
  }
  
  public static boolean writeDefaults(BufferedWriter outputStream) {
    return writeDefaults("Viewport_", outputStream);
  }
  
  /**
   * Writes every default, even those equal to the built-in values, framed by the fixed "Viewport
   * Begin" and "Viewport End" tags regardless of clsName. loadDefaults(BufferedReader) stops at
   * that end tag, so the saved block can be loaded back. Returns false only for a null writer.
   */
  protected static boolean writeDefaults(String clsName, BufferedWriter outputStream) {
    if (outputStream == null) { return false;
    }
    // The opening tag is written before the recursion level rises, so it sits one indent level
    // outside the values.
    RMAIO.fout(outputStream, "Viewport Begin");
    PropertiesSerializer.incrementRecursion();
    String ind = PropertiesSerializer.getIndent();
    
    RMAIO.fout(outputStream, ind + "drawMajorXGrid" + "=" + getDefaultBoolean(clsName + "drawMajorXGrid"));
    RMAIO.fout(outputStream, ind + "drawMinorXGrid" + "=" + getDefaultBoolean(clsName + "drawMinorXGrid"));
    RMAIO.fout(outputStream, ind + "drawMajorYGrid" + "=" + getDefaultBoolean(clsName + "drawMajorYGrid"));
    RMAIO.fout(outputStream, ind + "drawMinorYGrid" + "=" + getDefaultBoolean(clsName + "drawMinorYGrid"));
    RMAIO.fout(outputStream, ind + "majorXGridWeight" + "=" + getDefaultFloat(clsName + "majorXGridWeight"));
    RMAIO.fout(outputStream, ind + "minorXGridWeight" + "=" + getDefaultFloat(clsName + "minorXGridWeight"));
    RMAIO.fout(outputStream, ind + "majorXGridColor" + "=" + RmaColor.color2String(getDefaultColor(clsName + "majorXGridColor")));
    RMAIO.fout(outputStream, ind + "minorXGridColor" + "=" + RmaColor.color2String(getDefaultColor(clsName + "minorXGridColor")));
    RMAIO.fout(outputStream, ind + "majorXGridStyle" + "=" + G2dLineProperties.lookupStyleName(getDefaultFloatArray(clsName + "majorXGridStyle")));
    RMAIO.fout(outputStream, ind + "minorXGridStyle" + "=" + G2dLineProperties.lookupStyleName(getDefaultFloatArray(clsName + "minorXGridStyle")));
    RMAIO.fout(outputStream, ind + "majorYGridWeight" + "=" + getDefaultFloat(clsName + "majorYGridWeight"));
    RMAIO.fout(outputStream, ind + "minorYGridWeight" + "=" + getDefaultFloat(clsName + "minorYGridWeight"));
    RMAIO.fout(outputStream, ind + "majorYGridColor" + "=" + RmaColor.color2String(getDefaultColor(clsName + "majorYGridColor")));
    RMAIO.fout(outputStream, ind + "minorYGridColor" + "=" + RmaColor.color2String(getDefaultColor(clsName + "minorYGridColor")));
    RMAIO.fout(outputStream, ind + "majorYGridStyle" + "=" + G2dLineProperties.lookupStyleName(getDefaultFloatArray(clsName + "majorYGridStyle")));
    RMAIO.fout(outputStream, ind + "minorYGridStyle" + "=" + G2dLineProperties.lookupStyleName(getDefaultFloatArray(clsName + "minorYGridStyle")));
    RMAIO.fout(outputStream, ind + "drawBorder" + "=" + getDefaultBoolean(clsName + "drawBorder"));
    RMAIO.fout(outputStream, ind + "drawBackground" + "=" + getDefaultBoolean(clsName + "drawBackground"));
    RMAIO.fout(outputStream, ind + "borderStyle" + "=" + G2dLineProperties.lookupStyleName(getDefaultFloatArray(clsName + "borderStyle")));
    RMAIO.fout(outputStream, ind + "borderWeight" + "=" + getDefaultFloat(clsName + "borderWeight"));
    RMAIO.fout(outputStream, ind + "borderColor" + "=" + RmaColor.color2String(getDefaultColor(clsName + "borderColor")));
    RMAIO.fout(outputStream, ind + "backgroundColor" + "=" + RmaColor.color2String(getDefaultColor(clsName + "backgroundColor")));
    RMAIO.fout(outputStream, ind + "viewportAlpha" + "=" + getDefaultFloat(clsName + "viewportAlpha"));
    RMAIO.fout(outputStream, ind + "fillPattern" + "=" + RmaDrawConst.lookupFillPatternName(getDefaultInt(clsName + "fillPattern")));
    
    PropertiesSerializer.decrementRecursion();
    ind = PropertiesSerializer.getIndent();
    RMAIO.fout(outputStream, ind + "Viewport End");
    
    return true;
  }
  
  /**
   * Reads a field of this object reflectively; a null result can mean either that access was
   * denied or that the field holds null.
   */
  public Object getFieldObject(Field field)
  {
    try {
      return field.get(this); } catch (IllegalAccessException e) {}
    return null;
  }
  


  /**
   * Sets a field of this object reflectively and returns true on success. It returns false when
   * access is denied, or when Field.set throws IllegalArgumentException, such as for a String
   * given to a float field or a field declared on an unrelated class.
   */
  public boolean setFieldObject(Field field, Object fldObject)
  {
    try
    {
      field.set(this, fldObject);
      return true;
    } catch (IllegalAccessException e) {
      return false;
    } catch (IllegalArgumentException e) {}
    return false;
  }
  
  /**
   * Runs when the class is initialized, so the built-in defaults exist before any constructor
   * reads them.
   */
  static
  {
    init();
  }
  
  /**
   * Calling this again re-registers the built-in viewport defaults, replacing any that
   * loadDefaults or setDefaults stored under "Viewport_".
   */
  public static void init()
  {
    registerDefaults("Viewport_");
  }
  
  /**
   * Built-in values: major grid lines drawn solid and minor ones hidden and dashed, all light gray
   * and 1.0F wide; border drawn solid black at 1.0F; background white but not drawn; fully opaque;
   * fill pattern 0; legend off, aligned "LEFT", size 12. Any prefix can be given, so another set
   * of defaults can live beside the viewport ones.
   */
  static void registerDefaults(String clsName)
  {
    setDefault(clsName + "drawMajorXGrid", true);
    setDefault(clsName + "drawMinorXGrid", false);
    setDefault(clsName + "drawMajorYGrid", true);
    setDefault(clsName + "drawMinorYGrid", false);
    setDefault(clsName + "majorXGridWeight", 1.0F);
    setDefault(clsName + "minorXGridWeight", 1.0F);
    setDefault(clsName + "majorXGridColor", Color.lightGray);
    setDefault(clsName + "minorXGridColor", Color.lightGray);
    setDefault(clsName + "majorXGridStyle", G2dLineProperties.SOLID_STYLE_PATTERN);
    setDefault(clsName + "minorXGridStyle", G2dLineProperties.DASH_STYLE_PATTERN);
    setDefault(clsName + "majorYGridWeight", 1.0F);
    setDefault(clsName + "minorYGridWeight", 1.0F);
    setDefault(clsName + "majorYGridStyle", G2dLineProperties.SOLID_STYLE_PATTERN);
    setDefault(clsName + "minorYGridStyle", G2dLineProperties.DASH_STYLE_PATTERN);
    setDefault(clsName + "majorYGridColor", Color.lightGray);
    setDefault(clsName + "minorYGridColor", Color.lightGray);
    setDefault(clsName + "drawBorder", true);
    setDefault(clsName + "drawBackground", false);
    setDefault(clsName + "borderStyle", G2dLineProperties.SOLID_STYLE_PATTERN);
    setDefault(clsName + "borderWeight", 1.0F);
    setDefault(clsName + "borderColor", Color.black);
    setDefault(clsName + "backgroundColor", Color.white);
    setDefault(clsName + "viewportAlpha", 1.0F);
    setDefault(clsName + "fillPattern", 0);
    setDefault(clsName + "drawViewportLegend", false);
    setDefault(clsName + "drawViewportLegendAlign", "LEFT");
    setDefault(clsName + "viewportLegendFontSize", 12);
  }
}
