/*
 * Stand-in for Cytoscape 3: the host's service registry.
 */
package org.cytoscape.service.util;

import java.util.Properties;

public interface CyServiceRegistrar {
  /** Registers the object under every interface it implements. */
  void registerAllServices(Object service, Properties properties);
  void unregisterAllServices(Object service);
  /** A registered service of the type, or null. */
  <S> S getService(Class<S> serviceClass);
}
