/*
 * Draws a spinning wait indicator as a ring of rounded spokes around the panel's centre, with
 * spoke count, thickness and radii preset by a style constant. A Swing timer advances
 * progressValue and repaints, and paintComponent shifts which angle each palette colour lands on
 * by that offset, so the full-colour spoke appears to rotate. The palette and the angle table are
 * cached arrays sized to numberOfSpoke, so they must be rebuilt whenever the count, colour or
 * active state changes. The timer runs only after setActive(true); stopping it resets the offset
 * to zero.
 */
package hec.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import javax.swing.JPanel;
import javax.swing.Timer;

public class AnimatedWaitIcon
  extends JPanel
{
  public static final int VISTA = 1;
  public static final int FIREFOX = 2;  
  
  /**
   * Set once by setStyle; only VISTA and FIREFOX load presets, and any other value leaves the
   * spoke count at 0, so nothing is drawn.
   */
  protected int _style;
  
  private final double NUMBER_OF_DEGREES_IN_CIRCLE = 360.0;
  private final double NUMBER_OF_DEGREES_IN_HALF_CIRCLE = 180.0;
  
  private final int fireFoxInnerCircleRadius = 5;
  private final int fireFoxOuterCircleRadius = 7;
  private final int fireFoxNumberOfSpoke = 9;
  private final int fireFoxSpokeThickness = 4;
  
  private final int vistaInnerCircleRadius = 7;
  private final int vistaOuterCircleRadius = 9;
  private final int vistaNumberOfSpoke = 24;
  private final int vistaSpokeThickness = 4;
  
  private Timer animationTimer;
  private boolean timerActive;
  private int numberOfSpoke;
  private int spokeThickness;
  private int progressValue;
  
  private int outerCircleRadius;
  private int innerCircleRadius;

  private Point2D.Float centerPoint;
  
  private Color currentColor;
  /**
   * One colour per draw position, index 0 being the leading spoke; rebuilt by updatePalette and
   * sized to numberOfSpoke.
   */
  private Color[] palleteColors;
  /**
   * Angle in degrees for each spoke index; paintComponent looks these up with the rotating offset.
   */
  private double [] lineAngles;

  public AnimatedWaitIcon(int style) {
    super();
    // Must run before updatePalette and updateLineAngles, which size their arrays from the spoke
    // count set here.
    setStyle(style);
    if (_style==VISTA)
      this.currentColor = new Color(0,255,240);
    else
      this.currentColor = Color.darkGray;
    updatePalette();
    updateLineAngles();
    
    // The panel has no size yet, so this gives (0,0); the resize listener and the check in
    // paintComponent replace it later.
    updateCenter();
    this.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        updateCenter();
      }
    });
    
    animationTimer = new Timer(10, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Wraps the offset at the spoke count, e.g. with 24 spokes it goes 0..23 and back to 0.
        progressValue = numberOfSpoke > 0 ? ++progressValue % numberOfSpoke : 0;
        repaint();
      }
    });
    // timerActive is still false here, so the timer stays stopped and the palette is rebuilt for
    // the inactive state.
    updateTimerState();
    // Each tick is 40 ms, so the 24-spoke VISTA ring completes a turn in about 0.96 s.
    animationTimer.setDelay(40);
  }
  
  public boolean isOpaque() {
    // Reporting non-opaque lets whatever lies behind the panel show between the spokes.
    return false;
  }
  
  public Color getColor() {
    return this.currentColor;
  }
  
  public void setColor(Color color) {
    this.currentColor = color;
    updatePalette();
    invalidate();
  }
  
  public int getInnerCircleRadius() {
    return innerCircleRadius;
  }
  
  public void setInnerCircleRadius(int radius) {
    this.innerCircleRadius = radius;
    invalidate();
  }
  
  public int getOuterCircleRadius() {
    return outerCircleRadius;
  }
  
  public void setOuterCircleRadius(int radius) {
    this.outerCircleRadius = radius;
  }
  
  public int getNumberOfSpoke() {
    return numberOfSpoke;
  }
  
  public void setNumberOfSpoke(int n) {
    // The count changes only when it differs and the current count is above zero; the palette and
    // angles are then rebuilt to the new size.
    if(this.numberOfSpoke != n && this.numberOfSpoke > 0) {
      this.numberOfSpoke = n;
      updatePalette();
      updateLineAngles();
      invalidate();
    }
  }
  
  public boolean isTimerActive() {
    return timerActive;
  }
  
  public void setActive(boolean b) {
    // Also rebuilds the palette, since the fading applies only while active.
    this.timerActive = b;
    updateTimerState();
  }
  
  public int getSpokeThickness() {
    return spokeThickness;
  }
  
  public void setSpokeThickness(int n) {
    this.spokeThickness = n;
    invalidate();
  }
  
  public int getRotationSpeed() {
    // The value is the tick delay in milliseconds, so a larger number turns more slowly.
    return animationTimer.getDelay();
  }
  
  public void setRotationSpeed(int n) {
    animationTimer.setDelay(n);
  }
  
  protected void setStyle(int s) {
    this._style = s;
    switch (_style) {
    case VISTA:
      // set the default appearance to match vista.
      initCircleAppearance(vistaNumberOfSpoke, vistaSpokeThickness,
          vistaInnerCircleRadius, vistaOuterCircleRadius);
      break;
    case FIREFOX:
      // set the default appearance to match firefox.
      initCircleAppearance(fireFoxNumberOfSpoke, fireFoxSpokeThickness,
          fireFoxInnerCircleRadius, fireFoxOuterCircleRadius);
      break;
    }
  }
  
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    
    // compute the center point in case we haven't done that yet.
    if(centerPoint.x == 0 && centerPoint.y == 0)
      updateCenter();
    
    if(this.numberOfSpoke > 0) {
      Graphics2D g2d = (Graphics2D)g;
      
      RenderingHints hints = g2d.getRenderingHints();
      g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                    RenderingHints.VALUE_STROKE_PURE);
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
      g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                            RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
      g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                            RenderingHints.VALUE_RENDER_QUALITY);
      
      int colorIndex = progressValue;
      // Palette entry i goes to angle index (progressValue + i) mod n; e.g. with n = 24 and
      // progressValue 5, the full colour sits at 75 degrees.
      for(int i = 0; i < this.numberOfSpoke; i++) {
        colorIndex = colorIndex% this.numberOfSpoke;
        drawSpoke(g2d,
                  pointOnCircle(centerPoint, this.innerCircleRadius,
                                this.lineAngles[colorIndex]),
                  pointOnCircle(centerPoint, this.outerCircleRadius,
                                this.lineAngles[colorIndex]),
                  palleteColors[i], this.spokeThickness);
        
        colorIndex++;
      }
      // Restores the caller's hints so this quality setting does not leak into other painting.
      g2d.setRenderingHints(hints);
    }
  }
  
  private void drawSpoke(Graphics2D g2d, Point2D.Float firstPoint,
                           Point2D.Float lastPoint, Color color,
                           int stroke) {
    Color oldColor = g2d.getColor();
    Stroke oldStroke = g2d.getStroke();
    
    g2d.setColor(color);
    g2d.setStroke(new BasicStroke(stroke, BasicStroke.CAP_ROUND,
                                  BasicStroke.JOIN_ROUND));
    g2d.draw(new Line2D.Double(firstPoint.getX(), firstPoint.getY(), lastPoint
        .getX(), lastPoint.getY()));
    
    g2d.setColor(oldColor);
    g2d.setStroke(oldStroke);
  }
  
  /**
   * Caps each channel at 127 and applies p as alpha; e.g. (0,255,240) with p = 40 becomes
   * (0,127,127,40).
   */
  private Color dimColor(Color c, int p) {
    int r = c.getRed();
    int g = c.getGreen();
    int b = c.getBlue();
    
    r = Math.min(r, 127);
    g = Math.min(g, 127);
    b = Math.min(b, 127);
    
    return new Color(r,g,b, p);
  }
  
  private void updatePalette() {
    this.palleteColors = createPalette(currentColor, isTimerActive(), numberOfSpoke);
  }
  
  /**
   * reverseDim is passed as the spoke count, so when active every entry but index 0 is dimmed,
   * alpha growing by 127/n per step; with 24 spokes that is 5, 10, ... 115. When inactive all
   * entries are the plain colour.
   */
  private Color[] createPalette(Color color, boolean activated,
                                  int reverseDim) {
    Color[] palette = new Color[getNumberOfSpoke()];
    // Integer division gives a step of 0 once there are more than 127 spokes; a count of 0
    // gives an empty palette.
    int alphaStep = getNumberOfSpoke() > 0 ? 127/getNumberOfSpoke() : 0;
    int alpha = 0;
    for(int i = 0; i < getNumberOfSpoke(); i++) {
      if(activated) {
        if((i != 0) && (i >= getNumberOfSpoke()-reverseDim)) {
          alpha += alphaStep;
          if(alpha > 127)
            alpha = 127;
          palette[i] = dimColor(color, alpha);
        } else
          palette[i] = color;
      } else {
        palette[i] = color;
      }
    }
    
    return palette;
  }
  
  private void updateCenter() {
    centerPoint = new Point2D.Float(getWidth()/2.0f, getHeight()/2.0f);
  }
  
  private Point2D.Float pointOnCircle(Point2D.Float center, int radius,
                                      double angle) {
    float x,y;
    
    // we need to convert the angle in radians
    double angleInRadians = (angle * Math.PI) /NUMBER_OF_DEGREES_IN_HALF_CIRCLE;
    
    x = center.x + radius * (float)Math.cos(angleInRadians);
    y = center.y + radius * (float)Math.sin(angleInRadians);
    
    return new Point2D.Float(x,y);
  }
  
  private void updateLineAngles() {
    this.lineAngles = computeAngles(this.getNumberOfSpoke());
  }
  
  private double [] computeAngles(int n) {
    // A count of 0 or 1 still returns a one-entry array, so lineAngles is never empty.
    if(n<= 1)
      return new double[] { 0 };
    double [] angles = new double[n];
    // 24 spokes give 15-degree steps: 0, 15, ..., 345.
    double inc = this.NUMBER_OF_DEGREES_IN_CIRCLE/(double)n;
    angles[0] = 0;
    for(int i = 1; i<n; i++) {
      angles[i] = (i==0)?inc:angles[i-1]+inc;
    }
    return angles;
  }
  
  private void updateTimerState() {
    if(this.timerActive)
      animationTimer.start();
    else {
      animationTimer.stop();
      progressValue = 0;
    }
    updatePalette();
    invalidate();
  }
  
  /**
   * Goes through the public setters, so the spoke-count rule of setNumberOfSpoke applies here too.
   */
  public void setCircleAppearance(int numOfSpoke, int thickness,
                                   int innerRadius, int outerRadius) {
    this.setNumberOfSpoke(numOfSpoke);
    this.setSpokeThickness(thickness);
    this.setInnerCircleRadius(innerRadius);
    this.setOuterCircleRadius(outerRadius);
    invalidate();
    updateCenter();
  }
  
  /**
   * Writes the fields directly without rebuilding the palette or angles; the constructor does that
   * afterwards.
   */
  protected void initCircleAppearance(int numOfSpoke, int thickness,
                                   int innerCircleRadius,
                                   int outerCircleRadius) {
    
    this.numberOfSpoke = numOfSpoke;
    this.spokeThickness = thickness;
    this.innerCircleRadius = innerCircleRadius;
    this.outerCircleRadius = outerCircleRadius;
  }
}
