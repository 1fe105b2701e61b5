/*
 * Holds the URL string in one public, mutable field.
 */
package com.zalmeria.android.foodlerapp.utils;

/**
 * A logo URL as the server sends it.
 */
public class ZalmeriaScalableImageUrl {
    public String url;
}
