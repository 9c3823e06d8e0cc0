/*
 * Turns the base adapter's row listener into an AccountActionListener. A row tap becomes
 * onAccountClick and a delete tap becomes onAccountDelete, with the position dropped.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.view.View;

import com.q1.sdk.entity.AccountInfo;

/**
 * All saved accounts on the account-selection page: the rows of AccountListAdapter, whose taps go
 * to an AccountActionListener.
 */
public class AllAccountAdapter extends AccountListAdapter {

    public AllAccountAdapter(Context context) {
        super(context);
    }

    /**
     * Each call wraps the listener in a new base listener, and the last one set wins. listener
     * must not be null, because the wrapper calls it without a check.
     */
    public void setListener(final AccountActionListener listener) {
        super.setListener(new OnAccountActionListener() {
            @Override
            public void onItemClick(int position, View view, AccountInfo.Account account) {
                listener.onAccountClick(view, account);
            }

            @Override
            public void onDeleteClick(View view, AccountInfo.Account account) {
                listener.onAccountDelete(view, account);
            }
        });
    }

    public interface AccountActionListener {
        /**
         * 点击账号登录
         */
        void onAccountClick(View view, AccountInfo.Account account);

        /**
         * 点击删除账号
         */
        void onAccountDelete(View view, AccountInfo.Account account);

        /**
         * 账号行的其他操作
         */
        void onAccountExtraClick(View view, AccountInfo.Account account);
    }
}
