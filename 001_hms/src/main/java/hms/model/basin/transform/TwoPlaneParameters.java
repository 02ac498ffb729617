package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.model.ModelParameter;

/**
 * An encapsulation of the parameters for a two-plane Kinematic Wave
 * implementation.
 *
 */
public class TwoPlaneParameters {

  // Outer-class instance
  final TransformParameters transform;

  /**
   * Setters and precision use transform; owner is kept alongside planeNumber.
   */
  private TransformParameters owner;
  private int planeNumber;

  // Parameters of this plane
  ModelParameter firstParameter;
  ModelParameter secondParameter;
  ModelParameter thirdParameter;
  ModelParameter fourthParameter;
  ModelParameter fifthParameter;

  public TwoPlaneParameters(TransformParameters transform,
                            TransformParameters owner, int planeNumber) {

    this.transform = transform;
    this.owner = owner;
    this.planeNumber = planeNumber;

    // Only planes 1 and 2 are accepted. Any other number throws before any parameter is created,
    // so a constructed instance never has null parameters.
    if (planeNumber == 1) {
      // The templates are copied without a precision, so decimals are applied in a separate step
      // below.
      firstParameter = new ModelParameter(TransformParameters.PLANE_1_FIRST);
      secondParameter = new ModelParameter(TransformParameters.PLANE_1_SECOND);
      thirdParameter = new ModelParameter(TransformParameters.PLANE_1_THIRD);
      fourthParameter = new ModelParameter(TransformParameters.PLANE_1_FOURTH);
      fifthParameter = new ModelParameter(TransformParameters.PLANE_1_FIFTH);
    } else if (planeNumber == 2) {
      firstParameter = new ModelParameter(TransformParameters.PLANE_2_FIRST);
      secondParameter = new ModelParameter(TransformParameters.PLANE_2_SECOND);
      thirdParameter = new ModelParameter(TransformParameters.PLANE_2_THIRD);
      fourthParameter = new ModelParameter(TransformParameters.PLANE_2_FOURTH);
      fifthParameter = new ModelParameter(TransformParameters.PLANE_2_FIFTH);
    } else {
      throw new IllegalArgumentException("Invalid plane number: " +
                                         planeNumber);
    }

    // Set decimals from basinModel.

    int decimals = transform.basinModel.getPrecision();

    // Every parameter takes the basin precision from transform, which must already have its basin
    // model set.
    firstParameter.setDecimals(decimals);
    secondParameter.setDecimals(decimals);
    thirdParameter.setDecimals(decimals);
    fourthParameter.setDecimals(decimals);
    fifthParameter.setDecimals(decimals);

  }


  /**
   * Set the first parameter value.
   * @param first The new first parameter value.
   * @return <code>0</code> if the new value is the same as the old and
   * <code>1</code> if the values differ.
   */
  public int setFirst(String first) {

    // Parsing and change notification are left to the transform. The setters of all five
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
  final ModelParameter getSecondParameter() {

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


  /*
   * The card-deck reader (UK record) and the subbasin reach the parameters by their meaning:
   * plane length, slope, roughness, percent of the subbasin area and computation increments.
   */

  public int setDistance(String length) {
    return setFirst(length);
  }

  public int setSlope(String slope) {
    return setSecond(slope);
  }

  public int setManning(String roughness) {
    return setThird(roughness);
  }

  public int setStation(String percentArea) {
    return setFourth(percentArea);
  }

  public int setSteps(String steps) {
    return setFifth(steps);
  }

  public ParameterValue getAreaPercent() {
    return getFourth();
  }

  public ParameterValue getArea() {
    return getFourth();
  }

  /** Takes the values of another plane. */
  void copyFrom(TwoPlaneParameters source) {
    firstParameter.setValue(new ParameterValue(source.firstParameter.getValue()));
    secondParameter.setValue(new ParameterValue(source.secondParameter.getValue()));
    thirdParameter.setValue(new ParameterValue(source.thirdParameter.getValue()));
    fourthParameter.setValue(new ParameterValue(source.fourthParameter.getValue()));
    fifthParameter.setValue(new ParameterValue(source.fifthParameter.getValue()));
  }

  /** The five parameters, in order. */
  ModelParameter[] getParameters() {
    return new ModelParameter[] { firstParameter, secondParameter, thirdParameter, fourthParameter, fifthParameter };
  }
}
