/*
 * Builds and sends a multipart/form-data POST by hand. Each part opens with "--" plus the
 * boundary, then headers, a blank line, the content and a line break. finishMultipart writes the
 * closing delimiter and closes the output stream, so every addFormPart and addFilePart call must
 * come after connectForMultipart and before finishMultipart. getResponse is read last.
 */
package com.brivatix.savelocation.servicecall;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one multipart/form-data request over HttpURLConnection: connectForMultipart, then the
 * form and file parts in order, finishMultipart, and getResponse for the body. Blocking: call it
 * off the main thread.
 */
public class HttpClient {

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    private final String url;
    /**
     * The boundary is fixed for the lifetime of the instance. Since each delimiter adds "--", the
     * delimiter lines begin with six hyphens, for example "------SaveLocation123".
     */
    private final String boundary = "----SaveLocation" + System.currentTimeMillis();
    private HttpURLConnection connection;
    private OutputStream outputStream;

    public HttpClient(String url) {
        this.url = url;
    }

    public void connectForMultipart() throws Exception {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // The connection must be open before getOutputStream. Every write below goes to that
        // stream.
        connection.connect();
        outputStream = connection.getOutputStream();
    }

    public void addFormPart(String paramName, String value) throws Exception {
        // The value is written as UTF-8 text between the part headers and the closing line break.
        write(TWO_HYPHENS + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"" + paramName + "\"" + LINE_END
                + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
                + value + LINE_END);
    }

    public void addFilePart(String paramName, String fileName, byte[] data) throws Exception {
        write(TWO_HYPHENS + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"" + paramName + "\"; filename=\"" + fileName + "\"" + LINE_END
                + "Content-Type: application/octet-stream" + LINE_END
                + "Content-Transfer-Encoding: binary" + LINE_END + LINE_END);
        // The file bytes go out raw and unencoded, so the boundary string must not appear inside
        // them.
        outputStream.write(data);
        write(LINE_END);
    }

    public void finishMultipart() throws Exception {
        // The trailing "--" marks the end of the body. The stream is closed after it, so no part
        // can be added later.
        write(TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        outputStream.flush();
        outputStream.close();
    }

    public String getResponse() throws Exception {
        // For an HTTP error status, HttpURLConnection's getInputStream throws instead of returning
        // the error body.
        InputStream inputStream = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // Reads in 4096-byte chunks until read returns -1, which signals the end of the stream.
        while ((read = inputStream.read(buffer)) != -1) {
            body.write(buffer, 0, read);
        }
        connection.disconnect();
        // The whole body is decoded as UTF-8, whatever charset the server declares.
        return body.toString("UTF-8");
    }

    private void write(String text) throws Exception {
        outputStream.write(text.getBytes("UTF-8"));
    }
}
