/*
 * Builds plaintext client channels whose target name is resolved against the configured address
 * lists, then wraps each channel with the given interceptors. The two shorter overloads both end
 * in the full one: the name-only form passes an empty interceptor list, and the no-argument form
 * uses DEFAULT_CHANEL_NAME.
 */
package com.briravik.grpc.client;

import com.briravik.grpc.client.configure.GrpcClientProperties;

import io.grpc.Channel;
import io.grpc.ClientInterceptor;
import io.grpc.ClientInterceptors;
import io.grpc.ManagedChannelBuilder;

import java.util.Collection;
import java.util.List;

/**
 * Creates plaintext channels whose names resolve to the configured addresses.
 *
 */
public class AddressChannelFactory implements GrpcChannelFactory {

    /**
     * Shared by every channel this factory builds.
     */
    private final AddressChannelResolverFactory resolverFactory;

    public AddressChannelFactory(final GrpcClientProperties properties) {
        this.resolverFactory = new AddressChannelResolverFactory(properties);
    }

    @Override
    public Channel createChannel(final String name, final Collection<ClientInterceptor> interceptors) {
        // No TLS is set up. List.copyOf rejects null interceptors, and
        // ClientInterceptors.intercept calls the last interceptor of the list first.
        return ClientInterceptors.intercept(ManagedChannelBuilder.forTarget(name)
                .nameResolverFactory(this.resolverFactory).usePlaintext().build(), List.copyOf(interceptors));
    }

    @Override
    public Channel createChannel(final String name) {
        return createChannel(name, List.of());
    }

    @Override
    public Channel createChannel() {
        return createChannel(DEFAULT_CHANEL_NAME);
    }
}
