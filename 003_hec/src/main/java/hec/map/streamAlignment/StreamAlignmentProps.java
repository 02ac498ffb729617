package hec.map.streamAlignment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * How a stream alignment is drawn: its settings, the drawing data they give at a map scale, and
 * their block in the alignment file (between "StreamAlignDrawPropBegin" and
 * "StreamAlignDrawPropEnd").
 */
public interface StreamAlignmentProps
{
	/** what is drawn, and how, at the map scale 1:mapScale */
	StreamAlignmentDPData getDrawingProperties(int mapScale);

	/** Reads the settings up to the end line; the begin line has been read already. */
	void read(BufferedReader reader) throws IOException;

	/** Writes the settings block, begin and end lines included. */
	void write(BufferedWriter writer) throws IOException;
}
