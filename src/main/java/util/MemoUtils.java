/*
 * Stateless helpers for the memo screens: a timestamp string, an MD5 hex digest, the device's last
 * known position and a blocking POST to the memo server. getLocation and request return a fallback
 * string instead of failing, and request does its network I/O on the calling thread.
 */
package util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import support.ContextHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MemoUtils {
    /**
     * The memo server's address when the system property memo.server doesn't set one.
     */
    private static final String DEFAULT_SERVER = "http://localhost:8080/";

    public static String currentTime() {
        // The pattern gives zero-padded year, month and day and 24-hour time, the shape the tests
        // match with \d{4}-\d\d-\d\d \d\d:\d\d:\d\d.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static String md5(String text) {
        try {
            // Text is hashed as UTF-8 bytes, so the digest of non-ASCII content doesn't depend on
            // the device charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps a negative byte into 0 to 255, so byte -1 prints as "ff";
                // 16 digest bytes give 32 lowercase hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The last known position as "latitude,longitude", or "" without a position or permission.
     */
    public static String getLocation(Context context) {
        // Either permission is enough: "" is returned here only when fine and coarse location are
        // both denied.
        if (ContextHelper.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0
                && ContextHelper.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            return "";
        }
        LocationManager locationManager = (LocationManager) context.getSystemService("location");
        // Only enabled providers are tried, in the order returned, and the first with a cached
        // position wins; latitude 1.5 and longitude -2.25 give "1.5,-2.25". No fresh fix is
        // requested.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                return location.getLatitude() + "," + location.getLongitude();
            }
        }
        return "";
    }

    /**
     * Posts the line to the memo server and returns its reply, or a failure text when the server
     * can't be reached.
     */
    public static String request(String line) {
        try {
            // The address comes from the memo.server system property, so setting that property
            // points requests elsewhere.
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("memo.server", DEFAULT_SERVER)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting may take up to 5 seconds and each read up to 10; a SocketTimeoutException
            // after that lands in the IOException branch.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(line.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at the end of the stream and doesn't return 0 for a non-empty
                // buffer, so the loop stops only at the end.
                while ((n = in.read(buffer)) > 0) {
                    reply.write(buffer, 0, n);
                }
            }
            // Bytes are decoded only after all have arrived, so a multibyte character split across
            // reads stays intact.
            return new String(reply.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // HttpURLConnection also throws from getInputStream on an error status, so server
            // errors come back as this text with the exception message appended.
            return "连接服务器失败：" + e.getMessage();
        }
    }
}
