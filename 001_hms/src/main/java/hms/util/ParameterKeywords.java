package hms.util;

/**
 * Keys of the keyword files with a fixed meaning.
 */
public class ParameterKeywords {

  private ParameterKeywords() {
  }

  /** Whether a key closes a block or a section of one: "End" or a key that begins "End". */
  public static boolean isEndKeyword(String key) {
    return key != null && NameUtil.removeBlanks(key).toLowerCase().startsWith("end");
  }
}
