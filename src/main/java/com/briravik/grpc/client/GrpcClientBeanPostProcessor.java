/*
 * Before each bean initializes, this class walks the bean's fields and those of its superclasses
 * for GrpcClient. For each one it takes the channel factory bean, asks findGrpcClientInterceptors
 * for the client's interceptors and stores a channel or a stub in the field. Interceptors come
 * from two sources: fresh instances of the classes the annotation lists, and, when global
 * interceptors apply, GrpcClientInterceptor beans that match the client.
 */
package com.briravik.grpc.client;

import com.briravik.grpc.client.configure.GrpcClientProperties;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientInterceptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.util.ReflectionUtils;

/**
 * Fills each {@link GrpcClient} field with a stub of its type, or with the
 * channel itself, on a channel with the client's interceptors.
 *
 */
public class GrpcClientBeanPostProcessor implements BeanPostProcessor, GrpcClientInterceptorDiscoverer {

    private final ApplicationContext context;

    public GrpcClientBeanPostProcessor(final ApplicationContext context) {
        this.context = context;
    }

    @Override
    public Object postProcessBeforeInitialization(final Object bean, final String beanName) {
        ReflectionUtils.doWithFields(bean.getClass(), field -> {
            final GrpcClient client = field.getAnnotation(GrpcClient.class);
            // The factory is fetched per field, so each annotated field gets its own channel.
            final Channel channel = this.context.getBean(GrpcChannelFactory.class).createChannel(client.value(),
                    findGrpcClientInterceptors(client));
            ReflectionUtils.makeAccessible(field);
            // A field typed exactly as Channel gets the intercepted channel. Any other type must
            // offer a (Channel, CallOptions) constructor, as generated stubs do.
            field.set(bean, Channel.class.equals(field.getType()) ? channel : createStub(field.getType(), channel));
        }, field -> field.isAnnotationPresent(GrpcClient.class));
        return bean;
    }

    private Object createStub(final Class<?> type, final Channel channel) {
        try {
            // The constructor may be private; accessibleConstructor opens it. Reflective failures
            // become IllegalStateException, which fails the bean.
            return ReflectionUtils.accessibleConstructor(type, Channel.class, CallOptions.class)
                    .newInstance(channel, CallOptions.DEFAULT);
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Collection<ClientInterceptor> findGrpcClientInterceptors(final GrpcClient grpcClient) {
        final List<ClientInterceptor> interceptors = new ArrayList<>();
        for (final Class<? extends ClientInterceptor> type : grpcClient.interceptors()) {
            // createBean builds a new, autowired instance on each call, not a shared singleton.
            interceptors.add(this.context.getAutowireCapableBeanFactory().createBean(type));
        }
        if (grpcClient.applyGlobalInterceptors()) {
            // The client's configured addresses also let an interceptor bound to an address match.
            final List<String> addresses = this.context.getBean(GrpcClientProperties.class).client()
                    .getOrDefault(grpcClient.value(), List.of());
            for (final String name : this.context.getBeanNamesForAnnotation(GrpcClientInterceptor.class)) {
                final GrpcClientInterceptor interceptor = this.context.findAnnotationOnBean(name,
                        GrpcClientInterceptor.class);
                // A match needs global, or a value equal to the client name, or a value among its
                // addresses. For example, with grpc.client.orders=a:1, an interceptor with value
                // "a:1" applies to "orders". Because the channel calls the last interceptor first,
                // these beans run before the explicitly listed ones.
                if (interceptor.global() || interceptor.value().equals(grpcClient.value())
                        || addresses.contains(interceptor.value())) {
                    interceptors.add(this.context.getBean(name, ClientInterceptor.class));
                }
            }
        }
        return interceptors;
    }
}
