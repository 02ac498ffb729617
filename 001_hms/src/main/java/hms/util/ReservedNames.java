package hms.util;

/**
 * Names a parameter of a basin file may not have, because they begin a section of a block.
 */
public class ReservedNames {

  private ReservedNames() {
  }

  public static boolean isReserved(String key) {
    return BasinLoader.isSectionKeyword(key) || ParameterKeywords.isEndKeyword(key);
  }
}
