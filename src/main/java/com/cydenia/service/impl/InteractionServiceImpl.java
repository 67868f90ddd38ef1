/*
 * Records likes and favorites of dynamics in dynamic_likes and dynamic_favorites and, for each
 * change, adjusts two counters: a Redis value keyed by prefix plus dynamic id, and the like_count
 * or favorite_count column on the dynamic row. Add paths insert first and let a
 * DuplicateKeyException end the call without touching either counter. Remove paths act only when a
 * row was deleted. Redis errors are swallowed, so they never abort the transaction. listFavorites
 * pages the dynamics a user has favorited and copies them into DynamicVO.
 */
package com.cydenia.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cydenia.common.PageResult;
import com.cydenia.entity.DynamicFavorites;
import com.cydenia.entity.DynamicLikes;
import com.cydenia.entity.UserDynamics;
import com.cydenia.mapper.DynamicFavoritesMapper;
import com.cydenia.mapper.DynamicLikesMapper;
import com.cydenia.mapper.UserDynamicsMapper;
import com.cydenia.service.InteractionService;
import com.cydenia.vo.DynamicVO;

import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InteractionServiceImpl implements InteractionService {

  @Autowired private DynamicLikesMapper likesMapper;
  @Autowired private DynamicFavoritesMapper favoritesMapper;
  @Autowired private UserDynamicsMapper userDynamicsMapper;
  @Autowired private RedisTemplate<String, Object> redisTemplate;

  /**
   * The dynamic id is appended to each prefix, so dynamic 42 uses dynamic:like:42 and
   * dynamic:favorite:42.
   */
  private static final String LIKE_COUNT_KEY = "dynamic:like:";
  private static final String FAVORITE_COUNT_KEY = "dynamic:favorite:";

  @Override
  @Transactional(rollbackFor = Exception.class)
  public void like(Integer userId, Integer dynamicId) {
    DynamicLikes like = new DynamicLikes();
    like.setUserId(userId);
    like.setDynamicId(dynamicId);
    like.setCreatedAt(LocalDateTime.now());
    try {
      likesMapper.insert(like);
      // The Redis increment is outside the database transaction, so a rollback caused by the
      // column update below leaves the cached +1 in place.
      incrementCacheSafely(LIKE_COUNT_KEY + dynamicId, 1L);
      userDynamicsMapper.update(null, new UpdateWrapper<UserDynamics>().eq("dynamic_id", dynamicId).setSql("like_count = like_count + 1"));
    } catch (DuplicateKeyException ignored) {}
  }

  @Override
  @Transactional(rollbackFor = Exception.class)
  public void unlike(Integer userId, Integer dynamicId) {
    // Counters change only when a like row was deleted, so a second unlike is a no-op.
    if (likesMapper.delete(new QueryWrapper<DynamicLikes>().eq("user_id", userId).eq("dynamic_id", dynamicId)) == 0) return;
    decrementCacheSafely(LIKE_COUNT_KEY + dynamicId, 1L);
    // The CASE floors the column at 0 even if it was already 0.
    userDynamicsMapper.update(null, new UpdateWrapper<UserDynamics>().eq("dynamic_id", dynamicId).setSql("like_count = CASE WHEN like_count>0 THEN like_count-1 ELSE 0 END"));
  }

  @Override
  @Transactional(rollbackFor = Exception.class)
  public void favorite(Integer userId, Integer dynamicId) {
    DynamicFavorites fav = new DynamicFavorites();
    fav.setUserId(userId);
    fav.setDynamicId(dynamicId);
    fav.setCreatedAt(LocalDateTime.now());
    try {
      favoritesMapper.insert(fav);
      // Same order as like: cache first, then column, both skipped on a duplicate favorite.
      incrementCacheSafely(FAVORITE_COUNT_KEY + dynamicId, 1L);
      userDynamicsMapper.update(null, new UpdateWrapper<UserDynamics>().eq("dynamic_id", dynamicId).setSql("favorite_count = favorite_count + 1"));
    } catch (DuplicateKeyException ignored) {}
  }

  @Override
  @Transactional(rollbackFor = Exception.class)
  public void unfavorite(Integer userId, Integer dynamicId) {
    if (favoritesMapper.delete(new QueryWrapper<DynamicFavorites>().eq("user_id", userId).eq("dynamic_id", dynamicId)) == 0) return;
    decrementCacheSafely(FAVORITE_COUNT_KEY + dynamicId, 1L);
    // Mirrors unlike, flooring favorite_count at 0.
    userDynamicsMapper.update(null, new UpdateWrapper<UserDynamics>().eq("dynamic_id", dynamicId).setSql("favorite_count = CASE WHEN favorite_count>0 THEN favorite_count-1 ELSE 0 END"));
  }

  @Override
  public PageResult<DynamicVO> listFavorites(Integer userId, Integer pageNum, Integer pageSize) {
    Page<UserDynamics> page = new Page<>(pageNum, pageSize);
    // apply binds userId as the {0} parameter; the page covers every dynamic the user favorited,
    // with no status or visibility filter and no ordering given.
    IPage<UserDynamics> pg = userDynamicsMapper.selectPage(page, new QueryWrapper<UserDynamics>().apply("dynamic_id IN (SELECT dynamic_id FROM dynamic_favorites WHERE user_id = {0})", userId));
    // BeanUtils.copyProperties copies same-named, type-compatible properties, so DynamicVO fields
    // with no counterpart in UserDynamics keep their defaults.
    List<DynamicVO> list = pg.getRecords().stream().map(u -> { DynamicVO vo = new DynamicVO(); BeanUtils.copyProperties(u, vo); return vo; }).collect(Collectors.toList());
    return new PageResult<>(list, pg.getTotal(), pg.getCurrent(), pg.getSize());
  }

  /**
   * Redis increment on a missing key starts from 0, and every call resets a one-day expiry, so the
   * key lives a day past its last change; any exception is dropped.
   */
  private void incrementCacheSafely(String key, long delta) {
    try {
      redisTemplate.opsForValue().increment(key, delta);
      redisTemplate.expire(key, 1, TimeUnit.DAYS);
    } catch (Exception ignored) {}
  }

  private void decrementCacheSafely(String key, long delta) {
    try {
      // Math.abs makes the step a decrement whatever the sign of delta, and a result below 0 is
      // reset, e.g. a missing key decremented by 1 reads -1 and is set to 0.
      Long v = redisTemplate.opsForValue().increment(key, -Math.abs(delta));
      if (v != null && v < 0) redisTemplate.opsForValue().set(key, 0);
      redisTemplate.expire(key, 1, TimeUnit.DAYS);
    } catch (Exception ignored) {}
  }
}
