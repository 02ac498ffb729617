package hec.map.raster;

import hec.map.WorldPt;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates over the values of a raster map's base resolution, segment by segment.
 */
public class RasterSegmentIterator {

   /**
    * The RasterMap used to get the data
    */
   RasterMap map;

   /**
    * The SegmentData that is used to load data. This same SegmentData will be reloaded as the
    * iterator walks across the map
    */
   SegmentData segmentData;

   /**
    * The Resolution iterated across
    */
   Resolution resolution;

   /**
    * The current SegmentInfo
    */
   SegmentInfo segmentInfo;

   /**
    * The current segment index
    */
   int segmentIndex = 0;

   /**
    * The current value index within the segment
    */
   int valueIndex = -1;

   /**
    * the current parameter to draw data from
    */
   int parameterIndex = 0;

   public RasterSegmentIterator(RasterMap rasterMap) {
      map = rasterMap;

      segmentData = map.buildSegment();
      resolution = map.getBaseResolution();
      segmentInfo = resolution.getSegmentInfo(segmentIndex);

      loadCurrentSegment();
   }

   public boolean hasNext() {
      try {
         // Any segment after the current one means more values; segment sizes are assumed to be
         // non-empty.
         if (segmentIndex < resolution.getSegmentCount() - 1) {
            return true;
         }

         int bucketRowBuckets = segmentData.getNumberColumns();
         int bucketColBuckets = segmentData.getNumberRows();
         // A segment holds columns times rows values for the chosen parameter, so the last valid
         // value index is that product minus one.
         int lastValueIndex = bucketRowBuckets * bucketColBuckets;

         if (valueIndex < lastValueIndex - 1) {
            return true;
         } else {
            return false;
         }
      } catch (NoSuchElementException nsee) {
         throw nsee;
      }
   }

   public boolean hasPrevious() {
      if (segmentIndex > 0) {
         return true;
      }

      if (valueIndex > 0) {
         return true;
      }

      return false;
   }

   public float next() throws NoSuchElementException {
      // valueIndex starts at -1, so the first call returns value 0 of segment 0.
      valueIndex++;
      int bucketRowBuckets = segmentData.getNumberColumns();
      int bucketColBuckets = segmentData.getNumberRows();
      int lastValueIndex = bucketRowBuckets * bucketColBuckets;

      if (valueIndex >= lastValueIndex) {
         try {
            segmentIndex++;
            if (segmentIndex >= resolution.getSegmentCount()) {
               throw new NoSuchElementException();
            }

            // segment is over
            // flush current segment - keep one
            // buffer and then load the next on request
            segmentInfo.d = null;
            segmentInfo = resolution.getSegmentInfo(segmentIndex);
            valueIndex = 0;
            loadCurrentSegment();
         } catch (NoSuchElementException nsee) {
            throw nsee;
         }
      }

      return segmentData.getValue(parameterIndex, valueIndex);
   }

   public float previous() throws java.util.NoSuchElementException {
      try {
         // Stepping back into the previous segment moves valueIndex to that segment's last value.
         valueIndex--;

         if (valueIndex < 0) {
            segmentIndex--;
            if (segmentIndex < 0) {
               throw new NoSuchElementException();
            }

            // segment is over
            // flush current segment - keep one
            // buffer and then load the previous one
            segmentInfo.d = null;
            segmentInfo = resolution.getSegmentInfo(segmentIndex);

            loadCurrentSegment();
            valueIndex = segmentData.getNumberColumns() * segmentData.getNumberRows() - 1;
         }
      } catch (NoSuchElementException nsee) {
         throw nsee;
      }

      return segmentData.getValue(parameterIndex, valueIndex);
   }

   private void loadCurrentSegment() {
      // add data buffers here
      segmentInfo.d = segmentData;

      List segmentList = new ArrayList(1);
      segmentList.add(segmentInfo);

      // Loading runs on its own thread, but the join below makes this call block until the segment
      // is read, so values are ready on return.
      SegmentLoader segmentLoader = new SegmentLoader(map, resolution, segmentList, null);
      Thread segmentThread = new Thread(segmentLoader);
      segmentThread.start();
      // wait for the segment to be loaded before continuing
      try {
         segmentThread.join();
      } catch (Exception e) {
      }
   }

   public float current() {
      return segmentData.getValue(parameterIndex, valueIndex);
   }

   public WorldPt getLocation() {
      int segmentCols = map._colsInASegment;
      int segmentRows = map._rowsInASegment;

      // get the off set of the data value from the segment it's in - cell units
      int cSegDataOffset = valueIndex % segmentCols;
      int rSegDataOffset = valueIndex / segmentCols;

      // get the upper left corner of the segment
      int cSegOffset = segmentIndex % resolution.c;
      int rSegOffset = segmentIndex / resolution.c;

      // and now, the furthest upper left x and y
      double startingX = map.getExtent().w + cSegOffset * segmentCols * resolution.e;
      // Before the first next call valueIndex is -1, so only the segment corner is returned.
      if (valueIndex >= 0) {
         startingX += cSegDataOffset * resolution.e;
      }

      double startingY = map.getExtent().n + rSegOffset * segmentRows * resolution.f;
      if (valueIndex >= 0) {
         startingY += rSegDataOffset * resolution.f;
      }

      return new WorldPt(startingX, startingY);
   }
}
