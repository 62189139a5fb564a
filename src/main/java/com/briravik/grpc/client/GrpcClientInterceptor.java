package com.briravik.grpc.client;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Service;

/**
 * A global (channel)-interceptor that is added to the client configurations.
 * Classes annotated with this are registered as Spring beans.
 * 
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Service
public @interface GrpcClientInterceptor {

    /**
     * The name or addresses this interceptor applies to.
     *
     * @return the name or addresses this interceptor applies to
     */
    String value() default "";

    /**
     * If the interceptor will be attached to all clients.
     *
     * @return {@code true} if this interceptor shall be applied globally,
     *         {@code false} otherwise
     */
    boolean global() default true;
}
