package hec.util;

import java.io.UnsupportedEncodingException;

/**
 * Base64 codec using the standard alphabet with '=' padding. It emits no line breaks and accepts
 * none when decoding.
 */
public class Base64
{
    private static byte []alphabet =
    new String( "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/" ).getBytes();

    public Base64() {}

    /** Turns a String into a Base64 encoded String
    *  Uses ISO-8859-1 encoding.
    *  @param value string to encode
    */
    public static String encode(String value)
        throws UnsupportedEncodingException
    {
        return encode(value, "ISO-8859-1");
    }

    /** Turns a String into a Base64 encoded String
    *  Uses the given character encoding.
    *  @param value string to encode
    *  @param charsetName name of desired character encoding
    */
    public static String encode(String value, String charsetName)
        throws UnsupportedEncodingException
    {
        // The encoded bytes are plain ASCII, so rebuilding them with the same charset gives the
        // Base64 text for any ASCII-compatible charset.
        return new String(encode(value.getBytes(charsetName)), charsetName);
    }

    /** Turns a Base64 encoded String into a String
    *  Uses ISO-8859-1 encoding.
    *  @param value string to decode
    */
    public static String decode(String value)
        throws UnsupportedEncodingException
    {
        return decode(value, "ISO-8859-1");
    }
    
    /** Turns a Base64 encoded String into a String
    *  Uses the given character encoding.
    *  @param value string to decode
    *  @param charsetName name of desired character encoding
    */
    public static String decode(String value, String charsetName)
        throws UnsupportedEncodingException
    {
        return new String(decode(value.getBytes(charsetName)), charsetName);
    }

    /** Turns an array of bytes into a Base64 encoded array of ASCII bytes
    *  @param value array of bytes to encode
    *  @param offset beginning of source data
    *  @param length length of source data
    */
    public static byte[] encode(byte [] value, int offset, int length)
    {
        // Each output group of 4 covers up to 3 input bytes, rounding up. Example: length 4 gives
        // 2 groups and 8 output bytes. Length 0 gives no groups.
        int max = (length + 2) / 3;
        byte []of = new byte[3];
        byte []tf = new byte[4];
        byte []result = new byte[max * 4];
        int i;
        // number of source bytes in the current group
        int count;

        for (int outer = 0; outer < max; ++outer )
        {
            int sourceOffset = offset + outer * 3;
            int resultOffset = outer * 4;
            try
            {
                of[0] = value[sourceOffset++];
                // A short final group is zero-filled, and its missing output characters become
                // '='. One input byte gives two '=' and two bytes give one.
                if (sourceOffset >= offset + length)
                {
                    count = 1;
                    of[2] = of[1] = 0;
                }
                else
                {
                    of[1] = value[sourceOffset++];
                    if (sourceOffset >= offset + length)
                    {
                        count = 2;
                        of[2] = 0;
                    } else {
                        of[2] = value[sourceOffset];
                        count = 3;
                    }
                }
                tf[0] = alphabet[((of[0] >>> 2) & 0x3F)];
                // Each 6-bit index takes the low bits of one byte and the high bits of the next.
                // The masks drop the sign extension of negative bytes.
                tf[1] = alphabet[(((of[0] << 4) & 0x30) | ((of[1] >>> 4) & 0x0F))];
                tf[2] = (count > 1 ? alphabet[((of[1] << 2) & 0x3c) |
                ((of[2] >>> 6) & 0x03)] : (byte)'=');
                tf[3] = (count > 2 ? alphabet[(of[2] & 0x3F)] : (byte)'=');
                for(i = 0; i < 4; ++i) {
                    result[resultOffset+i] = tf[i];
                }
            }
            catch (IllegalArgumentException iae)
            {
                throw iae;
            }
        }

        return( result );
    }

    /** Turns an array of bytes into a Base64 encoded array of ASCII bytes
    *  @param value array of bytes to encode
    */
    public static byte[] encode(byte [] value)
    {
        return (encode(value, 0, value.length));
    }

    /** Takes an array of Base64-encoded ASCII bytes and converts it to ordinary
    *  bytes
    *  @param value array to decode
    *  @param offset beginning of source data
    *  @param length length of source data
    */
    public static byte[] decode(byte [] value, int offset, int length) 
    {
    int sz;

    try
    {
        // Only input whose length is a multiple of 4 is accepted, so unpadded Base64 is rejected.
        if ((length % 4) != 0)
        {
            throw new IllegalArgumentException("Length of input is not multiple of 4");
        }
    } 
    catch (IllegalArgumentException iae)
    {
        throw iae;
    }

    // Every 4 characters decode to 3 bytes, minus one for each trailing '=' (61). Example: "QQ=="
    // gives 1 byte.
    sz = ((length / 4) * 3);
    try {
      if (length > 0 && value[offset+length-1] == 61) {
            --sz;
            if (value[offset+length-2] == 61)	--sz;
      }
    } catch (IllegalArgumentException iae) {
        throw iae;
    }
    byte []result = new byte[ sz ];

    byte []t = {0,0,0,0};
    for ( int i = 0; i < length/4; i++ )
    {
        for (int l = 0; l < 4; l++) {

            try {
              // At '=' the loop stops filling t, so slots left over from the previous group stay
              // in t. The sz checks below keep them out of the result.
              if ( value[offset+i*4+l] == '=' )
              {
                break;
              }
            } catch (IllegalArgumentException iae) {
                throw iae;
            }

            int c = 0;
            // A linear search of the 64-character alphabet. A value of 64 means the character was
            // not found.
            while( c < 64 )
               try
               {
                   if( alphabet[c] == value[offset+i*4+l] )
                   {
                       break;
                   }
                    ++c;
                }
                catch ( IllegalArgumentException iae )
                {
                throw iae;
                }

            try {
                if ( c == 64 )
                {
                    throw( new IllegalArgumentException( "Input contains non-base64 character " +
                " (" + (char)value[ offset + i*4+l] + ")" +
                "at position " + ( offset + i*4+l ) ) );
                }
                } catch ( IllegalArgumentException iae ) {
                    throw iae;
                }

                t[l] = (byte)c;
        }
        try {
            result[i*3] = (byte)(((t[0] << 2) & 0xFC) | ((t[1] >>> 4) & 0x03));
            // The group stops once the output size is reached, so padded final groups write only 1
            // or 2 bytes.
            if (i*3+1 >= sz)	break;
            result[i*3+1] = (byte)(((t[1] << 4) & 0xF0) | ((t[2] >>> 2) & 0x0F));
            if (i*3+2 >= sz)	break;
            result[i*3+2] = (byte)(((t[2] << 6) & 0xC0) | (t[3] & 0x3F));
        }
        catch ( IllegalArgumentException iae ) {
                throw iae;
        }

    }

    return( result );
    }

    /** Takes an array of of Base64-encoded ASCII bytes and converts it to ordinary
     *  bytes
     *  @param value Is an array to decode.
     */
    public static byte[] decode(byte [] value) {
        return (decode(value, 0, value.length));
    }
}
