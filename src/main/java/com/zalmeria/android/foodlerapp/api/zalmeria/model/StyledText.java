/*
 * Carries text read from a reply; text is null when absent.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

public class StyledText {
    public String text;
}
