// Stand-in for Arbortext's com.arbortext.catalog.Catalog (not served by Maven Central): the OASIS
// catalog of org.apache.xml.resolver, which reads plain-text and XML catalogs, does the work.
package com.arbortext.catalog;

import org.apache.xml.resolver.CatalogManager;

public class Catalog extends org.apache.xml.resolver.Catalog {
  public Catalog() {
    super(new CatalogManager());
    getCatalogManager().setIgnoreMissingProperties(true);
    setupReaders();
  }
}
