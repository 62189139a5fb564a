package com.briravik.grpc.server;

import io.grpc.Server;

import java.io.IOException;

/**
 * The gRPC server. While it serves, a non-daemon thread keeps the application
 * running, as gRPC's own threads are daemons.
 *
 */
public class GrpcServer {

    private final Server server;

    public GrpcServer(final Server server) {
        this.server = server;
    }

    /**
     * Starts the server.
     *
     * @throws IOException
     *             if the server cannot bind its port
     */
    public void start() throws IOException {
        this.server.start();
        new Thread(() -> {
            try {
                this.server.awaitTermination();
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, "grpc-server").start();
    }

    /**
     * Shuts the server down.
     */
    public void shutdown() {
        this.server.shutdown();
    }
}
