/*
 * Adapts a bare ColorContour to the ColorContourRecord interface so a legend item can draw it.
 * Alpha is fixed at full opacity, the parameter id at -1, the unit system at 1 and the units at an
 * empty string. The tic interval is derived from the contour's value range, and observer calls are
 * accepted but ignored.
 */
package hec.map;

import java.util.Observer;

import rma.util.ColorContour;

class CCDataRecord implements ColorContourRecord {
    private ColorContour colorContour = null;
    final ColorContourLegendItem legendItem;

    public CCDataRecord(ColorContourLegendItem item, ColorContour cc) {
        this.legendItem = item;
        this.colorContour = cc;
    }

    /**
     * No observer is stored, so this record never notifies anyone of changes.
     */
    @Override
    public void addObserver(Observer o) {
    }

    @Override
    public void deleteObserver(Observer o) {
    }

    @Override // hec.map.ColorContourRecord
    public float getAlpha() {
        return 1.0f;
    }

    @Override // hec.map.ColorContourRecord
    public ColorContour getColorContour() {
        return this.colorContour;
    }

    @Override // hec.map.ColorContourRecord
    public int getParamId() {
        return -1;
    }

    @Override // hec.map.ColorContourRecord
    public double getTicInterval() {
        double range = this.colorContour.getMaxValue() - this.colorContour.getMinValue();
        // A zero range yields 0, which makes paintScale skip drawing the scale.
        if (range == 0.0d) {
            return 0.0d;
        }
        // Base-10 logarithm of the range; for example, range 250 gives about 2.398, floor 2, so
        // the interval is 10^1 = 10.
        double log = Math.log(range) / Math.log(10.0d);
        if (log > 1.0d) {
            return Math.pow(10.0d, Math.floor(log) - 1.0d);
        }
        // Ranges of 10 or less, where the log is at most 1, use a fixed interval of 2.
        return 2.0d;
    }

    @Override // hec.map.ColorContourRecord
    public int getUnitSystem() {
        return 1;
    }

    @Override // hec.map.ColorContourRecord
    public String getUnits() {
        return "";
    }
}
