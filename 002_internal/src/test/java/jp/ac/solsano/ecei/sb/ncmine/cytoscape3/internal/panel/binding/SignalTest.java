/*
 * Tests the signal classes that wrap Swing components. connect only records a slot: events reach
 * it after setup has been called. After that, a button click, a selection change and a list click
 * each call the slot with the sender and an argument object.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.Test;

public class SignalTest {

  @Test
  public void signalsReachTheirConnectedSlotsAfterSetup() {
    JButton button = new JButton("Run");
    JList<String> list = new JList<>(new String[] {"a", "b", "c"});
    List<Object[]> received = new ArrayList<>();
    ActionSlot slot = (sender, param) -> received.add(new Object[] {sender, param});
    ActionSignal[] signals = {new JButtonClickSignal(button), new JListSelectionChangeSignal(list),
        new JListItemClickSignal(list)};
    for (ActionSignal signal : signals) {
      signal.connect(slot);
    }

    button.doClick();
    list.setSelectedIndex(0);
    // Before setup neither the click nor the selection reaches the slot.
    assertTrue(received.isEmpty());

    for (ActionSignal signal : signals) {
      signal.setup();
    }
    button.doClick();
    list.setSelectedIndices(new int[] {1, 2});
    // A right-button click at (5, 7) after selecting b and c. It must be the last slot call, and
    // the selection change the one before it, which assumes setSelectedIndices fires a single
    // selection signal.
    list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_DOWN_MASK,
        5, 7, 1, false, MouseEvent.BUTTON3));

    assertSame(button, received.get(0)[0]);
    // The button signal passes null as its argument.
    assertNull(received.get(0)[1]);
    Object[] last = received.get(received.size() - 1);
    JListItemClickSignalArgument click = (JListItemClickSignalArgument) last[1];
    assertSame(list, last[0]);
    assertTrue(click.getButton().isRightButton());
    assertEquals(5, click.getPosition().x);
    assertEquals(Arrays.asList("b", "c"), click.getSelectedItems());
    JListSelectionChangeSignalArgument selection =
        (JListSelectionChangeSignalArgument) received.get(received.size() - 2)[1];
    assertEquals(Arrays.asList("b", "c"), selection.getSelectedItems());
  }
}
