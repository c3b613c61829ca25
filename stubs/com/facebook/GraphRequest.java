// Stand-in for a Facebook Graph request. Facebook's Graph server can't be reached from here, so a
// request is answered, on the main thread, with the error that says so.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    public static final String UNREACHABLE = "Facebook Graph server not reachable";

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", new Bundle(), HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public String getVersion() {
        return "v17.0";
    }

    /**
     * Never sends anything: each call answers with the unreachable error and no JSON, where the
     * Facebook SDK sends the request over the network.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onCompleted(new GraphResponse(null, new FacebookRequestError(UNREACHABLE))));
    }
}
