package com.briravik.grpc.client.configure;

import java.util.List;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.bind.DefaultValue;

/**
 * The addresses of each client name:
 * {@code grpc.client.NAME=host:port,host:port}.
 *
 * @param client the addresses by client name
 */
@ConfigurationProperties("grpc")
public record GrpcClientProperties(@DefaultValue Map<String, List<String>> client) {
}
