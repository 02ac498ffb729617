package hec.client;

/**
  * Task to (re)paint the map of the client frame.
  */
 public class MapPaintTask implements Runnable{
 	public void run() {
 		// Assumes the client frame and its map panel already exist.
 		ClientApp.frame().getMapPanel().paintMap();
 	}
 }
