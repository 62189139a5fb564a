/*
 * Boots the example application, whose run method makes its call during context startup. The test
 * checks the captured console output for the reported status and for both interceptors' lines
 * naming the Check method.
 */
package com.briravik.grpc.example;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/**
 * Boots the example and checks that its call went through both interceptors.
 *
 */
@SpringBootTest(classes = ExampleApplication.class)
@ExtendWith(OutputCaptureExtension.class)
class ExampleApplicationTest {

    @Test
    void servesTheClientCallThroughBothInterceptors(final CapturedOutput output) {
        // The three texts must all appear, in any order.
        assertThat(output).contains("Status: SERVING", "Client call: grpc.health.v1.Health/Check",
                "Server call: grpc.health.v1.Health/Check");
    }
}
