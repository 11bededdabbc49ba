// Stand-in for Google Analytics v3 MapBuilder: builds a hit's parameter map.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> map = new HashMap<String, String>();

    public static MapBuilder createAppView() {
        MapBuilder builder = new MapBuilder();
        builder.map.put(Fields.HIT_TYPE, "appview");
        return builder;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(map);
    }
}
