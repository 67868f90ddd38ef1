/*
 * Contract for liking and favoriting dynamics, undoing either, and paging a user's favorites.
 */
package com.cydenia.service;

import com.cydenia.common.PageResult;
import com.cydenia.vo.DynamicVO;

public interface InteractionService {
  void like(Integer userId, Integer dynamicId);
  void unlike(Integer userId, Integer dynamicId);
  void favorite(Integer userId, Integer dynamicId);
  void unfavorite(Integer userId, Integer dynamicId);
  /**
   * Results are DynamicVO, not the stored entity.
   */
  PageResult<DynamicVO> listFavorites(Integer userId, Integer pageNum, Integer pageSize);
}
