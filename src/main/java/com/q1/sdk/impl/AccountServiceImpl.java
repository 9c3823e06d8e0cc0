/*
 * Keeps the locally remembered login accounts in an AccountInfo that is loaded from
 * AccountFileStore on first use and then held in a field. Every read goes through getAccountInfo,
 * which touches the file only while the field is null. saveAccount adds to that cached object and
 * writes it back whole. removeAccount removes the account from the cache and from a copy read
 * again from the store, then writes that copy. getValidAccounts keeps only entries with a
 * password, getFirstAccount takes the first of those, and getAllAccounts returns every entry
 * sorted newest first by its time string.
 */
package com.q1.sdk.impl;

import android.text.TextUtils;

import com.q1.sdk.account.impl.AccountFileStore;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.service.AccountService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * 说明： 本地账号管理类
 */
public class AccountServiceImpl implements AccountService {
    /**
     * File-backed store; each write hands it a complete AccountInfo to persist.
     */
    private final AccountFileStore accountStore = new AccountFileStore();
    /**
     * Null until getAccountInfo first runs; after that it is the in-memory object every read
     * method works on.
     */
    private AccountInfo accountInfo;
    public static final String TAG = "AccountManager";

    @Override
    public List<AccountInfo.Account> getValidAccounts() {
        // The list follows the set's iteration order; TextUtils.isEmpty skips both null and empty
        // passwords.
        Set<AccountInfo.Account> accountSet = getAccountInfo().getAccountSet();
        List<AccountInfo.Account> list = new ArrayList<>();
        for (AccountInfo.Account account : accountSet) {
            if (TextUtils.isEmpty(account.getPassword())) {
                continue;
            }
            list.add(account);
        }
        return list;
    }

    @Override
    public void removeAccount(AccountInfo.Account currAccount) {
        // The stored object is fetched again here instead of reusing the cache, so the removal is
        // applied to each object separately and only the freshly read one is written back.
        AccountInfo fileAccountInfo = accountStore.getAccountInfo();
        getAccountInfo().remove(currAccount);
        fileAccountInfo.remove(currAccount);
        accountStore.setAccountInfo(fileAccountInfo);
    }

    @Override
    public void saveAccount(String username, String password, long time, int loginType, UserInfo userInfo) {
        AccountInfo accountInfo;
        // A null or empty username logs and returns before the cache or the file is touched.
        if (TextUtils.isEmpty(username)) {
            Q1LogUtils.d("save failed, username cannot be null");
            return;
        }
        accountInfo = getAccountInfo();

        AccountInfo.Account account = new AccountInfo.Account();
        account.setUsername(username);
        account.setPassword(password);
        // The time is kept as the formatted string from StringUtil.timeStampDate, and
        // getAllAccounts sorts on that string.
        account.setTime(StringUtil.timeStampDate(time));
        account.setLoginType(loginType);
        account.setUserInfo(userInfo);
        // Whether an earlier entry for the same username is replaced or kept alongside depends on
        // AccountInfo.addAccount.
        accountInfo.addAccount(account);
        // Keeps the cache pointing at the object that is written next, so later reads see the new
        // account without reloading the file.
        this.accountInfo = accountInfo;

        accountStore.setAccountInfo(accountInfo);
    }

    @Override
    public List<AccountInfo.Account> getAllAccounts() {
        List<AccountInfo.Account> list = new ArrayList<>();

        Set<AccountInfo.Account> accountSet = getAccountInfo().getAccountSet();

        if (accountSet != null && accountSet.size() > 0) {
            list.addAll(accountSet);
            Collections.sort(list, new Comparator<AccountInfo.Account>() {
                @Override
                public int compare(AccountInfo.Account o1, AccountInfo.Account o2) {
                    // Comparing o2 to o1 reverses the natural order, so the latest entry comes
                    // first; the times are compared as strings, not as timestamps.
                    return o2.getTime().compareTo(o1.getTime());
                }
            });
        }
        return list;
    }

    @Override
    public AccountInfo.Account getFirstAccount() {
        // Starts from a new empty Account so the caller gets an object even when no account has a
        // password; otherwise it is the first one in set iteration order.
        AccountInfo.Account account = new AccountInfo.Account();
        List<AccountInfo.Account> validAccounts = getValidAccounts();
        if (validAccounts != null && validAccounts.size() > 0) {
            account = validAccounts.get(0);
        }
        return account;
    }

    @Override
    public AccountInfo getAccountInfo() {
        if (accountInfo == null){
            accountInfo = accountStore.getAccountInfo();
        }
        return accountInfo;
    }
}
