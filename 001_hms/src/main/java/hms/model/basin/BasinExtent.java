package hms.model.basin;

import hec.heclib.util.HecDouble;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeObject;

import hms.model.ModelComponent;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the canvas position, the "from" position and the label position of one basin element.
 * Every setter ignores changes below a small tolerance, so the model is told only about real
 * moves.
 */
public class BasinExtent {

    /** model that is told about changes of the positions */
    protected ModelComponent model = null;

    protected double canvasX = 0.F;
    protected double canvasY = 0.F;
    protected double fromCanvasX = 0.F;
    protected double fromCanvasY = 0.F;
    protected double labelX = 0.F;
    protected double labelY = 0.F;
    protected boolean labelVisible = false;

    /** shape map object */
    private AiShapeMap shapeMap = null;

    /** shape object */
    private AiShapeObject shapeObject = null;

    // listeners told when the shape object changes
    protected List listeners = new ArrayList();

    /**
     * Starts with the label hidden at 0,0 and no shape map or shape object. The model must not be
     * null once any setter changes a value, since each change calls it.
     */
    public BasinExtent( ModelComponent model,
            double lCanvasX,
            double lCanvasY,
            double fromCanvasX,
            double fromCanvasY )
    {
        this.model = model;
        canvasX = lCanvasX;
        canvasY = lCanvasY;
        this.fromCanvasX = fromCanvasX;
        this.fromCanvasY = fromCanvasY;
        labelVisible = false;
        labelX = 0.F;
        labelY = 0.F;
        shapeMap = null;
        shapeObject = null;
        listeners = new ArrayList();
    }

    /**
     * Copies positions and label state only. The shape map, the shape object and the listeners are
     * not copied, so the copy starts unlinked.
     */
    public BasinExtent( ModelComponent model, BasinExtent basinExtent ) {
        this.model = model;
        canvasX = basinExtent.canvasX;
        canvasY = basinExtent.canvasY;
        fromCanvasX = basinExtent.fromCanvasX;
        fromCanvasY = basinExtent.fromCanvasY;
        labelX = basinExtent.labelX;
        labelY = basinExtent.labelY;
        labelVisible = basinExtent.labelVisible;
        shapeMap = null;
        shapeObject = null;
        listeners = new ArrayList();
    }

    /**
     * A move under 0.000001 on both axes returns without notifying, so setting the same point
     * twice causes no change event.
     */
    public void setCanvas( double lCanvasX, double lCanvasY ) {
        double diffX = Math.abs( lCanvasX - canvasX );
        double diffY = Math.abs( lCanvasY - canvasY );
        if( diffX < .000001 && diffY < .000001 ) {
            return;
        }
        canvasX = lCanvasX;
        canvasY = lCanvasY;
        model.notifyBasinChanged();
    }

    /**
     * Compares all four values and notifies the model once for the whole set, not once per
     * coordinate. Nothing is stored unless at least one value moved past its tolerance.
     */
    public void setPositions( double lCanvasX,
            double lCanvasY,
            double lFromCanvasX,
            double lFromCanvasY )
    {
        double diffX = Math.abs( lCanvasX - canvasX );
        double diffY = Math.abs( lCanvasY - canvasY );
        double diffFromX = Math.abs( lFromCanvasX - fromCanvasX );
        double diffFromY = Math.abs( lFromCanvasY - fromCanvasY );
        if( diffX < .000001
                && diffY < .000001
                && diffFromX < .000001
                && diffFromY < .000001 )
        {
            return;
        }
        canvasX = lCanvasX;
        canvasY = lCanvasY;
        fromCanvasX = lFromCanvasX;
        fromCanvasY = lFromCanvasY;
        model.notifyBasinChanged();
    }

    /** returns -1 when the text is not a number */
    public int parseCanvasX( String sVal ) {
        HecDouble hd = new HecDouble();
        if( hd.set( sVal ) != 0 ) {
            return -1;
        }
        setCanvas( hd.value(), canvasY );
        return 0;
    }

