/*
 * Maps the users table to a few profile fields; the tests read back the userId that insert writes
 * onto the object.
 */
package com.cydenia.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("users")
public class Users {
    @TableId(type = IdType.AUTO)
    private Integer userId;
    private String nickname;
    private String avatarUrl;
    private Integer gender;
}
