/*
 * Carries one data event's fields: user, server, role, payment, action, extra text and two
 * online-time values. Instances come only from Builder.build, because the constructor is private.
 * The Builder collects values through chained calls, each returning the same Builder, and build
 * copies them positionally into a new EventParams. After building, the plain setters keep the
 * object mutable.
 */
package com.q1.sdk.entity;

/**
 * Data Event Params Entity
 */
public class EventParams {
    /**
     * Any field the Builder never set reads null for Strings and Longs and 0 for ints, so a
     * consumer cannot tell an unset serverId from a real 0.
     */
    private String userId;
    private int serverId;
    private String serverName;
    /**
     * Revenue is an int while amount below is a String, so the two are not interchangeable and no
     * conversion happens in this class.
     */
    private int totalRevenue;
    private String roleId;
    private String gameUserId;
    private String roleName;
    private int roleLevel;
    private int vipLevel;
    private String amount;
    private String orderNo;
    private String payCurrencyType;
    private String action;
    private String extra;
    /**
     * Both times are boxed Long, so an unset value stays null and unboxing it into a long throws
     * NullPointerException.
     */
    private Long appOnLineTime;
    private Long gameOnlineTime;

    /**
     * Private, so instances come only from Builder.build. Parameters roleId, gameUserId and
     * roleName are adjacent Strings, so a call that swaps them still compiles and silently stores
     * values in the wrong fields.
     */
    private EventParams(String userId, int serverId, String serverName, int totalRevenue,
                        String roleId, String gameUserId, String roleName, int roleLevel,
                        int vipLevel, String amount, String orderNo, String payCurrencyType,
                        String action, String extra, Long appOnLineTime, Long gameOnlineTime) {
        this.userId = userId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.totalRevenue = totalRevenue;
        this.roleId = roleId;
        this.gameUserId = gameUserId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;

        this.amount = amount;
        this.orderNo = orderNo;
        this.payCurrencyType = payCurrencyType;

        this.action = action;
        this.extra = extra;
        this.appOnLineTime = appOnLineTime;
        this.gameOnlineTime = gameOnlineTime;
    }

    /**
     * Setters overwrite single fields after build, so one instance shared between holders can
     * change under them; no setter checks its argument.
     */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Long getAppOnLineTime() {
        return appOnLineTime;
    }

    public void setAppOnLineTime(Long appOnLineTime) {
        this.appOnLineTime = appOnLineTime;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Long getGameOnlineTime() {
        return gameOnlineTime;
    }

    public void setGameOnlineTime(Long gameOnlineTime) {
        this.gameOnlineTime = gameOnlineTime;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayCurrencyType() {
        return payCurrencyType;
    }

    public void setPayCurrencyType(String payCurrencyType) {
        this.payCurrencyType = payCurrencyType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getTotalRevenue() {
        return totalRevenue;
    }

    public void setTotalRevenue(int totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Static nested, so new EventParams.Builder() needs no EventParams instance. Fields keep Java
     * defaults until their methods run, and calling a method twice keeps the last value.
     */
    public static class Builder {
        private String userId;
        private int serverId;
        private String serverName;
        private int totalRevenue;

        private String roleId;
        private String roleName;
        private int roleLevel;
        private int vipLevel;

        private String amount;
        private String orderNo;
        private String payCurrencyType;

        private String action;
        private String extra;
        private Long appOnLineTime;
        private Long gameOnlineTime;
        /**
         * Declared last here but passed sixth to the constructor, between roleId and roleName;
         * build keeps that order.
         */
        private String gameUserId;

        public EventParams.Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public EventParams.Builder serverId(int serverId) {
            this.serverId = serverId;
            return this;
        }

        /**
         * Parameter is named name but sets serverName, not roleName.
         */
        public EventParams.Builder serverName(String name) {
            this.serverName = name;
            return this;
        }

        public EventParams.Builder totalRevenue(int totalRevenue) {
            this.totalRevenue = totalRevenue;
            return this;
        }

        public EventParams.Builder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public EventParams.Builder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public EventParams.Builder roleLevel(int roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public EventParams.Builder vipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        /**
         * Kept as text, so a decimal amount such as "6.00" is held without float rounding; nothing
         * checks that it is numeric.
         */
        public EventParams.Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        public EventParams.Builder orderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public EventParams.Builder payCurrencyType(String payCurrencyType) {
            this.payCurrencyType = payCurrencyType;
            return this;
        }

        public EventParams.Builder action(String action) {
            this.action = action;
            return this;
        }

        public EventParams.Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Accepts null, which clears a time set earlier on this Builder.
         */
        public EventParams.Builder appOnLineTime(Long appOnLineTime) {
            this.appOnLineTime = appOnLineTime;
            return this;
        }

        public EventParams.Builder gameOnlineTime(Long gameOnlineTime) {
            this.gameOnlineTime = gameOnlineTime;
            return this;
        }

        public EventParams.Builder gameUserId(String gameUserId) {
            this.gameUserId = gameUserId;
            return this;
        }

        /**
         * Returns a new object per call and does not reset the Builder, so it can be reused.
         * Example: new EventParams.Builder().userId("u1").serverId(5).action("login").build()
         * gives serverId 5, roleLevel 0 and appOnLineTime null; calling roleLevel(10).build() on
         * the same Builder then gives a second object with roleLevel 10 and the same userId.
         */
        public EventParams build() {
            return new EventParams(userId, serverId, serverName, totalRevenue, roleId,
                    gameUserId, roleName, roleLevel, vipLevel,
                    amount, orderNo, payCurrencyType, this.action,
                    extra, appOnLineTime, gameOnlineTime);
        }
    }
}
