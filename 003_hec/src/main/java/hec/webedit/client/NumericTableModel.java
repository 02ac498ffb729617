package hec.webedit.client;

/**
 * A table model whose numeric columns each have a display precision, a field width and the
 * limits of the values that may be entered.
 */
public interface NumericTableModel {

  int getPrecision(int col);

  void setPrecision(int col, int precision);

  int getWidth(int col);

  void setWidth(int col, int width);

  double getMaximumValue(int col);

  void setMaximumValue(int col, double maximumValue);

  double getMinimumValue(int col);

  void setMinimumValue(int col, double minimumValue);
}
