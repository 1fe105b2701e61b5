/*
 * Immutable location of a match; offset plus length gives the end, e.g. offset 3 and length 4 end
 * before index 7.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

/**
 * A matched stretch of text: which string it is in, where it starts and how long it is.
 */
public class MatchedRange {

    public final int section;
    public final int offset;
    public final int length;

    public MatchedRange(int section, int offset, int length) {
        this.section = section;
        this.offset = offset;
        this.length = length;
    }
}
