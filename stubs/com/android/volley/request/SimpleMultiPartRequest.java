// Stands in for Volley Plus (dev.dworks.libs:volleyplus), which no registry serves.
package com.android.volley.request;

import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A multipart/form-data POST of string parts and files; the result is the response body as a
 * string. The headers are the ones given to setHeaders; the body sets its own Content-Type.
 */
public class SimpleMultiPartRequest extends StringRequest {

    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    private final List<String[]> multipartParams = new ArrayList<String[]>();
    private final List<String[]> files = new ArrayList<String[]>();
    private Map<String, String> headers = new HashMap<String, String>();

    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void addMultipartParam(String name, String contentType, String value) {
        multipartParams.add(new String[]{name, contentType, value});
    }

    public void addFile(String name, String filePath) {
        files.add(new String[]{name, filePath});
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setFixedStreamingMode(boolean fixedStreamingMode) {
        this.fixedStreamingMode = fixedStreamingMode;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    protected byte[] getBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String[] p : multipartParams) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
                    + "\"\r\nContent-Type: " + p[1] + "; charset=UTF-8\r\n\r\n" + p[2] + "\r\n");
        }
        for (String[] f : files) {
            File file = new File(f[1]);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0]
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                    + (type != null ? type : "application/octet-stream") + "\r\n\r\n");
            out.write(Files.readAllBytes(file.toPath()));
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }
}
