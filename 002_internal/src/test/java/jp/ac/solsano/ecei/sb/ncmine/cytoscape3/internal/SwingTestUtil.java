package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import standin.Desktop;

/**
 * Test helper: finds components the way a person finds them on the screen, by type and text.
 */
public class SwingTestUtil {

  /** Every component of the type under the root, depth first, in the order they were added. */
  public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
    List<T> result = new ArrayList<>();
    Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
    for (Component child : children) {
      if (type.isInstance(child)) {
        result.add(type.cast(child));
      }
      if (child instanceof Container) {
        result.addAll(findAll((Container) child, type));
      }
    }
    return result;
  }

  /** The button or menu item with the text; fails when there is none. */
  public static <T extends AbstractButton> T find(Container root, Class<T> type, String text) {
    for (T button : findAll(root, type)) {
      if (text.equals(button.getText())) {
        return button;
      }
    }
    throw new AssertionError("no " + type.getSimpleName() + " \"" + text + "\"");
  }

  /** The titles of the tabs of each tabbed pane under the root. */
  public static List<List<String>> tabTitles(Container root) {
    return Desktop.onEdt(() -> {
      List<List<String>> result = new ArrayList<>();
      for (JTabbedPane pane : findAll(root, JTabbedPane.class)) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pane.getTabCount(); i++) {
          titles.add(pane.getTitleAt(i));
        }
        result.add(titles);
      }
      return result;
    });
  }

  /** The tabbed pane under the root that has a tab of the title. */
  public static JTabbedPane tabbedPane(Container root, String title) {
    return Desktop.onEdt(() -> {
      for (JTabbedPane pane : findAll(root, JTabbedPane.class)) {
        if (pane.indexOfTab(title) >= 0) {
          return pane;
        }
      }
      throw new AssertionError("no tab \"" + title + "\" in " + tabTitles(root));
    });
  }

  /** Waits up to 30 seconds for the condition, asked on the event thread. */
  public static void await(String what, Callable<Boolean> condition) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 30000; !Desktop.onEdt(condition); Thread.sleep(50)) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting for " + what);
      }
    }
  }

  /** Clicks the button later on the event thread, for buttons that open a modal dialog. */
  public static void clickLater(AbstractButton button) {
    javax.swing.SwingUtilities.invokeLater(button::doClick);
  }

  /** Waits for a message dialog, answers it with the button and returns its message. */
  public static String answerDialog(String buttonText) throws InterruptedException {
    JDialog[] dialog = new JDialog[1];
    await("a dialog", () -> {
      for (Window window : Window.getWindows()) {
        if (window instanceof JDialog && window.isShowing()) {
          dialog[0] = (JDialog) window;
        }
      }
      return dialog[0] != null;
    });
    return Desktop.onEdt(() -> {
      String message = String.valueOf(findAll(dialog[0], JOptionPane.class).get(0).getMessage());
      find(dialog[0], JButton.class, buttonText).doClick();
      return message;
    });
  }

  /** Waits for a file dialog and picks the file in it, as a person does. */
  public static void pickFile(File file) throws InterruptedException {
    FileDialog[] dialog = new FileDialog[1];
    await("a file dialog", () -> {
      dialog[0] = (FileDialog) Arrays.stream(Window.getWindows())
          .filter(w -> w instanceof FileDialog && w.isShowing()).findFirst().orElse(null);
      return dialog[0] != null;
    });
    Desktop.onEdt(() -> {
      dialog[0].setDirectory(file.getParent());
      dialog[0].setFile(file.getName());
      dialog[0].setVisible(false);
    });
  }
}
