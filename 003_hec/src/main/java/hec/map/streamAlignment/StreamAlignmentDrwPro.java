/*
 * Holds the editable drawing settings of a stream alignment and turns them into a
 * StreamAlignmentDPData for a given scale, applying each feature's scale limit. The settings are
 * saved and read back as a text block of Key=value lines. write emits the begin and end lines
 * itself, while read expects the begin line to have been consumed already and stops after the end
 * line. Colours are stored as getRGB integers and fonts as name,style,size.
 */
package hec.map.streamAlignment;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * The drawing settings of a stream alignment. Tics, tic labels, nodes, junctions and stream names
 * are each drawn only while the map scale (1:n) is no larger than their own limit; a limit of 0
 * draws them at every scale.
 */
public class StreamAlignmentDrwPro implements StreamAlignmentProps
{
	/**
	 * Created on the first getInstance call. The method is synchronized, so callers that arrive at
	 * the same moment still share one object.
	 */
	private static StreamAlignmentDrwPro _instance;

	public Color streamColor = Color.blue;
	public int streamWidth = 2;
	public Color junctionColor = Color.cyan;
	public int junctionWidth = 8;
	public Color nodeColor = Color.green;
	public Color nodeOutlineColor = Color.black;
	public int nodeWidth = 6;
	public double ticLength = 6;
	public double majorTicLength = 10;
	public Font ticLabelFont = new Font("Dialog", Font.PLAIN, 10);
	public Font nameFont = new Font("Dialog", Font.BOLD, 11);
	public boolean drawTics = true;
	public boolean drawTicLabels = true;
	public boolean drawNodes = true;
	public boolean drawJunctions = true;
	public boolean showStreamName = true;
	/**
	 * With these defaults, tics are drawn up to 1:50000 and tic labels up to 1:25000, while nodes,
	 * junctions and names have no limit.
	 */
	public int ticsMaxScale = 50000;
	public int ticLabelsMaxScale = 25000;
	public int nodesMaxScale = 0;
	public int junctionsMaxScale = 0;
	public int namesMaxScale = 0;

	/** the settings shared by alignments that have none of their own */
	public static synchronized StreamAlignmentDrwPro getInstance()
	{
		if (_instance == null)
		{
			_instance = new StreamAlignmentDrwPro();
		}
		return _instance;
	}

	private static boolean within(int mapScale, int maxScale)
	{
		// Worked cases: within(30000, 25000) is false, within(20000, 25000) is true, and
		// within(30000, 0) is true, because any limit of zero or less means no limit.
		return maxScale <= 0 || mapScale <= maxScale;
	}

	public StreamAlignmentDPData getDrawingProperties(int mapScale)
	{
		StreamAlignmentDPData d = new StreamAlignmentDPData();
		d.streamColor = streamColor;
		d.streamWidth = streamWidth;
		d.junctionColor = junctionColor;
		d.junctionWidth = junctionWidth;
		d.nodeColor = nodeColor;
		d.nodeOutlineColor = nodeOutlineColor;
		d.nodeWidth = nodeWidth;
		d.ticLength = ticLength;
		d.majorTicLength = majorTicLength;
		d.ticLabelFont = ticLabelFont;
		d.nameFont = nameFont;
		d.drawTics = drawTics && within(mapScale, ticsMaxScale);
		// Labels depend on d.drawTics, so with ticsMaxScale 50000 and ticLabelsMaxScale 100000, a
		// map at 1:60000 shows no labels, since its tics are already off.
		d.drawTicLabels = d.drawTics && drawTicLabels && within(mapScale, ticLabelsMaxScale);
		d.drawNodes = drawNodes && within(mapScale, nodesMaxScale);
		d.drawJunctions = drawJunctions && within(mapScale, junctionsMaxScale);
		d.showStreamName = showStreamName && within(mapScale, namesMaxScale);
		return d;
	}

	public void write(BufferedWriter writer) throws IOException
	{
		line(writer, "StreamAlignDrawPropBegin");
		// getRGB includes the alpha byte, and read rebuilds the colour with hasalpha true, so
		// transparency survives a write and read.
		line(writer, "StreamColor=" + streamColor.getRGB());
		line(writer, "StreamWidth=" + streamWidth);
		line(writer, "JunctionColor=" + junctionColor.getRGB());
		line(writer, "JunctionWidth=" + junctionWidth);
		line(writer, "NodeColor=" + nodeColor.getRGB());
		line(writer, "NodeOutlineColor=" + nodeOutlineColor.getRGB());
		line(writer, "NodeWidth=" + nodeWidth);
		line(writer, "TicLength=" + ticLength);
		line(writer, "MajorTicLength=" + majorTicLength);
		line(writer, "TicLabelFont=" + fontString(ticLabelFont));
		line(writer, "NameFont=" + fontString(nameFont));
		line(writer, "DrawTics=" + drawTics);
		line(writer, "DrawTicLabels=" + drawTicLabels);
		line(writer, "DrawNodes=" + drawNodes);
		line(writer, "DrawJunctions=" + drawJunctions);
		line(writer, "ShowStreamName=" + showStreamName);
		line(writer, "TicsMaxScale=" + ticsMaxScale);
		line(writer, "TicLabelsMaxScale=" + ticLabelsMaxScale);
		line(writer, "NodesMaxScale=" + nodesMaxScale);
		line(writer, "JunctionsMaxScale=" + junctionsMaxScale);
		line(writer, "NamesMaxScale=" + namesMaxScale);
		line(writer, "StreamAlignDrawPropEnd");
	}

