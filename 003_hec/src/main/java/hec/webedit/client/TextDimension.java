package hec.webedit.client;

import java.awt.Dimension;
import java.io.Serializable;

/**
 * A label's text together with its size, so both are edited as one property.
 */
public class TextDimension implements Serializable
{
  private String text = "";
  private Dimension size = new Dimension();

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public Dimension getSize() {
    return new Dimension(size);
  }

  public void setSize(Dimension size) {
    this.size = new Dimension(size);
  }
}
