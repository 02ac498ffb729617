package hms.model.met.freqhypstorm;

/**
 * An internal use class to represent intermediate calculations of distance.
 */
class Candidate {
  /**
   * The node that created this candidate.
   */
  final Node owner;

  double distance;

  int quadrant;

  double weight;

  hms.model.data.Gage station;

  /**
   * The fields are filled in directly by Node.computeValues().
   */
  Candidate(Node node) {
    this.owner = node;
  }
}
