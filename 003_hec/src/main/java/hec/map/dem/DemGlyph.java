/*
 * Turns a DEM map into a cached ARGB raster and paints it, and reports elevation values and region
 * statistics. fillMap(true) runs the superclass fill and then createImage. createImage walks the
 * map's enumerator and fills a pixel array one column at a time, from the bottom row upward. Each
 * cell is colored by the data record's color contour and, if aspect shading is on, dimmed by a
 * hillshade factor taken from its four neighbors. draw maps the visible part of the world onto
 * source pixels and paints the cached image with the record's alpha, rebuilding it first when the
 * record is flagged modified. Elevation queries go to the DemMap's first profile row.
 */
package hec.map.dem;

import hec.map.ElevationGlyph;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.io.Serializable;
import java.util.Date;

import rma.util.ColorContour;
import rma.util.RMAIO;

/**
 MapGlyph for showing D.E.M. maps.
 */
public class DemGlyph extends MapGlyph implements Serializable, ImageObserver,
        ElevationGlyph {

    /**
     Image used to portray the glyph data
     */
    protected Image _img = null;
    /**
     width of the image
     */
    protected int _areaWidth = Integer.MIN_VALUE;
    /**
     height of the image
     */
    protected int _areaHeight = Integer.MIN_VALUE;
    /**
     MediaTracker used to help build the image
     */
    protected MediaTracker _tracker = null;

    /**
     create a DemGlyph using a map and a map panel
     @param mapPanel parent map panel
     @param map data container
     */
    public DemGlyph(MapPanel mapPanel, DemMap map) {
        setMapPanel(mapPanel);
        setMap(map);
        // createImage reads both sizes again before it sizes the pixel array, so these values only
        // cover the time before the first build.
        _areaWidth = map.getAreaWidth();
        _areaHeight = map.getAreaHeight();
    }

    /**
     during the fillMap call we also need to fill the image array
     @param b true then fill map and build the image, false releases the image
     */
    @Override
    public void fillMap(boolean b) {
        try {
            // The superclass call runs before createImage, which then reads the map's extent and
            // enumerator.
            super.fillMap(b);
            if (b == true) {
                createImage();
            } else if (_img != null) {
                try {
                    // The image is removed from the tracker before its reference is dropped; a
                    // failure here is only logged, and the image is still cleared.
                    _tracker.removeImage(_img);
                } catch (Exception ee) {
                    System.out.println("Error removing image from tracker.  " + ee);
                }
                // While _img is null, draw returns at once until fillMap(true) builds a new image.
                _img = null;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     @return Double.NEGATIVE_INFINITY indicating that there is no no data value
     */
    @Override
    public double getNoDataValue() {
        // Negative infinity is the sentinel that createImage paints as a fully transparent pixel;
        // it differs from the value DemMap.getNoDataValue returns.
        return Double.NEGATIVE_INFINITY;
    }

    /**
     allows MapGlyph and its subclasses to be queried for an
     associated elevation value
     @param wp world point for which the elevation is desired
     @return the elevation associated with the world point
     */
    public double getElevation(WorldPt wp) {
        // use the first profile
        return ((DemMap) _map).getElevation(0, 0, wp);
    }

    /**
     Returns the maximum elevation for this glyph.
     @return the maximum elevation
     */
    @Override
    public double getMaximumElevation() {
        // Returns the maximum read from the DEM header, not a value computed from the grid cells.
        return ((DemMap) _map).getMaximumElevation();
    }

    /**
     Returns the minimum elevation for this glyph.
     @return the minimum elevation
     */
    @Override
    public double getMinimumElevation() {
        return ((DemMap) _map).getMinimumElevation();
    }

    /**
     recalculates the pixel values of the dem data
     */
    protected void createImage() {
        try {
            // Without a panel there is no component for the MediaTracker, so no image is built.
            if (_mapPanel == null) {
                return;
            }
        } catch (Exception e) {
            throw e;
        }
        try {
            long startTime = new Date().getTime();
            // The data record is created lazily and bound to this glyph only once, while getSet()
            // is false.
            DemGlyphDataRecord glyphDataRecord = (DemGlyphDataRecord) getDataRecord();
            if (glyphDataRecord == null) {
                glyphDataRecord = new DemGlyphDataRecord();
                setDataRecord(glyphDataRecord);
            }
            try {
                if (glyphDataRecord.getSet() == false) {
                    glyphDataRecord.setGlyph(this);
                }
            } catch (Exception e) {
                throw e;
            }
            DemMap demMap = (DemMap) _map;
            // Size is extent divided by resolution, truncated; for example, a width of 3000 at
            // resolution 30 gives 100 columns.
            _areaWidth = demMap.getAreaWidth();
            _areaHeight = demMap.getAreaHeight();
            demMap.getExtent();
            // The array is row-major with row 0 at the north edge, which matches the layout
            // MemoryImageSource reads with a scan width of _areaWidth.
            int[] pixels = new int[_areaHeight * _areaWidth];
            // for loop counters
            int index = _areaHeight * _areaWidth - _areaWidth;
            int myColumn = 0;
            // variables for determining the portion of the shading due to aspect.
            double theta = -1.0 * Math.PI / 180.0 * (glyphDataRecord.getAspectAngle() - 90.0);
            double cosTheta = Math.cos(theta);
            double sinTheta = Math.sin(theta);
            // Vertical component of the light vector before normalization.
            double sqrt2 = 0.5;
            // Because cos² + sin² = 1, this is always sqrt(1.25), about 1.118, so the normalized
            // light vector is roughly (0.894cos, 0.894sin, 0.447).
            double sqrtTotal = Math.sqrt(cosTheta * cosTheta + sinTheta * sinTheta + sqrt2 * sqrt2);
            double cosNormAngle = cosTheta / sqrtTotal;
            double sinNormAngle = sinTheta / sqrtTotal;
            double lNorm = sqrt2 / sqrtTotal;
            double[] vA = new double[3];
            double[] vB = new double[3];
            double[] vC = new double[3]; //vC is the crossproduct of both vA and vB
            DemEnumerator demEnumerator = demMap.getEnumerator(0, 0);
            while (demEnumerator.hasMoreElevations()) {
                double elevation = demEnumerator.nextElevation();
                try {
                    // A positive-infinity value takes no pixel and does not move index, so the
                    // next value fills the same slot.
                    if (elevation == Double.POSITIVE_INFINITY) {
                        continue;
                    }
                } catch (Exception e) {
                    throw e;
                }
                if (elevation == Double.NEGATIVE_INFINITY) {
                    pixels[index] = (new Color(0, 0, 0, 0)).getRGB();
                    index -= _areaWidth;
                    // initialize the loop back one row and one column over for the east boundary
                    if (index < 0) {
                        myColumn++;
                        index = _areaHeight * _areaWidth - _areaWidth + myColumn;
                    }
                } else {
                    // map the color using a color contour
                    ColorContour contour = glyphDataRecord.getColorContour();
                    // aMod 1.0 gives the contour color with no shading when aspect shading is off.
                    double aMod = 1.0;
                    if (glyphDataRecord.getAspectEnabled()) {
                        // Neighbor height differences are multiplied by 10 to exaggerate slope in
                        // the shading.
                        double yMod = 10.0, xMod = 10.0;

                        // if elevation is NO DATA then make the n,s,e, or w the same as the center
                        // therefore maintaining the flat plane for no data
                        double north = demEnumerator.northElevation();
                        double east = demEnumerator.eastElevation();
                        double south = demEnumerator.southElevation();
                        double west = demEnumerator.westElevation();
                        if (north == Double.NEGATIVE_INFINITY) {
                            north = elevation;
                        }
                        if (south == Double.NEGATIVE_INFINITY) {
                            south = elevation;
                        }
                        if (west == Double.NEGATIVE_INFINITY) {
                            west = elevation;
                        }
                        if (east == Double.NEGATIVE_INFINITY) {
                            east = elevation;
                        }
                        // vA spans two cells west to east and vB spans two cells south to north,
                        // each rising by the scaled elevation difference.
                        vA[0] = 2.0 * demMap.getResolutionX();
                        vA[1] = 0.0;
                        vA[2] = (east - west) * xMod;
                        vB[0] = 0.0;
                        vB[1] = 2.0 * demMap.getResolutionY();
                        vB[2] = (north - south) * yMod;

                        // The cross product vA x vB is the surface normal; with positive
                        // resolutions its z part is 4·resX·resY.
                        vC[0] = vA[1] * vB[2] - vA[2] * vB[1];
                        vC[1] = vA[2] * vB[0] - vA[0] * vB[2];
                        vC[2] = vA[0] * vB[1] - vA[1] * vB[0];

                        double magC = Math.sqrt(vC[0] * vC[0] + vC[1] * vC[1] + vC[2] * vC[2]);
                        double dot = 1.0;
                        // The normal can only be zero when a resolution is zero; dot then stays 1,
                        // which gives full brightness.
                        if (magC != 0.0) {
                            dot = (cosNormAngle * vC[0] + sinNormAngle * vC[1] + lNorm * vC[2]) / magC;
                        }
                        // Flips the sign so the normal is treated as pointing upward when its z
                        // part is negative.
                        if (vC[2] < 0) {
                            dot = -1.0 * dot;
                        }
                        // Maps dot from [-1, 1] onto [0.111, 1]; flat ground gives dot 0.447 and
                        // aMod about 0.754.
                        aMod = (dot + 1.25) / 2.25;

                    }
                    pixels[index] = contour.getColor(elevation, aMod).getRGB();
                    index -= _areaWidth;
                    // initialize the loop back one row and one column over for the east boundary
                    if (index < 0) {
                        myColumn++;
                        index = _areaHeight * _areaWidth - _areaWidth + myColumn;
                    }
                }
            }
            try {
                // The tracker is created once, against the panel, and reused for every rebuild.
                if (_tracker == null) {
                    _tracker = new MediaTracker(_mapPanel);
                }
            } catch (Exception e) {
                throw e;
            }
            MemoryImageSource memoryImageSource =
                    new MemoryImageSource(_areaWidth, _areaHeight, pixels, 0, _areaWidth);
            if (_img != null) {
                try {
                    // The previous image is taken out of the tracker before the new one replaces
                    // it.
                    _tracker.removeImage(_img);
                } catch (Exception ee) {
                    System.out.println("Error removing image from tracker.  " + ee);
                }
            }
            _img = Toolkit.getDefaultToolkit().createImage(memoryImageSource);
            // waitForAll blocks until the image is produced, so _img is complete when this method
            // returns; an interruption is only logged.
            _tracker.addImage(_img, 0);
            try {
                _tracker.waitForAll();
            } catch (Exception ee) {
                System.out.println("Error waiting for image from tracker.  " + ee);
            }
            long endTime = new Date().getTime();
            System.out.println("**  Dem Glyph Image Build took  " + new Long(endTime - startTime).toString() + " ms.");
        } catch (Exception e) {
            // Failures are printed and not rethrown, so _img keeps whatever it held before.
            e.printStackTrace();
            System.out.println(e);
        }
    }

    /**
     repositions the raster
     @param graphics Graphics to use
     @param mapScale MapScale used when the graphic was populated
     */
    @Override
    public void draw(Graphics graphics, MapScale mapScale) {
        // Nothing is painted until fillMap(true) has built an image.
        if (_img == null) {
            return;
        }
        DemGlyphDataRecord par = (DemGlyphDataRecord) getDataRecord();
        // A modified record forces a rebuild before painting, and the flag is then cleared so the
        // next draw does not rebuild again.
        if (par.isModified()) {
            createImage();
            par.setModified(false);
        }

        WorldRect sourceRect = mapScale.getWorldRect();
        WorldRect imageRect = _map.getExtent();
        // Get intersection.
        WorldRect intersectionRect = sourceRect.getIntersection(imageRect);
        if (_paintOk == true && intersectionRect != null) //check for null rectangle
        {
            if (_areaWidth == Integer.MIN_VALUE || _areaHeight == Integer.MIN_VALUE) {
                return;
            }
            // Calculate mapping constants (world-to-pixel).
            double pixelsPerEasting = _areaWidth / (imageRect.e - imageRect.w);
            double pixelsPerNorthing = _areaHeight / (imageRect.n - imageRect.s);
            // Calculate destination rect.
            LocalRect localRect = mapScale.wr2lr(intersectionRect);
            mapScale.getZoom();
            //calculate destination coordinates
            int dx1 = localRect.l;
            int dy1 = localRect.t;
            int dx2 = localRect.r;
            int dy2 = localRect.b;
            // Calculate source coordinates.
            int sx1 = (int) ((intersectionRect.w - imageRect.w) * pixelsPerEasting);
            int sy1 = (int) ((imageRect.n - intersectionRect.n) * pixelsPerNorthing);
            int sx2 = (int) ((intersectionRect.e - imageRect.w) * pixelsPerEasting);
            int sy2 = (int) ((imageRect.n - intersectionRect.s) * pixelsPerNorthing);
            //need to cast this graphics
            if (graphics instanceof Graphics2D) {
                Graphics2D g = (Graphics2D) graphics;
                Composite c = g.getComposite();
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, par.getAlpha()));
                // Scales the source pixel rectangle into the destination screen rectangle.
                g.drawImage(_img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, this);
                // The previous composite is restored so that glyphs painted later are not blended
                // with this alpha.
                if (c != null) {
                    g.setComposite(c);
                }
            }

        }
    }

    @Override
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        // Returning false tells AWT that this observer needs no more updates; the image is already
        // fully built through the tracker.
        return false;
    }

    @Override
    public float getElevationAt(int x, int y) {
        // Converts the screen pixel to world coordinates through the panel scale; points outside
        // the grid return negative infinity cast to float.
        WorldPt p = new WorldPt(_mapPanel.scale().x2e(x), _mapPanel.scale().y2n(y));
        return (float) getElevation(p);
    }

    @Override
    public void drawElevationStats(Graphics graphics, LocalRegion lRegion) {
        MapScale s = _mapPanel.scale();
        // The region is converted to world points so that contains() can test the enumerator's
        // world locations.
        WorldRegion wRegion = new WorldRegion();
        for (int i = 0; i < lRegion.pts.size(); i++) {
            wRegion.pts.addElement(s.lp2wp((LocalPt) lRegion.pts.elementAt(i)));
        }
        LocalPt centerPt = new LocalPt();
        // max starts at the most negative finite double, so the first real value replaces it.
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        double avg = 0.0D;
        double area = 0.0D;
        int count = 0;
        graphics.setPaintMode();
        graphics.setColor(Color.lightGray);
        DemMap m = (DemMap) _map;
        DemEnumerator enu = m.getEnumerator(0, 0);
        // Scans every cell of profile row 0, whatever the size of the region.
        while (enu.hasMoreElevations()) {
            double dH = enu.nextElevation();
            // Both infinities are skipped, so unusable cells add nothing to the statistics or the
            // area.
            if (dH == Double.POSITIVE_INFINITY || dH == Double.NEGATIVE_INFINITY) {
                continue;
            }
            if (wRegion.contains(enu.currentLocation())) {
                if (max < dH) {
                    max = dH;
                }
                if (min > dH) {
                    min = dH;
                }
                avg += dH;
                count++;
            }
        }
        if (count > 0) {
            avg = avg / (double) count;
            // Area is the cell count times the area of one cell; for example, 200 cells at 30x30
            // give 180000.
            area = (double) count * m.getResolutionX() * m.getResolutionY();
        }
        centerPt = lRegion.getCenterPt();
        graphics.setPaintMode();
        graphics.setFont(new Font("SansSerif", Font.PLAIN, 12));
        FontMetrics fm = graphics.getFontMetrics();
        if (count > 0) {
            String maxS = "MAX: " + RMAIO.setPrecision2(max, 0);
            String minS = "MIN: " + RMAIO.setPrecision2(min, 0);
            String avgS = "AVG: " + RMAIO.setPrecision2(avg, 0);
            String areaS = "AREA: " + RMAIO.setPrecision2(area, 0);
            String sSt = null;
            // The box is four lines high, and its width comes from the AREA line alone.
            int maxH = fm.getHeight() * 4;
            int maxW = fm.stringWidth(areaS);
            graphics.setColor(Color.white);
            // The box top is raised by the font's max ascent because drawString positions text by
            // its baseline.
            graphics.fillRect(centerPt.x - 1, centerPt.y - fm.getMaxAscent() - 1, maxW + 2, maxH + 2);
            graphics.setColor(Color.black);
            sSt = maxS;
            graphics.drawString(sSt, centerPt.x, centerPt.y);
            // Each following line moves down by one font height.
            centerPt.y += fm.getHeight();
            sSt = minS;
            graphics.drawString(sSt, centerPt.x, centerPt.y);
            centerPt.y += fm.getHeight();
            sSt = avgS;
            graphics.drawString(sSt, centerPt.x, centerPt.y);
            centerPt.y += fm.getHeight();
            sSt = areaS;
            graphics.drawString(sSt, centerPt.x, centerPt.y);
        } else {
            // With no cells inside the region, a single-line message is drawn instead of
            // statistics.
            String sSt = "NO POINTS SELECTED";
            int maxH = fm.getHeight();
            int maxW = fm.stringWidth(sSt);
            graphics.setColor(Color.white);
            graphics.fillRect(centerPt.x - 1, centerPt.y - fm.getMaxAscent() - 1, maxW + 2, maxH + 2);
            graphics.setColor(Color.black);
            graphics.drawString(sSt, centerPt.x, centerPt.y);
        }
    }

}
