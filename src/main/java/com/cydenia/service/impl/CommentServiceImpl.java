/*
 * Stores comments and comment likes through two MyBatis-Plus mappers and keeps the reply_count and
 * like_count columns on dynamic_comments in step with them. addComment masks listed words, saves
 * the comment with audit and status flags set to 1, then raises the parent's reply count.
 * likeComment and unlikeComment each pair a comment_likes insert or delete with a counter change
 * inside one transaction. listComments pages the active comments of one dynamic, newest first.
 */
package com.cydenia.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydenia.common.PageResult;
import com.cydenia.entity.CommentLikes;
import com.cydenia.entity.DynamicComments;
import com.cydenia.mapper.CommentLikesMapper;
import com.cydenia.mapper.DynamicCommentsMapper;
import com.cydenia.service.CommentService;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CommentServiceImpl implements CommentService {

  @Autowired private DynamicCommentsMapper commentsMapper;
  @Autowired private CommentLikesMapper commentLikesMapper;

  /**
   * Each word is passed to replaceAll as a regular expression, and every match becomes a single
   * '*', so a two-character word turns into one asterisk.
   */
  private static final Set<String> SENSITIVE = new HashSet<>(Arrays.asList("傻", "坏词", "违规"));

  @Override
  @Transactional(rollbackFor = Exception.class)
  public void addComment(Integer userId, Integer dynamicId, String content, String[] imageUrls, Integer parentCommentId) {
    String filtered = filterContent(content);
    DynamicComments c = new DynamicComments();
    c.setUserId(userId);
    c.setDynamicId(dynamicId);
    // Top-level comments store parent id 0, which the reply-count step below skips because it only
    // runs for ids above 0.
    c.setParentCommentId(parentCommentId == null ? 0 : parentCommentId);
    c.setContent(filtered);
    if (imageUrls != null && imageUrls.length > 0) {
      // Image URLs are stored as a JSON array string; if serialization fails the field stays unset
      // and the comment is still saved.
      try { c.setImageUrls(new ObjectMapper().writeValueAsString(imageUrls)); } catch (JsonProcessingException ignored) {}
    }
    c.setAuditStatus(1);
    c.setStatus(1);
    c.setCreatedAt(LocalDateTime.now());
    // If the insert throws, the parent counter is never touched; the counter change is an SQL
    // increment, so concurrent replies each add one.
    commentsMapper.insert(c);
    if (c.getParentCommentId() != null && c.getParentCommentId() > 0) {
      commentsMapper.update(null, new UpdateWrapper<DynamicComments>().eq("comment_id", c.getParentCommentId()).setSql("reply_count = reply_count + 1"));
    }
  }

  @Override
  public PageResult<DynamicComments> listComments(Integer dynamicId, Integer pageNum, Integer pageSize) {
    // No defaults are applied, so a null pageNum or pageSize fails when unboxed to the long
    // arguments of Page.
    Page<DynamicComments> page = new Page<>(pageNum, pageSize);
    // Replies are returned alongside top-level comments because parent_comment_id is not filtered;
    // only status 1 rows appear.
    IPage<DynamicComments> pg = commentsMapper.selectPage(page, new QueryWrapper<DynamicComments>().eq("dynamic_id", dynamicId).eq("status", 1).orderByDesc("created_at"));
    return new PageResult<>(pg.getRecords(), pg.getTotal(), pg.getCurrent(), pg.getSize());
  }

  @Override
  @Transactional(rollbackFor = Exception.class)
  public void likeComment(Integer userId, Integer commentId) {
    CommentLikes cl = new CommentLikes();
    cl.setUserId(userId);
    cl.setCommentId(commentId);
    cl.setCreatedAt(LocalDateTime.now());
    try {
      // A DuplicateKeyException from the insert is swallowed and skips the counter update, so a
      // repeated like changes nothing.
      commentLikesMapper.insert(cl);
      commentsMapper.update(null, new UpdateWrapper<DynamicComments>().eq("comment_id", commentId).setSql("like_count = like_count + 1"));
    } catch (DuplicateKeyException ignored) {}
  }

  @Override
  @Transactional(rollbackFor = Exception.class)
  public void unlikeComment(Integer userId, Integer commentId) {
    // The counter moves only when a like row was actually deleted, so unliking twice decrements
    // once, and the CASE keeps like_count from dropping below 0.
    if (commentLikesMapper.delete(new QueryWrapper<CommentLikes>().eq("user_id", userId).eq("comment_id", commentId)) == 0) return;
    commentsMapper.update(null, new UpdateWrapper<DynamicComments>().eq("comment_id", commentId).setSql("like_count = CASE WHEN like_count>0 THEN like_count-1 ELSE 0 END"));
  }

  private String filterContent(String content) {
    // Null content is stored as an empty string, not null.
    if (content == null) return "";
    String result = content;
    for (String w : SENSITIVE) result = result.replaceAll(w, "*");
    return result;
  }
}
