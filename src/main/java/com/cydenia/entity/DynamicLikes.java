/*
 * Maps a row of dynamic_likes, which pairs a user with a dynamic; in the tests, repeated likes by
 * one user leave a single row.
 */
package com.cydenia.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("dynamic_likes")
public class DynamicLikes {
    @TableId(type = IdType.AUTO)
    private Integer likeId;
    private Integer userId;
    private Integer dynamicId;
    private LocalDateTime createdAt;
}
