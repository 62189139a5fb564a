package com.briravik.grpc.client;

import io.grpc.ClientInterceptor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated field in a spring bean is handled as a gRPC client stub. It
 * usually relies on an gRPC stub implementation such as the Blocking-,
 * Async-stub generated from the .proto definition.
 * 
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface GrpcClient {

    /**
     * The name of the client defined by its service id. Defaults to
     * {@link GrpcChannelFactory#DEFAULT_CHANEL_NAME}.
     *
     * @return the name of this client's service id
     */
    String value() default GrpcChannelFactory.DEFAULT_CHANEL_NAME;

    /**
     * A list of interceptors to decorate the actual client execution.
     * 
     * @return the interceptors to apply to the client channel
     */
    Class<? extends ClientInterceptor>[] interceptors() default {};

    /**
     * If other (channel)-interceptors that have been marked with the annotation
     * {@link GrpcClientInterceptor} shall be applied as well.
     * 
     * @see GrpcClientInterceptor
     * @return {@code true} if all global interceptors should be applied (the
     *         default), {@code false} otherwise
     */
    boolean applyGlobalInterceptors() default true;
}
