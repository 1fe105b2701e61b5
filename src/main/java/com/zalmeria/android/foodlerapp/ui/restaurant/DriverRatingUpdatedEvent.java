/*
 * An empty marker type with no fields; only its type carries meaning.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

public class DriverRatingUpdatedEvent {
}
