package hec.map;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.util.List;

/**
 * Class containing parameters and functions for managining map scale.
 */
public class MapScale {

    // Modified anytime the region extents changes.
    WorldRect regionExtents = new WorldRect();

    // Modified anytime the origin.e|origin.n changes, or a translation
    // occurs.
    WorldPt origin = new WorldPt();

    // Modified anytime the scale changes.
    double zoom = 1.f;

    // Modified anytime view is resized.
    LocalRect viewRect = new LocalRect();

    // Modified anytime viewRect is changed.
    double aspect = 1.f;

    // Modified anytime computeScaling() is called, works with origin
    // to describe the visible region.
    WorldRect worldRect = new WorldRect();

    // Modified anytime computeScaling() is called.
    double xScale = 1.0;
    /**
     * xScale is pixels per world unit eastward. yScale is stored negative because screen y grows
     * downward while northing grows upward.
     */
    double yScale = 1.0;
    
    /**
     * True until a valid rect reaches setRegionExtents. While it is true, growRegionExtents
     * replaces the region instead of growing it.
     */
    boolean defaultRegionExtents = true;
    
    /**
     * Static buffers shared by every MapScale and filled by wenTolen. A call on one instance
     * overwrites values written through another. They hold up to 50000 points.
     */
    public static int[] le = new int[50000];
    public static int[] ln = new int[50000];


/**
 * This is what gets used if no other one is provided.
 */
    public MapScale() {

        // Default region extents.
        setRegionExtents(new WorldRect(-5.*1000, 5.*1000, 5.*1000, -5.*1000));
        // Default origin.e|origin.n.
        setOrigin(new WorldPt(1.*1000, 1.*1000));

        // Zoom scales the region size fitted to the view. At 0.2, one fifth of the region's width
        // and height is fitted before aspect correction.
        setZoom(.2);

        // setRegionExtents cleared the flag. Setting it again makes the constructed extents count
        // as default, so the first growRegionExtents replaces them.
        defaultRegionExtents = true;
    }

     /**
      * Fields keep their own objects and are filled from s through init. Scales are taken as they
      * stand, with no computeScaling call.
      */
     public MapScale(MapScale s) {
        regionExtents.init(s.regionExtents);
        origin.init(s.origin);
        zoom = s.zoom;
        viewRect.init(s.viewRect);
        aspect = s.aspect;
        worldRect.init(s.worldRect);
        xScale = s.xScale;
        yScale = s.yScale;
        defaultRegionExtents = s.defaultRegionExtents;
    }
   
 
    /**
     * gets the scaling used for world coordinates to local coordinates scaling
     */
    public double getXScale(){
        return xScale;
    }
    public double getYScale(){
        return yScale;
    }
    public double getAvgW2LScale(){
        // yScale is negative, hence abs. For example, xScale 0.5 and yScale -0.5 give 0.5.
        return (Math.abs(xScale) + Math.abs(yScale)) / 2.;
    }
    
    public boolean contains(WorldPt pt) 
    {
        return worldRect.contains(pt);
    }
    public boolean contains(LocalPt pt)
    {
        return viewRect.contains(pt);
    }
    
    /**
     * Computes a new zoom factor such that the X0Y0 coords of
     * the region extents are the extreme ends of the local coords.
     */
    public void showAll() {
        // An invalid region leaves origin and zoom untouched.
        if (!regionExtents.isValid()) {
            return;
        }
        // Centering the origin with zoom 1 fits the whole region, subject to aspect.
        origin.e = (regionExtents.e + regionExtents.w) / 2.f ;
        origin.n = (regionExtents.n + regionExtents.s) / 2.f ;
        zoom = 1.f;
        computeScaling();   
    }
    
    /**
     * sets the region extents.  This method will set the region to these extents regardless of the current region extents,
     * see also growRegionExtents</p>
     */
    public void setRegionExtents(WorldRect wr) {
        // Null or invalid input is ignored and the flag is left as is. Valid input recenters the
        // origin, discarding any earlier pan.
        if (wr != null && wr.isValid()) {
            regionExtents.init(wr);
            origin.e = (wr.w + wr.e)/2.f;
            origin.n = (wr.s + wr.n)/2.f;
            defaultRegionExtents = false;
            computeScaling();
        }
    }

    /**
     * grow the region extents.  This method will expand the region to reach these extents, sets the region extents if
     * the current region is the default region</p>
     */
    public void growRegionExtents(WorldRect wr) {
        if (wr != null && wr.isValid()) {
            // Unlike setRegionExtents, growing keeps the current origin.
            if(defaultRegionExtents)
            {
                setRegionExtents(wr);
                return;
            }
            regionExtents.growToRect(wr);
            computeScaling();
        }
    }

