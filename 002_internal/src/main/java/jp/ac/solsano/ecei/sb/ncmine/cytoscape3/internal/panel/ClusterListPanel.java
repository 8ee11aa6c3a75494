/*
 * Shows a tree of clusters as one flat, filterable Swing list and lets the user ask, from a
 * right-click menu, to visualize how the selected clusters relate. The constructor builds the
 * widgets, wires the search handlers, then flattens the cluster tree in pre-order into a
 * ClusterListModel with a renderer that draws images and node IDs. Typing a query narrows the
 * list: the text is parsed as an expression, or else rebuilt as an AND of its node names, or else
 * the filter is set to null. Visualization requests go to a VisualizeClusterListener that callers
 * set later; until one is set, menu items do nothing. The Export and Discard buttons get no
 * handlers here and are handed to callers through getters.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch.Expression;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch.Parser;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch.Token;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch.TokenType;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch.Tokenizer;
import jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.util.ClusterUtil;

import org.cytoscape.model.CyNetwork;

/**
 * クラスタ一覧パネルのクラスです．
 *
 */
public class ClusterListPanel extends JPanel {
    /**
     * Stored for getNetwork only; it is not checked for null and plays no part in building the
     * panel.
     */
    private CyNetwork                        network;
    /**
     * The top-level list as passed in, not the flattened list shown in the view.
     */
    private List<Cluster>                    clusters;
    /**
     * Created in showClusters; applyFilter pushes every new filter expression into it.
     */
    private ClusterListModel                 clusterListModel;
    /**
     * Stays null until setVisualizeListener is called; the popup actions read it when clicked, so
     * a null value makes them do nothing.
     */
    private VisualizeClusterListener         visualzeListener;

    /**
     * Raw JList whose values are Cluster objects, cast back in onListViewClicked.
     */
    private JList                            listView;
    private JTextField                       keywordField;
    private JButton                          applyButton;
    /**
     * Decides whether edits to the keyword field refilter right away or wait for Enter or Apply.
     */
    private JCheckBox                        autoUpdatecheckBox;
    private JButton                          exportButton;
    private JButton                          discardButton;

    private static final long serialVersionUID = -3459115354802772867L;

    /**
     * Callbacks fired from the popup menu; in the parent/child method the parent always comes
     * first, whatever order the two were selected in.
     */
    public interface VisualizeClusterListener {
        void handleVisualizeSameLevelClusters(Cluster cluster1, Cluster cluster2);
        void handleVisualizeParentAndChildClusters(Cluster parent, Cluster child);
    }

    /**
     * パネルを生成します．
     * @param network 元ネットワーク
     * @param clusters クラスタ
     * @param clusterImageMap クラスタ画像
     * @param nodeIdMap ノードとID
     */
    public ClusterListPanel(CyNetwork network, List<Cluster> clusters, Map<Cluster, ImageIcon> clusterImageMap,
            Map<Node, String> nodeIdMap)
    {
        // The network is not checked here, so it may be null.
        ConditionUtil.notNull(clusters, "clusters");
        ConditionUtil.notNull(clusterImageMap, "clusterImageMap");
        ConditionUtil.notNull(nodeIdMap, "nodeIdMap");

        // Widgets must exist before handlers are added and before showClusters sets the model and
        // renderer on listView.
        initializeComponents();
        installEventHandlers();
        showClusters(clusters, clusterImageMap, nodeIdMap);

        this.network = network;
        this.clusters = clusters;
        this.visualzeListener = null;
    }

    /**
     * The listener is read at click time, not when the menu is built, so the most recent one set
     * is used and null turns the actions off.
     */
    public void setVisualizeListener(VisualizeClusterListener listener) {
        this.visualzeListener = listener;
    }

    public CyNetwork getNetwork() {
        return this.network;
    }

    public List<Cluster> getClusters() {
        return clusters;
    }

    public JList getClusterListView() {
        return listView;
    }

    public JButton getExportButton() {
        return exportButton;
    }

