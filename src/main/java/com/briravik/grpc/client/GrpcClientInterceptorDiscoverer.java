package com.briravik.grpc.client;

import io.grpc.ClientInterceptor;

import java.util.Collection;

/**
 * The discoverer responsible for providing gRPC-clients with all their
 * interceptors.
 * 
 */
public interface GrpcClientInterceptorDiscoverer {

    /**
     * Finds the gRPC interceptors for the given client.
     *
     * @param grpcClient
     *            the grpc client
     * @return the discovered interceptors
     */
    Collection<ClientInterceptor> findGrpcClientInterceptors(final GrpcClient grpcClient);
}
