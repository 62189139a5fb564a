/*
 * Wires the gRPC client and server support into a Spring Boot application. It binds the client
 * address properties and imports the service discoverer, the address channel factory and the
 * client field processor. The server factory builds a server from the discovered services on the
 * configured port. The server bean then builds it through that factory and starts it when the bean
 * initializes.
 */
package com.briravik.grpc.configure;

import com.briravik.grpc.client.AddressChannelFactory;
import com.briravik.grpc.client.GrpcClientBeanPostProcessor;
import com.briravik.grpc.client.configure.GrpcClientProperties;
import com.briravik.grpc.server.AnnotationGrpcServiceDiscoverer;
import com.briravik.grpc.server.GrpcServer;
import com.briravik.grpc.server.GrpcServerBuilderConfigurer;
import com.briravik.grpc.server.GrpcServerFactory;
import com.briravik.grpc.server.GrpcServiceDiscoverer;

import io.grpc.ServerBuilder;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * Serves the application's gRPC services and fills its gRPC clients.
 *
 */
@AutoConfiguration
@EnableConfigurationProperties(GrpcClientProperties.class)
@Import({ AnnotationGrpcServiceDiscoverer.class, AddressChannelFactory.class, GrpcClientBeanPostProcessor.class })
public class GrpcAutoConfiguration {

    @Bean
    public GrpcServerFactory grpcServerFactory(@Value("${grpc.server.port:9090}") final int port,
            final GrpcServiceDiscoverer discoverer, final ObjectProvider<GrpcServerBuilderConfigurer> configurer) {
        // Each createServer call makes a new builder and discovers the services again.
        return () -> {
            final ServerBuilder<?> builder = ServerBuilder.forPort(port);
            // Services are added before the configurer runs, so the configurer sees a builder that
            // already holds them.
            discoverer.findGrpcServices().forEach(service -> builder.addService(service.definition()));
            // When no configurer bean exists, a new GrpcServerBuilderConfigurer is used.
            configurer.getIfAvailable(GrpcServerBuilderConfigurer::new).configure(builder);
            return new GrpcServer(builder.build());
        };
    }

    // Binding happens during context startup, so a port clash fails startup. Spring also infers
    // the public shutdown method as the destroy method.
    @Bean(initMethod = "start")
    public GrpcServer grpcServer(final GrpcServerFactory factory) {
        return factory.createServer();
    }
}