    /**
     * @param defaultRegionExtents true if the region has not been explicitly set.</p>
     */
    public void setDefaultRegionExtents(boolean defaultRegionExtents) {
        this.defaultRegionExtents = defaultRegionExtents;
    }

    /**
     * indicates if the region extents is the default, i.e. has not been modified by user intervention</p>
     * @return </p>
     */
    public boolean isDefaultRegionExtents() {
        return defaultRegionExtents;
    }

    /**
     * Returns a copy of the region extents.
     */
    public WorldRect getRegionExtents() {
        // Copies are returned so callers cannot change state without computeScaling running.
        return new WorldRect(regionExtents);
    }

    /**
     * This is the centroid of the visible area of the map.
     */
    public void setOrigin(WorldPt newOrigin) {
        origin.init(newOrigin);
        computeScaling();
    }

    /**
     * With doCompute false, worldRect and the scales stay stale until computeScaling is called.
     */
    public void setOrigin(WorldPt newOrigin,boolean doCompute) {
        origin.init(newOrigin);
        if( doCompute )
            computeScaling();		
    }

    public WorldPt getOrigin() {
        return new WorldPt(origin);
    }

    public void setZoom(double newZoom) {
        zoom = newZoom;
        computeScaling();
    }
     
    public double getZoom() {
        return zoom;
    }

    public void setViewRect(LocalRect newViewRect) {
        viewRect.init(newViewRect);
        computeScaling();
    }

    /**
     * The view rect is anchored at 0,0.
     */
    public void setViewRect(Dimension dim) {
        viewRect.init(0, 0, dim.width, dim.height);
        computeScaling();
    }

    public LocalRect getViewRect() {
        return new LocalRect(viewRect);
    }

    public WorldRect getWorldRect() {
        return new WorldRect(worldRect);
    }

    /**
     * Computes new scaling based on the view rect, region rect, and origin. <BR>
     * 1) If the view rect or region rect are invalid or undefined, no computing will be attempted.<BR>
     * 2) The origin and region defines the visible part of the map at a given zoom.<BR>
     * <BR>
     */
    public boolean computeScaling() {
        // Returns false and leaves the scales and worldRect unchanged if any input is invalid. A
        // zoom under 1e-9 is also rejected, which keeps rw and rh away from zero.
        if (!regionExtents.isValid()) {
            return false;
        }
        if (!origin.isValid()) {
            return false;
        }
        if (!viewRect.isValid()) {
            return false;
        }
        if (zoom < 1E-9) {
            return false;
        }
        //----------------------------------------------------------------
        // step 1) conversion to number of pixels per world unit
        double rw = (regionExtents.width() * zoom);
        double rh = (regionExtents.height() * zoom);
        // These locals shadow the fields until they are stored below. For example, an 800 px view
        // over a 10000-wide region at zoom 0.2 gives rw 2000 and xScale 0.4.
        double xScale = viewRect.width() / rw;;
        double yScale = viewRect.height() / rh;
        // preserve the aspect ratio...
        if (yScale > xScale * aspect) {
            yScale = xScale * aspect;
        } else {
            xScale = yScale / aspect;
        }
        // final width and height of our virtual view rect...
        double vw = viewRect.width() / xScale;
        double vh = viewRect.height() / yScale;
        // save these scales for later conversions back and forth...
        this.xScale = xScale;
        // The negative sign flips y so that north is up on screen.
        this.yScale = -yScale;
        //-------------------------------------------------------------------
        // step 2) first set virutal view rect using current origin
        // this will adjust to the aspect ratio...
        worldRect.w = origin.e - vw / 2.f;
        worldRect.e = worldRect.w + vw;
        worldRect.n = origin.n + vh / 2.f;
        worldRect.s = worldRect.n - vh;
        // -----------------------------------------------------------------
        // step 3) now we need to adjust origin in case it puts some part
        // of the virtual view rect off the region...
        if (vw > regionExtents.width()) {
            // center x... 
            origin.e = (regionExtents.w + regionExtents.e) / 2.f;
            // When the region is narrower than the window, it is centered with equal margins. For
            // example, vw 12000 over a 10000 region leaves 1000 on each side.
            double ew = (vw - regionExtents.width()) / 2.f;
            worldRect.w = regionExtents.w - ew;
            worldRect.e = worldRect.w + vw;
        } else if (worldRect.w < regionExtents.w) {
            // westside case
            worldRect.w = regionExtents.w;
            // The window slides back inside the region at unchanged width, and the origin follows.
            // After computeScaling, the origin can therefore differ from what setOrigin passed.
            worldRect.e = worldRect.w + vw;
            origin.e = (worldRect.w + worldRect.e) / 2.f;
        } else if (worldRect.e > regionExtents.e) {
            // eastside case
            worldRect.e = regionExtents.e;
            worldRect.w = worldRect.e - vw;
            origin.e = (worldRect.w + worldRect.e) / 2.f;
        }

        // North-south repeats the east-west rules independently.
        if (vh > regionExtents.height()) {
            // center y... 
            origin.n = (regionExtents.s + regionExtents.n) / 2.f;
            double ns = (vh - regionExtents.height()) / 2.f;
            worldRect.s = regionExtents.s - ns;
            worldRect.n = worldRect.s + vh;
        } else if (worldRect.s < regionExtents.s) {
            // southside case
            worldRect.s = regionExtents.s;
            worldRect.n = worldRect.s + vh;
            origin.n = (worldRect.s + worldRect.n) / 2.f;
        } else if (worldRect.n > regionExtents.n) {
            // northside case
            worldRect.n = regionExtents.n;
            worldRect.s = worldRect.n - vh;
            origin.n = (worldRect.s + worldRect.n) / 2.f;
        }
        return true;
    }

