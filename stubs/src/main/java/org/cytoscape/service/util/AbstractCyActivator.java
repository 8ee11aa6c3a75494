/*
 * Stand-in for Cytoscape 3: the base of an app's bundle activator.
 */
package org.cytoscape.service.util;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

public abstract class AbstractCyActivator implements BundleActivator {
  private final List<ServiceRegistration<?>> registrations = new ArrayList<>();

  /** @throws IllegalStateException when no service of the type is registered */
  protected <S> S getService(BundleContext context, Class<S> serviceClass) {
    ServiceReference<S> reference = context.getServiceReference(serviceClass);
    S service = reference != null ? context.getService(reference) : null;
    if (service == null) {
      throw new IllegalStateException("No service: " + serviceClass.getName());
    }
    return service;
  }

  /** Registers the object under every interface of its class and superclasses. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected void registerAllServices(BundleContext context, Object service, Properties properties) {
    registrations.add(context.registerService(interfaceNames(service.getClass()), service,
        (Dictionary) properties));
  }

  /** Unregisters what this activator registered. */
  @Override
  public void stop(BundleContext context) throws Exception {
    for (ServiceRegistration<?> registration : registrations) {
      registration.unregister();
    }
    registrations.clear();
  }

  /** The names of every interface that the class implements. */
  public static String[] interfaceNames(Class<?> type) {
    Set<String> names = new LinkedHashSet<>();
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      addInterfaces(c, names);
    }
    return names.toArray(new String[0]);
  }

  private static void addInterfaces(Class<?> type, Set<String> names) {
    for (Class<?> i : type.getInterfaces()) {
      names.add(i.getName());
      addInterfaces(i, names);
    }
  }
}
