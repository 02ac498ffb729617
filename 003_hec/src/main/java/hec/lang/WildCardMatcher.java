/*
 * Matches text against a pattern in which one wildcard character stands for exactly one character
 * and another stands for any run of characters. The NoCase variants first lowercase both sides.
 * Every public overload converts its arguments to char arrays and starts the array matcher at
 * index zero. That matcher walks both arrays together and recurses at each multiple wildcard to
 * try every split.
 */
package hec.lang;

public class WildCardMatcher
{
  public static final char SINGLE_WILD_CARD = '?'; //matches any single character
  public static final char MULTIPLE_WILD_CARD = '*';// matches any number of characters

  /**
   * Reads pattern[patternIndex] and text[textIndex] before any bounds check, so both indexes must
   * lie inside their arrays on entry.
   */
  public static boolean matches(char[] text, char[] pattern,
      char singleWildCard, char multipleWildCard,
      int textIndex, int patternIndex)
  {
    while (true)
    {
      if (pattern[patternIndex] == multipleWildCard)
      {
        // Tries the rest of the pattern from each remaining text position. For example, 'a*c' on
        // 'abc' tests 'c' against 'b' (fails), then against 'c' (succeeds).
        for (; textIndex < text.length; textIndex++)
        {
          if (patternIndex == (pattern.length - 1))
          {
            return true; // pattern ends in the multiple wildcard
          }
          if (matches(text, pattern, singleWildCard, multipleWildCard,
              textIndex, patternIndex + 1))
            return true;
        }
        return false;
      }
      if ((pattern[patternIndex] != singleWildCard)
          && (pattern[patternIndex] != text[textIndex]))
      {
        return false;
      }
      textIndex++;
      patternIndex++;
      if (textIndex >= text.length) //text is exausted
      {
        // Once the text runs out, the match succeeds only if every leftover pattern character is a
        // wildcard of either kind, so 'ab*' matches 'ab'.
        if (patternIndex < pattern.length) // pattern isn't exausted
        {
          for (; patternIndex < pattern.length; patternIndex++)
          {
            if ((pattern[patternIndex] != singleWildCard) &&
                (pattern[patternIndex] != multipleWildCard))
            {
              return false;
            }
          }
          return true;
        } else //pattern and text are exausted
        {
          return true;
        }
      } else if (patternIndex >= pattern.length) //pattern is exausted
      {
        return false;
      }
      //both not exausted, keep going through the loop
    }
  }

  public static boolean matches(CharSequence text, CharSequence pattern,
      char singleWildCard, char multipleWildCard)
  {
    return matches(text.toString().toCharArray(), pattern.toString().toCharArray(),
        singleWildCard, multipleWildCard, 0, 0);
  }

  public static boolean matchesNoCase(CharSequence text, CharSequence pattern,
      char singleWildCard, char multipleWildCard)
  {
    // String.toLowerCase() with no argument lowercases by the default locale.
    return matches(text.toString().toLowerCase().toCharArray(),
        pattern.toString().toLowerCase().toCharArray(),
        singleWildCard, multipleWildCard, 0, 0);
  }

  public static boolean matches(CharSequence text, CharSequence pattern)
  {
    return matches(text.toString().toCharArray(), pattern.toString().toCharArray(),
        SINGLE_WILD_CARD, MULTIPLE_WILD_CARD, 0, 0);
  }

  public static boolean matchesNoCase(CharSequence text, CharSequence pattern)
  {
    return matches(text.toString().toLowerCase().toCharArray(),
        pattern.toString().toLowerCase().toCharArray(),
        SINGLE_WILD_CARD, MULTIPLE_WILD_CARD, 0, 0);
  }
}
