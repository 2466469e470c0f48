/*
 * Builds hits as maps keyed by plain words such as type and category; the library's builders use
 * their own parameter keys.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics hit builders: each builds the plain map of a hit that the
 * stand-in Tracker logs.
 */
public class HitBuilders {
    static final String KEY_TYPE = "type";
    static final String TYPE_SCREENVIEW = "screenview";

    public static class EventBuilder {
        private final Map<String, String> mHit = new LinkedHashMap<>();

        public EventBuilder() {
            mHit.put(KEY_TYPE, "event");
        }

        public EventBuilder setCategory(String category) {
            mHit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mHit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mHit.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(mHit);
        }
    }

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put(KEY_TYPE, TYPE_SCREENVIEW);
            return hit;
        }
    }
}
