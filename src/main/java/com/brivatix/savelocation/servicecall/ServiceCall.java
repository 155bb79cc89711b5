/*
 * Sends one JSON POST and hands back the response body as a single string. The constructor fixes
 * the URL and entity. getServiceResponse then opens a fresh client, sets timeouts and headers,
 * executes, records the HTTP code in the shared static status_code, joins the body lines and
 * closes the client in finally. A timeout yields a localised message and any other I/O failure
 * yields null, so callers see three kinds of outcome.
 */
package com.brivatix.savelocation.servicecall;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.brivatix.savelocation.R;
import com.brivatix.savelocation.utils.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;

public class ServiceCall {

    /**
     * Built once per instance, so calling getServiceResponse again sends the same URL and entity;
     * setHeader replaces rather than adds, so headers do not pile up.
     */
    private HttpPost post = null;
    private StringEntity stringEntity = null;
    private Context mContext;
    /**
     * Static, so every instance overwrites it after a completed request; it keeps its previous
     * value when execute throws before a status line arrives.
     */
    public static int status_code = 0;
    /**
     * Milliseconds: 500000 allows 500 seconds to connect, and the read limit below allows 800
     * seconds.
     */
    public static final int CONNECTION_TIME_OUT = 500000;
    public static final int SOCKET_TIME_OUT = 800000;

    public ServiceCall(Context context, String url, StringEntity stringEntity)
    {
        this.post = new HttpPost(url);
        this.stringEntity = stringEntity;
        this.mContext = context;
    }

    public String getServiceResponse()
    {
        AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");

        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), CONNECTION_TIME_OUT);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), SOCKET_TIME_OUT);

        String responseString = null;
        StringBuffer stringBuffer = new StringBuffer("");
        BufferedReader bufferedReader = null;

        try
        {
            post.setHeader(Constant.CONTENT_TYPE, Constant.APPLICATION_JSON);
            post.setHeader(Constant.ACCESS, Constant.APPLICATION_JSON);
            post.setEntity(this.stringEntity);
            HttpResponse httpResponse = httpClient.execute(post);
            status_code = httpResponse.getStatusLine().getStatusCode();

            // The body is always decoded as UTF-8, whatever charset the response declares.
            bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(),Constant.UTF_8));

            String line = "";
            while ((line = bufferedReader.readLine()) != null)
            {
                // readLine drops line terminators, so a multi-line body comes back joined with no
                // newlines.
                stringBuffer.append(line);
            }
            responseString = stringBuffer.toString();
            Log.e("Response",responseString);
        }
        catch(ConnectTimeoutException e)
        {
            // Both timeout kinds return this resource text instead of null, so a caller can tell
            // them apart from other failures only by comparing against that string.
            responseString = mContext.getString(R.string.connection_timeout);
        }
        catch(SocketTimeoutException e)
        {
            responseString = mContext.getString(R.string.connection_timeout);
        }
        catch (IOException e)
        {
            // Other I/O failures yield a null response
        }
        finally
        {
            if(httpClient != null)
                httpClient.close();
        }

        return responseString;
    }


}