    /** returns -1 when the text is not a number */
    public int parseCanvasY( String sVal ) {
        HecDouble hd = new HecDouble();
        if( hd.set( sVal ) != 0 ) {
            return -1;
        }
        setCanvas( canvasX, hd.value() );
        return 0;
    }

    public void setCanvasX( double lCanvasX ) {
        setCanvas( lCanvasX, canvasY );
    }

    public void setCanvasY( double lCanvasY ) {
        setCanvas( canvasX, lCanvasY );
    }

    /** returns -1 when the text is not a number */
    public int parseFromCanvasX( String sVal ) {
        HecDouble hd = new HecDouble();
        if( hd.set( sVal ) != 0 ) {
            return -1;
        }
        setFromCanvas( hd.value(), fromCanvasY );
        return 0;
    }

    public void setFromCanvasX( double lFromCanvasX ) {
        setFromCanvas( lFromCanvasX, fromCanvasY );
    }

    public void setFromCanvasY( double lFromCanvasY ) {
        setFromCanvas( fromCanvasX, lFromCanvasY );
    }

    /** returns -1 when the text is not a number */
    public int parseFromCanvasY( String sVal ) {
        HecDouble hd = new HecDouble();
        if( hd.set( sVal ) != 0 ) {
            return -1;
        }
        setFromCanvas( fromCanvasX, hd.value() );
        return 0;
    }

    public void setFromCanvas( double lFromCanvasX ,
            double lFromCanvasY )
    {
        double diffFromX = Math.abs( lFromCanvasX - fromCanvasX );
        double diffFromY = Math.abs( lFromCanvasY - fromCanvasY );
        if( diffFromX < .000001 && diffFromY < .000001 ) {
            return;
        }
        fromCanvasX = lFromCanvasX;
        fromCanvasY = lFromCanvasY;
        model.notifyBasinChanged();
    }

    /** The point a reach is drawn from, as the component linker sets it. */
    public void setLinkPoint( double x, double y ) {
        setFromCanvas( x, y );
    }

    /** The element's own point, as the basin reader places it. */
    public void setPosition( double x, double y ) {
        setCanvas( x, y );
    }

    /**
     * Any real move here also makes the label visible. setLabelX and setLabelY leave visibility as
     * it is, but parseLabelX and parseLabelY go through this method and so show the label.
     */
    public void setLabel( double lX, double lY ) {
        double diffX = Math.abs( lX - labelX );
        double diffY = Math.abs( lY - labelY );
        if( diffX < .00001 && diffY < .00001 ) {
            return;
        }
        labelX = lX;
        labelY = lY;
        labelVisible = true;
        model.notifyBasinChanged();
    }

    /**
     * Does not change labelVisible, unlike setLabel.
     */
    public void setLabelX( double lX ) {
        double diffX = Math.abs( lX - labelX );
        if( diffX < .00001 ) {
            return;
        }
        labelX = lX;
        model.notifyBasinChanged();
    }

    /** returns -1 when the text is not a number */
    public int parseLabelX( String sVal ) {
        HecDouble hd = new HecDouble();
        if( hd.set( sVal ) != 0 ) {
            return -1;
        }
        setLabel( hd.value(), labelY );
        return 0;
    }

    public void setLabelY( double lY ) {
        double diffY = Math.abs( lY - labelY );
        if( diffY < .00001 ) {
            return;
        }
        labelY = lY;
        model.notifyBasinChanged();
    }

    /** returns -1 when the text is not a number */
    public int parseLabelY( String sVal ) {
        HecDouble hd = new HecDouble();
        if( hd.set( sVal ) != 0 ) {
            return -1;
        }
        setLabel( labelX, hd.value() );
        return 0;
    }

    /**
     * sets the shape map object associated with this basin element, if any.
     *
     * @param in    map
     */
    public void setShapeMap( AiShapeMap in ) {
        shapeMap = in;
    }