    /**
     * Zooms in by scaling the current zoom factor by the passed value.
     */
    public void zoomByFactor(double factor) {
        // Factor is floored at 0.1, so one call shrinks zoom at most tenfold. A factor above 1
        // shows more area. The result is clamped to [1e-5, 2].
        if (factor < .1) {
            factor = .1;
        }
        double newZoom = zoom * factor;
        if (newZoom < 1.E-5) {
            newZoom = 1.E-5;
        }
        if (newZoom > 2.f) {
            newZoom = 2.f;
        }
        zoom = newZoom;
        computeScaling();

    }

    public boolean zoomIn(WorldRect wr) {
        return zoomIn(wr2lr(wr));
    }

    /**
     * Zooms by changing zoom proportional to ratio of local rect to current viewRect.
     */
    public boolean zoomIn(LocalRect lr) {
        // Returns true whenever the view is valid, even if computeScaling later returns false.
        if (!viewRect.isValid()) {
            return false;
        }
        int oW = 20;
        int oH = 20;
        // minimum zoom-in size checks; no adjustment is made
        if (Math.abs(x2e(lr.r) - x2e(lr.l)) < oW) {
        }
        if (Math.abs(y2n(lr.t) - y2n(lr.b)) < oH) {
        }

        // The larger of the two ratios is used so the whole selection stays visible. For example,
        // 200x300 in an 800x600 view gives 0.25 and 0.5, so 0.5 is used.
        double newZoom = (double) lr.width() / viewRect.width();
        double newZoom_y = (double) lr.height() / viewRect.height();
        if (newZoom < newZoom_y)
            newZoom = newZoom_y;


        // recenter on the zoom-in area.
        int cx = (lr.l + lr.r) / 2;
        int cy = (lr.t + lr.b) / 2;
        origin.e = x2e(cx);
        origin.n = y2n(cy);
        // set the new zoom, clamped to the allowable range.
        if (newZoom < 0.1) {
            newZoom = 0.1;
        }
        // The ratio is relative to the current zoom, then clamped to [1e-5, 2].
        newZoom = zoom * newZoom;

        if (newZoom < 1.E-5) {
            newZoom = 1.E-5;
        }
        if (newZoom > 2.f) {
            newZoom = 2.f;
        }

        zoom = newZoom;

        computeScaling();
        return true;
    }


    /**
     * Returns a world->local xform. This represents how to take things from world coords to
     * local coords.  If the passed transform is non-null, the affine
     * transform will be added to that (adds the current transformation to the current transformation).
     */
    public AffineTransform world2LocalTransform(AffineTransform xform) {
        if (xform == null) {
            xform = new AffineTransform();
        }
        // Concatenation applies the translate first, so points map to (e - w) * xScale, matching
        // e2x without int truncation.
        xform.scale(getXScale(),getYScale());
        xform.translate(-getWorldRect().w, -getWorldRect().n);

        return xform;
    }

    /**
     * Returns a local->world xform. This represents how to take things from local coords to
     * world coords.  If the passed transform is non-null, the affine
     * transform will be added to that (adds the current transformation to the current transformation).
     */
    public AffineTransform local2WorldTransform(AffineTransform xform) {
        if (xform == null) {
            xform = new AffineTransform();
        }
        xform.translate(getWorldRect().w, getWorldRect().n);
        xform.scale(1.0 / getXScale(), 1.0 / getYScale());

        return xform;
    }

    /**
     * This converts an easting or longitude into an easting (screen) local coord X.
     */
    public int e2x(double e) {
        // The int cast truncates toward zero, and values beyond int range saturate at
        // Integer.MIN_VALUE or MAX_VALUE.
        return (int) ((e - worldRect.w) * xScale);
    }

    /**
     * This converts a northing or latitude into a northing (screen) local coord Y.
     */
    public int n2y(double n) {
        // With yScale negative, points north of worldRect.n get negative y and points to the south
        // get positive y.
        return (int) ((n - worldRect.n) * yScale);
    }

