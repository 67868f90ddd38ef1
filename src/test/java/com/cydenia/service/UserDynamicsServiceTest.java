/*
 * Integration tests for publishing and reading dynamics: the publish defaults, the
 * visibility-filtered feed, the cached detail view, a user's own page and the Redis view counter.
 * Helpers create a named user and publish a dynamic with a given visibility and media. Feed totals
 * are compared with counts taken before publishing, because the tables keep rows from other tests.
 */
package com.cydenia.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.cydenia.common.PageResult;
import com.cydenia.dto.DynamicQueryDTO;
import com.cydenia.dto.PublishDynamicDTO;
import com.cydenia.entity.UserDynamics;
import com.cydenia.entity.Users;
import com.cydenia.mapper.UserDynamicsMapper;
import com.cydenia.mapper.UsersMapper;
import com.cydenia.vo.DynamicVO;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;

@SpringBootTest
class UserDynamicsServiceTest {

    @Autowired private PublishService publishService;
    @Autowired private UserDynamicsService dynamicsService;
    @Autowired private UsersMapper usersMapper;
    @Autowired private UserDynamicsMapper dynamicsMapper;
    @Autowired private StringRedisTemplate redis;

    private Integer newUser(String nickname) {
        Users user = new Users();
        user.setNickname(nickname);
        usersMapper.insert(user);
        return user.getUserId();
    }

    private Integer publish(Integer userId, Integer visibility, String... media) {
        PublishDynamicDTO dto = new PublishDynamicDTO();
        dto.setUserId(userId);
        dto.setContent("content of " + userId);
        dto.setVisibility(visibility);
        dto.setMediaList(List.of(media));
        Integer id = publishService.publish(dto);
        // Deletes the view counter and the author's cached detail for the new id, so the detail
        // and view assertions start with an empty cache.
        redis.delete(List.of("dynamic:view:" + id, "dynamic:detail:" + id + ":" + userId));
        return id;
    }

    /**
     * Page size 1 puts one dynamic on each page, so order can be checked record by record; pageNum
     * stays at its default of 1.
     */
    private DynamicQueryDTO query(Integer viewer, Integer target) {
        DynamicQueryDTO query = new DynamicQueryDTO();
        query.setCurrentUserId(viewer);
        query.setTargetUserId(target);
        query.setPageSize(1);
        return query;
    }

    @Test
    void publishStoresMediaJsonAndDefaults() {
        PublishDynamicDTO dto = new PublishDynamicDTO();
        dto.setMediaList(List.of("a.png", "b.png"));
        UserDynamics stored = dynamicsMapper.selectById(publishService.publish(dto));
        assertThat(stored.getMediaUrls()).isEqualTo("[\"a.png\",\"b.png\"]");
        assertThat(List.of(stored.getUserId(), stored.getMediaType(), stored.getVisibility(), stored.getLikeCount()))
            .containsExactly(1, 1, 1, 0);
    }

    @Test
    void feedPagesNewestFirstAndCountsOnlyWhatTheViewerMaySee() {
        Integer alice = newUser("alice");
        Integer bob = newUser("bob");
        long bobBefore = dynamicsService.getDynamicList(query(bob, null)).getTotal();
        long aliceBefore = dynamicsService.getDynamicList(query(alice, null)).getTotal();
        Integer withMedia = publish(alice, 1, "a.png", "b.png");
        publish(alice, 2);
        Integer newest = publish(bob, null);

        DynamicQueryDTO query = query(bob, null);
        PageResult<DynamicVO> first = dynamicsService.getDynamicList(query);
        query.setPageNum(2);
        PageResult<DynamicVO> second = dynamicsService.getDynamicList(query);

        assertThat(first.getTotal()).isEqualTo(bobBefore + 2);
        // Newest first: bob's post fills page 1. alice's hidden visibility-2 post is skipped, so
        // page 2 is her media post.
        assertThat(first.getRecords()).extracting(DynamicVO::getDynamicId).containsExactly(newest);
        DynamicVO vo = second.getRecords().get(0);
        assertThat(vo.getDynamicId()).isEqualTo(withMedia);
        assertThat(vo.getUser().getNickname()).isEqualTo("alice");
        // The VO carries the author's nickname, and mediaUrls is decoded from the JSON string back
        // into a list.
        assertThat(vo.getMediaUrls()).containsExactly("a.png", "b.png");
        assertThat(dynamicsService.getDynamicList(query(alice, null)).getTotal()).isEqualTo(aliceBefore + 3);
    }

    @Test
    void detailIsCachedForFiveMinutesAndCountsOneView() {
        Integer alice = newUser("alice");
        Integer id = publish(alice, 2, "a.png");
        // The first call loads from the database. The assertions then expect a second call to
        // return an equal VO, and the view counter to read 1 after two calls, so the call served
        // from cache counts no view.
        DynamicVO detail = dynamicsService.getDynamicDetail(id, alice);
        assertThat(detail.getUser().getNickname()).isEqualTo("alice");
        assertThat(detail.getMediaUrls()).containsExactly("a.png");

        assertThat(dynamicsService.getDynamicDetail(id, alice)).isEqualTo(detail);
        // getExpire returns seconds, so a value between 1 and 300 matches a five-minute expiry.
        assertThat(redis.getExpire("dynamic:detail:" + id + ":" + alice)).isBetween(1L, 300L);
        assertThat(redis.opsForValue().get("dynamic:view:" + id)).isEqualTo("1");
        // alice's post has visibility 2, so bob gets null rather than an exception; the unknown id
        // -1 also gives null.
        assertThat(dynamicsService.getDynamicDetail(id, newUser("bob"))).isNull();
        assertThat(dynamicsService.getDynamicDetail(-1, alice)).isNull();
    }

    @Test
    void userDynamicsHideOthersPrivateOnesAndNeedATarget() {
        Integer alice = newUser("alice");
        publish(alice, 1);
        publish(alice, 2);
        // The author sees both of her posts, while bob sees only the one with visibility 1.
        assertThat(dynamicsService.getUserDynamics(query(alice, alice)).getTotal()).isEqualTo(2);
        PageResult<DynamicVO> seenByBob = dynamicsService.getUserDynamics(query(newUser("bob"), alice));
        assertThat(seenByBob.getTotal()).isEqualTo(1);
        assertThat(seenByBob.getRecords().get(0).getVisibility()).isEqualTo(1);
        // A null target user is refused with IllegalArgumentException instead of falling back to a
        // general feed.
        assertThatThrownBy(() -> dynamicsService.getUserDynamics(query(alice, null)))
            .isInstanceOf(IllegalArgumentException.class);
    }

    @Test
    void increaseViewCountCountsInRedis() {
        Integer id = publish(newUser("alice"), 1);
        // Each call adds one to the Redis string under dynamic:view:<id>, which the helper deleted
        // first, so two calls give "2".
        dynamicsService.increaseViewCount(id);
        dynamicsService.increaseViewCount(id);
        assertThat(redis.opsForValue().get("dynamic:view:" + id)).isEqualTo("2");
    }
}
