package com.briravik.grpc.server;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Service;

/**
 * A (server) interceptor that is added to the server configurations. Classes
 * annotated with this are registered as Spring beans.
 * 
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Service
public @interface GrpcServerInterceptor {

    /**
     * The name or addresses this interceptor applies to.
     *
     * @return the name or addresses this interceptor applies to
     */
    String value() default "";

    /**
     * If the interceptor will be attached to all services.
     *
     * @return {@code true} this interceptor shall be applied globally (default),
     *         {@code false} otherwise
     */
    boolean global() default true;
}
