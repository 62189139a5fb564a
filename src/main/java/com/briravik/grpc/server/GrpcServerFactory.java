package com.briravik.grpc.server;

/**
 * Creates the gRPC server.
 * 
 */
public interface GrpcServerFactory {

    /**
     * Creates a new server.
     *
     * @return the created server.
     */
    GrpcServer createServer();
}
