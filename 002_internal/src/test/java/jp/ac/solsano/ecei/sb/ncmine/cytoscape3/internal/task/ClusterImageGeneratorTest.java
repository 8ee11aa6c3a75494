/*
 * Checks ClusterImageGenerator on a four-node star by reading pixels. redSpots flood-fills red
 * areas to find the node centres; there must be four, at least 15 pixels apart. isLine tests each
 * pair's midpoint for a blue edge pixel, and exactly three pairs, hub to leaf, may have one.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Network;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.model.UndirectedNetwork;

import org.junit.Test;

public class ClusterImageGeneratorTest {

  @Test
  public void theImageShowsTheNodesLaidOutAndOnlyTheirEdges() {
    Network network = new UndirectedNetwork();
    Node a = network.addNode();
    Node b = network.addNode();
    Node c = network.addNode();
    Node d = network.addNode();
    network.addEdge(a, b);
    network.addEdge(a, c);
    network.addEdge(a, d);
    // a star: the middle between two leaves lies on none of its edges. The layout starts from
    // random places, so a few images are drawn
    for (int run = 0; run < 20; run++) {
      // The cast assumes the generator's icon holds a BufferedImage.
      BufferedImage image = (BufferedImage) new ClusterImageGenerator()
          .generate(network, Arrays.asList(a, b, c, d)).getImage();
      List<double[]> nodes = redSpots(image);
      assertEquals(4, nodes.size());
      int lines = 0;
      for (int i = 0; i < nodes.size(); i++) {
        for (int j = i + 1; j < nodes.size(); j++) {
          double[] p = nodes.get(i);
          double[] q = nodes.get(j);
          assertTrue("nodes apart", Math.hypot(p[0] - q[0], p[1] - q[1]) >= 15);
          // The midpoint is rounded to a pixel: p = (10, 20) and q = (31, 40) give (20.5, 30),
          // which rounds to (21, 30).
          lines += isLine(image, (int) Math.round((p[0] + q[0]) / 2), (int) Math.round((p[1] + q[1]) / 2)) ? 1 : 0;
        }
      }
      assertEquals("lines between pairs of nodes", 3, lines);
    }
  }

  /**
   * Red means red above 200 and both green and blue below 80.
   */
  static boolean isRed(BufferedImage image, int x, int y) {
    int rgb = image.getRGB(x, y);
    return (rgb >> 16 & 0xff) > 200 && (rgb >> 8 & 0xff) < 80 && (rgb & 0xff) < 80;
  }

  /** whether a pixel at or next to the point is the blue of a line */
  static boolean isLine(BufferedImage image, int x, int y) {
    for (int dx = -1; dx <= 1; dx++) {
      for (int dy = -1; dy <= 1; dy++) {
        // Samples the 3x3 block around the point, so the point must lie at least one pixel inside
        // the image or getRGB throws.
        int rgb = image.getRGB(x + dx, y + dy);
        // Blue must exceed red by more than 60.
        if ((rgb & 0xff) - (rgb >> 16 & 0xff) > 60) {
          return true;
        }
      }
    }
    return false;
  }

  /** the centre of each group of touching red pixels, that is of each node drawn */
  static List<double[]> redSpots(BufferedImage image) {
    boolean[][] seen = new boolean[image.getWidth()][image.getHeight()];
    List<double[]> spots = new ArrayList<>();
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        if (seen[x][y] || !isRed(image, x, y)) {
          continue;
        }
        double sumX = 0;
        double sumY = 0;
        int count = 0;
        // An explicit stack rather than recursion, so a large spot cannot overflow the call stack;
        // neighbours are the four sides only.
        List<int[]> todo = new ArrayList<>(List.of(new int[] {x, y}));
        // Marking a pixel when it is pushed, not when it is popped, keeps it from being queued
        // twice.
        seen[x][y] = true;
        while (!todo.isEmpty()) {
          int[] p = todo.remove(todo.size() - 1);
          sumX += p[0];
          sumY += p[1];
          count++;
          for (int[] n : new int[][] {{p[0] + 1, p[1]}, {p[0] - 1, p[1]}, {p[0], p[1] + 1}, {p[0], p[1] - 1}}) {
            if (n[0] >= 0 && n[1] >= 0 && n[0] < image.getWidth() && n[1] < image.getHeight()
                && !seen[n[0]][n[1]] && isRed(image, n[0], n[1])) {
              seen[n[0]][n[1]] = true;
              todo.add(n);
            }
          }
        }
        // The centre is the mean of the spot's pixel coordinates.
        spots.add(new double[] {sumX / count, sumY / count});
      }
    }
    return spots;
  }
}
