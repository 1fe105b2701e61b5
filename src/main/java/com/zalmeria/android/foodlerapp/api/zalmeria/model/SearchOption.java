/*
 * Gson fills orderBy from the reply, and it stays null when the field is absent.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

/**
 * The order the server sorted by; orderBy is the raw value that OrderByValue.get takes.
 */
public class SearchOption {
    public String orderBy;
}
