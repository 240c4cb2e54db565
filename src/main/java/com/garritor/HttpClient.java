/*
 * Blocking HTTP helpers built on HttpURLConnection. execute sends a JSON request and folds the
 * status and body into an HttpResponse; uploadFile streams a file as the body; sign and
 * buildAuthHeaders produce the access-key signature headers that a caller passes in. All work runs
 * on the calling thread, with 10-second connect and read timeouts, and the connection is
 * disconnected when done.
 */
package com.garritor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP client of the SDK. A response code of 0 means HTTP 200; other codes are the HTTP
 * status, or -1 when no answer was had.
 */
public class HttpClient {
    /**
     * The timeout applies to connect and to read separately, so one call can take up to about
     * twice this before failing.
     */
    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    public static class HttpResponse {
        private final int code;
        private final String result;

        public HttpResponse(int code, String result) {
            this.code = code;
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public String getResult() {
            return result;
        }
    }

    /**
     * Headers that sign a request body with the access key pair: the signature is the HMAC-SHA256,
     * keyed with the secret, of timestamp + "#" + SHA-256(body).
     */
    public static HashMap<String, String> buildAuthHeaders(String body, String accessKey, String accessSecret, String timestamp) {
        // A new map is built on every call, and callers may add their own entries before passing
        // it to execute.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-access-key", accessKey);
        headers.put("x-timestamp", timestamp);
        headers.put("x-signature", sign(body, accessSecret, timestamp));
        return headers;
    }

    public static String sign(String body, String accessSecret, String timestamp) {
        // A null body hashes as the empty string and a null secret keys as empty, so null and ""
        // sign the same way. For example, timestamp "123" signs "123#" followed by the body's hex
        // SHA-256.
        String bodyHash = HashUtil.sha256Hex(body == null ? "" : body);
        return HashUtil.hmacSha256Hex(timestamp + "#" + bodyHash, accessSecret == null ? "" : accessSecret);
    }

    public static HttpResponse get(String url, Map<String, String> headers, String body) {
        // execute never writes a body for GET, so the body argument has no effect here.
        return execute("GET", url, headers, body, DEFAULT_TIMEOUT);
    }

    public static HttpResponse post(String url, Map<String, String> headers, String body) {
        return execute("POST", url, headers, body, DEFAULT_TIMEOUT);
    }

    public static HttpResponse execute(String method, String url, Map<String, String> headers, String body, int timeoutMs) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            // This default is set before the caller's headers, so a caller header with the same
            // name replaces it.
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // A null body sends the request with no content, even for POST.
            if (body != null && !"GET".equals(method)) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = conn.getResponseCode();
            // Statuses of 400 and above read the error stream, which can be null; in that case the
            // result is null.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String result = in == null ? null : readAll(in);
            // Only exactly 200 becomes 0. For example, 201 stays 201 and 404 stays 404, each with
            // whatever body came back.
            return new HttpResponse(status == HttpURLConnection.HTTP_OK ? 0 : status, result);
        } catch (IOException e) {
            // Connection failures, timeouts and malformed URLs all end here as code -1, with the
            // exception text as the result.
            return new HttpResponse(-1, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Sends a file as the request body. Returns the answer's body, or "Error:" and the status when
     * the server refused it.
     */
    public static String uploadFile(String method, String url, File file, Map<String, String> headers, String contentType) throws IOException {
        // Unlike execute, this lets IOException reach the caller, including a failure to open the
        // URL before the try.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(DEFAULT_TIMEOUT);
            conn.setReadTimeout(DEFAULT_TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType != null ? contentType : "application/octet-stream");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                // Copies the file in 8 KB chunks until read reports the end of the file.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            int status = conn.getResponseCode();
            // Any status of 300 and above, redirects included, gives "Error:" plus the number, for
            // example "Error:403". Other 2xx statuses return the body.
            if (status >= 300) {
                return "Error:" + status;
            }
            return readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        // try-with-resources closes the caller's stream. All bytes are gathered first and decoded
        // as UTF-8 once, so multi-byte characters split across reads stay intact.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
