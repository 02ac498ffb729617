package hec.map.raster;

import hec.io.HecFile;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Loader for raster segment data. Runs as a Runnable and notifies its observers with the list of
 * segments once loading is finished.
 */
public class SegmentLoader extends Observable implements Runnable {

   Resolution resolution;

   // the segments to load
   List segments;

   // used to join on an existing segment load.
   // if the previous thread is non-null then it will be joined on before
   // loading, so that segment reads happen in sequence
   Thread precedingThread = null;

   // the map the data is being loaded for
   RasterMap map;

   /**
    * Create a SegmentLoader to read data from a file to several segment buffers
    *
    * @param rm
    *           the map the data is loaded for
    * @param res
    *           the resolution the segments belong to
    * @param al
    *           list of SegmentInfo to read from file. Each buffer will be read as a sequential DataInputStream.
    * @param obs
    *           Observer to notify upon completion
    */
   public SegmentLoader(RasterMap rm, Resolution res, List al, Observer obs) {
      map = rm;
      resolution = res;

      segments = al;

      if (obs != null) {
         addObserver(obs);
      }
   }

   /**
    * @param prev
    *           a thread to join on before loading starts.
    */
   public void joinOnThread(Thread prev) {
      precedingThread = prev;
   }

   /**
    * Set the list of SegmentBuffers to load from a file.
    *
    * @param sl
    */
   public void setSegmentLoaderList(List sl) {
      segments = sl;
   }

   /**
    * Reads data blocks from the file into each segment in the list
    */
   @Override
   public void run() {
      if (precedingThread != null) {
         try {
            precedingThread.join();
         } catch (Exception e) {
         }
      }

      DataInputStream dis = null;

      try {
         HecFile file = map.getMapIdentifier().getFile();
         long offset = map.getEndOfHeader();
         List resList = map.getResolutions();

         // skip to the correct block in the file
         for (int ridx = 0; ridx < resList.size(); ridx++) {
            Resolution res2 = (Resolution) resList.get(ridx);
            // Resolutions are compared by identity; the offset sums the block sizes of all
            // resolutions stored before the one being loaded.
            if (res2 == resolution) {
               break;
            }

            offset += res2.h;
         }

         // fill up each of the segment info that is sent in
         for (int segIdx = 0; segIdx < segments.size(); segIdx++) {
            SegmentInfo segInfo = (SegmentInfo) segments.get(segIdx);

            // lock the SegmentInfo while its data is read
            synchronized (segInfo) {
               // A segment whose data buffer was unlinked before its turn is skipped but still
               // marked finished and notified, so waiters are not left blocked.
               if (segInfo.d == null) {
                  // data is no longer linked to the segment
                  // mark data read as finished
                  segInfo.e = false;

                  segInfo.notify();
                  continue;
               }

               try {
                  long segSize = segInfo.d.getNumberParameters() * segInfo.d.getNumberColumns() * segInfo.d.getNumberRows();
                  // Each value is read as 4 bytes, and segments are stored one after another, so
                  // segment c starts c full segment sizes into the resolution's block.
                  byte data[] = file.getByteArray(offset + segSize * 4 * (long) segInfo.c, (int) (segSize * 4));

                  dis = new DataInputStream(new ByteArrayInputStream(data));
                  segInfo.d.read(dis);
                  dis.close();

                  // mark segment info ready
                  segInfo.e = false;

                  // Waiters on this SegmentInfo are woken only after its data is fully read and
                  // the loading flag cleared.
                  segInfo.notify();
               } catch (Exception e) {
                  e.printStackTrace();

                  // unfortunately, there was an exception reading from
                  // the file
                  segments.remove(segInfo);
                  segIdx--;
                  map.returnSegment(segInfo);
                  segInfo.d = null;
                  segInfo.e = false;
                  segInfo.notify();
               }
            }
         }

         // Observers are notified with the list after all segments are processed, including when
         // some failed.
         setChanged();
         notifyObservers(segments);
      } catch (Throwable t) {
         t.printStackTrace();
         try {
            if (dis != null) {
               dis.close();
            }
         } catch (Throwable t2) {
         }
      }
   }
}
