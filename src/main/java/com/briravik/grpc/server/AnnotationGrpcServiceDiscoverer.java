/*
 * Collects every BindableService bean as a service to export, keyed by its bean name. For each
 * service it binds the definition and reads the full service name, such as
 * "grpc.health.v1.Health". It then wraps the definition with the GrpcServerInterceptor beans that
 * are global or name that service.
 */
package com.briravik.grpc.server;

import io.grpc.BindableService;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;

import java.util.Collection;
import java.util.stream.Stream;

import org.springframework.context.ApplicationContext;

/**
 * Exports each {@link BindableService} bean, wrapped by the
 * {@link GrpcServerInterceptor} beans that apply to it.
 *
 */
public class AnnotationGrpcServiceDiscoverer implements GrpcServiceDiscoverer {

    private final ApplicationContext context;

    public AnnotationGrpcServiceDiscoverer(final ApplicationContext context) {
        this.context = context;
    }

    @Override
    public Collection<GrpcServiceDefinition> findGrpcServices() {
        return this.context.getBeansOfType(BindableService.class).entrySet().stream().map(entry -> {
            final ServerServiceDefinition definition = entry.getValue().bindService();
            final String service = definition.getServiceDescriptor().getName();
            // ServerInterceptors.intercept calls the last interceptor of the list first, so
            // bean-name order sets the nesting.
            return new GrpcServiceDefinition(entry.getKey(), ServerInterceptors.intercept(definition,
                    Stream.of(this.context.getBeanNamesForAnnotation(GrpcServerInterceptor.class)).filter(name -> {
                        final GrpcServerInterceptor interceptor = this.context.findAnnotationOnBean(name,
                                GrpcServerInterceptor.class);
                        // The match is on the full service name, not the bean name.
                        return interceptor.global() || interceptor.value().equals(service);
                    }).map(name -> this.context.getBean(name, ServerInterceptor.class)).toList()));
        }).toList();
    }
}
