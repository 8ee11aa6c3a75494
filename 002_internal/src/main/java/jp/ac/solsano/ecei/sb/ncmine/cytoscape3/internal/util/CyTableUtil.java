package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.util;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyTable;

/**
 * Copies the structure of Cytoscape tables.
 */
public class CyTableUtil {

  /**
   * Creates in the destination each column of the source that it lacks, with the same type.
   */
  public static void copyColumns(CyTable source, CyTable destination) {
    ConditionUtil.notNull(destination, "destination");
    for (CyColumn column : ConditionUtil.notNull(source, "source").getColumns()) {
      if (destination.getColumn(column.getName()) == null) {
        destination.createColumn(column.getName(), column.getType(), column.isImmutable());
      }
    }
  }
}
