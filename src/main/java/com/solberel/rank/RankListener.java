package com.solberel.rank;

/**
 * Told when a ranking arrives, changes or is cleared.
 */
public interface RankListener {

    void onRankLoaded(RankResult data);

    void onRankUpdated();

    void onRankCleared();
}
