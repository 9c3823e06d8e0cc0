/*
 * Shows the saved accounts in a full-screen list and logs in with the one tapped, choosing the
 * route from the account's stored login type. initView gets the services, sets up the title bar
 * and adapter, then wires the listeners. Deleting goes through a confirm dialog that removes the
 * account and reloads the list, and "new account login" closes this dialog and opens the login-way
 * screen. Each list action first calls releaseFloatBall.
 */
package com.q1.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.AllAccountAdapter;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.AccountApi;
import com.q1.sdk.onekey.AccountNameEncoder;
import com.q1.sdk.onekey.AppState;
import com.q1.sdk.service.AccountService;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

public class SelectAccountDialog extends BaseDialog {

    private AccountService accountRepository;
    private AllAccountAdapter accountAdapter;
    private ConfigService loginConfig;
    private LoginNavigator navigator;
    /**
     * Replaced on every showDeleteDialog; dismissDeleteDialog acts on the most recent one and is
     * reached only from its listeners.
     */
    private ConfirmCancelDialog deleteDialog;

    private void showDeleteDialog(final AccountInfo.Account account) {
        // The username is inserted into the tip template with String.format.
        String content = String.format(ResUtils.getString(R.string.q1_delete_account_tip), account.getUsername());
        String ok = ResUtils.getString(R.string.q1_confirm_delete);
        String cancel = ResUtils.getString(R.string.q1_cancel);
        deleteDialog = new ConfirmCancelDialog(content, ok, cancel);
        deleteDialog.setOnConfirmAndCancelClickListener(new ConfirmCancelDialog.ConfirmCancelListener() {
            @Override
            public void onConfirm(View view) {
                accountRepository.removeAccount(account);
                if (accountAdapter != null) {
                    // The list is reloaded from the account manager so the removed row disappears.
                    accountAdapter.setAccounts(ServiceLocator.getAccountManager().getAllAccounts());
                }
                dismissDeleteDialog();
            }

            @Override
            public void onCancel(View view) {
                dismissDeleteDialog();
            }
        });
        deleteDialog.show();
    }

    private void releaseFloatBall() {
        Q1Sdk.getInstance().releaseFloatBall();
    }

    private void dismissDeleteDialog() {
        deleteDialog.dismissDialog();
    }


    @Override
    protected void initView() {
        navigator = ServiceLocator.getViewManager();
        accountRepository = ServiceLocator.getAccountManager();
        loginConfig = ServiceLocator.getConfigService();
        setFullScreen();
        setTitleBackVisible(true);
        setTitleCloseVisible(false);
        setDialogTitle(R.string.q1_select_account);
        if (getTitleView() != null) {
            getTitleView().setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick();
                }
            });
        }
        TextView newAccountLoginView = findViewById(R.id.tv_new_account_login);
        ListView listView = findViewById(R.id.listview_account);
        accountAdapter = new AllAccountAdapter(getContext());
        accountAdapter.setAccounts(ServiceLocator.getAccountManager().getAllAccounts());
        listView.setAdapter(accountAdapter);

        newAccountLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog and releases the float ball before opening the login-way
                // screen.
                onCloseClick();
                releaseFloatBall();
                navigator.showLoginWay();
            }
        });
        accountAdapter.setListener(new AllAccountAdapter.AccountActionListener() {
            @Override
            public void onAccountClick(View view, AccountInfo.Account account) {
                releaseFloatBall();
                Q1LogUtils.d("accountEntity:" + account.toString());
                // When AppState is not ready, the tap only releases the float ball.
                if (!AppState.isReady()) {
                    return;
                }
                // Account-type entries log in with the stored password, but only if it is
                // non-empty; guest entries log in as guest. Any other case opens one-key login
                // when available, enabled and the type is one-key, else showLoginView(type). For
                // example, an account-type entry while account login is disabled falls through to
                // showLoginView with that type.
                int type = account.getLoginType();
                if (type == CommConstants.LOGIN_FOR_ACCOUNT && loginConfig.isAccountLoginEnabled()) {
                    if (!TextUtils.isEmpty(account.getPassword())) {
                        DefaultLoginCallback loginCallback = new DefaultLoginCallback.Builder().userName(account.getUsername()).passWord(account.getPassword()).loginType(CommConstants.LOGIN_FOR_ACCOUNT).build();
                        AccountApi.accountLogin(account.getUsername(), AccountNameEncoder.encode(account.getPassword()), loginCallback);
                    }
                } else if (type == CommConstants.LOGIN_FOR_GUEST_LOGIN) {
                    DefaultLoginCallback loginCallback = new DefaultLoginCallback.Builder().loginType(CommConstants.LOGIN_FOR_GUEST_LOGIN).build();
                    AccountApi.guestLogin(loginCallback);
                } else {
                    boolean oneKeyAvailable = ServiceLocator.getLoginManager().isOneKeyAvailable();
                    if (oneKeyAvailable && loginConfig.isOneKeyLoginEnabled() && type == CommConstants.LOGIN_FOR_ONE_KEY) {
                        navigator.showOneKeyLogin();
                    } else {
                        navigator.showLoginView(type);
                    }
                }
            }

            @Override
            public void onAccountDelete(View view, AccountInfo.Account account) {
                releaseFloatBall();
                showDeleteDialog(account);
            }

            @Override
            public void onAccountExtraClick(View view, AccountInfo.Account account) {
            }
        });

        // Setting any click listener makes the root clickable, so taps on empty areas are consumed
        // here.
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_account;
    }
}
