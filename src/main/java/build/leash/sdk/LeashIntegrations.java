/*
 * Sends a tool call for a named integration to the Leash platform as an authenticated JSON POST
 * and returns the parsed JSON reply. Any failure along the way surfaces as a LeashError.
 */
package build.leash.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

/**
 * Client of the Leash platform, which runs integrations on the caller's behalf.
 */
public class LeashIntegrations {
    /**
     * One HttpClient is created per instance and reused by every call.
     */
    private final HttpClient http = HttpClient.newHttpClient();
    private final String platformUrl;
    private final String authToken;

    public LeashIntegrations(String platformUrl, String authToken) {
        this.platformUrl = platformUrl;
        this.authToken = authToken;
    }

    /** Call a tool of an integration and return its result as parsed JSON */
    public Object call(String integration, String tool, Map<String, Object> params) throws LeashError {
        // The endpoint is platformUrl followed by /api/integrations/{integration}/{tool}, and
        // params are serialized by Gson as the request body.
        HttpRequest request = HttpRequest.newBuilder(URI.create(platformUrl + "/api/integrations/" + integration + "/" + tool))
                .header("Authorization", "Bearer " + authToken)
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(new Gson().toJson(params)))
                .build();
        try {
            HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
            // The body is parsed before the status check so that an error reply's "error" field
            // can be read; a body that is not JSON throws a runtime exception, which the catch
            // below wraps.
            JsonElement body = JsonParser.parseString(response.body());
            if (response.statusCode() != 200) {
                // LeashError is a checked exception, so it is not caught by the catch below and
                // keeps the platform's message.
                throw new LeashError(body.getAsJsonObject().get("error").getAsString());
            }
            return body;
        } catch (IOException | InterruptedException | RuntimeException e) {
            // The wrapped message includes the original exception's toString.
            throw new LeashError("Leash call failed: " + e);
        }
    }
}
