package com.briravik.grpc.server;

import io.grpc.ServerBuilder;

/**
 * Allows an additional configuration step that interacts with the
 * {@link io.grpc.ServerBuilder ServerBuilder}.
 * 
 */
public class GrpcServerBuilderConfigurer {

    /**
     * Configures the given server builder.
     *
     * @param serverBuilder
     *            the builder to configure
     */
    public void configure(final ServerBuilder<?> serverBuilder) {
        // by default does nothing
    }
}
