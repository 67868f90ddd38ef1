/*
 * Builds the RedisTemplate bean on the Spring-provided connection factory and chooses how keys and
 * values are turned into bytes.
 */
package com.cydenia.config;

import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * 服务注入的 RedisTemplate<String, Object>：键为纯字符串，值为带类型信息的 JSON
 */
@Configuration
public class RedisConfig {

    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory factory) {
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(factory);
        // Registering JavaTimeModule lets LocalDateTime fields, such as those on the entities and
        // DynamicVO, be written and read as JSON, because Jackson does not handle java.time types
        // on its own.
        GenericJackson2JsonRedisSerializer json = new GenericJackson2JsonRedisSerializer()
            .configure(mapper -> mapper.registerModule(new JavaTimeModule()));
        // With the string serializer, the stored key is exactly the Java string, with no type
        // header or quoting added.
        template.setKeySerializer(RedisSerializer.string());
        template.setValueSerializer(json);
        return template;
    }
}
