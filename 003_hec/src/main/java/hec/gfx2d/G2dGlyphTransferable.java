package hec.gfx2d;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Carries a single glyph for drag and drop or clipboard transfer within the running JVM.
 */
public class G2dGlyphTransferable implements Transferable {
	G2dGlyph glyph = null;
	
	public G2dGlyphTransferable(G2dGlyph glyph) {
		this.glyph = glyph;
	}
	public G2dGlyph getG2dGlyph() {
		return glyph;
	}
	public static final DataFlavor[] D_FLAVORS = createFlavors();
	private static DataFlavor[] createFlavors() {
		try {
      // The local object reference MIME type passes the glyph by reference and is only usable
      // inside the same JVM.
      String s = "application/x-java-jvm-local-objectref;class=hec.gfx2d.G2dGlyph";
      return new DataFlavor[] {
      						new DataFlavor(s)
        					};
			
		}
		catch (Exception e ) {
			return null;
		} 
		
	}
	private static final List flavorList = Arrays.asList(D_FLAVORS);
	/******
	*Returns an array of DataFlavor objects indicating the flavors the data can be provided in.
	*Returns: an array of data flavors in which this data can be transferred
	*/
	public DataFlavor[] getTransferDataFlavors() {
		return D_FLAVORS;
	}
	
	
	
	public boolean isDataFlavorSupported(DataFlavor f) {
		return flavorList.contains(f);
	}
	/***
	*Returns an object which represents the data to be transferred.
	*Parameters:
	*	flavor the requested flavor for the data
	*Returns:
		>the glyph held by this transferable
	Throws:
    UnsupportedFlavorException - if the requested data flavor is not supported.
	**/
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
      // Only the first, and only, flavor is served; any other flavor throws.
      if (flavor.equals(D_FLAVORS[0])) {
				return (Object)glyph;
			}

		throw new UnsupportedFlavorException(flavor);
    
    
	}
	
}
