/*
 * Holds one autocomplete result and derives display text and address hints from it.
 * getSummaryWithoutCountry strips a trailing United States, USA or Canada segment; toString and
 * hasStreetAddressPattern both build on that text, while matchingRanges converts the matched
 * substrings into MatchedRange values.
 */
package com.zalmeria.android.foodlerapp.api.google.model;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.model.MatchedRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoCompletePrediction {

    public String description;
    public String place_id;
    public List<MatchedSubstring> matched_substrings;

    /**
     * Group 1 is the lazily matched text between the leading digits and the first whitespace: for
     * 21st Ave it is st, for 123 Main St it is empty, and text with no leading digit or no
     * whitespace never matches.
     */
    static Pattern regexPattern = Pattern.compile("^\\d+(.*?)\\s.*?$", Pattern.CASE_INSENSITIVE);
    static String[] digitSuffixesToIgnore = new String[]{"st", "nd", "rd", "th"};
    static List<String> setOfDigitSuffixes = Arrays.asList(digitSuffixesToIgnore);

    @NonNull
    public List<MatchedRange> matchingRanges() {
        List<MatchedRange> matchedRanges = new ArrayList<>();
        for (MatchedSubstring matchedSubstring : matched_substrings) {
            // Every range gets 0 as its first argument; offset and length are passed through
            // unchanged.
            matchedRanges.add(new MatchedRange(0, matchedSubstring.offset, matchedSubstring.length));
        }
        return matchedRanges;
    }

    public static class MatchedSubstring {
        public int length;
        public int offset;
    }

    @NonNull
    public String getSummaryWithoutCountry() {
        String summary = description;
        // lastIndexOf gives -1 when there is no comma, so the check below always passes and the
        // whole description becomes the candidate country.
        int lastIndex = summary.lastIndexOf(",");
        if (lastIndex < summary.length()) {
            String sub = summary.substring(lastIndex + 1);
            sub = sub.trim();
            if (sub.equalsIgnoreCase("United States") || sub.equalsIgnoreCase("USA") || sub.equalsIgnoreCase("Canada")) {
                // Example: Austin, TX, USA becomes Austin, TX. A description that is just USA has
                // lastIndex -1, so substring throws and the summary becomes empty.
                try {
                    summary = summary.substring(0, lastIndex);
                } catch (Throwable e) {
                    summary = "";
                }
            }
        }
        return summary;
    }

    public boolean hasStreetAddressPattern() {
        boolean result = false;
        String summaryWithoutCountry = getSummaryWithoutCountry();
        Matcher matcher = regexPattern.matcher(summaryWithoutCountry);
        int count = 0;
        // The pattern is anchored at both ends without MULTILINE, so find() succeeds at most once
        // and only group 1 is read. The result is true when the leading number is not followed by
        // st, nd, rd or th, in any case.
        while (matcher.find()) {
            count++;
            String group = matcher.group(count);
            if (setOfDigitSuffixes.contains(group.toLowerCase(Locale.US))) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return getSummaryWithoutCountry();
    }
}
