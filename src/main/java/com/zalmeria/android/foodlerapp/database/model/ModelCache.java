package com.zalmeria.android.foodlerapp.database.model;

/**
 * Holds models read from the server.
 */
public class ModelCache {
}
