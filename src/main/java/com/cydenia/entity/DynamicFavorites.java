/*
 * Maps a row of dynamic_favorites, which pairs a user with a dynamic; the database generates
 * favoriteId when the row is inserted.
 */
package com.cydenia.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("dynamic_favorites")
public class DynamicFavorites {
    @TableId(type = IdType.AUTO)
    private Integer favoriteId;
    private Integer userId;
    private Integer dynamicId;
    private LocalDateTime createdAt;
}
