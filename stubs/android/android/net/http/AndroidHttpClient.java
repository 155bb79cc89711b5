/*
 * Stand-in for android.net.http.AndroidHttpClient, which Android 15 no longer ships (a phone gets
 * it from the org.apache.http.legacy library). It is Apache httpclient's DefaultHttpClient with
 * the user agent set and close() releasing the connections (see README, "Stand-ins").
 */
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {

    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        return client;
    }

    public void close() {
        getConnectionManager().shutdown();
    }
}
