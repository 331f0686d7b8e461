package com.netease.eplay;

import java.util.ArrayList;

/**
 * Hears the community ranks once they have been loaded.
 */
public interface RankListCallback {
    void onRanksLoaded(ArrayList ranks);
}
