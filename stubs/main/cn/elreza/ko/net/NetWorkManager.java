package cn.elreza.ko.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the platform network library's HTTP client (cn.elreza.ko.net): sends a
 * {@link KORequest} with java.net and gives back the HTTP answer.
 */
public class NetWorkManager {

    private static final NetWorkManager instance = new NetWorkManager();
    private static final int TIMEOUT = 10000;

    private Context context;

    public static NetWorkManager getInstance() {
        return instance;
    }

    public void init(Context pContext) {
        if (pContext != null) {
            context = pContext.getApplicationContext();
        }
    }

    /**
     * Sends the request with the common parameters added; blocks until the answer is read.
     *
     * @return code and message of the HTTP status, the body in rawJson
     * @throws IOException when no answer could be had
     */
    public Response<String> execute(KORequest pRequest) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>(pRequest.params);
        params.put("pid", String.valueOf(KORequest.pid));
        params.put("versionCode", String.valueOf(KORequest.versionCode));
        params.put("versionName", String.valueOf(KORequest.versionName));
        params.put("channel", String.valueOf(KORequest.channel));
        String query = KORequest.encode(params);
        String url = pRequest.post ? pRequest.url : pRequest.url + (pRequest.url.contains("?") ? "&" : "?") + query;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (pRequest.post) {
                byte[] body = query.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            Response<String> response = new Response<String>();
            response.code = conn.getResponseCode();
            response.message = conn.getResponseMessage();
            InputStream in = response.code < 400 ? conn.getInputStream() : conn.getErrorStream();
            response.rawJson = in == null ? "" : read(in);
            return response;
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream pIn) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = pIn.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        pIn.close();
        return bytes.toString("UTF-8");
    }
}
