package com.zalmeria.android.foodlerapp.ui.home;

/**
 * Remembers the places the user searched from.
 */
public class RecentLocationProvider {
}
