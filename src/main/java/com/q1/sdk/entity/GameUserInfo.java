package com.q1.sdk.entity;

/**
 * profile/detail 的返回 (no field of it is read)
 */
public class GameUserInfo {
}
