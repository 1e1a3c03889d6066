/*
 * Stand-in for the SDK's versions server (not part of this project; see README, "Stand-ins"). It
 * runs beside the app on this machine, and JVM settings, not the app's code, send the SDK's
 * versions request to it: install() makes it the https proxy and trusts its CA. It takes the
 * CONNECT, serves TLS itself under a certificate made now for the host asked for, and answers the
 * versions path with the SDK versions it serves.
 */
package dortanex.tech.versions;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLSocket;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class VersionsServer implements Closeable {

    private static final String[] PROPERTIES = {"https.proxyHost", "https.proxyPort",
            "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
    private static final String STORE_PASSWORD = "versions";

    private final HeldCertificate authority = new HeldCertificate.Builder()
            .certificateAuthority(0)
            .commonName("Versions stand-in CA")
            .build();
    private final ServerSocket server;
    private final String versions;

    /**
     * Serves the given SDK versions; a request for any other path is answered 404.
     */
    public VersionsServer(String... versions) throws IOException {
        this.versions = "{\"versions\":[\"" + String.join("\",\"", versions) + "\"]}";
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::acceptAll, "versions-server");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Sends this JVM's https requests through this server, trusting its CA, until close().
     */
    public VersionsServer install() throws IOException, GeneralSecurityException {
        File store = File.createTempFile("versions-ca", ".p12");
        store.deleteOnExit();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", authority.certificate());
        try (OutputStream out = new FileOutputStream(store)) {
            keyStore.store(out, STORE_PASSWORD.toCharArray());
        }
        String[] values = {"127.0.0.1", String.valueOf(server.getLocalPort()), store.getPath(), STORE_PASSWORD, "PKCS12"};
        for (int i = 0; i < PROPERTIES.length; i++) {
            System.setProperty(PROPERTIES[i], values[i]);
        }
        return this;
    }

    private void acceptAll() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread thread = new Thread(() -> serve(socket), "versions-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            String connect = readHead(plain.getInputStream());
            String host = connect.split(" ")[1].split(":")[0];
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            HeldCertificate leaf = new HeldCertificate.Builder()
                    .addSubjectAlternativeName(host)
                    .signedBy(authority)
                    .build();
            HandshakeCertificates certificates = new HandshakeCertificates.Builder()
                    .heldCertificate(leaf, authority.certificate())
                    .build();
            try (SSLSocket tls = (SSLSocket) certificates.sslSocketFactory()
                    .createSocket(plain, host, plain.getPort(), true)) {
                tls.setUseClientMode(false);
                String path = readHead(tls.getInputStream()).split(" ")[1];
                boolean found = path.endsWith("/api/versions2.json");
                byte[] body = (found ? versions : "{}").getBytes(StandardCharsets.UTF_8);
                String head = "HTTP/1.1 " + (found ? "200 OK" : "404 Not Found")
                        + "\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n";
                OutputStream out = tls.getOutputStream();
                out.write(head.getBytes(StandardCharsets.US_ASCII));
                out.write(body);
                out.flush();
            }
        } catch (Throwable ignored) {
            // The client went away; the next connection is served as usual.
        }
    }

    /**
     * Reads up to the blank line byte by byte, so nothing after the head is taken from the stream.
     */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        while (matched < 4) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("Connection closed in the request head");
            }
            head.write(b);
            matched = (b == "\r\n\r\n".charAt(matched)) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString(StandardCharsets.US_ASCII);
    }

    @Override
    public void close() throws IOException {
        for (String property : PROPERTIES) {
            System.clearProperty(property);
        }
        server.close();
    }
}
