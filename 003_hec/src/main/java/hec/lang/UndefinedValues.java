package hec.lang;

/**
 * The UndefinedValues contains the definition of undefined for int, long and double
 * primitives, tests for that condition, the methods to work with DSS and FDA.
 */
public class UndefinedValues
{

  /**
   * Undefined is the most negative double, and anything below 99.9% of it also counts as
   * undefined.
   */
  private static double undefinedDouble = -Double.MAX_VALUE;
  private static double undefinedDoubleLimit = undefinedDouble * .999;
  private static int undefinedInt = Integer.MIN_VALUE;
  /**
   * Only Integer.MIN_VALUE is below this limit, so isUndefined(int) is true for that one value;
   * the long limit works the same way.
   */
  private static int undefinedIntLimit = Integer.MIN_VALUE + 1;
  private static long undefinedLong = Long.MIN_VALUE;
  private static long undefinedLongLimit = Long.MIN_VALUE + 1;

  /**
   * A leading minus sign followed by twenty 9s, used to build negative all-nines numbers.
   */
  private static char[] digitTemplate =
  {
    45, 57, 57, 57, 57, 57, 57, 57, 57,
    57, 57, 57, 57, 57, 57, 57, 57, 57,
    57, 57, 57
  };
  // 57  ASCII code for 9
  // 45  ASCII code for -

  /**
   * Call this function to set a DSS (or FDA) "undefined" value into a  primitive
   * double.
   */
  public static double setUndefined(double d)
  {
    return undefinedDouble;
  }

  /**
   * Call this function to create limit test for a call to isUndefined(double).
   */
  public static double getUndefinedTest(double d)
  {
    return undefinedDoubleLimit;
  }

  /**
   * Call this function to set a DSS (or FDA) "undefined" integer value into a
   * primitive int.
   */
  public static int setUndefined(int i)
  {
    return undefinedInt;
  }

  /**
   * Call this function to create limit test for a call to isUndefined(int).
   */
  public static int getUndefinedTest(int i)
  {
    return undefinedIntLimit;
  }

  /**
   * Sets an undefined long.
   */
  public static long setUndefined(long lval)
  {
    return undefinedLong;
  }

  /**
   * Gets the long undefined limit of the long parameter passed in.  Note that the
   * parameter is not techically needed. It is used to determine the method to use.
   */
  public static long getUndefinedTest(long lval)
  {
    return undefinedLongLimit;
  }

  /**
   * Tests a double to see if it contains an undefined value.
   */
  public static boolean isUndefined(double d)
  {
    if (d < undefinedDoubleLimit)
    {
      return true;
    }
    // else
    return false;
  }

  // Tests an int to see if it is undefined.
  public static boolean isUndefined(int i)
  {
    if (i < undefinedIntLimit)
    {
      return true;
    }
    // else
    return false;
  }

  // Tests a long to see if it is undefined.
  public static boolean isUndefined(long l)
  {
    if (l < undefinedLongLimit)
    {
      return true;
    }
    // else
    return false;
  }

  /**
   *Converts a "test" or "undefined" double to a "cwms undefined"
   * value, based on the parameter target format.
   * Does nothing for other values.
   *
   *@param d = double value to check
   *@param wide = width of data field
   *@param decimal = number of decimal places to right of decimal point
   */
  public static double convertToDbUndef(double d, int wide, int decimal)
  {
    double dout = UndefinedValues.undefinedDouble;

    if (d < undefinedDoubleLimit)
    {
      StringBuffer sb = new StringBuffer();
      if (decimal == 0)
      {
        // With no decimal point, an extra 9 takes the place of the point.
        sb.append(digitTemplate, 0, wide - decimal - 1);
        sb.append('9');  // add to account for decimal point
      } else
      {
        sb.append(digitTemplate, 0, wide - decimal - 1);
        sb.append('.');
      }
      sb.append(digitTemplate, 1, decimal);

      Double dbl = new Double(sb.toString());
      dout = dbl.doubleValue();

    } else
    {
      dout = d;
    }
    return dout;
  }

  // Converts a "test" or "undefined" integer to a "cwms undefined"
  // value, based on the parameter target format.
  // Does nothing for other values.
  public static int convertToDbUndef(int i, int width)
  {
    // min value for an 4 byte integer is -2147483648.
    if (i < undefinedIntLimit)
    {
      StringBuffer sb = new StringBuffer();

      sb.append(digitTemplate, 0, width);

      Integer integer = new Integer(sb.toString());
      return integer.intValue();
    }
    return i;
  }

  // Converts a "test" or "undefined" long to a "cwms undefined"
  // value, based on the parameter target format.
  // Does nothing for other values.
  public static long convertToDbUndef(long l, int width)
  {
    if (l < undefinedLongLimit)
    {
      StringBuffer sb = new StringBuffer();
      sb.append(digitTemplate, 0, width);
      Long lng = new Long(sb.toString());
      l = lng.longValue();
    }
    return l;
  }

