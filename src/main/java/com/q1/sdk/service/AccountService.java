/*
 * Contract for the list of locally remembered accounts; AccountServiceImpl backs it with a cached
 * AccountInfo that is written to a file.
 */
package com.q1.sdk.service;

import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.UserInfo;

import java.util.List;

public interface AccountService {


    /**
     * Accounts that have a stored password; getFirstAccount chooses from these.
     */
    List<AccountInfo.Account> getValidAccounts();

    /**
     * 移除本地账号
     *
     * @param account 要移除的账号
     */
    void removeAccount(AccountInfo.Account account);

    /**
     * 创建本地账号密码记录
     */
    void saveAccount(String userName, String passWord, long time, int loginType, UserInfo userInfo);

    /**
     * 获得所有本地账户
     */
    List<AccountInfo.Account> getAllAccounts();

    /**
     * 取得第一个保存了密码的账号
     *
     * @return 本地账号对象，没有时返回空账号
     */
    AccountInfo.Account getFirstAccount();

    /**
     * 取得所有账户信息
     *
     * @return 账户信息
     */
    AccountInfo getAccountInfo();
}