    public JButton getDiscardButton() {
        return discardButton;
    }

    /**
     * Pressing Enter in the field and clicking Apply always filter; each insert, remove or
     * attribute change filters only when Auto update is checked.
     */
    private void installEventHandlers() {
        keywordField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                applyFilter();
            }
        });
        keywordField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent event) {
                applyFilterAuto();
            }
            @Override
            public void insertUpdate(DocumentEvent event) {
                applyFilterAuto();
            }
            @Override
            public void changedUpdate(DocumentEvent event) {
                applyFilterAuto();
            }
        });
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                applyFilter();
            }
        });
    }

    private void showClusters(List<Cluster> clusters, Map<Cluster, ImageIcon> clusterImageMap,
            Map<Node, String> nodeIdMap)
    {
        // The model sees one level, so nested clusters must be spread into a single list first.
        List<Cluster> flattenClusters = flattenClusters(clusters);

        clusterListModel = new ClusterListModel(flattenClusters, nodeIdMap);
        listView.setModel(clusterListModel);
        // The renderer gets the same image and node-ID maps, so each row can draw its picture and
        // member IDs.
        listView.setCellRenderer(new ClusterListCellRenderer(clusterImageMap, nodeIdMap));
    }

    /**
     * Depth-first pre-order walk: each parent comes right before its descendants. For A with
     * children B (child C) and D, the result is [A, B, C, D]. Recursion depth equals the tree
     * depth.
     */
    private List<Cluster> flattenClusters(List<Cluster> clusters) {
        ArrayList<Cluster> result = new ArrayList<Cluster>();
        for (Cluster cluster: clusters) {
            result.add(cluster);
            List<Cluster> childClusters = cluster.getChildren();
            if (!childClusters.isEmpty())
                result.addAll(flattenClusters(childClusters));
        }
        return result;
    }

    private void onListViewClicked(MouseEvent event) {
        // Only right clicks open the menu; left clicks keep plain list selection.
        if (!SwingUtilities.isRightMouseButton(event))
            return;

        JPopupMenu menu = null;
        // Values come in list index order, so with two selected, cluster1 is the one higher in the
        // list.
        Object[] selectedObjects = listView.getSelectedValues();
        if (selectedObjects != null) {
            if (selectedObjects.length == 1) {
                // 1つのクラスタを選択している場合は，その子クラスタ同士の関係をvisualizeするための
                // メニューを表示する．
                //
                // 選択しているクラスタの子クラスタの個数が2の場合にはメニューを表示し，
                // それ以外の場合は無効なメニュー項目のみを表示する．
                Cluster cluster0 = (Cluster)selectedObjects[0];
                List<Cluster> childClusters = cluster0.getChildren();
                // Exactly two children are required; any other count leaves menu null and a
                // disabled item is shown.
                if (childClusters.size() == 2) {
                    menu = createPopupMenu("Visualize relationship of child clusters",
                            createSameLevelClustersEventListener(childClusters.get(0), childClusters.get(1)));
                }
            } else if (selectedObjects.length == 2) {
                // 2つのクラスタを選択している場合は，たがいのクラスタ関係をvisualizeするためのメニューを表示する．
                // 選択しているクラスタ同士がたがいに親-子の関係か，またはたがいが兄弟の関係の場合のみメニューを
                // 表示し，それ以外の場合は無効なメニュー項目のみを表示する．
                Cluster cluster1 = (Cluster)selectedObjects[0];
                Cluster cluster2 = (Cluster)selectedObjects[1];
                // Siblings are tested first. Both parent/child directions are then tried, so
                // selection order does not matter and the parent is always passed first.
                if (ClusterUtil.hasSameParent(cluster1, cluster2)) {
                    menu = createPopupMenu("Visualize relationship of selected clusters",
                            createSameLevelClustersEventListener(cluster1, cluster2));
                } else if (ClusterUtil.hasParentAndChildRelationship(cluster1, cluster2)) {
                    menu = createPopupMenu("Visualize relationship of selected clusters",
                            createParentAndChildClustersEventListener(cluster1, cluster2));
                } else if (ClusterUtil.hasParentAndChildRelationship(cluster2, cluster1)) {
                    menu = createPopupMenu("Visualize relationship of selected clusters",
                            createParentAndChildClustersEventListener(cluster2, cluster1));
                }
            }
        }

        // Reached when nothing or more than two clusters are selected, or when the chosen ones
        // have none of the handled relations.
        if (menu == null) {
            // 無効なメニュー項目のみを含むポップアップメニュー
            menu = createPopupMenu("Cannot visualize relationship of selected clasters.", null);
        }

        // ポップアップメニューを表示する．
        Point pos = event.getPoint();
        // The point is relative to listView, since the mouse listener sits on it, so the menu
        // opens at the cursor.
        menu.show(listView, (int)pos.getX(), (int)pos.getY());
    }

    /**
     * Always a single-item menu; a null listener gives a disabled item that only shows the
     * message.
     */
    public JPopupMenu createPopupMenu(String msg, ActionListener listener) {
        JMenuItem menuItem = new JMenuItem();
        menuItem.setText(msg);
        menuItem.setEnabled(listener != null);
        if (listener != null)
            menuItem.addActionListener(listener);
        JPopupMenu menu = new JPopupMenu();
        menu.add(menuItem);
        return menu;
    }

    /**
     * Captures the two clusters now but looks up visualzeListener only when the item fires.
     */
    private ActionListener createParentAndChildClustersEventListener(Cluster parent, Cluster child) {
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (visualzeListener != null)
                    visualzeListener.handleVisualizeParentAndChildClusters(parent, child);
            }
        };
    }

    private ActionListener createSameLevelClustersEventListener(Cluster cluster1, Cluster cluster2) {
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (visualzeListener != null)
                    visualzeListener.handleVisualizeSameLevelClusters(cluster1, cluster2);
            }
        };
    }

    /**
     * Called on every document change, so with Auto update on, each keystroke reparses the whole
     * query.
     */
    private void applyFilterAuto() {
        if (autoUpdatecheckBox.isSelected()) {
            applyFilter();
        }
    }

    private void applyFilter() {
        String searchQuery = keywordField.getText();

        try {
            // searchQuery を式として解釈する
            Expression filterExpr = Parser.parse(searchQuery);
            clusterListModel.setFilterExpression(filterExpr);
        } catch (ParseException ex) {
            // The parse error only goes to standard error; the user sees no message and the
            // fallback runs.
            ex.printStackTrace();

            try {
                // searchQuery内のトークンすべてにANDの関係が成り立つものとして解釈する
                ArrayList<Token> tokens = new ArrayList<Token>();
                tokens.add(new Token(TokenType.OPEN_PAREN, "(", 0));
                tokens.add(new Token(TokenType.AND, "?and", 0));
                for (Token token: Tokenizer.tokenize(searchQuery)) {
                    if (token.getType() == TokenType.NODE_NAME)
                        tokens.add(token);
                }
                tokens.add(new Token(TokenType.CLOSE_PAREN, ")", 0));
                tokens.add(new Token(TokenType.END, "__END__", 0));
                Expression filterExpr = Parser.parse(tokens.toArray(new Token[0]));
                clusterListModel.setFilterExpression(filterExpr);
            } catch (ParseException ex2) {
                ex2.printStackTrace();
                // If even the fallback fails, the model's filter expression is set to null.
                clusterListModel.setFilterExpression(null);
            }
        }
    }

    /**
     * Two columns by three rows: row 0 holds the list across both columns and takes all extra
     * height, row 1 the search bar, row 2 Export and Discard side by side.
     */
    private void initializeComponents() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] {0, 0, 0};
        gridBagLayout.rowHeights = new int[] {0, 0, 0, 0};
        gridBagLayout.columnWeights = new double[] {1.0, 0.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[] {1.0, 0.0, 0.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);

        JScrollPane scrollPane = new JScrollPane();
        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.gridwidth = 2;
        gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.gridx = 0;
        gbc_scrollPane.gridy = 0;
        add(scrollPane, gbc_scrollPane);

        listView = new JList();
        // mouseClicked fires after the press has updated the selection, so the menu logic sees the
        // current selection.
        listView.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                onListViewClicked(event);
            }
        });
        scrollPane.setViewportView(listView);

        JPanel keywordSearchPanel = new JPanel();
        GridBagConstraints gbc_keywordSearchPanel = new GridBagConstraints();
        gbc_keywordSearchPanel.fill = GridBagConstraints.BOTH;
        gbc_keywordSearchPanel.gridwidth = 2;
        gbc_keywordSearchPanel.insets = new Insets(0, 0, 5, 5);
        gbc_keywordSearchPanel.gridx = 0;
        gbc_keywordSearchPanel.gridy = 1;
        add(keywordSearchPanel, gbc_keywordSearchPanel);
        GridBagLayout gbl_keywordSearchPanel = new GridBagLayout();
        // Four columns: label, field, Apply, checkbox. Only the field has weightx, so it alone
        // stretches.
        gbl_keywordSearchPanel.columnWidths = new int[] {0, 0, 0, 0, 0};
        gbl_keywordSearchPanel.rowHeights = new int[] {0, 0};
        gbl_keywordSearchPanel.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        gbl_keywordSearchPanel.rowWeights = new double[] {0.0, Double.MIN_VALUE};
        keywordSearchPanel.setLayout(gbl_keywordSearchPanel);

        JLabel searchLabel = new JLabel("Search");
        GridBagConstraints gbc_searchLabel = new GridBagConstraints();
        gbc_searchLabel.anchor = GridBagConstraints.WEST;
        gbc_searchLabel.insets = new Insets(0, 0, 0, 5);
        gbc_searchLabel.gridx = 0;
        gbc_searchLabel.gridy = 0;
        keywordSearchPanel.add(searchLabel, gbc_searchLabel);

        keywordField = new JTextField();
        GridBagConstraints gbc_keywordField = new GridBagConstraints();
        gbc_keywordField.insets = new Insets(0, 0, 0, 5);
        gbc_keywordField.weightx = 1.0;
        gbc_keywordField.fill = GridBagConstraints.HORIZONTAL;
        gbc_keywordField.gridx = 1;
        gbc_keywordField.gridy = 0;
        keywordSearchPanel.add(keywordField, gbc_keywordField);
        keywordField.setColumns(10);

        applyButton = new JButton("Apply");
        GridBagConstraints gbc_applyButton = new GridBagConstraints();
        gbc_applyButton.insets = new Insets(0, 0, 0, 5);
        gbc_applyButton.gridx = 2;
        gbc_applyButton.gridy = 0;
        keywordSearchPanel.add(applyButton, gbc_applyButton);

        autoUpdatecheckBox = new JCheckBox("Auto update");
        GridBagConstraints gbc_autoUpdatecheckBox = new GridBagConstraints();
        gbc_autoUpdatecheckBox.gridx = 3;
        gbc_autoUpdatecheckBox.gridy = 0;
        keywordSearchPanel.add(autoUpdatecheckBox, gbc_autoUpdatecheckBox);

        // Export and Discard both have weightx 1.0, so they share the bottom row's width equally.
        exportButton = new JButton("Export");
        GridBagConstraints gbc_exportButton = new GridBagConstraints();
        gbc_exportButton.weightx = 1.0;
        gbc_exportButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_exportButton.insets = new Insets(0, 0, 0, 5);
        gbc_exportButton.gridx = 0;
        gbc_exportButton.gridy = 2;
        add(exportButton, gbc_exportButton);

        discardButton = new JButton("Discard");
        GridBagConstraints gbc_discardButton = new GridBagConstraints();
        gbc_discardButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_discardButton.weightx = 1.0;
        gbc_discardButton.gridx = 1;
        gbc_discardButton.gridy = 2;
        add(discardButton, gbc_discardButton);
    }
}
