// Stand-in for ConvenientBanner (com.bigkoo:convenientbanner, jcenter only): makes a Holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