  /**
   *Converts a "FDA undefined" double to a "cwms undefined" value,
   * based on the parameter target format.
   *
   *Does nothing for other values.
   *
   *@param fdaUndef = double value to check
   *@param wide = width of data field
   *@param decimal = number of decimal places to right of decimal point
   */
  public static double convertToFdaUndef(double fdaUndef, int wide, int decimal)
  {
    double cwmsUndef = undefinedDouble;  // UndefinedValues.

    // For wide 8, limit1 = -999999 + 1 = -999998; with decimal 2 the limit is -9999.98, and values
    // at or below it become undefined.
    double limit1 = (int) (-.999999999999999 *
        Math.pow(10, (double) wide - 2)) + 1;
    // when wide =7, -99999 + 1

    double limit2 = Math.pow(10, (double) (-1 * decimal));
    // when wide = 7, dcimal = 1, limit2 = .1

    double limit = limit1 * limit2;

    if (fdaUndef > limit)
    {
      cwmsUndef = fdaUndef;
    }
    return cwmsUndef;
  }

  /**
   *Converts a "FDA undefined" integer to a "cwms undefined" value,
   * based on the parameter target format.
   *
   *Does nothing for other values.
   *
   *@param fdaUndef = int value to check
   *@param width = width of data field
   */
  public static int convertToFdaUndef(int fdaUndef, int width)
  {
    int cwmsUndef = undefinedInt;

    // For width 5, limit = -9999 + 1 = -9998, so -9999 becomes undefined and -9998 is kept.
    int limit = (int) (-.999999999 * Math.pow(10, (double) width - 1)) + 1;
// when width = 7, limit = -999999 + 1

    if (fdaUndef >= limit)
    {
      cwmsUndef = fdaUndef;
    }
    return cwmsUndef;
  }

  /**
   *Converts a "FDA undefined" long to a "cwms undefined" value,
   * based on the parameter target format.
   *
   *Does nothing for other values.
   *@param fdaUndef = long value to check
   *@param width = width of data field
   *@return long value that depends on whether the field is > a certain limit
   */
  public static long convertToFdaUndef(long fdaUndef, int width)
  {
    long cwmsUndef = undefinedLong;

    long limit = (long) (-.9999999999999999 * Math.pow(10, (double) width - 1)) + 1;
    // when width = 9, limit = -99999999 + 1

    if (fdaUndef >= limit)
    {
      cwmsUndef = fdaUndef;
    }
    return cwmsUndef;
  }

  /**Test stub*/
  public static void mainVoid(String[] arg)
  {
    double d = 0;
    double d1 = 0;
    int i = 0;
    int i1 = 0;
    long l = 0;
    long l1 = 0;

    // Set undefined values
    d = setUndefined(d);
    i = setUndefined(i);
    l = setUndefined(l);

    // determine if undefined
    boolean bd = isUndefined(d);
    boolean bi = isUndefined(i);
    boolean bl = isUndefined(l);

    // Get undefined limit test values
    double dlt = getUndefinedTest(0.01);
    long llt2 = getUndefinedTest(l);

    d1 = d * 0.09;
    i1 = i + 2;
    l1 = l + 2;

    boolean bd1 = isUndefined(d1);
    boolean bi1 = isUndefined(i1);
    boolean bl1 = isUndefined(l1);

    System.out.println("d, d1: " + d + '\t' + d1 + "\tbd, bd1: " + bd + '\t' + bd1);
    System.out.println("i, i1: " + i + '\t' + i1 + "\tbi, bi1: " + bi + '\t' + bi1);
    System.out.println("l, l1: " + l + '\t' + l1 + "\tbl, bl1: " + bl + '\t' + bl1);

    //Testing covertToDbUndef
    double dbl = convertToDbUndef(d, 8, 2);
    double dbl2 = convertToDbUndef(d1, 8, 2);
    int int4 = convertToDbUndef(i, 5);
    int int5 = convertToDbUndef(i1, 5);
    long lngd6 = convertToDbUndef(l, 9);
    long lngd7 = convertToDbUndef(l1, 9);


    //Testing convertToFdaUndef
    double dbl8 = convertToFdaUndef(dbl, 8, 2);
    double dbl9 = convertToFdaUndef(dbl2, 8, 1);
    double dbl10 =  convertToFdaUndef(-9999.98, 8, 2);

    int int11 = convertToFdaUndef(int4, 5);
    int int12 = convertToFdaUndef(int5, 5);
    int int13 = convertToFdaUndef(-9998, 5);

    long lngd14 = convertToFdaUndef(lngd6, 9);
    long lngd15 = convertToFdaUndef(lngd7, 9);

    long nBytes = convertToFdaUndef(-99999997, 9);

    int dum = 0;  // blank statement for debugging

  }

}
