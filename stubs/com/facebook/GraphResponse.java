// Stand-in for the Facebook SDK (Graph API): the service is not reachable here.
package com.facebook;

import org.json.JSONObject;

/** Either a JSON object (success) or an error. */
public final class GraphResponse {
    private final JSONObject jsonObject;
    private final FacebookException error;

    GraphResponse(JSONObject jsonObject, FacebookException error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    /** null on success. */
    public FacebookException getError() {
        return error;
    }

    /** null on error. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return "GraphResponse{json=" + jsonObject + ", error=" + (error == null ? null : error.getMessage()) + "}";
    }
}
