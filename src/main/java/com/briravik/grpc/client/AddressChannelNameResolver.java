/*
 * Turns a client name into the configured socket addresses for gRPC's channel. The name comes from
 * the target text, the authority reports it, and start looks it up in the properties on a shared
 * executor. It then hands the listener one address group per configured address, or UNAVAILABLE
 * when none are configured. shutdown gives the executor back.
 */
package com.briravik.grpc.client;

import com.briravik.grpc.client.configure.GrpcClientProperties;

import io.grpc.Attributes;
import io.grpc.EquivalentAddressGroup;
import io.grpc.NameResolver;
import io.grpc.Status;
import io.grpc.internal.SharedResourceHolder;
import io.grpc.internal.SharedResourceHolder.Resource;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Resolves a client name (the text after the last {@code /} of the target) to
 * the addresses that the application configures for it.
 *
 */
public class AddressChannelNameResolver extends NameResolver {

    private final String name;
    private final GrpcClientProperties properties;
    private final Resource<Executor> executorResource;
    private Executor executor;

    public AddressChannelNameResolver(final String target, final GrpcClientProperties properties,
            final Attributes params, final Resource<Executor> executorResource) {
        this.name = target.substring(target.lastIndexOf('/') + 1);
        this.properties = properties;
        this.executorResource = executorResource;
    }

    @Override
    public String getServiceAuthority() {
        return this.name;
    }

    @Override
    public void start(final Listener listener) {
        // The executor is taken only here, so shutdown releases it only if start ran.
        this.executor = SharedResourceHolder.get(this.executorResource);
        this.executor.execute(() -> {
            // The lookup happens at each start, and an unknown name falls back to an empty list.
            final List<String> addresses = this.properties.client().getOrDefault(this.name, List.of());
            if (addresses.isEmpty()) {
                listener.onError(Status.UNAVAILABLE.withDescription("No addresses for " + this.name));
                return;
            }
            // Each address becomes its own group, so the channel sees separate servers.
            listener.onAddresses(addresses.stream().map(address -> {
                final int colon = address.lastIndexOf(':');
                return new EquivalentAddressGroup(new InetSocketAddress(address.substring(0, colon),
                        Integer.parseInt(address.substring(colon + 1))));
            }).toList(), Attributes.EMPTY);
        });
    }

    @Override
    public void shutdown() {
        if (this.executor != null) {
            this.executor = SharedResourceHolder.release(this.executorResource, this.executor);
        }
    }
}
