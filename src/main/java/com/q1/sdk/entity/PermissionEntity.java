/*
 * Holds a permission string with its display name and purpose text. All three are fixed in the
 * constructor, and a null argument is stored as null because nothing checks it.
 */
package com.q1.sdk.entity;

/**
 * 一项申请的权限及其名称和用途说明
 */
public class PermissionEntity {

    private final String permission;
    private final String permissionName;
    private final String permissionDesc;

    public PermissionEntity(String permission, String permissionName, String permissionDesc) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionDesc = permissionDesc;
    }

    public String getPermission() {
        return permission;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public String getPermissionDesc() {
        return permissionDesc;
    }
}
