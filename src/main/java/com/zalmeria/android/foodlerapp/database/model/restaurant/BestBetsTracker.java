/*
 * Process-wide set shared through a static field; each single add or remove is synchronized, but
 * iterating it needs a synchronized block on BEST_BETS.
 */
package com.zalmeria.android.foodlerapp.database.model.restaurant;

import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The menu items the user picked from the best bets, until the order is submitted.
 */
public final class BestBetsTracker {

    public static final Set<Fid<Item>> BEST_BETS = Collections.synchronizedSet(new HashSet<Fid<Item>>());

    /**
     * No instances; all state is static.
     */
    private BestBetsTracker() {
    }

    public static void clearBestBets() {
        BEST_BETS.clear();
    }
}
