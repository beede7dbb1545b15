/*
 * Escapes strings in %XX and %uXXXX form and decodes them back; escape and unescape are aliases.
 */
package com.obdera.lib.crypto;

public class UrlCodec
{
  public static String encode(String src)
  {
    StringBuffer out = new StringBuffer();
    int size = src.length();
    out.ensureCapacity(size * 6);
    for (int i = 0; i < size; ++i)
    {
      char ch = src.charAt(i);
      // These tests cover every script, so 'é' passes through unchanged; '-', '.', '_' and space
      // are escaped.
      if (Character.isDigit(ch) || Character.isLowerCase(ch) || Character.isUpperCase(ch))
      {
        out.append(ch);
      }
      else
      {
        if (ch < 256) {
          int j = ch;
          out.append("%");
          if (j < 16) {
            out.append("0");
          }
          // Lower-case hex, two digits: space (32) gives "%20" and newline (10) gives "%0a".
          out.append(Integer.toString(j, 16));
        } else {
          int j = ch;
          out.append("%u");
          // Three-digit code points are padded to four digits, e.g. 0x400 gives "%u0400" and
          // 0x4E2D gives "%u4e2d".
          if (j < 0x1000) {
            out.append("0");
          }
          out.append(Integer.toString(j, 16));
        }
      }
    }
    return out.toString();
  }

  public static String decode(String src)
  {
    StringBuffer out = new StringBuffer();
    out.ensureCapacity(src.length());
    int size = src.length();
    for (int i = 0; i < size; )
    {
      int pos = src.indexOf("%", i);
      if (pos == i)
      {
        char ch;
        if (src.charAt(pos + 1) == 'u')
        {
          try
          {
            // If a '%' falls inside the four digits, only three are used, so the next escape stays
            // intact; a value that cannot be parsed skips six characters with no output.
            String temp = src.substring(pos + 2, pos + 6);
            i = pos + 6;
            if (temp.contains("%")) {
              temp = src.substring(pos + 2, pos + 5);
              i = pos + 5;
            }
            ch = (char)Integer.parseInt(temp, 16);
		    out.append(ch);
          }
          catch (Exception e)
          {
            i = pos + 6;
          }
        }
        else {
          ch = (char)Integer.parseInt(src.substring(pos + 1, pos + 3), 16);
          out.append(ch);
          i = pos + 3;
        }
      }
      else if (pos == -1)
      {
        out.append(src.substring(i));
        i = src.length();
      }
      else
      {
        // Copies the plain run up to the next '%' in one piece.
        out.append(src.substring(i, pos));
        i = pos;
      }
    }
    return out.toString();
  }

  /** 同encode */
  public static String escape(String src)
  {
    return encode(src);
  }

  /** 同decode */
  public static String unescape(String src)
  {
    return decode(src);
  }
}
