package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.CrossSectionShape;

/**
 * An encapsulation of the parameters for one of three numbered planes,
 * including a cross-section shape.
 *
 */
public class ThreePlaneParameters {

  // Outer-class instance
  final TransformParameters transform;

  /**
   * Setter calls and precision go through transform. Only shape changes are reported to owner,
   * tagged with planeNumber.
   */
  private TransformParameters owner;
  private int planeNumber;

  // Parameters of this plane
  ModelParameter firstParameter;
  ModelParameter secondParameter;
  ModelParameter thirdParameter;
  ModelParameter fourthParameter;
  ModelParameter fifthParameter;
  ModelParameter sixthParameter;
  ModelParameter seventhParameter;
  CrossSectionShape shape;

  /**
   * Constructor.  Plane numbers other than 1, 2 and 3 leave the parameters unset.
   * @param planeNumber The order of the plane.
   */
  public ThreePlaneParameters(TransformParameters transform,
                            TransformParameters owner, int planeNumber) {

    this.transform = transform;
    this.owner = owner;
    this.planeNumber = planeNumber;

    // The transform's basin model must already be set, because its precision becomes the decimals
    // of every parameter.
    int decimals = transform.basinModel.getPrecision();

    // Only plane numbers 1 to 3 create parameters. For any other number all parameters and the
    // shape stay null. The range getters then throw NullPointerException, and so does setShape.
    if (planeNumber == 1) {
      firstParameter = new ModelParameter(TransformParameters.THREE_PLANE_1_FIRST, decimals);
      secondParameter = new ModelParameter(TransformParameters.THREE_PLANE_1_SECOND, decimals);
      thirdParameter = new ModelParameter(TransformParameters.THREE_PLANE_1_THIRD, decimals);
      // Every plane starts with a trapezoid cross-section.
      shape = CrossSectionShape.TRAPEZOID;
      fourthParameter = new ModelParameter(TransformParameters.THREE_PLANE_1_FOURTH, decimals);
      fifthParameter = new ModelParameter(TransformParameters.THREE_PLANE_1_FIFTH, decimals);
      sixthParameter = new ModelParameter(TransformParameters.THREE_PLANE_1_SIXTH, decimals);
      seventhParameter = new ModelParameter(TransformParameters.THREE_PLANE_1_SEVENTH, decimals);
    } else if (planeNumber == 2) {
      firstParameter = new ModelParameter(TransformParameters.THREE_PLANE_2_FIRST, decimals);
      secondParameter = new ModelParameter(TransformParameters.THREE_PLANE_2_SECOND, decimals);
      thirdParameter = new ModelParameter(TransformParameters.THREE_PLANE_2_THIRD, decimals);
      shape = CrossSectionShape.TRAPEZOID;
      fourthParameter = new ModelParameter(TransformParameters.THREE_PLANE_2_FOURTH, decimals);
      fifthParameter = new ModelParameter(TransformParameters.THREE_PLANE_2_FIFTH, decimals);
      sixthParameter = new ModelParameter(TransformParameters.THREE_PLANE_2_SIXTH, decimals);
      seventhParameter = new ModelParameter(TransformParameters.THREE_PLANE_2_SEVENTH, decimals);
    } else if (planeNumber == 3) {
      firstParameter = new ModelParameter(TransformParameters.THREE_PLANE_3_FIRST, decimals);
      secondParameter = new ModelParameter(TransformParameters.THREE_PLANE_3_SECOND, decimals);
      thirdParameter = new ModelParameter(TransformParameters.THREE_PLANE_3_THIRD, decimals);
      shape = CrossSectionShape.TRAPEZOID;
      fourthParameter = new ModelParameter(TransformParameters.THREE_PLANE_3_FOURTH, decimals);
      fifthParameter = new ModelParameter(TransformParameters.THREE_PLANE_3_FIFTH, decimals);
      sixthParameter = new ModelParameter(TransformParameters.THREE_PLANE_3_SIXTH, decimals);
      seventhParameter = new ModelParameter(TransformParameters.THREE_PLANE_3_SEVENTH, decimals);
    }
  }

  /**
   * Returns the order of this plane.
   * @return The order of the plane.
   */
  public int getPlaneNumber() {
    return planeNumber;
  }


  /**
   * Set the first parameter value.
   * @param first The new first parameter value.
   * @return <code>0</code> if the new value is the same as the old and
   * <code>1</code> if the values differ.
   */
  public int setFirst(String first) {

    // Parsing and change notification are left to the transform. The setters of all seven
    // parameters delegate the same way.
    return transform.setElementString(getFirstParameter(), first);

  }


