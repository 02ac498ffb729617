package ralmeZo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Prepares a card-deck input file for import: comment cards (a "*" in the first column) and
 * blank cards are dropped, tabs are expanded to the 8-column fields, the two-letter card
 * identifier is put in upper case and trailing blanks are removed. Each card is written as the
 * importer reads it: its sequence number in columns 1-5, the identifier of the card that follows
 * it (blank for the last) in columns 6-7, its own identifier in columns 8-9, then its ten fields
 * of eight columns each (the six-column first field widened to eight).
 */
public class Hec1Preprocessor {

  private Hec1Preprocessor() {
  }

  /** The card's two-letter identifier, padded with blanks. */
  private static String identifier(String card) {
    return (card + "  ").substring(0, 2);
  }

  /**
   * @return 0 when written, -1 when the input can not be read, -2 when the output can not be
   *         written
   */
  public static int preprocess(String inputPath, String outputPath) {
    BufferedReader reader;
    try {
      reader = new BufferedReader(new FileReader(inputPath));
    } catch (IOException e) {
      return -1;
    }
    PrintWriter writer = null;
    try {
      writer = new PrintWriter(outputPath);
      String line;
      java.util.List cards = new java.util.ArrayList();
      while ((line = reader.readLine()) != null) {
        if (line.startsWith("*") || line.trim().length() == 0)
          continue;
        StringBuffer card = new StringBuffer();
        for (int i = 0; i < line.length(); i++) {
          char c = line.charAt(i);
          if (c == '\t') {
            do {
              card.append(' ');
            } while (card.length() % 8 != 0);
          } else {
            card.append(c);
          }
        }
        String text = card.toString();
        int id = Math.min(2, text.length());
        text = text.substring(0, id).toUpperCase() + text.substring(id);
        cards.add(text);
      }
      for (int n = 0; n < cards.size(); n++) {
        String text = (String) cards.get(n);
        String next = n + 1 < cards.size() ? identifier((String) cards.get(n + 1)) : "  ";
        StringBuffer record = new StringBuffer();
        String number = Integer.toString(n + 1);
        for (int i = number.length(); i < 5; i++)
          record.append(' ');
        record.append(number).append(next).append(identifier(text));
        if (text.length() > 2) {
          record.append("  ");
          record.append(text.substring(2));
        }
        int end = record.length();
        while (end > 0 && record.charAt(end - 1) == ' ')
          end--;
        writer.println(record.substring(0, end));
      }
      return 0;
    } catch (IOException e) {
      return -2;
    } finally {
      try {
        reader.close();
      } catch (IOException e) {
        // the input has been read
      }
      if (writer != null)
        writer.close();
    }
  }
}
