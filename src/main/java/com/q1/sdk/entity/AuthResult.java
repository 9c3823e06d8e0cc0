/*
 * Holds a real-name check outcome: result code, message and age. Each field is set on its own and
 * reads 0 or null until set.
 */
package com.q1.sdk.entity;

/**
 * 实名认证结果, 回调给游戏
 */
public class AuthResult {

    private int result;
    private String message;
    private int age;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
