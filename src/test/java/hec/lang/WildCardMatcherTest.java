/*
 * Checks WildCardMatcher against pathname-style strings, with '?' standing for one character and
 * '*' for any run of them.
 */
package hec.lang;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WildCardMatcherTest
{
  @Test
  void wildCardsMatchPathnameParts()
  {
    // The trailing '*' matches the rest, "//1HOUR/RUN 1/", slashes included.
    assertTrue(WildCardMatcher.matches("/BASIN/OUTLET/FLOW//1HOUR/RUN 1/", "/*/OUTLET/FLOW/*", '?', '*'));
    assertTrue(WildCardMatcher.matches("FLOW", "FL?W", '?', '*'));
    // A pattern with no wildcards must match the whole string, not a prefix of it.
    assertFalse(WildCardMatcher.matches("FLOW-OBS", "FLOW", '?', '*'));
    assertFalse(WildCardMatcher.matches("STAGE", "FLOW*", '?', '*'));
  }
}
