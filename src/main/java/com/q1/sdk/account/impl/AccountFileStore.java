/*
 * Persists one AccountInfo with Java serialization, in a file inside the app's private directory.
 * Both getAccountInfo and setAccountInfo first call getHistoryFile, which creates the directory
 * and an empty file when they are missing. A failed read falls back to a fresh AccountInfo, and
 * each write replaces the whole file. Exceptions in both directions are only logged.
 */
package com.q1.sdk.account.impl;

import android.content.Context;

import com.q1.common.util.ObjectUtils;
import com.q1.sdk.account.AccountStore;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.utils.Q1LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AccountFileStore implements AccountStore {

    public static final String serviceName = "AccountService";

    /**
     * Creates the directory and the empty history file if they are missing. An IOException from
     * createNewFile goes to the caller's catch.
     */
    private File getHistoryFile() throws IOException {
        Context context = Q1Sdk.getInstance().getContext();
        File dir = context.getDir(CommConstants.PRIVATE_FILE_NAME, Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File historyFile = new File(dir, CommConstants.FILE_NAME_ACCOUNT_HISTORY);
        Q1LogUtils.d(historyFile.exists() + " account historyFile:" + historyFile.getName());
        if (!historyFile.exists()) {
            historyFile.createNewFile();
        }
        return historyFile;
    }

    @Override
    public AccountInfo getAccountInfo() {
        ObjectInputStream ois = null;
        AccountInfo accountInfo;
        try {
            File history = this.getHistoryFile();
            // The stream header is read here, so an empty file fails at this point. That makes the
            // first read after getHistoryFile creates the file end in the catch. A stored null is
            // returned as null.
            ois = new ObjectInputStream(new FileInputStream(history));
            accountInfo = (AccountInfo) ois.readObject();
        } catch (Exception e) {
            accountInfo = new AccountInfo();
            Q1LogUtils.d("Did not have any account history to recover：" + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(ois);
        }
        return accountInfo;
    }

    @Override
    public void setAccountInfo(AccountInfo account) {
        ObjectOutputStream oos = null;
        try {
            File history = this.getHistoryFile();
            // FileOutputStream opened without append truncates the file, so each call replaces the
            // previous record.
            oos = new ObjectOutputStream(new FileOutputStream(history));
            oos.writeObject(account);
        } catch (Exception e) {
            Q1LogUtils.d("Save account history failed," + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(oos);
        }
    }
}
