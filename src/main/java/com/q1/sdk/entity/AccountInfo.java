/*
 * Keeps the locally saved accounts in a LinkedHashSet that iterates newest first. Entries are
 * identified by username alone, because Account's equals and hashCode use only that field.
 * addAccount rebuilds the set with the given account at the front, and remove drops the entry with
 * the same username.
 */
package com.q1.sdk.entity;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * 本地登录过的账号. The set keeps the newest account first and one entry per username.
 */
public class AccountInfo implements Serializable {

    private static final long serialVersionUID = -2318529013477052318L;

    /**
     * getAccountSet returns this set itself, so changes a caller makes to it change the stored
     * accounts. addAccount swaps in a new set, so a set fetched earlier does not see later adds.
     */
    private Set<Account> accountSet = new LinkedHashSet<>();

    public AccountInfo() {
    }

    public Set<Account> getAccountSet() {
        return accountSet;
    }

    /**
     * Replaces an entry with the same username and puts the account first.
     */
    public void addAccount(Account account) {
        Set<Account> newSet = new LinkedHashSet<>();
        newSet.add(account);
        // Example: the set [b, a] plus a new a' with username a gives [a', b]. a' is kept, with
        // its own password and time, because it was added first. The remove also drops the old a
        // from the previous set object.
        accountSet.remove(account);
        newSet.addAll(accountSet);
        accountSet = newSet;
    }

    public void remove(Account account) {
        accountSet.remove(account);
    }

    /**
     * 一个账号; two accounts are equal when their usernames are.
     */
    public static class Account implements Serializable {

        private static final long serialVersionUID = 5520392287044158839L;

        private String username;
        private String password;
        private String time;
        private int loginType;
        private UserInfo userInfo;

        public Account() {
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getLoginType() {
            return loginType;
        }

        public void setLoginType(int loginType) {
            this.loginType = loginType;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Account)) {
                return false;
            }
            // Only username counts, so entries with the same username but different passwords are
            // equal. Two null usernames are equal too.
            return Objects.equals(username, ((Account) o).username);
        }

        @Override
        public int hashCode() {
            // Matches equals; a null username hashes to 0.
            return Objects.hashCode(username);
        }

        @Override
        public String toString() {
            // Leaves out password and userInfo.
            return "Account{" +
                    "username='" + username + '\'' +
                    ", time='" + time + '\'' +
                    ", loginType=" + loginType +
                    '}';
        }
    }
}
