/*
 * Sends form-encoded POST requests and plain GET requests through HttpURLConnection and returns
 * the response body as a string. doPost and doGet both pass through getResponse, which reads the
 * body with readString only on HTTP 200 and otherwise returns null; callers turn that null into an
 * empty string. Any exception makes them return the literal "Disconnet" instead. buildGetUrl and
 * buildPostBody both encode parameters through buildQuery, and the class holds no state besides
 * its constants.
 */
package com.brivatra.legend.sdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HTTPTools {
    private static final String TAG = HTTPTools.class.getSimpleName();

    public static final String GOOGLE_EG_NOTIFY = "https://pay.example/gamepaysdk/google/v3/google_pay_clear";


    /****************
     * doPost Method
     ****************/
    public static String doPost(String url, Map<String, String> params) {

        String query = buildPostBody(params);
        byte[] data = query.getBytes();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Method, output flag and headers must be set before getOutputStream, because
            // HttpURLConnection rejects these changes once the connection is established.
            setHttpOptions(data, conn);
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(data);
            // Reading the response code inside getResponse completes the request whose body was
            // just written.
            String response = getResponse(conn);
            return (null == response) ? "" : response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A malformed URL, a connect timeout or an I/O error all end here, so callers must compare
        // against this marker rather than catch an exception.
        return "Disconnet";
    }


    private static void setHttpOptions(byte[] data, HttpURLConnection conn)
            throws ProtocolException {
        conn.setConnectTimeout(1000 * 15);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setUseCaches(false);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The length is taken from the same byte array that doPost writes, so header and body
        // agree.
        conn.setRequestProperty("Content-Length",String.valueOf(data.length));
    }

    private static String getResponse(HttpURLConnection conn) throws IOException {
        // Only status 200 counts as success; for example 201 or 204 also yield null here.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream inputStream = conn.getInputStream();
            String response = readString(inputStream);
            return (null == response) ? "" : response;
        }
        return null;
    }

    public static String readString(InputStream inputStream) {
        StringBuilder sb = new StringBuilder();
        // InputStreamReader without a charset decodes with the platform default.
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String line;
            // readLine drops line terminators, so a body "a\nb" comes back as "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Returning null lets getResponse map a failed read to an empty string.
            return null;
        } finally {
            // Closing the buffered reader also closes the wrapped connection stream.
            closeReader(br);
        }
        return sb.toString();
    }


    public static void closeReader(Reader reader) {
        if (reader == null) {
            return;
        }

        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public enum Method {GET, POST}

    private static String buildQuery(Method method, Map<String, String> params) {
        StringBuffer builder = new StringBuffer();
        int i = 0;
        for (Map.Entry<String, String> item : params.entrySet()) {
            // Null or empty values encode to "", producing a pair like "key=".
            String value = urlEncode(item.getValue());
            // GET 请求第一个参数以问号开始: ?
            if (i == 0 && method == Method.GET) {
                // For POST every pair is prefixed with "&", so {a=1, b=2} becomes "&a=1&b=2",
                // while GET gives "?a=1&b=2".
                builder.append("?");
            } else {
                builder.append("&");

            }
            // Only values are URL-encoded; keys are appended as given.
            builder.append(item.getKey());
            builder.append("=");
            builder.append(value);
            i++;
        }
        return builder.toString();
    }

    public static String buildGetUrl(String url, Map<String, String> params) {
        // With an empty map the URL is returned unchanged.
        return url + buildQuery(Method.GET, params);
    }

    public static String buildPostBody(Map<String, String> params) {
        return buildQuery(Method.POST, params);
    }

    public static String urlEncode(String text) {
        if (text == null || text.equals("")) {
            return "";
        }
        try {
            // Uses form encoding, so a space becomes "+" and non-ASCII characters become UTF-8
            // percent escapes.
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
        }
        // Reached only if encoding throws, which UTF-8, required on every JVM, does not.
        return "";
    }

    /***************
     *   doGet
     ***************/
    public static String doGet(String url) {
        try {
            URL realUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) realUrl
                    .openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Unlike doPost, both a connect and a read timeout of 15 seconds apply here.
            connection.connect();

            String response = getResponse(connection);
            return (null == response) ? "" : response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Disconnet";
    }


}
