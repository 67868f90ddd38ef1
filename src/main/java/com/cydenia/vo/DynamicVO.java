/*
 * Response view of one dynamic; unlike the entity's JSON string, mediaUrls here is a real list,
 * and the author is nested.
 */
package com.cydenia.vo;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
public class DynamicVO {
    private Integer dynamicId;
    private Integer userId;
    private String content;
    private Integer mediaType;
    private List<String> mediaUrls;
    private Integer visibility;
    private Integer likeCount;
    private Integer favoriteCount;
    private LocalDateTime createdAt;
    private UserSimpleVO user;
}
