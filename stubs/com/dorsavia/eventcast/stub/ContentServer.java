// Stand-in for the app's content servers (the package server, the YouTube feed server and the
// map host): serves the files of a folder at their names, for GET and POST, answering 404 for a
// missing file. It runs on the JVM (java -cp target/classes ... <folder> <port>), not on Android.
package com.dorsavia.eventcast.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ContentServer {

    public static void main(String[] args) throws IOException {
        File folder = new File(args[0]);
        int port = Integer.parseInt(args[1]);
        start(folder, port);
        System.out.println("Serving " + folder.getAbsolutePath() + " on port " + port);
    }

    /**
     * Starts serving folder on port; stop(0) on the returned server ends it.
     */
    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, exchange.getRequestURI().getPath());
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
