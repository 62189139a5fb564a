/*
 * A runnable example that serves gRPC's health service and calls it through an injected blocking
 * stub. The server bean starts while the context starts. After the context is ready, run sends one
 * Check call through the stub. The two nested classes only print each call's full method name and
 * pass it on. The test expects both of them to print for that call.
 */
package com.briravik.grpc.example;

import com.briravik.grpc.client.GrpcClient;
import com.briravik.grpc.client.GrpcClientInterceptor;
import com.briravik.grpc.server.GrpcServerInterceptor;

import io.grpc.BindableService;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.health.v1.HealthCheckRequest;
import io.grpc.health.v1.HealthGrpc;
import io.grpc.services.HealthStatusManager;

import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * An example application: serves gRPC's health service and calls it through
 * a {@link GrpcClient} field.
 *
 */
@SpringBootApplication
public class ExampleApplication implements CommandLineRunner {

    /**
     * The post processor sets this field to a stub on an intercepted channel. No client name is
     * given here.
     */
    @GrpcClient
    private HealthGrpc.HealthBlockingStub health;

    public static void main(final String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public BindableService healthService() {
        // A fresh manager reports the overall status, the empty service name, as SERVING.
        return new HealthStatusManager().getHealthService();
    }

    @Override
    public void run(final String... args) {
        // The default request asks about the empty service name, so this prints the overall
        // status. CommandLineRunner runs after context refresh, by which time the server has
        // started.
        System.out.println("Status: " + this.health.check(HealthCheckRequest.getDefaultInstance()).getStatus());
    }

    /**
     * Prints each client call.
     */
    @GrpcClientInterceptor
    static class ClientLogger implements ClientInterceptor {

        @Override
        public <Q, R> ClientCall<Q, R> interceptCall(final MethodDescriptor<Q, R> method,
                final CallOptions callOptions, final Channel next) {
            System.out.println("Client call: " + method.getFullMethodName());
            // The call is forwarded unchanged.
            return next.newCall(method, callOptions);
        }
    }

    /**
     * Prints each server call.
     */
    @GrpcServerInterceptor
    static class ServerLogger implements ServerInterceptor {

        @Override
        public <Q, R> ServerCall.Listener<Q> interceptCall(final ServerCall<Q, R> call, final Metadata headers,
                final ServerCallHandler<Q, R> next) {
            System.out.println("Server call: " + call.getMethodDescriptor().getFullMethodName());
            // The call is forwarded unchanged, so the service still answers.
            return next.startCall(call, headers);
        }
    }
}
