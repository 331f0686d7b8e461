package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner's holder factory (the library is not served): makes the holder of each page.
 */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