	private static void line(BufferedWriter writer, String text) throws IOException
	{
		writer.write(text);
		writer.newLine();
	}

	private static String fontString(Font font)
	{
		// A bold 11-point Dialog font becomes "Dialog,1,11". A name containing a comma would split
		// into more than three parts, and parseFont would then keep the old font.
		return font.getName() + "," + font.getStyle() + "," + font.getSize();
	}

	private static Font parseFont(String s, Font dflt)
	{
		String[] parts = s.split(",");
		if (parts.length != 3)
		{
			return dflt;
		}
		// The current font's style and size are passed as the fallbacks for the two numbers.
		return new Font(parts[0], RMAIO.parseInt(parts[1], dflt.getStyle()), RMAIO.parseInt(parts[2], dflt.getSize()));
	}

	/** Unknown keys are skipped; a value that does not parse keeps the setting it had. */
	public void read(BufferedReader reader) throws IOException
	{
		String line;
		while ((line = reader.readLine()) != null)
		{
			// Trimming lets indented lines match. Lines with no '=', such as blank lines, are
			// skipped.
			line = line.trim();
			if (line.equals("StreamAlignDrawPropEnd"))
			{
				// Returning here leaves the reader just after the end line, so the caller can go
				// on reading the rest of the file. With no end line, reading runs to the end of
				// the stream.
				return;
			}
			if (line.indexOf('=') < 0)
			{
				continue;
			}
			String key = RMAIO.getType(line, "=");
			String v = RMAIO.getParam(line, "=");
			// Unlike the numeric keys, the boolean keys use Boolean.valueOf, so any value other
			// than "true" (in any case) sets the flag false instead of keeping it.
			if (key.equals("StreamColor")) streamColor = new Color(RMAIO.parseInt(v, streamColor.getRGB()), true);
			else if (key.equals("StreamWidth")) streamWidth = RMAIO.parseInt(v, streamWidth);
			else if (key.equals("JunctionColor")) junctionColor = new Color(RMAIO.parseInt(v, junctionColor.getRGB()), true);
			else if (key.equals("JunctionWidth")) junctionWidth = RMAIO.parseInt(v, junctionWidth);
			else if (key.equals("NodeColor")) nodeColor = new Color(RMAIO.parseInt(v, nodeColor.getRGB()), true);
			else if (key.equals("NodeOutlineColor")) nodeOutlineColor = new Color(RMAIO.parseInt(v, nodeOutlineColor.getRGB()), true);
			else if (key.equals("NodeWidth")) nodeWidth = RMAIO.parseInt(v, nodeWidth);
			else if (key.equals("TicLength")) ticLength = RMAIO.parseDouble(v, ticLength);
			else if (key.equals("MajorTicLength")) majorTicLength = RMAIO.parseDouble(v, majorTicLength);
			else if (key.equals("TicLabelFont")) ticLabelFont = parseFont(v, ticLabelFont);
			else if (key.equals("NameFont")) nameFont = parseFont(v, nameFont);
			else if (key.equals("DrawTics")) drawTics = Boolean.valueOf(v).booleanValue();
			else if (key.equals("DrawTicLabels")) drawTicLabels = Boolean.valueOf(v).booleanValue();
			else if (key.equals("DrawNodes")) drawNodes = Boolean.valueOf(v).booleanValue();
			else if (key.equals("DrawJunctions")) drawJunctions = Boolean.valueOf(v).booleanValue();
			else if (key.equals("ShowStreamName")) showStreamName = Boolean.valueOf(v).booleanValue();
			else if (key.equals("TicsMaxScale")) ticsMaxScale = RMAIO.parseInt(v, ticsMaxScale);
			else if (key.equals("TicLabelsMaxScale")) ticLabelsMaxScale = RMAIO.parseInt(v, ticLabelsMaxScale);
			else if (key.equals("NodesMaxScale")) nodesMaxScale = RMAIO.parseInt(v, nodesMaxScale);
			else if (key.equals("JunctionsMaxScale")) junctionsMaxScale = RMAIO.parseInt(v, junctionsMaxScale);
			else if (key.equals("NamesMaxScale")) namesMaxScale = RMAIO.parseInt(v, namesMaxScale);
		}
	}
}
