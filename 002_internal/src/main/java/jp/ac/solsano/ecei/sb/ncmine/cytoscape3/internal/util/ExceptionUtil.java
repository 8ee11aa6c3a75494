package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text of exceptions for logs and messages.
 */
public class ExceptionUtil {

  /**
   * The class name and message of the exception and of each cause, one line.
   */
  public static String getMessage(Throwable ex) {
    StringBuilder sb = new StringBuilder();
    for (Throwable t = ex; t != null; t = t.getCause()) {
      if (sb.length() > 0) {
        sb.append(" Caused by ");
      }
      sb.append(t.getClass().getName()).append(": ").append(t.getMessage());
    }
    return sb.toString();
  }

  /**
   * The stack trace as printStackTrace prints it.
   */
  public static String getStacktrace(Throwable ex) {
    StringWriter writer = new StringWriter();
    ex.printStackTrace(new PrintWriter(writer));
    return writer.toString();
  }
}