  /**
   * Set the first parameter value.
   * @param first The new first parameter value.
   * @return <code>0</code> if the new value is the same as the old and
   * <code>1</code> if the values differ.
   */
  public int setFirst(HecDouble first) {

    return transform.setElementDouble(getFirstParameter(), first);

  }


  /**
   * Returns the range of the first parameter.
   * @return The first parameter range.
   */
  public ParameterValue getFirst() {

    // Each range getter returns a new ParameterValue built from the format, not the parameter
    // itself.
    return new ParameterValue(getFirstParameter().getFormat());

  }


  /**
   * Gets the first parameter.
   * @return The first parameter.
   */
  final synchronized ModelParameter getFirstParameter() {

    return firstParameter;

  }


  /**
   * Set the second parameter value.
   * @param second The new second parameter value.
   * @return <code>0</code> if the new value is the same as the old and
   * <code>1</code> if the values differ.
   */
  public int setSecond(String second) {

    return transform.setElementString(getSecondParameter(), second);
  }


  /**
   * Set the second parameter value.
   * @param second The new second parameter value.
   * @return <code>0</code> if the new value is the same as the old and
   * <code>1</code> if the values differ.
   */
  public int setSecond(HecDouble second) {

    return transform.setElementDouble(getSecondParameter(), second);

  }


  /**
   * Returns the range of the second parameter.
   * @return The second parameter range.
   */
  public ParameterValue getSecond() {

    return new ParameterValue(getSecondParameter().getFormat());

  }


  /**
   * Gets the second parameter.
   * @return The second parameter.
   */
  final synchronized ModelParameter getSecondParameter() {

    return secondParameter;

  }


  /**
   * Set the third parameter value.
   * @param third The new third parameter value.
   * @return <code>0</code> if the new value is the same as the old and
   * <code>1</code> if the values differ.
   */
  public int setThird(String third) {

    return transform.setElementString(getThirdParameter(), third);

  }


  /**
   * Set the third parameter value.
   * @param third The new third parameter value.
   * @return <code>0</code> if the new value is the same as the old and
   * <code>1</code> if the values differ.
   */
  public int setThird(HecDouble third) {

    return transform.setElementDouble(getThirdParameter(), third);

  }


  /**
   * Returns the range of the third parameter.
   * @return The third parameter range.
   */
  public ParameterValue getThird() {

    return new ParameterValue(getThirdParameter().getFormat());

  }


  /**
   * Gets the third parameter.
   * @return The third parameter.
   */
  final synchronized ModelParameter getThirdParameter() {

    return thirdParameter;

  }


  /**
   * Sets the cross-section shape.
   * @param shape The shape of the cross-section.
   */
  public void setShape(CrossSectionShape shape) {

    // Setting the current shape again does nothing and sends no notification. A null argument is
    // stored and notified, after which every setShape call throws NullPointerException.
    if (this.shape.equals(shape)) {
      return;
    }

    this.shape = shape;
    // The owner is told which plane changed. Parameter values never take this path.
    owner.notifyPlaneChanged(planeNumber);

  }


  /**
   * Gets the cross-section shape.
   * @return The cross-section shape.
   */
  public CrossSectionShape getShape() {

    return shape;

  }


  /**
   * Set the fourth parameter value.
   * @param fourth The new fourth parameter value.
   * @return <code>0</code> if the new value is the same as the old and
   * <code>1</code> if the values differ.
   */
  public int setFourth(String fourth) {

    return transform.setElementString(getFourthParameter(), fourth);

  }


  /**
   * Set the fourth parameter value.
   * @param fourth The new fourth parameter value.
   * @return <code>0</code> if the new value is the same as the old and
   * <code>1</code> if the values differ.
   */
  public int setFourth(HecDouble fourth) {

    return transform.setElementDouble(getFourthParameter(), fourth);

  }


  /**
   * Returns the range of the fourth parameter.
   * @return The fourth parameter range.
   */
  public ParameterValue getFourth() {

    return new ParameterValue(getFourthParameter().getFormat());

  }


  /**
   * Gets the fourth parameter.
   * @return The fourth parameter.
   */
  final synchronized ModelParameter getFourthParameter() {

    return fourthParameter;

  }


  /**
   * Set the fifth parameter value.
   * @param fifth The new fifth parameter value.
   * @return <code>0</code> if the new value is the same as the old and
   * <code>1</code> if the values differ.
   */
  public int setFifth(String fifth) {

    return transform.setElementString(getFifthParameter(), fifth);

  }


