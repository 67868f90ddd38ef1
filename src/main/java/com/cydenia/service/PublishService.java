/*
 * Contract for creating a dynamic from a PublishDynamicDTO and returning its id.
 */
package com.cydenia.service;

import com.cydenia.dto.PublishDynamicDTO;

public interface PublishService {
    /**
     * 发布动态
     */
    Integer publish(PublishDynamicDTO dto);
}
