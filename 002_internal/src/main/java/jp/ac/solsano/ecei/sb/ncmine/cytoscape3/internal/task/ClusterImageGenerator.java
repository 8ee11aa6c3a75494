/*
 * Draws a small thumbnail of the edges among a set of nodes. generate builds an undirected JUNG
 * graph of the edges that join members of the set. It runs a Fruchterman-Reingold layout inside
 * the image minus a margin, then paints the result into a translucent ARGB image. The size, margin
 * and dot settings are read again on each call, so one instance can be reused for many clusters,
 * and a setter change applies from the next call on.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task;

import edu.uci.ics.jung.algorithms.layout.FRLayout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Network;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

public class ClusterImageGenerator {

    // Setting
    private int width = DEFAULT_WIDTH;
    private int height = DEFAULT_HEIGHT;
    private int offset = DEFAULT_OFFSET;
    private int radius = DEFAULT_RADIUS;


    /**
     * With these defaults the image is 80 by 80 pixels. The layout area is 70 by 70, because a
     * 5-pixel margin lies on every side. Nodes are drawn as 6-pixel dots.
     */
    public static final int DEFAULT_WIDTH = 80;
    public static final int DEFAULT_HEIGHT = 80;
    public static final int DEFAULT_OFFSET = 5;
    public static final int DEFAULT_RADIUS = 6;


    /**
     * The steps share two things: the graph built by createGraph and the position map that
     * layoutNodes makes from it. Both are needed by drawGraph.
     */
    public ImageIcon generate(final Network network, final Collection<Node> nodes) {

        ConditionUtil.notNull(network, "network");
        ConditionUtil.notNull(nodes, "nodes");

        final Graph<Node, Integer> graph = createGraph(network, nodes);
        final Map<Node, Dimension> nodePosMap = layoutNodes(graph);

        return drawGraph(graph, nodePosMap);
    }


    /**
     * For example, 80 - 5 * 2 = 70. This is the width handed to the layout. The margin is added
     * back when drawing.
     */
    public int getActualWidth() {
        return this.width - (this.offset * 2);
    }


    public int getActualHeight() {
        return this.height - (this.offset * 2);
    }


    public int getWidth() {
        return width;
    }


    public void setWidth(int width) {
        this.width = width;
    }


    public int getHeight() {
        return height;
    }


    public void setHeight(int height) {
        this.height = height;
    }


    public int getOffset() {
        return offset;
    }


    public void setOffset(int offset) {
        this.offset = offset;
    }


    public int getRadius() {
        return radius;
    }


    public void setRadius(int radius) {
        this.radius = radius;
    }


    /**
     * Only edges are added, and JUNG adds their end vertices along with them. A node with no edge
     * to another member of the set never becomes a vertex, so it is neither laid out nor drawn. An
     * empty or edgeless set gives an empty graph.
     */
    private UndirectedSparseGraph<Node, Integer> createGraph(final Network network, final Collection<Node> nodes) {

        UndirectedSparseGraph<Node, Integer> graph = new UndirectedSparseGraph<Node, Integer>();

        int cnt = 0;
        for (Node node1: nodes) {
            for (Node node2: nodes) {
                // Skipping pairs whose first id is not below the second checks each unordered pair
                // once. It also skips a node paired with itself. Edge ids run 0, 1, 2 and so on.
                if (node1.getUniqueId() >= node2.getUniqueId()) continue;

                if (network.hasEdge(node1, node2)) {
                    graph.addEdge(cnt++, node1, node2);
                }
            }
        }

        return graph;
    }


    private Map<Node, Dimension> layoutNodes(final Graph<Node, Integer> graph) {

        FRLayout<Node, Integer> layout = new FRLayout<Node, Integer>(graph);
        // The size must be set before initialize, so that the starting positions and the steps
        // stay inside the 70 by 70 area.
        layout.setSize(new Dimension(getActualWidth(), getActualHeight()));
        layout.initialize();
        // The layout starts from random positions and moves the nodes one step at a time.
        while (!layout.done()) {
            layout.step();
        }

        HashMap<Node, Dimension> positionMap = new HashMap<Node, Dimension>();
        for (Node node : graph.getVertices()) {
            Point2D pos = layout.transform(node);
            // The coordinates are cut to int and stored in a Dimension as width = x and height =
            // y. For example, a position of (35.7, 12.2) becomes (35, 12).
            positionMap.put(node, new Dimension((int) pos.getX(), (int) pos.getY()));
        }

        return positionMap;
    }


    /**
     * Edges are painted before nodes, so each dot covers the ends of its lines.
     */
    private ImageIcon drawGraph(final Graph<Node, Integer> graph, final Map<Node, Dimension> nodePosMap) {

        BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D graphics = bi.createGraphics();
        graphics.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON
        );

        // The background is white at half alpha, and edges are blue at half alpha.
        graphics.setColor(new Color(255, 255, 255, 128));
        graphics.fillRect(0, 0, width, height);

        graphics.setColor(new Color(0, 0, 255, 128));
        for (Map.Entry<Node, Dimension> entry1: nodePosMap.entrySet()) {

            // The margin shifts layout coordinates into image coordinates. A layout x of 35 is
            // drawn at 40.
            int sx = (int) entry1.getValue().getWidth() + offset;
            int sy = (int) entry1.getValue().getHeight() + offset;

            for (Map.Entry<Node, Dimension> entry2: nodePosMap.entrySet()) {

                // Each unordered pair joined by an edge is drawn once, with the lower id as the start.
                if (entry1.getKey().getUniqueId() >= entry2.getKey().getUniqueId()) continue;
                if (!graph.isNeighbor(entry1.getKey(), entry2.getKey())) continue;

                int tx = (int) entry2.getValue().getWidth() + offset;
                int ty = (int) entry2.getValue().getHeight() + offset;

                graphics.drawLine(sx, sy, tx, ty);
            }
        }

        graphics.setColor(Color.RED);
        for (Map.Entry<Node, Dimension> entry: nodePosMap.entrySet()) {
            // Subtracting half the radius centres the dot on the point. With radius 6, a node at
            // 40 is drawn from 37 with a diameter of 6.
            int x = (int) entry.getValue().getWidth() + offset - radius / 2;
            int y = (int) entry.getValue().getHeight() + offset - radius / 2;
            graphics.fillOval(x, y, radius, radius);
        }

        graphics.dispose();

        return new ImageIcon(bi);
    }
}
