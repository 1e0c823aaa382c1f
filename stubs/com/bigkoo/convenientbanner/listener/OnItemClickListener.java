// Stand-in for ConvenientBanner (com.bigkoo:convenientbanner, jcenter only): a page was clicked.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
