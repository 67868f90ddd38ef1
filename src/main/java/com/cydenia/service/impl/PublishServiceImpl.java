/*
 * Turns a PublishDynamicDTO into a UserDynamics row and inserts it in one transaction, returning
 * the dynamic id read from the entity after the insert. A missing userId, mediaType or visibility
 * defaults to 1, while the audit and status flags are always set to 1. The media list is stored as
 * a JSON string.
 */
package com.cydenia.service.impl;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydenia.dto.PublishDynamicDTO;
import com.cydenia.entity.UserDynamics;
import com.cydenia.mapper.UserDynamicsMapper;
import com.cydenia.service.PublishService;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PublishServiceImpl implements PublishService {
    @Autowired
    private UserDynamicsMapper userDynamicsMapper;

    /**
     * One instance is reused for every publish instead of being built per call.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer publish(PublishDynamicDTO dto) {
        UserDynamics d = new UserDynamics();
        // A null userId falls back to user 1 rather than failing.
        d.setUserId(dto.getUserId()==null? 1 : dto.getUserId());
        d.setContent(dto.getContent());
        d.setMediaType(dto.getMediaType()==null? 1: dto.getMediaType());
        d.setVisibility(dto.getVisibility()==null? 1: dto.getVisibility());
        d.setAuditStatus(1);
        d.setStatus(1);
        d.setCreatedAt(LocalDateTime.now());
        d.setUpdatedAt(LocalDateTime.now());

        // A null or empty media list leaves mediaUrls unset, as does a serialization failure; the
        // dynamic is saved either way.
        if (CollectionUtils.isNotEmpty(dto.getMediaList())) {
            try { d.setMediaUrls(mapper.writeValueAsString(dto.getMediaList())); }
            catch (JsonProcessingException ignore) { /* 序列化失败时不保存媒体列表 */ }
        }
        userDynamicsMapper.insert(d);
        // This is whatever the insert wrote back onto the entity, or null if no id was filled in.
        return d.getDynamicId();
    }
}
