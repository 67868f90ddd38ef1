/*
 * Maps a row of dynamic_comments. parentCommentId links a reply to its parent, and imageUrls holds
 * a JSON array string. The tests treat status 0 as hidden from listings.
 */
package com.cydenia.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("dynamic_comments")
public class DynamicComments {
    @TableId(type = IdType.AUTO)
    private Integer commentId;
    private Integer userId;
    private Integer dynamicId;
    private Integer parentCommentId;
    private String content;
    private String imageUrls;
    private Integer auditStatus;
    private Integer status;
    private Integer likeCount;
    private Integer replyCount;
    private LocalDateTime createdAt;
}
