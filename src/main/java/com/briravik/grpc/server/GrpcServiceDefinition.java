package com.briravik.grpc.server;

import io.grpc.ServerServiceDefinition;

/**
 * A gRPC service to export: the name of its bean and its (intercepted)
 * definition.
 *
 * @param beanName the name of the service's bean
 * @param definition the definition to add to the server
 */
public record GrpcServiceDefinition(String beanName, ServerServiceDefinition definition) {
}
