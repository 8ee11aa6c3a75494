/*
 * Tests the keyword search at three levels: Tokenizer splits a query into typed tokens, Parser
 * builds an expression evaluated against a cluster and a list of node names, and ClusterListPanel
 * filters its list when Apply is clicked. The fixtures share one network and one node-name map:
 * leaf holds alpha and beta, and parent holds the same nodes with leaf and a gamma cluster as its
 * children.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTextField;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.model.UndirectedNetwork;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.SwingTestUtil;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.ClusterListPanel;

import org.junit.Test;

public class KeywordSearchTest {
  private final UndirectedNetwork network = new UndirectedNetwork();
  private final Map<Node, String> names = new HashMap<>();
  private final Cluster leaf = cluster("alpha", "beta");
  /**
   * Field initialisers run in textual order, so leaf exists here; parent reuses leaf's nodes.
   */
  private final Cluster parent = new Cluster(network, leaf.getNodes(), 1.0, null,
      Arrays.asList(leaf, cluster("gamma")));

  public KeywordSearchTest() {
    // The children are linked back to parent only after parent has been constructed with them.
    for (Cluster child : parent.getChildren()) {
      child.setParent(parent);
    }
  }

  @Test
  public void tokenizerReadsQuotesEscapesAndKeywordsInAnyCase() throws ParseException {
    // Keywords match in any case ("?AnD" is AND), quotes are dropped and keep a ")" or spaces
    // inside one NODE_NAME, single quotes turn "?or" into a plain name, backslash escapes a double
    // quote, and an END token closes the list.
    assertEquals("[OPEN_PAREN (, AND ?AnD, NODE_NAME a b), NODE_NAME it's, NODE_NAME ?or, "
        + "NODE_NAME say \"hi\", CLOSE_PAREN ), HAVE_CHILDREN ?have-children, END __END__]",
        describe(Tokenizer.tokenize("(?AnD \"a b)\" \"it's\" '?or' \"say \\\"hi\\\"\") ?have-children")));
    // A token's position is the index of its first character: "x" plus three spaces puts the
    // quoted token at 4.
    assertEquals(4, Tokenizer.tokenize("x   \"a\\\"b\"")[1].getPosition());

    // Each of these must be rejected: a '#', an unclosed quote, a backslash before n, and a
    // backslash ending the input.
    for (String bad : new String[] {"alpha # beta", "\"open", "\"a\\nb\"", "'a\\"}) {
      try {
        Tokenizer.tokenize(bad);
        fail(bad);
      } catch (ParseException ex) {
        // expected
      }
    }
  }

  @Test
  public void parserBuildsEachForm() throws ParseException {
    List<String> alphaBeta = Arrays.asList("Alpha", "beta");
    // Against the names "Alpha" and "beta": a bare "alp" matches though no name equals it, ?exact
    // needs the whole name, ?contains finds "ETA" in "beta", an empty ?and is true and an empty
    // ?or false.
    String[][] cases = {
        {"alp", "true"}, {"(?exact alp)", "false"}, {"(?EXACT Alpha)", "true"},
        {"(?contains ETA)", "true"}, {"(?has-children)", "false"}, {"(?and alp gam)", "false"},
        {"(?or alp gam)", "true"}, {"(?and)", "true"}, {"(?or)", "false"}, {"((beta))", "true"},
        {"(?and beta (?or gam (?exact beta)))", "true"}};
    for (String[] c : cases) {
      assertEquals(c[0], Boolean.valueOf(c[1]), Parser.parse(c[0]).evaluate(leaf, alphaBeta));
    }
    assertEquals(true, Parser.parse("(?has-children)").evaluate(parent, alphaBeta));
    // A blank query gives no expression at all, null rather than an error.
    assertNull(Parser.parse("  "));

    // Rejected: two terms at top level, ?exact with two names, an unclosed or stray parenthesis,
    // ?contains without an argument and ?has-children with one.
    for (String bad : new String[] {"a b", "(?exact a b)", "(?and a", ")", "(?contains)", "(?has-children x)"}) {
      try {
        Parser.parse(bad);
        fail(bad);
      } catch (ParseException ex) {
        // expected
      }
    }
  }

  @Test
  public void panelRetriesAQueryThatDoesNotParseAsTheAndOfItsNames() {
    Cluster other = cluster("alpha", "gamma");
    ClusterListPanel panel = new ClusterListPanel(null, Arrays.asList(parent, other),
        new HashMap<Cluster, ImageIcon>(), names);
    JTextField field = SwingTestUtil.findAll(panel, JTextField.class).get(0);
    JButton apply = SwingTestUtil.find(panel, JButton.class, "Apply");
    // The list starts with four rows built from the two clusters given.
    assertEquals(4, panel.getClusterListView().getModel().getSize());

    // "gamma alpha" does not parse as is, since two top-level terms are rejected, and only other
    // holds both names.
    field.setText("gamma alpha");
    apply.doClick();
    assertEquals(Arrays.asList(other), visible(panel));

    field.setText("beta (");
    apply.doClick();
    assertEquals(Arrays.asList(parent, leaf, parent.getChildren().get(1)), visible(panel));

    // "gamma #" fails to tokenize, and the list is left showing all four rows.
    field.setText("gamma #");
    apply.doClick();
    assertEquals(4, visible(panel).size());
  }

  /**
   * Copies the list model's rows in display order.
   */
  private static List<Object> visible(ClusterListPanel panel) {
    Object[] result = new Object[panel.getClusterListView().getModel().getSize()];
    for (int i = 0; i < result.length; i++) {
      result[i] = panel.getClusterListView().getModel().getElementAt(i);
    }
    return Arrays.asList(result);
  }

  /**
   * Reuses the node already named this way, or adds a new one, so "alpha" in other is the same
   * Node as in leaf.
   */
  private Cluster cluster(String... nodeNames) {
    List<Node> nodes = new java.util.ArrayList<>();
    for (String name : nodeNames) {
      Node node = names.entrySet().stream().filter(e -> e.getValue().equals(name))
          .map(Map.Entry::getKey).findFirst().orElseGet(network::addNode);
      names.put(node, name);
      nodes.add(node);
    }
    return new Cluster(network, nodes, 1.0, null, null);
  }

  /**
   * Renders tokens as "[TYPE text, TYPE text]" for one string comparison.
   */
  private static String describe(Token[] tokens) {
    StringBuilder sb = new StringBuilder();
    for (Token token : tokens) {
      sb.append(sb.length() == 0 ? "[" : ", ").append(token.getType()).append(' ').append(token.getText());
    }
    return sb.append(']').toString();
  }
}
