package com.briravik.grpc.server;

import java.util.Collection;

/**
 * The discovery is responsible for finding classes, that will be exported as
 * gRPC services.
 * 
 */
public interface GrpcServiceDiscoverer {

    /**
     * Discovers and returns all services to register for the gRPC server.
     *
     * @return the collection of gRPC services
     */
    Collection<GrpcServiceDefinition> findGrpcServices();
}
