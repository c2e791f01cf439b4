// Stand-in for the channels' radio server (radio.example:8000), which can't be had here. Serves
// each path given as PATH=TITLE as an endless stream: audio filler and, when the client asks with
// "Icy-MetaData: 1", an in-band metadata block carrying StreamTitle='TITLE'; after every
// icy-metaint bytes. Run: java stubs/RadioServer.java /ch1='First title' /ch3='Third title'
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public class RadioServer {
    static final int METAINT = 8192;

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
        for (String arg : args) {
            String path = arg.substring(0, arg.indexOf('='));
            byte[] title = ("StreamTitle='" + arg.substring(arg.indexOf('=') + 1) + "';")
                    .getBytes(StandardCharsets.UTF_8);
            // The block's first byte is its length in 16-byte units; the rest is zero padding.
            int units = (title.length + 15) / 16;
            byte[] block = new byte[1 + units * 16];
            block[0] = (byte) units;
            System.arraycopy(title, 0, block, 1, title.length);
            server.createContext(path, exchange -> {
                boolean metadata = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
                exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
                if (metadata) {
                    exchange.getResponseHeaders().set("icy-metaint", String.valueOf(METAINT));
                }
                exchange.sendResponseHeaders(200, 0);
                try (OutputStream out = exchange.getResponseBody()) {
                    while (true) {
                        out.write(new byte[METAINT]);
                        if (metadata) {
                            out.write(block);
                        }
                    }
                } catch (IOException e) {
                    // the listener went away
                }
            });
        }
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("serving " + String.join(" ", args));
    }
}
