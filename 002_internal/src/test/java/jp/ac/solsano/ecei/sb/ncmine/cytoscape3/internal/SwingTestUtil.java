package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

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
}
