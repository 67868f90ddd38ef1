/*
 * Serves dynamics as DynamicVO objects, either as paged lists or as a single cached detail. Both
 * list methods build a MyBatis-Plus Page from the query's page number and size, map each record
 * through convertToVO and wrap the records with the page's total, current page and size. The
 * detail lookup tries Redis first, then the database. It also counts a view and caches the result,
 * and Redis failures are swallowed so the database path still answers.
 */
package com.cydenia.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydenia.common.PageResult;
import com.cydenia.dto.DynamicQueryDTO;
import com.cydenia.entity.UserDynamics;
import com.cydenia.mapper.UserDynamicsMapper;
import com.cydenia.service.UserDynamicsService;
import com.cydenia.vo.DynamicVO;
import com.cydenia.vo.UserSimpleVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class UserDynamicsServiceImpl implements UserDynamicsService {
    
    @Autowired
    private UserDynamicsMapper userDynamicsMapper;
    
    @Autowired
    private RedisTemplate<String, Object> redisTemplate;
    
    /**
     * Shared static instance used only to parse the JSON array held in mediaUrls.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();
    
    /**
     * Prefix for detail entries; the full key adds dynamicId and userId, so dynamic 7 viewed by
     * user 3 is stored under dynamic:detail:7:3.
     */
    private static final String DYNAMIC_CACHE_KEY = "dynamic:detail:";
    /**
     * Prefix for per-dynamic view counters, e.g. dynamic:view:7.
     */
    private static final String VIEW_COUNT_KEY = "dynamic:view:";
    
    /**
     * Audit status and visibility default to 1 when the query leaves them null.
     */
    @Override
    public PageResult<DynamicVO> getDynamicList(DynamicQueryDTO queryDTO) {
        // 设置MyBatis-Plus分页参数
        Page<UserDynamics> page = new Page<>(
            queryDTO.getPageNum(),
            queryDTO.getPageSize()
        );
        
        // 查询分页数据
        IPage<UserDynamics> dynamicsPage = userDynamicsMapper.selectDynamicsWithUserInfo(
            page, 
            queryDTO.getCurrentUserId(),
            queryDTO.getAuditStatus() != null ? queryDTO.getAuditStatus() : 1,
            queryDTO.getVisibility() != null ? queryDTO.getVisibility() : 1
        );
        
        // 转换为VO
        List<DynamicVO> voList = dynamicsPage.getRecords().stream()
            .map(this::convertToVO)
            .collect(Collectors.toList());
        
        // 构建自定义的分页结果
        return new PageResult<>(
            voList,
            dynamicsPage.getTotal(),
            dynamicsPage.getCurrent(),
            dynamicsPage.getSize()
        );
    }
    
    @Override
    public DynamicVO getDynamicDetail(Integer dynamicId, Integer userId) {
        // The key includes the viewer's id, so each user gets a separate cached copy of the same
        // dynamic.
        String cacheKey = DYNAMIC_CACHE_KEY + dynamicId + ":" + userId;
        
        // 1. 先查缓存
        try {
            Object cached = redisTemplate.opsForValue().get(cacheKey);
            if (cached != null) {
                // A cache hit returns at once, so no view is counted for it.
                return (DynamicVO) cached;
            }
        } catch (Exception e) {
            // 缓存异常不影响主流程
        }
        
        // 2. 查询数据库
        UserDynamics dynamic = userDynamicsMapper.selectDynamicDetailById(dynamicId, userId);
        if (dynamic == null) {
            // A missing dynamic yields null, and nothing is cached or counted.
            return null;
        }
        
        // 3. 转换VO
        DynamicVO vo = convertToVO(dynamic);

        
        // 4. 增加浏览数
        increaseViewCount(dynamicId);
        
        // 5. 更新缓存
        try {
            // Entries expire after five minutes, so changes to the dynamic may not show in cached
            // copies until then.
            redisTemplate.opsForValue().set(cacheKey, vo, 5, TimeUnit.MINUTES);
        } catch (Exception e) {
            // 缓存异常不影响主流程
        }
        
        return vo;
    }
    
    @Override
    public PageResult<DynamicVO> getUserDynamics(DynamicQueryDTO queryDTO) {
        // 检查目标用户ID是否存在
        if (queryDTO.getTargetUserId() == null) {
            // Checked before any query; the message says the target user ID must not be empty.
            throw new IllegalArgumentException("目标用户ID不能为空");
        }
        
        Page<UserDynamics> page = new Page<>(
            queryDTO.getPageNum(),
            queryDTO.getPageSize()
        );
        
        IPage<UserDynamics> dynamicsPage = userDynamicsMapper.selectDynamicsByUserId(
            page, 
            queryDTO.getTargetUserId(), 
            queryDTO.getCurrentUserId()
        );
        
        List<DynamicVO> voList = dynamicsPage.getRecords().stream()
            .map(this::convertToVO)
            .collect(Collectors.toList());
        
        // 构建自定义的分页结果
        return new PageResult<>(
            voList,
            dynamicsPage.getTotal(),
            dynamicsPage.getCurrent(),
            dynamicsPage.getSize()
        );
    }
    
    @Override
    public void increaseViewCount(Integer dynamicId) {
        String key = VIEW_COUNT_KEY + dynamicId;
        // Increment creates the counter at 1 when absent; expire then restarts the one-day
        // lifetime on every view, so the key lives one day after the last view.
        try {
            // 使用Redis的increment方法增加计数
            redisTemplate.opsForValue().increment(key, 1);
            // 设置过期时间为1天
            redisTemplate.expire(key, 1, TimeUnit.DAYS);
        } catch (Exception e) {
            // 缓存异常不影响主流程
        }
    }
    
    /**
     * Copies matching properties, then sets mediaUrls: a JSON array string such as ["a","b"]
     * becomes a list of two URLs, while null, empty or unparsable text becomes an empty list.
     */
    private DynamicVO convertToVO(UserDynamics dynamic) {
        DynamicVO vo = new DynamicVO();
        BeanUtils.copyProperties(dynamic, vo);
        
        // 处理媒体URL
        if (dynamic.getMediaUrls() != null && !dynamic.getMediaUrls().isEmpty()) {
            try {
                List<String> urls = objectMapper.readValue(dynamic.getMediaUrls(), 
                    new TypeReference<List<String>>() {});
                vo.setMediaUrls(urls);
            } catch (Exception e) {
                vo.setMediaUrls(new ArrayList<>());
            }
        } else {
            vo.setMediaUrls(new ArrayList<>());
        }
        
        // 设置用户简单信息
        if (dynamic.getUser() != null) {
            // Only id, nickname, avatar and gender of the joined user are exposed; without a
            // joined user the VO's user stays unset.
            UserSimpleVO userVO = new UserSimpleVO();
            userVO.setUserId(dynamic.getUser().getUserId());
            userVO.setNickname(dynamic.getUser().getNickname());
            userVO.setAvatarUrl(dynamic.getUser().getAvatarUrl());
            userVO.setGender(dynamic.getUser().getGender());
            vo.setUser(userVO);
        }
        
        return vo;
    }
}