    /**
     * sets the shape object associated with this basin element, if any,
     * and notifies the listeners when it changed.
     *
     * @param in
     */
    public void setShapeObject( AiShapeObject in ) {
        if( shapeObject == null ) {
            if( in == null ) {
                return;
            }
        } else {
            if( shapeObject.equals( in ) ) {
                return;
            }
        }
        shapeObject = in;
        notifyListeners();      /* notify listeners of modified object */
    }

    public AiShapeObject getShapeObject() {
        return shapeObject;
    }

    public double getCanvasX() {
        return canvasX;
    }

    public double getCanvasY() {
        return canvasY;
    }

    public double getFromCanvasX() {
        return fromCanvasX;
    }

    public double getFromCanvasY() {
        return fromCanvasY;
    }

    public double getLabelX() {
        return labelX;
    }

    public double getLabelY() {
        return labelY;
    }

    public boolean isLabelVisible() {
        return labelVisible;
    }

    /**
     * The from-canvas lines are written only when nonzero and the label lines only when the label
     * is visible. So a from-position of exactly 0 is not written.
     */
    public void writeDetails( PrintWriter pw ) {
        pw.println( "     Canvas X: " + canvasX );
        pw.println( "     Canvas Y: " + canvasY );
        if( fromCanvasX != 0 ) {
            pw.println( "     From Canvas X: " + fromCanvasX );
        }
        if( fromCanvasY != 0 ) {
            pw.println( "     From Canvas Y: " + fromCanvasY );
        }
        if( labelVisible ) {
            pw.println( "     Label X: " + labelX );
            pw.println( "     Label Y: " + labelY );
        }
    }

    /**
     * copies the listener list under its lock, so listeners may be added
     * or removed while they are being notified.
     */
    private void notifyListeners() {
        List temp;
        synchronized( listeners ) {
            temp = new ArrayList( listeners );
        }
        // Every listener is cast to BasinContext. A listener of any other type makes this loop
        // throw.
        for( BasinContext each: ( List< BasinContext > ) temp ) {
            each.onShapeObjectChanged( shapeObject );
        }
    }

    /*
     * The map and the elements read the position under the names below: the canvas point is
     * the element's position and, for a reach, its start (downstream end); the from-canvas point
     * is a reach's end (upstream end).
     */

    public double getX() {
        return getCanvasX();
    }

    public double getY() {
        return getCanvasY();
    }

    public double getStartX() {
        return getCanvasX();
    }

    public double getStartY() {
        return getCanvasY();
    }

    public double getEndX() {
        return getFromCanvasX();
    }

    public double getEndY() {
        return getFromCanvasY();
    }

    /** The upstream end of a reach. */
    public double getX1() {
        return getFromCanvasX();
    }

    public double getY1() {
        return getFromCanvasY();
    }

    /** The downstream end of a reach. */
    public double getX2() {
        return getCanvasX();
    }

    public double getY2() {
        return getCanvasY();
    }

    public double getEasting() {
        return getCanvasX();
    }

    public double getNorthing() {
        return getCanvasY();
    }

    /** The other end of a reach. */
    public double getDownstreamEasting() {
        return getFromCanvasX();
    }

    public double getDownstreamNorthing() {
        return getFromCanvasY();
    }

    public boolean isLabelOffset() {
        return isLabelVisible();
    }

    public void setX(double x) {
        setCanvasX(x);
    }

    public void setY(double y) {
        setCanvasY(y);
    }

    public void setStart(double x, double y) {
        setCanvas(x, y);
    }

    public void setLocation(double x, double y) {
        setCanvas(x, y);
    }

    public void setStartLocation(double x, double y) {
        setCanvas(x, y);
    }

    public void setEnd(double x, double y) {
        setFromCanvas(x, y);
    }

    public void setEndLocation(double x, double y) {
        setFromCanvas(x, y);
    }

    /** Sets a reach's upstream (x1, y1) and downstream (x2, y2) ends. */
    public void setBounds(double x1, double y1, double x2, double y2) {
        setPositions(x2, y2, x1, y1);
    }
}
