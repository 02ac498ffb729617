package ralmeZo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Prepares a card-deck input file for import: comment cards (a "*" in the first column) are
 * dropped, tabs are expanded to the 8-column fields, the two-letter card identifier is put in
 * upper case and trailing blanks are removed.
 */
public class Hec1Preprocessor {

  private Hec1Preprocessor() {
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
      while ((line = reader.readLine()) != null) {
        if (line.startsWith("*"))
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
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == ' ')
          end--;
        writer.println(text.substring(0, end));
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
