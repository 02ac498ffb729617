package hec.webedit.client;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import rma.util.AbstractTimeInterval;
import rma.util.RelativeTimeInterval;

public class WebEditProperties
    extends Properties
{
    /**
     * Outcode bits: each edge is one bit, and the corner values are the OR of their two edges, as
     * in NW = LEFT | TOP = 3.
     */
    public static final int OUTCODE_INSIDE = 0; // 0000

    public static final int OUTCODE_LEFT = 1;   // 0001

    public static final int OUTCODE_TOP = 2;    // 0010

    public static final int OUTCODE_RIGHT = 4;  // 0100

    public static final int OUTCODE_BOTTOM = 8; // 1000

    public static final int OUTCODE_NW = 3;     // 0011

    public static final int OUTCODE_SW = 9;     // 1001

    public static final int OUTCODE_SE = 12;    // 1100

    public static final int OUTCODE_NE = 6;     // 0110

    public static final String OFF_INTERVAL_VALUE = "--";
    public static final String OFF_INTERVAL_VALUE_TEXT = "Not on Interval";
    public static final String UNDEFINED_VALUE = "M";
    public static final String UNDEFINED_VALUE_TEXT = "Missing";
    public static final String NOT_LOGGED_ON_VALUE = "**";
    public static final String NOT_LOGGED_ON_VALUE_TEXT = "Not logged on";


    // this is used for reverse mapping date formats
    public static final String[] DWINDO_INTRINSICS =
    {
        "@DDMMMYY", "@DDMMMYYYY", "@DD", "@HHMM"};


    public static final String[] DWINDO_DATE_FORMATS =
    {
        "ddMMMyy", "ddMMMyyyy", "dd", "HHmm"};

    public static String[] DATE_FORMATS =
    {
        "ddMMMyy", "ddMMMyyyy", "dd", "HHmm"};

    public static final String DEFAULT_DATE_FORMAT = "ddMMMyy";

    public static final String REGULAR_INTERVAL = "Regular Interval";
    public static final String IRREGULAR_INTERVAL = "Irregular Interval";
    public static final String MIXED_INTERVAL = "Mixed Interval ";
    public static final String UNDEFINED_INTERVAL = "Undefined Interval";

    public static final int DEFAULT_VISIBLE_ROWS = 5;
    public static final int PIXELS_PER_CHAR = 7;
    public static final int DEFAULT_COLUMN_WIDTH = 5;
    public static final int DEFAULT_PRECISION = 2;
    public static int ROW_HEIGHT = 14;
    public static Font WEBEDIT_FONT = null;
    public static String fontName = "Lucida Console";

    /**
     * Row height is measured from the font metrics of a 12 point font on a 1x1 image, so it
     * matches the font actually rendered and does not stay at the preset 14.
     */
    static
    {
        WEBEDIT_FONT = new Font(fontName, Font.PLAIN, 12);
        Graphics g = new BufferedImage(1,1,BufferedImage.TYPE_INT_RGB).getGraphics();
        g.setFont(WEBEDIT_FONT);
        ROW_HEIGHT = g.getFontMetrics().getHeight();
    }


    //=========================================================================
    // Miscellaneous Constants
    //=========================================================================
    public static final String DBI_LOCATION = "dbi.server";
    public static final String START_TIME = "StartTime";
    public static final String END_TIME = "EndTime";

    public static final String LOOK_BACK = "LookBack";
    public static final String LOOK_AHEAD = "LookAhead";

    public static final String RELATIVE_TIME_WINDOW = "RelativeTimeWindow";

    public static final String RECENT_FILE = "RecentFile";
    public static final String WEBEDIT_FILE = "WebEditFile";

    public static final String DATE_FORMAT = "ddMMMyyyy HHmm";

    private Map m_controlCharMap = new HashMap();
    private List m_dwindoFileList = new ArrayList();
    private List m_webEditFileList = new ArrayList();

    private static WebEditProperties m_properties;

    //=========================================================================
    // Public Methods
    //=========================================================================
    public static String createDateFormatFromIntrinsic(String str)
    {
        // The match ignores case; an unknown or null intrinsic gives DEFAULT_DATE_FORMAT.
        for(int k = 0; k < DWINDO_INTRINSICS.length; ++k)
        {
            if(DWINDO_INTRINSICS[k].equalsIgnoreCase(str))
                return DWINDO_DATE_FORMATS[k];
        }
        return DEFAULT_DATE_FORMAT;
    }

    //=========================================================================
    // Constructors
    //=========================================================================

  private WebEditProperties()
  {
      // A missing or unreadable file only prints a message and leaves the properties empty.
      String userHome = System.getProperty("user.home");
      String properties = userHome + File.separator + "webedit.properties";
      try (FileInputStream in = new FileInputStream(properties))
      {
        this.load(in);
      }
      catch(Exception e)
      {
          System.out.println(e.getMessage());
      }
  }

  /**
   * Lazy singleton without synchronization; two threads on first use could each build an instance.
   */
  public static WebEditProperties getWebEditProperties()
  {
      if(m_properties == null)
        m_properties = new WebEditProperties();
      return m_properties;
  }

  /**
   * Override this method in order to store the WebEdit control characters
   * as well as the recent DWindo and WebEdit file lists.
   * @param inStream InputStream
   * @throws IOException
   */
  @Override
  public synchronized void load(InputStream inStream) throws IOException
  {
      super.load(inStream);
      // Derived maps are cleared first so a reload does not keep entries from an earlier load.
      m_controlCharMap.clear();
      m_webEditFileList.clear();
      m_dwindoFileList.clear();
      // now set the info that we are concerned about
      Enumeration enumeration = this.propertyNames();
      if( enumeration == null )
          return;

      while (enumeration.hasMoreElements())
      {
          Object objKey = enumeration.nextElement();
          if( objKey == null )
              continue;

          Object objVal = this.getProperty(objKey.toString());
          // Keys starting with "^" are control characters; a null value is stored as an empty
          // string.
          if (objKey.toString().startsWith("^"))
          {
              m_controlCharMap.put(objKey, objVal != null ? objVal : "");
          }
          else if (objKey.toString().indexOf(RECENT_FILE) >= 0 && objVal != null)
          {
              // get the file number
              int n = Integer.parseInt(objKey.toString().substring(RECENT_FILE.length(), objKey.toString().length()));
              File f = new File(objVal.toString());
              // The list is padded with nulls so indexes can arrive in any order; gaps stay null.
              while (n >= m_dwindoFileList.size())
              {
                  m_dwindoFileList.add(null);
              }
              m_dwindoFileList.set(n, f);
          }
          else if (objKey.toString().indexOf(WEBEDIT_FILE) >= 0 && objVal != null)
          {
              // get the file number
              int n = Integer.parseInt(objKey.toString().substring(WEBEDIT_FILE.length(), objKey.toString().length()));
              File f = new File(objVal.toString());
              while (n >= m_webEditFileList.size())
              {
                  m_webEditFileList.add(null);
              }
              m_webEditFileList.set(n, f);
          }
      }
  }

  /**
   * Writes this property list to webedit.properties in the user's home directory.
   */
  public void store()
  {
      String userHome = System.getProperty("user.home");
      String properties = userHome + File.separator + "webedit.properties";
      try (FileOutputStream out = new FileOutputStream(properties))
      {
          // A FileNotFoundException retries after creating the file; every other failure is
          // silently dropped, so callers never learn that saving failed.
          this.store(out, "");
      }
      catch (FileNotFoundException ex1)
      {
          // the file does not exist, so create it
          File f = new File(properties);
          try
          {
              f.createNewFile();
              try (FileOutputStream out = new FileOutputStream(properties))
              {
                  this.store(out, "");
              }
          }
          catch (Exception ex2)
          {
          }
      }
      catch (Exception ex)
      {
      }
  }

  public Map getControlCharacters()
  {
      return m_controlCharMap;
  }

  public List getDWindowFileList()
  {
      return m_dwindoFileList;
  }

  public List getWebEditFileList()
  {
      return m_webEditFileList;
  }
/**
 * Returns the look back interval from a String format such as "1wk", "3dy", etc.
 * This is NOT the actual start time; the start time is the previous interval
 * relative to the current moment.
  * @return AbstractTimeInterval
 */
public AbstractTimeInterval getLookBackInterval()
  {
      String lookback = this.getProperty(LOOK_BACK);
      // With no LookBack property, one week is used; an unparsable value returns null.
      if( lookback == null )
          lookback = "1wk";
      try
      {
          RelativeTimeInterval timeInterval = new RelativeTimeInterval(lookback);
          return timeInterval; // note: start date is previous interval
      }
      catch(Exception e)
      {
          System.out.println("Illegal look back interval in WebEdit properties, " + lookback);
      }
      return null;
  }
/**
 * Returns the look ahead interval from a String format such as "1wk", "3dy", etc.
 * This is NOT the actual end time; the end time is the next interval
 * relative to the current moment.
  * @return AbstractTimeInterval
 */
  public AbstractTimeInterval getLookAheadInterval()
  {
      String lookahead = this.getProperty(LOOK_AHEAD);
      if( lookahead == null )
          lookahead = "1dy";
      try
      {
          RelativeTimeInterval timeInterval = new RelativeTimeInterval(lookahead);
          return timeInterval; // note: end date is next interval
      }
      catch(Exception e)
      {
          System.out.println("Illegal look ahead interval in WebEdit properties, " + lookahead);
      }
      return null;
  }

  public boolean isRelativeTimeWindow()
  {
      // True only when the property is exactly "true", ignoring case; a missing value gives false.
      return Boolean.valueOf(this.getProperty(RELATIVE_TIME_WINDOW));
  }

  public Date getStartDate()
  {
      return this.getStartDate(DATE_FORMAT, TimeZoneHelper.getTimeZone());
  }

  /**
   * Used to obtain the start date of the WebEdit session based on the user's properties.
   * @param dateFormat String
   * @return Date
   */
  public Date getStartDate(String dateFormat, TimeZone tz)
  {
      String start = this.getProperty(START_TIME);
      if( start == null )
      {
          AbstractTimeInterval look_back = this.getLookBackInterval();
          // With no StartTime, the start is the previous interval boundary of the look back
          // interval from now. If that interval is unparsable, this returns null.
          if( look_back == null )
              return null;
          Date startDate =  new Date(look_back.getPreviousInterval(System.currentTimeMillis()));
          return startDate;
      }
      return parseDate(start, dateFormat, tz);
  }

  public Date getEndDate()
  {
      return this.getEndDate(DATE_FORMAT, TimeZoneHelper.getTimeZone());
  }

  /**
   * Used to obtain the end date of the WebEdit session based on the user's properties.
   * @param dateFormat String
   * @return Date
   */
  public Date getEndDate(String dateFormat, TimeZone tz)
  {
      String end = this.getProperty(END_TIME);
      if( end == null )
      {
          AbstractTimeInterval look_ahead = this.getLookAheadInterval();
          // With no EndTime, the end is the next interval boundary of the look ahead interval from
          // now. The default is one day, and an unparsable value returns null the same way.
          if( look_ahead == null )
              return null;
          Date endDate =  new Date(look_ahead.getNextInterval(System.currentTimeMillis()));
          return endDate;
      }
      return parseDate(end, dateFormat, tz);
  }

  /**
   * @param dateFormat String
   * @return Date
   */
  public Date parseDate(String strDate, String dateFormat, TimeZone tz)
  {
      try
      {
          // A fresh SimpleDateFormat is made on each call because the class is not thread safe;
          // any parse failure returns null.
          DateFormat tsFormat = new SimpleDateFormat(dateFormat);
          tsFormat.setTimeZone(tz);
          return tsFormat.parse(strDate);
      }
      catch(Exception ex)
      {
          return null;
      }
  }
}
