/*
 * One key/value point of a rating table, remembering its owning table.
 */
package hms.model.basin.hydraulics;

class RatingPoint {

  RatingPoint(RatingTable table, double key, double value) {
    owner = table;
    this.key = key;
    this.value = value;
  }

  double key;
  double value;
  final RatingTable owner;
}
