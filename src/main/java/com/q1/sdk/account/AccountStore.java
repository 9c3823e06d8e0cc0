/*
 * Contract for reading and writing the single stored AccountInfo record.
 */
package com.q1.sdk.account;

import com.q1.sdk.entity.AccountInfo;

public interface AccountStore {

    AccountInfo getAccountInfo();

    void setAccountInfo(AccountInfo account);
}