  /**
   * Set the fifth parameter value.
   * @param fifth The new fifth parameter value.
   * @return <code>0</code> if the new value is the same as the old and
   * <code>1</code> if the values differ.
   */
  public int setFifth(HecDouble fifth) {

    return transform.setElementDouble(getFifthParameter(), fifth);

  }


  /**
   * Returns the range of the fifth parameter.
   * @return The fifth parameter range.
   */
  public ParameterValue getFifth() {

    return new ParameterValue(getFifthParameter().getFormat());

  }


  /**
   * Gets the fifth parameter.
   * @return The fifth parameter.
   */
  final synchronized ModelParameter getFifthParameter() {

    return fifthParameter;

  }


  /**
   * Set the sixth parameter value.
   * @param sixth The new sixth parameter value.
   * @return <code>0</code> if the new value is the same as the old and
   * <code>1</code> if the values differ.
   */
  public int setSixth(String sixth) {

    return transform.setElementString(getSixthParameter(), sixth);

  }


  /**
   * Set the sixth parameter value.
   * @param sixth The new sixth parameter value.
   * @return <code>0</code> if the new value is the same as the old and
   * <code>1</code> if the values differ.
   */
  public int setSixth(HecDouble sixth) {

    return transform.setElementDouble(getSixthParameter(), sixth);

  }


  /**
   * Returns the range of the sixth parameter.
   * @return The sixth parameter range.
   */
  public ParameterValue getSixth() {

    return new ParameterValue(getSixthParameter().getFormat());

  }


  /**
   * Gets the sixth parameter.
   * @return The sixth parameter.
   */
  final synchronized ModelParameter getSixthParameter() {

    return sixthParameter;

  }


  /**
   * Set the seventh parameter value.
   * @param seventh The new seventh parameter value.
   * @return <code>0</code> if the new value is the same as the old and
   * <code>1</code> if the values differ.
   */
  public int setSeventh(String seventh) {

    return transform.setElementString(getSeventhParameter(), seventh);

  }


  /**
   * Set the seventh parameter value.
   * @param seventh The new seventh parameter value.
   * @return <code>0</code> if the new value is the same as the old and
   * <code>1</code> if the values differ.
   */
  public int setSeventh(HecDouble seventh) {

    return transform.setElementDouble(getSeventhParameter(), seventh);

  }


  /**
   * Returns the range of the seventh parameter.
   * @return The seventh parameter range.
   */
  public ParameterValue getSeventh() {

    return new ParameterValue(getSeventhParameter().getFormat());

  }


  /**
   * Gets the seventh parameter.
   * @return The seventh parameter.
   */
  final synchronized ModelParameter getSeventhParameter() {

    return seventhParameter;

  }


  /*
   * The card-deck reader (RK record) names the seven parameters of a channel by these names:
   * length (BottomWidth), slope (Depth), Manning's n (SideSlope), contributing area (Storage),
   * bottom width or diameter (Slope), side slope (Roughness) and increments (Skew).
   */

  public int setBottomWidth(String value) {
    return setFirst(value);
  }

  public ParameterValue getBottomWidth() {
    return getFirst();
  }

  public int setDepth(String value) {
    return setSecond(value);
  }

  public ParameterValue getDepth() {
    return getSecond();
  }

  public int setSideSlope(String value) {
    return setThird(value);
  }

  public ParameterValue getSideSlope() {
    return getThird();
  }

  public int setStorage(String value) {
    return setFourth(value);
  }

  public ParameterValue getStorage() {
    return getFourth();
  }

  public int setSlope(String value) {
    return setFifth(value);
  }

  public int setSlope(HecDouble value) {
    return setFifth(value);
  }

  public ParameterValue getSlope() {
    return getFifth();
  }

  public int setRoughness(String value) {
    return setSixth(value);
  }

  public int setRoughness(HecDouble value) {
    return setSixth(value);
  }

  public ParameterValue getRoughness() {
    return getSixth();
  }

  public int setSkew(String value) {
    return setSeventh(value);
  }

  /** Takes the values and shape of another channel. */
  void copyFrom(ThreePlaneParameters source) {
    ModelParameter[] mine = getParameters();
    ModelParameter[] theirs = source.getParameters();
    for (int i = 0; i < mine.length; i++) {
      mine[i].setValue(new ParameterValue(theirs[i].getValue()));
    }
    shape = source.shape;
  }

  /** The seven parameters, in order. */
  ModelParameter[] getParameters() {
    return new ModelParameter[] { firstParameter, secondParameter, thirdParameter, fourthParameter,
        fifthParameter, sixthParameter, seventhParameter };
  }
}
