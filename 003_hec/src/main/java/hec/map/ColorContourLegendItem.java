/*
 * Draws a vertical color-bar legend for a color contour record: a rotated bold title on the left,
 * the color bar in the middle and right-aligned value labels. draw caches the whole legend in an
 * offscreen image and rebuilds it only when the item is dirty or no image exists yet. Rebuilding
 * calls updateLabels, then paintContour, then drawBorder. paintContour calls paintScale, which
 * fills _contourImage row by row and sets _labelVals, _ticLabelYPos, _precision and _ticDistance.
 * paintContour then measures and places the labels from those fields, so paintScale must run
 * before the labels are read.
 */
package hec.map;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.text.DecimalFormat;
import java.util.Arrays;

import rma.util.ColorContour;

/** 
 * The color contour legend item draws a
 * two dimensional color contour legend
 * based on the color contour interface.
 */
public class ColorContourLegendItem extends AbstractLegendItem
{
    /**
     * Supplies the contour, alpha and tic interval; while it is null, draw paints nothing.
     */
    ColorContourRecord _colorContourRecord = null;
    /**
     * Cached legend image at item size, reused until the item is marked dirty.
     */
    BufferedImage _legendImage = null;
    /**
     * Color bar with one solid color per row, _width pixels wide; paintContour stretches it into
     * the bar rectangle.
     */
    BufferedImage _contourImage = null;
    double _labelVals[] = null;
    /**
     * Label baseline offsets in rows from the top of the bar; Integer.MIN_VALUE marks slots that
     * got no tic.
     */
    int _ticLabelYPos[] = null;
    int _ticLabelXPos[] = null;
    /**
     * Number of fraction digits on labels, taken from the decimal string of the tic interval.
     */
    int _precision = 1;
    /**
     * Tic interval last used by paintScale; a max value that is not a multiple of it gets one
     * extra digit.
     */
    double _ticDistance = 1.0;
    /**
     * Formatter created on first use and shared by all labels.
     */
    DecimalFormat _df = null;
    
    /**
     * The Color Contour Legend Item holds onto a color contour.
     * @param cc the color contour to display in the legend item.
     */
    public void setColorContour(ColorContour cc)
    {
        // Wraps the bare contour in a CCDataRecord so both setters feed the same record field.
        setColorContour(new CCDataRecord(this, cc));
    }
    
    /**
     * The Color Contour Legend Item holds onto a color contour record.
     * @param ccr the color contour record to display in the legend item.
     */
    public void setColorContour(ColorContourRecord ccr)
    {
        _colorContourRecord = ccr;
    }

    /**
     * draw the color contour legend item to the passed in graphics object
     */
    @Override
    public void draw(Graphics g, MapScale ms)
    {
        if (_colorContourRecord == null) 
            return;
        
        if (getWidth() == 0 || getHeight() == 0)
        {
            return;
        }
        //get a new graphics object by cast 
        Graphics2D g2d = (Graphics2D)g.create();

        // Rebuild only when dirty or never built, so repeated repaints just copy the cached image.
        if (isDirty() || _legendImage == null) 
        {
            _legendImage = g2d.getDeviceConfiguration().createCompatibleImage(getWidth(), getHeight());
            
            Graphics2D ig = (Graphics2D)_legendImage.getGraphics();
            ig.setColor(Color.white);
            // Shifts item coordinates so the item's corner (_x, _y) lands on the image origin.
            ig.translate(-_x, -_y);
            
            //clear all the pixels
            ig.fillRect(_x, _y, _width-1, _height-1);
            updateLabels();
            paintContour(ig);
            drawBorder(ig);
            ig.dispose();
            // Cleared after rebuilding so the next draw reuses the cache.
            _dirty = false;
        }   
        g2d.drawImage(_legendImage, _x, _y, _legendImage.getWidth(), _legendImage.getHeight(), null);
        g2d.dispose();
        
    }
    
