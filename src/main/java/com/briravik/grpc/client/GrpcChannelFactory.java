package com.briravik.grpc.client;

import io.grpc.Channel;
import io.grpc.ClientInterceptor;

import java.util.Collection;

/**
 * Creates the channels that connect the gRPC client stubs to the configured
 * services.
 * 
 */
public interface GrpcChannelFactory {
    /** The default channel name. */
    String DEFAULT_CHANEL_NAME = "default";

    /**
     * Creates a new channel for the given name with the given interceptors.
     *
     * @param name
     *            the name to use, which the resolver then resolved to a list of
     *            addresses
     * @param interceptors
     *            the interceptors to apply during creation
     * @return the channel to interact with the configured servers.
     */
    Channel createChannel(final String name, final Collection<ClientInterceptor> interceptors);

    /**
     * Creates a new channel.
     *
     * @param name
     *            the name to use, which the resolver then resolved to a list of
     *            addresses
     * @return the channel to interact with the configured servers.
     */
    Channel createChannel(final String name);

    /**
     * Creates a new channel.
     *
     * @return the channel to interact with the configured servers.
     */
    Channel createChannel();
}
