/*
 * Stand-in for the ConvenientBanner library (com.bigkoo), which no registry serves: makes the
 * holder of each banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
