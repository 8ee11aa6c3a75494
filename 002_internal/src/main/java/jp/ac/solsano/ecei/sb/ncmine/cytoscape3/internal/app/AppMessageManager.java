/*
 * Shows modal Swing dialogs for errors, yes/no confirmation and file choice. They are parented to
 * the host's main frame when the adapter is the Swing variant, and to no frame otherwise. Errors
 * may be raised from any thread and are rescheduled onto the event dispatch thread. confirm and
 * the file dialogs return a value, so they throw IllegalStateException unless called on that
 * thread.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.app;

import java.awt.FileDialog;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

import org.cytoscape.app.CyAppAdapter;
import org.cytoscape.app.swing.CySwingAppAdapter;

public class AppMessageManager {

  private CyAppAdapter appAdapter;

  public AppMessageManager(CyAppAdapter appAdapter) {
    this.appAdapter = appAdapter;
  }

  /**
   * Off the dispatch thread this returns at once and the dialog appears later. The null check on
   * msg then runs on the dispatch thread, so a null message fails there and not in the caller.
   */
  public void showError(final String msg) {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          showError(msg);
        }
      });
      return;
    }
    ConditionUtil.notNull(msg, "msg");
    JOptionPane.showMessageDialog(getRootFrame(), msg,
        "Error - NCMine", JOptionPane.ERROR_MESSAGE);
  }

  public boolean confirm(String msg) {
    mustBeInvokedInEventDispatchThread("AppMessageManager#confirm");
    ConditionUtil.notNull(msg, "msg");
    int result = JOptionPane.showConfirmDialog(getRootFrame(), msg,
        "Confirmation - NCMine", JOptionPane.YES_NO_OPTION);
    // Closing the dialog and choosing No both give false.
    return result == JOptionPane.YES_OPTION;
  }

  public File getSaveFile() {
    mustBeInvokedInEventDispatchThread("AppMessageManager#getSaveFile");
    FileDialog dialog = new FileDialog(getRootFrame(), "Save", FileDialog.SAVE);
    dialog.setVisible(true);
    String dirPath = dialog.getDirectory();
    String filePath = dialog.getFile();
    // A cancelled dialog leaves both parts null, which yields null.
    return dirPath != null && filePath != null ?
        new File(dirPath, filePath) : null;
  }

  public File getOpenFile() {
    mustBeInvokedInEventDispatchThread("AppMessageManager#getOpenFile");
    
    // Temporarily make java.awt.FileDialog on Mac OS X choose files, not directories.
    String macDialogFlag =
        System.getProperty("apple.awt.fileDialogForDirectories");
    // The prior value, possibly null, is kept so the restore below can put back the exact earlier
    // state, including removing the property if it was unset.
    System.setProperty("apple.awt.fileDialogForDirectories", "false");

    FileDialog dialog = new FileDialog(getRootFrame(), "Open", FileDialog.LOAD);

    dialog.setVisible(true);
    String dirPath = dialog.getDirectory();
    String filePath = dialog.getFile();
    File result = dirPath != null && filePath != null ?
        new File(dirPath, filePath) : null;
    
    // Restore the flag.
    if (macDialogFlag == null) {
      System.clearProperty("apple.awt.fileDialogForDirectories");
    } else {
      System.setProperty("apple.awt.fileDialogForDirectories", macDialogFlag);
    }
    return result;
  }

  private JFrame getRootFrame() {
    JFrame rootFrame = null;
    if (appAdapter instanceof CySwingAppAdapter) {
      rootFrame = ((CySwingAppAdapter) appAdapter).
          getCySwingApplication().getJFrame();
    }
    return rootFrame;
  }

  /**
   * A null or empty name is replaced by a placeholder, so the message always names a method.
   */
  private void mustBeInvokedInEventDispatchThread(String methodName) {
    if (SwingUtilities.isEventDispatchThread()) {
      return;
    }
    if (methodName == null || "".equals(methodName)) {
      methodName = "(unknown method)";
    }
    String fmt = "%s must be invoked in event dispatch thread.";
    throw new IllegalStateException(String.format(fmt, methodName));
  }
}
