/*
 * Answers every method and path with an empty 200 and queues the URI, so a test can poll
 * received() for events in arrival order.
 */
package com.tordemex;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the analytics collector server, which is outside: an HTTP server on this machine
 * that answers every GET with 200 and logs its path and query, to standard output and to
 * received().
 */
public class CollectorServer {
    private final HttpServer server;
    private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();

    /** Port 0 takes any free port. */
    public CollectorServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String request = exchange.getRequestURI().toString();
                System.out.println("collector: GET " + request);
                received.add(request);
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
    }

    /** The base url of the events: http://localhost:port/event */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/event";
    }

    public LinkedBlockingQueue<String> received() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }
}
