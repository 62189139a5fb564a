package com.briravik.grpc.client;

import com.briravik.grpc.client.configure.GrpcClientProperties;

import io.grpc.Attributes;
import io.grpc.NameResolver;
import io.grpc.NameResolverProvider;
import io.grpc.internal.GrpcUtil;

import java.net.URI;

import javax.annotation.Nullable;

/**
 * The specialisation of {@link NameResolverProvider} that creates instances of
 * {@link AddressChannelNameResolver}. Those instances will be bound to
 * addresses listed in the application configuration.
 * 
 */
public class AddressChannelResolverFactory extends NameResolverProvider {

    private final GrpcClientProperties properties;

    /**
     * Instantiates a new address channel resolver factory.
     *
     * @param properties
     *            the properties
     */
    public AddressChannelResolverFactory(final GrpcClientProperties properties) {
        super();
        this.properties = properties;
    }

    /* (non-Javadoc)
     * @see io.grpc.NameResolverProvider#newNameResolver(java.net.URI, io.grpc.Attributes)
     */
    @Nullable
    @Override
    public NameResolver newNameResolver(final URI targetUri, final Attributes params) {
        // Passes the whole target string, scheme included, plus the shared gRPC executor, so this
        // factory creates no thread pool of its own to shut down.
        return new AddressChannelNameResolver(targetUri.toString(), this.properties, params,
                GrpcUtil.SHARED_CHANNEL_EXECUTOR);
    }

    /* (non-Javadoc)
     * @see io.grpc.NameResolverProvider#getDefaultScheme()
     */
    @Override
    public String getDefaultScheme() {
        // Targets written without a scheme are resolved under this one.
        return "address";
    }

    /* (non-Javadoc)
     * @see io.grpc.NameResolverProvider#isAvailable()
     */
    @Override
    protected boolean isAvailable() {
        return true;
    }

    /* (non-Javadoc)
     * @see io.grpc.NameResolverProvider#priority()
     */
    @Override
    protected int priority() {
        // gRPC treats 5 as the neutral default priority on its 0–10 scale; when another registered
        // provider claims the same scheme, the higher value wins.
        return 5;
    }
}
