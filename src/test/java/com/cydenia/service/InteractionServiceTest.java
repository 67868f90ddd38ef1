/*
 * Integration tests for likes, favorites, comments and reports, run against the real database and
 * Redis through the Spring context. Each test creates fresh users and dynamics. It then checks
 * several places together: the relation table, the counter column on the entity and, for dynamic
 * likes and favorites, a Redis counter string. The tests delete no database rows, so every
 * assertion filters by a freshly created id rather than counting whole tables.
 */
package com.cydenia.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cydenia.common.PageResult;
import com.cydenia.dto.PublishDynamicDTO;
import com.cydenia.dto.ReportCreateDTO;
import com.cydenia.entity.DynamicComments;
import com.cydenia.entity.DynamicLikes;
import com.cydenia.entity.DynamicReports;
import com.cydenia.entity.Users;
import com.cydenia.mapper.DynamicCommentsMapper;
import com.cydenia.mapper.DynamicLikesMapper;
import com.cydenia.mapper.DynamicReportsMapper;
import com.cydenia.mapper.UserDynamicsMapper;
import com.cydenia.mapper.UsersMapper;
import com.cydenia.vo.DynamicVO;

import java.util.List;

import org.assertj.core.groups.Tuple;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;

@SpringBootTest
class InteractionServiceTest {

    @Autowired private PublishService publishService;
    @Autowired private InteractionService interactionService;
    @Autowired private CommentService commentService;
    @Autowired private ReportService reportService;
    @Autowired private UserDynamicsMapper dynamicsMapper;
    @Autowired private DynamicLikesMapper likesMapper;
    @Autowired private DynamicCommentsMapper commentsMapper;
    @Autowired private DynamicReportsMapper reportsMapper;
    @Autowired private UsersMapper usersMapper;
    @Autowired private StringRedisTemplate redis;

    /**
     * Inserts a Users row with every field null and returns the id the database assigned; each
     * call gives a distinct user.
     */
    private Integer newUser() {
        Users user = new Users();
        usersMapper.insert(user);
        return user.getUserId();
    }

    /**
     * Publishes a dynamic from an empty DTO, then deletes its like and favorite Redis keys, so the
     * counters read by the assertions start from nothing whatever Redis held before.
     */
    private Integer publish() {
        Integer id = publishService.publish(new PublishDynamicDTO());
        redis.delete(List.of("dynamic:like:" + id, "dynamic:favorite:" + id));
        return id;
    }

    @Test
    void repeatLikeIsIgnoredAndUnlikeUndoesIt() {
        Integer user = newUser();
        Integer id = publish();
        interactionService.like(user, id);
        // A second like by the same user must change nothing. An unlike by a user who never liked
        // must also change nothing. The expected state is therefore one row, likeCount 1 and Redis
        // "1".
        interactionService.like(user, id);
        interactionService.unlike(newUser(), id);
        assertThat(likesMapper.selectCount(new QueryWrapper<DynamicLikes>().eq("dynamic_id", id))).isEqualTo(1);
        assertThat(dynamicsMapper.selectById(id).getLikeCount()).isEqualTo(1);
        assertThat(redis.opsForValue().get("dynamic:like:" + id)).isEqualTo("1");
        // An unlike by the real liker removes the row and brings both counters back to zero; Redis
        // keeps the key with the value "0" rather than deleting it.
        interactionService.unlike(user, id);
        assertThat(likesMapper.selectCount(new QueryWrapper<DynamicLikes>().eq("dynamic_id", id))).isZero();
        assertThat(dynamicsMapper.selectById(id).getLikeCount()).isZero();
        assertThat(redis.opsForValue().get("dynamic:like:" + id)).isEqualTo("0");
    }

    @Test
    void favoriteCountsOnceAndUnfavoriteUndoesIt() {
        Integer user = newUser();
        Integer id = publish();
        interactionService.favorite(user, id);
        // The same pattern as likes, but no favorite rows are counted here; only favoriteCount and
        // the Redis counter are asserted.
        interactionService.favorite(user, id);
        interactionService.unfavorite(newUser(), id);
        assertThat(dynamicsMapper.selectById(id).getFavoriteCount()).isEqualTo(1);
        assertThat(redis.opsForValue().get("dynamic:favorite:" + id)).isEqualTo("1");
        interactionService.unfavorite(user, id);
        assertThat(dynamicsMapper.selectById(id).getFavoriteCount()).isZero();
        assertThat(redis.opsForValue().get("dynamic:favorite:" + id)).isEqualTo("0");
    }

