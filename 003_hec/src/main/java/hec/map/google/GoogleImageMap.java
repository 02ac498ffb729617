/*
 * Keeps a static map image described by a center latitude and longitude, zoom, pixel size, map
 * type and a geographic extent. load parses those settings from name=value lines and, when asked,
 * fetches the image. write emits the same names so a written file reads back, and loadImage turns
 * the settings into a request URL for the AWT toolkit. The _loaded flag links them: load does
 * nothing once it is set, and unload clears it and the image so the next load parses and fetches
 * again.
 */
package hec.map.google;

import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.image.ImageMap;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;

import rma.util.RMAIO;

public class GoogleImageMap extends ImageMap implements MapObjectInterface
{
  /**
   * Placeholders {0} to {5} are filled by position in loadImage from latitude, longitude, zoom,
   * width, height and type.
   */
  private static final String MAP_URL =
      "http://maps.google.com/staticmap?center={0},{1}&zoom={2}&size={3}x{4}&maptype={5}&key=YOUR_API_KEY&sensor=false";
  private double _lat;
  private double _long;
  private int _zoom;
  /**
   * The request size defaults to 640 by 640 pixels and changes only if the settings give Width or
   * Height.
   */
  private int _width = 640;
  private int _height = 640;
  private String _type = "terrain";
  private Image _image;
  private long _fileTime;

  public GoogleImageMap(String name)
  {
    super(name);
  }

  public GoogleImageMap(MapIdentifier ident)
  {
    super(ident);
  }

  public GoogleImageMap()
  {
  }

  @Override
  public Image getImage()
  {
    return _image;
  }

  /**
   * Names are matched without regard to case, and unknown names and blank lines are ignored, so
   * write's different key order still reads back. When load is false only the fields are filled
   * and _loaded stays false, so a later call reads the lines again.
   */
  @Override
  protected void load(BufferedReader in, boolean load) throws IOException
  {
    if(!_loaded)
    {
      long now = new Date().getTime();
      _fileTime = _mapId.getFile().lastModified();
      try
      {
        for(String line = in.readLine(); line != null; line = in.readLine())
        {
          System.out.println("load:" + line);
          if(line.length() == 0)
          {
            // empty lines are skipped
            continue;
          }
          String name = RMAIO.getType(line, "=");
          String val = RMAIO.getParam(line, "=");
          if("Latitude".equalsIgnoreCase(name))
          {
            _lat = RMAIO.parseDouble(val);
            continue;
          }
          if("Longitude".equalsIgnoreCase(name))
          {
            _long = RMAIO.parseDouble(val);
            continue;
          }
          if("Zoom".equalsIgnoreCase(name))
          {
            _zoom = RMAIO.parseInt(val);
            continue;
          }
          if("Width".equalsIgnoreCase(name))
          {
            _width = RMAIO.parseInt(val);
            continue;
          }
          if("Height".equalsIgnoreCase(name))
          {
            _height = RMAIO.parseInt(val);
            continue;
          }
          if("Type".equalsIgnoreCase(name))
          {
            _type = val;
            continue;
          }
          if("Image South".equalsIgnoreCase(name))
          {
            _extent.s = RMAIO.parseDouble(val);
            continue;
          }
          if("Image West".equalsIgnoreCase(name))
          {
            _extent.w = RMAIO.parseDouble(val);
            continue;
          }
          if("Image North".equalsIgnoreCase(name))
          {
            _extent.n = RMAIO.parseDouble(val);
            continue;
          }
          if("Image East".equalsIgnoreCase(name))
          {
            _extent.e = RMAIO.parseDouble(val);
          }
        }
      }
      catch(IOException e)
      {
        System.out.println("load:error reading GoogleMapFile " + e);
        e.printStackTrace();
        // The exception is rethrown after logging, so _loaded stays unset and no image is
        // requested.
        throw e;
      }
      if(load)
      {
        loadImage();
        _loaded = true;
      }
    }
  }

  @Override
  public void write(BufferedWriter out) throws IOException
  {
    RMAIO.fout(out, "Latitude=" + _lat);
    RMAIO.fout(out, "Longitude=" + _long);
    RMAIO.fout(out, "Zoom=" + _zoom);
    RMAIO.fout(out, "Width=" + _width);
    RMAIO.fout(out, "Height=" + _height);
    RMAIO.fout(out, "Type=" + _type);
    RMAIO.fout(out, "Image West=" + _extent.w);
    RMAIO.fout(out, "Image North=" + _extent.n);
    RMAIO.fout(out, "Image East=" + _extent.e);
    RMAIO.fout(out, "Image South=" + _extent.s);
    out.close();
  }

  @Override
  public void loadImage()
  {
    // Each value is passed as a String so MessageFormat copies it as is; a number would be
    // formatted by locale, so a width of 1280 could become 1,280 and break the query.
    Object arr[] = new Object[6];
    arr[0] = String.valueOf(_lat);
    arr[1] = String.valueOf(_long);
    arr[2] = String.valueOf(_zoom);
    arr[3] = String.valueOf(_width);
    arr[4] = String.valueOf(_height);
    arr[5] = _type;
    String spec = MessageFormat.format(MAP_URL, arr);
    System.out.println("loadImage:url=" + spec);
    try
    {
      URL url = new URL(spec);
      // The toolkit returns at once and fetches the pixels later, so callers may get an image that
      // is not yet fully loaded.
      _image = Toolkit.getDefaultToolkit().createImage(url);
    }
    catch(MalformedURLException e)
    {
      System.out.println("MalformedURLException " + e);
      e.printStackTrace();
      // On a bad URL, _image keeps whatever it held before, which may be null.
      return;
    }
  }

  @Override
  public void unload()
  {
    _image = null;
    _loaded = false;
  }
}
