/*
 * Holds server-side settings, all nested under one properties object. They cover the Braintree
 * tokenization key, the loyalty earning and redeeming switches, the supported Android version
 * string, and display switches for three payment options.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class used for deserializing network response
 */
public class ServerPropertiesResponse {

    public static class Properties {
        public Braintree braintree;
        public Loyalty loyalty;
        public Android android;
        public DisplayOption levelup;
        public DisplayOption bitcoin;
        public DisplayOption venmo;

        public static class Braintree {
            public String tokenizationKey;
        }

        public static class Android {
            public Version version;

            public static class Version {
                /**
                 * The version is kept as a string; nothing here compares versions.
                 */
                public String supported;
            }
        }

        public static class Loyalty {
            public boolean earning;
            public boolean redeeming;
        }

        public static class DisplayOption {
            public boolean display;
        }
    }

    /**
     * The JSON key contains a colon, so it cannot be a Java field name. Gson's SerializedName maps
     * that key onto this field.
     */
    @SerializedName("properties:1")
    public Properties properties;
}
