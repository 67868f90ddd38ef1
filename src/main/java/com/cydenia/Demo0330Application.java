package com.cydenia;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Beans are scanned from com.cydenia downward, so new packages must sit beneath it.
 */
@SpringBootApplication
public class Demo0330Application {
    public static void main(String[] args) {
        SpringApplication.run(Demo0330Application.class, args);
    }
}