    /**
     * This converts a easting (screen) local coord into a world easting or longitude.
     */
    public double x2e(int x) {
        // This is the inverse of e2x apart from truncation, so a round trip can drift by up to one
        // pixel's worth of world units.
        return x / xScale + worldRect.w;
    }

    /**
     * This converts Y coord screen local coord into a world northing or latitude.
     */
    public double y2n(int y) {
        return y / yScale + worldRect.n;
    }

    /**
     * Converts a world point to a local point.
     */
    public void wp2lp(WorldPt wPt, LocalPt lPt) {
        lPt.x = (int) ((wPt.e - worldRect.w) * xScale);
        lPt.y = (int) ((wPt.n - worldRect.n) * yScale);
    }

    /**
     * Converts a world pt to a local point.
     */
    public LocalPt wp2lp(WorldPt wPt) {
        LocalPt ptX = new LocalPt();
        wp2lp(wPt, ptX);
        return ptX;
    }

    /**
     * Converts a local point to a world point.
     */
    public void lp2wp(LocalPt lPt, WorldPt wPt) {
        wPt.e = (lPt.x / xScale + worldRect.w);
        wPt.n = (lPt.y / yScale + worldRect.n);
    }

    /**
     * Converts a local pt to a world point.
     */
    public WorldPt lp2wp(LocalPt lPt) {
        WorldPt ptX = new WorldPt();
        lp2wp(lPt, ptX);
        return ptX;
    }

    /**
     * Converts a world rect to local rect.
     */
    public LocalRect wr2lr(WorldRect wr) {
        LocalRect local = new LocalRect();
        local.l = e2x(wr.w);
        local.r = e2x(wr.e);
        // North maps to the top, so t < b for an ordinary rect.
        local.t = n2y(wr.n);
        local.b = n2y(wr.s);
        return local;
    }

    /**
     * Converts a world rect to local rect.
     */
    public LocalRect wr2lr(WorldRect wr, LocalRect local) {
        // A null local allocates a new rect. Otherwise the passed rect is filled and returned.
        if (local == null) {
            local = new LocalRect();
        }
        local.l = e2x(wr.w);
        local.r = e2x(wr.e);
        local.t = n2y(wr.n);
        local.b = n2y(wr.s);
        return local;
    }

    /**
     * Converts a local rect to world rect.
     */
    public WorldRect lr2wr(LocalRect lr) {
        WorldRect world = new WorldRect();
        world.w = x2e(lr.l);
        world.e = x2e(lr.r);
        world.n = y2n(lr.t);
        world.s = y2n(lr.b);
        return world;
    }


    /**
     * fills le and ln with world coords converted to screen local coordinates.
     * 
     * @param list data to be converted to local screen coordinates.</p>
     * @param firstWorldPt index into List of the first WorldPt to convert.</p>
     * @param numPts  number of points to convert</p>
     * @param firstLocalPt offset into le,ln buffer where converted values should be placed.</p>
     * @param loop positive to convert the points in forward order, otherwise in reverse order</p>
     */
    public void wenTolen(List list, int firstWorldPt, int numPts, int firstLocalPt, int loop) {
        // A null list or a negative count does nothing. numPts is capped at the buffer length, but
        // firstLocalPt + numPts must still be at most 50000.
        if (list == null || numPts < 0) {
            return;
        }
        
        if(numPts >= 50000)
            numPts = 50000;
        
        // fill le|ln buffers while iterating backwards, if necessary...
        if (loop > 0) {
            for (int local = 0; local < numPts; ++local) {

                WorldPt wp = (WorldPt) list.get(firstWorldPt + local);
                // Same arithmetic as wp2lp, inlined to skip object allocation per point.
                le[firstLocalPt + local] = (int) ((wp.e - worldRect.w) * xScale);
                ln[firstLocalPt + local] = (int) ((wp.n - worldRect.n) * yScale);
            }
        } else {
            for (int local = 0; local < numPts; ++local) {

                // Reverse order: slot 0 gets the last point of the range. With firstWorldPt 10 and
                // numPts 3, the slots receive list[12], list[11], list[10].
                WorldPt wp = (WorldPt) list.get(firstWorldPt + numPts - 1 - local);
                le[firstLocalPt + local] = (int) ((wp.e - worldRect.w) * xScale);
                ln[firstLocalPt + local] = (int) ((wp.n - worldRect.n) * yScale);
            }
        }
    }
    
    /**
     * calcs the next element in le and ln from the WorldPt provided
     *
     * @param wp world coords to convert to local screen coords.
     * @param index point into le and ln to place the local coords.
     */
    public void wenTolen(WorldPt wp, int index){       
        // index must lie in 0..49999.
        le[index] = (int) ((wp.e - worldRect.w) * xScale);
        ln[index] = (int) ((wp.n - worldRect.n) * yScale);
    }

    
}
