package com.zalmeria.android.foodlerapp.api.zalmeria.model;

/**
 * Base of the replies that list restaurants.
 */
public class BaseFindResponse {
}
