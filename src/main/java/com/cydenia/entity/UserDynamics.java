/*
 * Maps a row of user_dynamics: a post with text, media, and like and favorite counters. mediaUrls
 * is a JSON array string. The user field is not a column, so MyBatis-Plus leaves it out of its
 * generated SQL.
 */
package com.cydenia.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("user_dynamics")
public class UserDynamics {
    @TableId(type = IdType.AUTO)
    private Integer dynamicId;
    private Integer userId;
    private String content;
    private Integer mediaType;
    private String mediaUrls;
    private Integer visibility;
    private Integer auditStatus;
    private Integer status;
    private Integer likeCount;
    private Integer favoriteCount;
    private LocalDateTime createdAt;
    private LocalDateTime updatedAt;
    /** 作者信息，由关联查询填充 */
    @TableField(exist = false)
    private Users user;
}
