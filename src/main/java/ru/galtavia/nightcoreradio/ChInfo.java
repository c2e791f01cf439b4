package ru.galtavia.nightcoreradio;

import android.net.Uri;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One list row: a channel, what it plays now, its picture, its stream and whether it is vip.
 */
public class ChInfo {

    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");

    String name;
    volatile String title;
    int image;
    Uri uri;
    boolean vip;

    ChInfo(String _name, String _title, int _image, Uri _uri, boolean _vip) {
        name = _name;
        title = _title;
        image = _image;
        uri = _uri;
        vip = _vip;
    }

    /**
     * Runs off the UI thread. Reads the first in-band metadata block of the stream and keeps its
     * StreamTitle; when the stream can't be reached or sends no title, the title stays as it was.
     */
    void restart() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setRequestProperty("Icy-MetaData", "1");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                // icy-metaint is the count of audio bytes before each metadata block.
                int metaint = Integer.parseInt(connection.getHeaderField("icy-metaint"));
                DataInputStream in = new DataInputStream(connection.getInputStream());
                in.readFully(new byte[metaint]);
                byte[] metadata = new byte[in.readUnsignedByte() * 16];
                in.readFully(metadata);
                Matcher matcher = STREAM_TITLE.matcher(new String(metadata, StandardCharsets.UTF_8));
                if (matcher.find()) {
                    title = matcher.group(1);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            // Unreachable or not an in-band metadata stream: the title stays.
        }
    }
}
