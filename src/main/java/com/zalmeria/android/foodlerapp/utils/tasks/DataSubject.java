package com.zalmeria.android.foodlerapp.utils.tasks;

/**
 * Hands values of type T to whoever subscribes.
 */
public class DataSubject<T> {
}
