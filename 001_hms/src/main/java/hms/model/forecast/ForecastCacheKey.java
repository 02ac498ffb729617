/*
 * Serves as a hash map key built from a name, a parameter type and an index. Two keys are equal
 * only when all three parts are equal, and the hash combines the parts in that order using the
 * 17/31 scheme.
 */
package hms.model.forecast;

import hms.model.ParameterType;

class ForecastCacheKey {
  private String name;
  private ParameterType source;
  private int index;
  /**
   * Zero means the hash is not yet computed, and the constructor fills it in. A hash that itself
   * comes out 0 is recomputed on every call. A null name or source makes the constructor throw
   * NullPointerException.
   */
  private int cachedHash = 0;

  ForecastCacheKey(String n, ParameterType t, int i) {
    name = n;
    source = t;
    index = i;
    cachedHash = this.hashCode();
  }

  String getName() {
    return name;
  }

  public ParameterType getSource() {
    return source;
  }

  public int getIndex() {
    return index;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if ((obj instanceof ForecastCacheKey)) {
      ForecastCacheKey key = (ForecastCacheKey) obj;
      if ((name.equals(key.name)) &&
          (source.equals(key.source)) &&
          index == key.index) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = cachedHash;
    if (result == 0) {
      result = 17;
      result = 31 * result + name.hashCode();
      result = 31 * result + source.hashCode();
      result = 31 * result + index;
      cachedHash = result;
    }
    return result;
  }
}
