/*
 * Contract for posting, paging and liking or unliking comments on a dynamic.
 */
package com.cydenia.service;

import com.cydenia.common.PageResult;
import com.cydenia.entity.DynamicComments;

public interface CommentService {
  /**
   * parentCommentId may be null for a top-level comment; CommentServiceImpl stores it as 0.
   */
  void addComment(Integer userId, Integer dynamicId, String content, String[] imageUrls, Integer parentCommentId);
  PageResult<DynamicComments> listComments(Integer dynamicId, Integer pageNum, Integer pageSize);
  void likeComment(Integer userId, Integer commentId);
  void unlikeComment(Integer userId, Integer commentId);
}
