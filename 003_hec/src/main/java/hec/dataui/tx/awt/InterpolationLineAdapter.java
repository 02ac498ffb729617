/*
 * Lets a user draw a polyline on a graphics panel with the mouse and hands it to an interpolation
 * glyph. A left press first starts a line with a crosshair cursor and one point, and each later
 * left press adds a point. While a line is in progress, mouse moves draw a rubber-band segment
 * from the previous point to the cursor in XOR mode. A release that pressedButton3 accepts ends
 * the line, and two or more points are passed to the first InterpolationLineGlyph found among the
 * edit component's glyphs. Points are kept in non-decreasing x order: a press left of the last
 * point drops every point at or right of it.
 */
package hec.dataui.tx.awt;

import hec.geometry.PixelPoint;
import hec.gfx2d.G2dEditComponent;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dMouseAdapter;
import hec.gfx2d.Viewport;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;

public class InterpolationLineAdapter extends G2dMouseAdapter
{

public InterpolationLineAdapter (G2dEditComponent eComp, JPanel graphicsPanel)
{

   this.eComp = eComp;
   _graphicsPanel = graphicsPanel;
   // The edit component must also be a Viewport, or this cast throws ClassCastException.
   _viewport = (Viewport)this.eComp;

}

@Override
public void mouseClicked (MouseEvent e)
{ // end of method mouseClicked (MouseEvent)
}

/**
 * overrided mouseReleased (MouseEvent)
 */
@Override
public void mouseReleased (MouseEvent e)
{

   if( !pressedButton3 (e)) {
      return;
   }

   if (!_creatingLine) {
      return;
   }

   _viewport.setCursor (getCursor());
   _creatingLine = false;

   int numberPts = _ptVec.size();
   _viewport.setDirty();

   // A line with only its first point creates nothing, and repainting the viewport clears the XOR
   // marks; otherwise the glyph gets the points.
   if( numberPts > 1) {
      updateEditableGlyphs();
      if (_glyph != null) _glyph.createLine (_ptVec);
   }
   else _viewport.paintImmediately (new Rectangle (_viewport.getSize()));
   // The vector is cleared after createLine returns, ready for the next line.
   _ptVec.removeAllElements();

}

/**
 * overrided mousePressed (MouseEvent)
 */
@Override
public void mousePressed (MouseEvent e)
{

   if( _viewport == null) return;

   if( pressedButton1 (e) ) {
      new PixelPoint (e.getX(), e.getY());
      if( _creatingLine) {
         // The previous point becomes the rubber-band anchor, so mouseMoved draws from the newest
         // point.
         _pt0.init (_pt);
         _pt.init (e.getX(), e.getY());

         int nptPoly = _ptVec.size();

		 if( nptPoly > 0)
		 {
			 // a click left of the last point drops all points at or right of it
			 if (((PixelPoint)_ptVec.elementAt(nptPoly-1)).x > _pt.x) {
				 // Example: points at x=10, 40 and 70 and a press at x=50 remove 70, stop at 40,
				 // then append 50, giving 10, 40, 50.
				 for( int i = nptPoly-1; i>=0; --i) {
					 if (((PixelPoint)_ptVec.elementAt(i)).x >= _pt.x)
						 _ptVec.removeElementAt(i);
					 else break;
				 }
				 _ptVec.addElement (new PixelPoint (_pt)) ;
				 // The full repaint wipes the XOR drawing of the dropped points, and the trimmed
				 // line is then drawn again from scratch.
				 _viewport.paintImmediately (new Rectangle (_viewport.getSize()));
				 drawPolyline (_ptVec);
			 }
			 else {
				 // A press at or right of the last point is just marked and appended; an equal x
				 // counts as "right".
				 drawPoint (_pt, true);
				 _ptVec.addElement (new PixelPoint (_pt)) ;
			 }
		 }
		 else {
			 drawPoint (_pt, true);
			 _ptVec.addElement (new PixelPoint (_pt)) ;
		 }

      } // end if( _creatingLine)
      else if( !_creatingLine && pressedButton1 (e) ) {
         // Starts a new line: any leftover points are discarded and the press becomes the first
         // point.
         _viewport.setCursor (Cursor.getPredefinedCursor (Cursor.CROSSHAIR_CURSOR));
         _creatingLine = true;
         _pt0.init (e.getX(), e.getY());
         _pt.init (_pt0);
         drawPoint (_pt, true);

         _ptVec.removeAllElements();
         _ptVec.addElement (new PixelPoint (_pt));

      }

   }
}

/**
 * overrided mouseDragged (MouseEvent)
 */
@Override
public void mouseDragged (MouseEvent e)
{ // end of method mouseDragged (MouseEvent)
}

/**
 * overrided mouseMoved (MouseEvent)
 */
@Override
public void mouseMoved (MouseEvent e)
{
   if( !_creatingLine) return;

   Graphics graphics = _graphicsPanel.getGraphics();


   // In XOR mode, drawing the same line twice restores the pixels, so the first draw erases the
   // old rubber band and the second draws the new one.
   graphics.setXORMode( new Color( 255, 255, 255));
   graphics.drawLine( _pt0.x, _pt0.y, _pt.x, _pt.y);

   _pt.init (e.getX(), e.getY());

   graphics.drawLine( _pt0.x, _pt0.y, _pt.x, _pt.y);
   graphics.setPaintMode();
   graphics.dispose();

} // end of method mouseMoved (MouseEvent)

/**
 * Gathers every InterpolationLineGlyph from the edit component and picks the first one; when none
 * is found it returns false and leaves _glyph as it was.
 */
boolean updateEditableGlyphs()
{

   if( eComp==null) return false;
 	 Vector glyphVector = eComp.getGlyphVector();
     int size = glyphVector.size();
     _editableGlyphs.removeAllElements();
     for (int i=0; i<size; ++i)
      {
        G2dGlyph glyph = (G2dGlyph)glyphVector.elementAt(i);
		if( glyph instanceof InterpolationLineGlyph)
			_editableGlyphs.add( glyph);
      }

     if( _editableGlyphs == null || _editableGlyphs.size() < 1)
        return false;
        size = _editableGlyphs.size();
    _glyph = (InterpolationLineGlyph)_editableGlyphs.elementAt(0);
    return true;
}


void drawPoint( PixelPoint pt, boolean bXORMode)
{
   Graphics graphics = _graphicsPanel.getGraphics();

   if( bXORMode)  graphics.setXORMode( new Color( 255, 255, 255));
   else
   graphics.setColor( Color.black);

   // The four vertices form a diamond reaching 3 pixels out from the point, so a point at (20, 20)
   // spans x 17..23 and y 17..23.
   _xpt[0] = pt.x-3; _ypt[0] = pt.y;
   _xpt[1] = pt.x;   _ypt[1] = pt.y+3;
   _xpt[2] = pt.x+3; _ypt[2] = pt.y;
   _xpt[3] = pt.x;   _ypt[3] = pt.y-3;

   graphics.fillPolygon( _xpt, _ypt, 4);

   graphics.setPaintMode();
   graphics.dispose();
}

void drawPolyline( Vector ptPolyVec)
{
   if( ptPolyVec == null) return;

   int npts = ptPolyVec.size();
   if( npts < 1) return;

   Graphics graphics = _graphicsPanel.getGraphics();
   graphics.setXORMode( new Color( 255, 255, 255));

   PixelPoint pt1, pt2;
   int nptsi = npts;
   pt1 = (PixelPoint)ptPolyVec.elementAt (0);
   drawPoint( pt1, true);
   // Joins each pair of consecutive points with a segment and marks every vertex, all in XOR.
   for( int i=1; i< nptsi; ++i) {
      pt2 = (PixelPoint)ptPolyVec.elementAt (i);
      graphics.drawLine (pt1.x, pt1.y, pt2.x, pt2.y);
      drawPoint( pt2, true);
      pt1 = pt2;
   }
   graphics.setPaintMode();
   graphics.dispose();
}

G2dEditComponent eComp = null;
JPanel _graphicsPanel = null;

InterpolationLineGlyph _glyph = null;
Vector _editableGlyphs = new Vector();


/**
 * PixelPoints of the line being drawn, in non-decreasing x; emptied when a line starts or ends.
 */
Vector _ptVec = new Vector();

PixelPoint _beginPt = new PixelPoint();
PixelPoint _endPt = new PixelPoint();
PixelPoint _pt = new PixelPoint();
PixelPoint _pt0 = new PixelPoint();

boolean _creatingLine = false;
/**
 * Static, so every adapter instance shares these vertex buffers for drawPoint.
 */
static int[] _xpt = new int[4];
static int[] _ypt = new int[4];
static int[] _xp = new int[400];
static int[] _yp = new int[400];

} // end class InterpolationLineAdapter
