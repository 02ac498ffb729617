package hec.gfx2d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * How one curve of a viewport is drawn, kept with the viewport's properties: the curve's name
 * and its line properties.
 */
public class G2dGlyphDrawProp
{
	public String name = "";
	public G2dLineProperties lineProperties = new G2dLineProperties();

	public G2dGlyphDrawProp()
	{
	}

	public G2dGlyphDrawProp(String name, G2dLineProperties lineProperties)
	{
		this.name = name == null ? "" : name;
		if (lineProperties != null)
		{
			this.lineProperties = lineProperties;
		}
	}

	/** Writes the name and a line block, then the end line. */
	public void writeProperties(BufferedWriter out, String endTag)
	{
		if (out == null)
		{
			return;
		}
		PropertiesSerializer.incrementRecursion();
		String indent = PropertiesSerializer.getIndent();
		RMAIO.fout(out, indent + "name=" + name);
		RMAIO.fout(out, indent + "Line Begin");
		lineProperties.writeProperties(out, G2dLineProperties.END_TAG);
		PropertiesSerializer.decrementRecursion();
		RMAIO.fout(out, PropertiesSerializer.getIndent() + endTag);
	}

	/** Reads what writeProperties wrote, up to the end line. */
	public void readProperties(BufferedReader in, String endTag)
	{
		if (in == null)
		{
			return;
		}
		try
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				String type = RMAIO.getType(line, "=").trim();
				if (type.equalsIgnoreCase(endTag.trim()))
				{
					break;
				}
				if (type.equalsIgnoreCase("name"))
				{
					String param = RMAIO.getParam(line, "=");
					name = param == null ? "" : param;
				}
				else if (type.equalsIgnoreCase("Line Begin"))
				{
					lineProperties.readProperties(in, G2dLineProperties.END_TAG);
				}
			}
		}
		catch (IOException e)
		{
			System.out.println("Error in readProperties of G2dGlyphDrawProp " + e);
		}
	}
}
