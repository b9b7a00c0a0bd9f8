// Stand-in for the OneAPM (blueware) agent's JSONArrayInstrumentation: no monitoring agent here,
// so it passes straight through to org.json.
package com.blueware.agent.android.instrumentation;

import org.json.JSONArray;

public final class JSONArrayInstrumentation {
    private JSONArrayInstrumentation() {
    }

    public static String toString(JSONArray array) {
        return array.toString();
    }
}