    @Test
    void listFavoritesReturnsOnlyThatUsersFavorites() {
        // There are three dynamics: alice favorites two and bob favorites one, so per-user
        // filtering and paging can be told apart.
        Integer alice = newUser();
        Integer bob = newUser();
        Integer first = publish();
        Integer second = publish();
        Integer bobs = publish();
        interactionService.favorite(alice, first);
        interactionService.favorite(alice, second);
        interactionService.favorite(bob, bobs);

        // With page size 1 over alice's two favorites, the total must be 2 while exactly one of
        // her two is returned; this test does not fix which one comes first.
        PageResult<DynamicVO> page = interactionService.listFavorites(alice, 1, 1);
        assertThat(page.getTotal()).isEqualTo(2);
        assertThat(page.getRecords()).extracting(DynamicVO::getDynamicId).containsAnyOf(first, second).hasSize(1);
        // bob's list must hold only his single favorite, which shows that other users' favorites
        // are excluded.
        assertThat(interactionService.listFavorites(bob, 1, 10).getRecords())
            .extracting(DynamicVO::getDynamicId).containsExactly(bobs);
    }

    @Test
    void commentsAreMaskedRepliesCountedAndListedNewestFirst() throws InterruptedException {
        Integer user = newUser();
        Integer id = publish();
        // The test expects the text to be masked on save, with part of it replaced by a single
        // asterisk, and the String[] of images to be stored as a JSON array string.
        commentService.addComment(user, id, "这是坏词", new String[] {"x.png"}, null);
        // The dynamic is new and has only one comment, so the first record of page 1 is that
        // comment.
        DynamicComments parent = commentService.listComments(id, 1, 10).getRecords().get(0);
        assertThat(parent.getContent()).isEqualTo("这是*");
        assertThat(parent.getImageUrls()).isEqualTo("[\"x.png\"]");

        Thread.sleep(5); // created_at keeps milliseconds: each comment is strictly newer than the last
        commentService.addComment(user, id, "reply", null, parent.getCommentId());
        Thread.sleep(5);
        commentService.addComment(user, id, "removed", null, null);
        // Page 1 with size 1 holds the newest comment, so this fetches the third one just added.
        DynamicComments removed = commentService.listComments(id, 1, 1).getRecords().get(0);
        // The status is changed through the mapper, bypassing the service, so the later assertion
        // checks that listComments itself filters on status.
        removed.setStatus(0);
        commentsMapper.updateById(removed);

        // Of three comments, one is hidden, so the total is 2. The newest visible comment is the
        // reply, which shows that replies are listed alongside top-level comments.
        PageResult<DynamicComments> page = commentService.listComments(id, 1, 1);
        assertThat(page.getTotal()).isEqualTo(2);
        assertThat(page.getRecords()).extracting(DynamicComments::getContent).containsExactly("reply");
        // Adding the reply must have set the parent's replyCount to 1.
        assertThat(commentsMapper.selectById(parent.getCommentId()).getReplyCount()).isEqualTo(1);
    }

    @Test
    void repeatCommentLikeIsIgnoredAndUnlikeUndoesIt() {
        Integer user = newUser();
        Integer id = publish();
        commentService.addComment(user, id, "hello", null, null);
        Integer commentId = commentService.listComments(id, 1, 1).getRecords().get(0).getCommentId();
        commentService.likeComment(user, commentId);
        // This follows the dynamic-like pattern, but it is checked only through the comment's
        // likeCount; no comment_likes rows or Redis keys are asserted.
        commentService.likeComment(user, commentId);
        commentService.unlikeComment(newUser(), commentId);
        assertThat(commentsMapper.selectById(commentId).getLikeCount()).isEqualTo(1);
        commentService.unlikeComment(user, commentId);
        assertThat(commentsMapper.selectById(commentId).getLikeCount()).isZero();
    }

    @Test
    void reportStoresScreenshotsJoinedWithStatusZero() {
        Integer id = publish();
        ReportCreateDTO dto = new ReportCreateDTO();
        dto.setDynamicId(id);
        dto.setReporterId(newUser());
        dto.setScreenshots(List.of("a.png", "b.png"));
        assertThat(reportService.submitReport(dto)).isTrue();
        // Filtering by the fresh dynamic id means containsExactly sees only this report.
        List<DynamicReports> rows = reportsMapper.selectList(new QueryWrapper<DynamicReports>().eq("dynamic_id", id));
        assertThat(rows).extracting(DynamicReports::getScreenshots, DynamicReports::getStatus)
            .containsExactly(Tuple.tuple("a.png,b.png", 0));
    }
}
