/*
 * Stand-in for Cytoscape 3: a tab that an app puts into a side panel by registering it as a service.
 */
package org.cytoscape.application.swing;

import java.awt.Component;

import javax.swing.Icon;

public interface CytoPanelComponent {
  Component getComponent();
  CytoPanelName getCytoPanelName();
  String getTitle();
  Icon getIcon();
}
