// Stand-in for the Facebook SDK (Graph API): the service is not reachable here.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Answers only "/me" (also "/me/", "me"), from the account of the given token, which must be the current one.
 * Fields: "id" and "name" by default, or those of id, name, token_for_business listed in the "fields" parameter.
 */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    /** The callback gets (null, response) when the request fails. */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    /** The answer is worked out now and delivered later on the main thread. */
    public void executeAsync() {
        GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }

    private GraphResponse answer() {
        if (!List.of("/me", "/me/", "me").contains(graphPath)) {
            return new GraphResponse(null, new FacebookException("Unknown graph path: " + graphPath));
        }
        // A null token fails here, unlike the Facebook SDK, which then uses the current one and
        // sends any other token as given.
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
            return new GraphResponse(null, new FacebookException("No one is signed in with this access token"));
        }
        String fields = parameters == null ? null : parameters.getString("fields");
        List<String> asked = fields == null ? List.of("id", "name") : List.of(fields.replace(" ", "").split(","));
        Map<String, Object> me = new LinkedHashMap<>();
        putIfAsked(me, asked, "id", accessToken.getUserId());
        putIfAsked(me, asked, "name", accessToken.getName());
        putIfAsked(me, asked, "token_for_business", accessToken.getTokenForBusiness());
        return new GraphResponse(new JSONObject(me), null);
    }

    /** A field the account lacks (null) is left out, as is one not asked for. */
    private static void putIfAsked(Map<String, Object> me, List<String> asked, String field, String value) {
        if (asked.contains(field) && value != null) {
            me.put(field, value);
        }
    }
}