    public void paintContour(Graphics g)
    {   
        if (g == null)
            return;
        
        //COLOR CONTOUR PARAMETERS
        //
        int numLeftMargin = 5;
        int numRightMargin = 5;
        int numTopMargin = 5;
        int numBottomMargin = 5;
        int labDivMargin = 5;
        int colorLabelPadding = 3;
        
        
        g.setColor(Color.white);
        g.fillRect(0,0,getWidth(), getHeight());
        
        //DRAW THE LEGEND ITEM NAME
        //
        Font baseFont = g.getFont();
        FontMetrics fm = g.getFontMetrics(baseFont);
        Font boldFont = new Font(baseFont.getName(), Font.BOLD, baseFont.getSize());
        FontMetrics boldfm = g.getFontMetrics(boldFont);
        
        //COMPUTE LABEL LOCATIONS
        //
        int boldLineHeight = boldfm.getHeight();
        String numMax = formatLabel(_colorContourRecord.getColorContour().getMaxValue());
        
         
        //BOLD THE FONT
        //
        Font rotatedBoldFont = boldFont.deriveFont(AffineTransform.getRotateInstance(Math.PI * 3.0 / 2.0));
        String title = getLegendTitle();
        int lineLength = boldfm.stringWidth(title);
        g.setFont(rotatedBoldFont);
        // Baseline starts half the title length below the vertical centre, so the upward text is
        // centred.
        int y = _y + _height / 2 + lineLength / 2;
        // Adding the ascent keeps the tops of the rotated glyphs at the left margin.
        int x = _x + numLeftMargin + boldfm.getAscent();
        g.setColor(Color.black);
        g.drawString(title, x, y);
        
        g.setFont(baseFont);
        
        // Half a line height at the top leaves room for the max label, which sits at the top edge
        // of the bar.
        int valDiv = fm.getHeight()/2;
        int colorRectX = _x+numLeftMargin+boldLineHeight+numRightMargin;
        int colorRectY = _y+valDiv+numTopMargin;
        // The bar takes the width left after the title line, margins, padding and the max-value
        // label; it is clamped to 0 below.
        int colorRectWidth = _width - fm.stringWidth(numMax)-labDivMargin-numLeftMargin-numRightMargin-boldLineHeight-colorLabelPadding;
        int colorRectHeight = _height - fm.getHeight()-numTopMargin-numBottomMargin;
        if (colorRectWidth < 0) colorRectWidth  = 0;
        
        //DRAW THE SCALE
        //
        paintScale(colorRectWidth,colorRectHeight);
        
        //MEASURE THE LABELS
        //
        int labelWidth = fm.stringWidth(numMax);
        // extra width taken by labels wider than the max value label
        int labelOverflow = 0;
        if (_labelVals != null)
        {
            for(int i=0; i < _labelVals.length; i++)
            {
                String colorLabel = null;
                // For example, with tic 0.5 and precision 1, a max of 12.37 is not a multiple of
                // 0.5 and is shown as 12.37 rather than 12.4.
                if (_labelVals[i] == _colorContourRecord.getColorContour().getMaxValue() && _labelVals[i]%_ticDistance != 0)
                {
                    colorLabel = formatLabel(_labelVals[i], _precision+1);
                }
                else
                {
                    colorLabel = formatLabel(_labelVals[i]);
                }
                
                int w = fm.stringWidth(colorLabel);
                if (w > labelWidth)
                {
                    labelOverflow += w - labelWidth;
                    labelWidth = w;
                }
            }
        }
        
        // The bar is narrowed by the overflow so wide labels still fit; it is skipped if nothing
        // is left.
        if (_contourImage != null && colorRectWidth - labelOverflow > 0)
        {
            Composite bkgndComposite = null;
            if (g instanceof Graphics2D)
            {
                Graphics2D g2 = (Graphics2D)g;
                bkgndComposite = g2.getComposite();
                // Blends the bar with the record's alpha; the previous composite is restored
                // afterwards.
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, _colorContourRecord.getAlpha()));
            }
            // Scaled copy of the bar image at the exact bar size.
            BufferedImage img = ((Graphics2D)g).getDeviceConfiguration().createCompatibleImage(colorRectWidth - labelOverflow,colorRectHeight);
            Graphics ig = img.getGraphics();
            ig.drawImage(_contourImage,0,0,colorRectWidth - labelOverflow,colorRectHeight, null);
            ig.dispose();
            g.drawImage(img, colorRectX, colorRectY, this);
            if (g instanceof Graphics2D)
            {
                Graphics2D g2 = (Graphics2D)g;
                if (bkgndComposite != null) g2.setComposite(bkgndComposite);
            }
        }
        
        AffineTransform origTx = ((Graphics2D)g).getTransform();
        
        Graphics labelg = g.create();
        labelg.setFont(baseFont);
        
        int labelNumHeight = fm.getHeight();
        int labelAscent = fm.getAscent();
        
        if (_labelVals != null)
        {
            g.setColor(Color.black);
            int totalWidth = getWidth();
            
            for(int i=0; i < _labelVals.length; i++)
            {
                String label = "";
                // Skips slots that paintScale left unset.
                if (_ticLabelYPos[i] == Integer.MIN_VALUE)
                    continue;
                
                if (_labelVals[i] == _colorContourRecord.getColorContour().getMaxValue() && _labelVals[i]%_ticDistance != 0)
                {
                    label = formatLabel(_labelVals[i], _precision+1);
                }
                else
                {
                    label = formatLabel(_labelVals[i]);
                }
                
                int w = fm.stringWidth(label);
                // Right-aligns each label against the item's right edge, less a 5-pixel margin.
                int x_pos = _width - w - numLeftMargin;
                if (x_pos < 0 ) x_pos = 0;
                
                    // Labels with room above use the tic row as their baseline; the top label, at
                    // offset -3, is pushed down by the ascent to stay inside the item.
                    if (_ticLabelYPos[i] - labelNumHeight > 0)
                    {
                        g.drawString(label, _x + x_pos, colorRectY + _ticLabelYPos[i] -1 );
                    }
                    else
                    {
                        g.drawString(label, _x + x_pos, colorRectY + (_ticLabelYPos[i]+labelAscent));
                    }
            }
        }
        labelg.dispose();
    }
    
    /**
     * Hook for updating the label values before painting; does nothing here.
     */
    public void updateLabels()
    {
    }
    
    
    /**
     * Paints the color scale into the contour image and computes the
     * tic label values and positions.
     * @param w
     * @param h
     */
    public void paintScale(int w, int h)
    {
        int ticSize=10;
        
        // An empty bar area leaves the previous image and labels unchanged.
        if (w < 1 || h < 1) return;
        
        ColorContour cc = _colorContourRecord.getColorContour();
        double maxValue = cc.getMaxValue();
        double minValue = cc.getMinValue();
        
        // Value step per pixel row, going down from maxValue at row 0.
        double dy = (maxValue - minValue)/h;
        
        double saturation = 1.0 - cc.getSaturation();
        double brightness = cc.getBrightness();
        float alpha = _colorContourRecord.getAlpha();
        
        double tic = _colorContourRecord.getTicInterval();
        
        // A non-positive interval returns early, leaving earlier tic arrays in place.
        if (tic <= 0.0)
            return;
        
        // Precision counts the characters after the decimal point; for example, 0.25 gives 2 and
        // 10.0 gives 1.
        String str = String.valueOf(tic);
        int index = str.indexOf(".");
        if (index > -1)
        {
            String substr = str.substring(index);
            _precision = substr.length() - 1;
        }
        else
        {
            _precision = 1;
        }

        
        int numTics;
        double dist = maxValue - minValue;
        // Tics fit into the range: for example, 0..95 with tic 10 gives 9; a tic larger than the
        // range is capped, so the count is at least 1.
        if (dist > 0.0)
        {
            if (tic > dist)
                tic = dist;
            
            numTics = (int)(dist/(tic));
        }
        else
            numTics = h;
        
        
        _ticDistance = tic;
        
        // Rows between tics; for example, h 200 and 9 tics give 22.
        int ticStep = h/numTics;
        if (ticStep == 0)
            ticStep = 1;
        
        if (numTics < 1)
            numTics = 1;
        
        // One extra slot because both ends get a tic.
        numTics++;
        
        double ticVals[] = new double[numTics];
        _ticLabelXPos = new int[numTics];
        _ticLabelYPos = new int[numTics];
        Arrays.fill(_ticLabelYPos, Integer.MIN_VALUE);
        int ticCnt = 0;
        
        boolean doTics = true;
        

        // An INT_ARGB image is backed by an int array of _width*h pixels in row-major order, which
        // lets whole rows be filled directly.
        _contourImage = new BufferedImage(_width,h,BufferedImage.TYPE_INT_ARGB);
        DataBuffer db = _contourImage.getRaster().getDataBuffer();
        int[] dbarr = ((DataBufferInt)db).getData();

        int black = Color.black.getRGB();
        int white = Color.white.getRGB();
        int prev = 0;
        double val;
        int val_lab;
        double valEnd = maxValue;
        // Integer division gives 3, the label shift from each end row.
        int offset = ticSize/3;
        for(int i=0; i < h; i++)
        {
            val = valEnd;
            // The bottom row is checked first, so when h is 1 the single row becomes the min tic.
            if ((i == h-1) && doTics)
            {
                val = minValue;
                _ticLabelXPos[ticCnt] = 0;
                _ticLabelYPos[ticCnt] = i+offset;
                ticVals[ticCnt++] = val;
                val_lab = black;
                prev = i;
            }
            else if (i == 0 && doTics)
            {
                val = maxValue;
                _ticLabelXPos[ticCnt] = 0;
                _ticLabelYPos[ticCnt] = i-offset;
                ticVals[ticCnt++] = val;
                val_lab = black;
                prev = i;
            }
            else if ( (((h-(i+1))%ticStep) == 0) && doTics && (i-prev) > 2*ticSize)
            {
                // The label value is the value this row shows.
                _ticLabelXPos[ticCnt] = 0;
                _ticLabelYPos[ticCnt] = i+offset;
                ticVals[ticCnt++] = maxValue-(i*dy);
                val_lab = black;
                prev = i;
            }
            else
            {
                // Rows without a tic take the contour color at that row's value; tic rows stay
                // black to form tic lines.
                val_lab = cc.getRGB(maxValue-(i*dy),1.0);
            }
            
            for(int k=0; k < _width; k++)
            {
                dbarr[i*_width + k] = val_lab;
            }
            
        }
        
        // The label array is trimmed to the tics actually placed; _ticLabelYPos keeps its full
        // length with aligned indices.
        if (ticCnt != ticVals.length)
        {
            _labelVals = new double[ticCnt];
            System.arraycopy(ticVals,0,_labelVals,0,_labelVals.length);
        }
        else
        {
            _labelVals = ticVals;
        }
        
    }
    
    
    private String formatLabel(double num)
    {
        return formatLabel(num, _precision);
    }
    
    /**
     * Setting both minimum and maximum fraction digits gives every label exactly that many
     * decimals.
     */
    private String formatLabel(double num, int precision)
    {
        if (_df == null) _df = new DecimalFormat();
        _df.setMaximumFractionDigits(precision);
        _df.setMinimumFractionDigits(precision);
        
        return _df.format(num);
    }
}
