/*
 * Shows the saved accounts as rows. setAccounts swaps in the list and redraws. getView binds each
 * row's user name and forwards taps on the row and on its delete icon to the listener, together
 * with that row's account. A position indexes straight into the list, so the item id is the
 * position.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.entity.AccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved-account dropdown of the login dialog: one row per account with its user name and a delete
 * icon (item_account_history).
 */
public class AccountListAdapter extends BaseAdapter {

    private Context context;
    private List<AccountInfo.Account> accounts = new ArrayList<>();
    private OnAccountActionListener listener;

    public AccountListAdapter(Context context) {
        this.context = context;
    }

    public void setAccounts(List<AccountInfo.Account> accounts) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing. A non-null
        // list is kept by reference, not copied.
        this.accounts = accounts != null ? accounts : new ArrayList<AccountInfo.Account>();
        notifyDataSetChanged();
    }

    public void setListener(OnAccountActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public AccountInfo.Account getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only a missing row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account_history, parent, false);
        }
        final AccountInfo.Account account = getItem(position);
        TextView accountView = convertView.findViewById(R.id.item_tv_account);
        accountView.setText(account.getUsername());
        // The listeners are set again on every bind, so a recycled row reports the account now at
        // its position, not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(position, v, account);
                }
            }
        });
        convertView.findViewById(R.id.item_iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(v, account);
                }
            }
        });
        return convertView;
    }

    public interface OnAccountActionListener {
        /**
         * 点击账号
         */
        void onItemClick(int position, View view, AccountInfo.Account account);

        /**
         * 点击删除
         */
        void onDeleteClick(View view, AccountInfo.Account account);
    }
}
