// Stand-in for the OneAPM (blueware) agent's JSONObjectInstrumentation: no monitoring agent here,
// so it passes straight through to org.json.
package com.blueware.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONObjectInstrumentation {
    private JSONObjectInstrumentation() {
    }

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
