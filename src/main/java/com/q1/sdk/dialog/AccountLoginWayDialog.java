/*
 * Runs a login dialog with two modes: phone number plus verification code, and username plus
 * password. Tabs switch between the modes only when the config enables both. initView looks up the
 * services and views and wires the listeners, then calls switchLoginWay and autoFillAccount. Later
 * clicks go through requestLogin to loginWithAccount or loginWithPhone, which validate the fields
 * and call AccountApi only when AppState.isReady(). The loginWay field is the mode flag most
 * handlers read, and account mode takes effect only while loginConfig also allows account login. A
 * dropdown popup lists saved accounts from the AccountService, and refreshAccountHistory,
 * setDropdownOpen and dismissHistoryPopup keep its list, toggle icon and dropdownOpen flag in
 * step.
 */
package com.q1.sdk.dialog;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.AccountListAdapter;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.onekey.AccountApi;
import com.q1.sdk.onekey.AccountNameEncoder;
import com.q1.sdk.onekey.AppState;
import com.q1.sdk.onekey.MapBuilder;
import com.q1.sdk.onekey.ReportUtils;
import com.q1.sdk.service.AccountService;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.service.LoginNavigator;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.AccountEditText;
import com.q1.sdk.widget.LineEditText;
import com.q1.sdk.widget.PasswordEditText;
import com.q1.sdk.widget.ProtocolTextView;

import java.util.ArrayList;
import java.util.List;

public class AccountLoginWayDialog extends BaseDialog {
    /**
     * Current mode; it starts as phone and is overwritten by the constructor and by tab clicks.
     * The account branches also require loginConfig.isAccountLoginEnabled(); otherwise the phone
     * path runs.
     */
    private int loginWay = CommConstants.LOGIN_FOR_PHONE;

    /**
     * A snapshot taken once in initView, read only by the close and back handlers; the other paths
     * query loginConfig on each call.
     */
    private boolean accountLoginEnabled;

    /**
     * Saved accounts behind the dropdown, replaced as a whole by refreshAccountHistory. It starts
     * empty, so hasAccountHistory is false until the first refresh.
     */
    private List<AccountInfo.Account> accountHistory = new ArrayList<>();
    private AccountService accountRepository;
    private LoginNavigator navigator;
    private AccountListAdapter historyAdapter;
    private ConfigService loginConfig;

    private TextView phoneTabView;
    private TextView accountTabView;
    private LinearLayout phoneViewLayout;
    private LineEditText phoneNumberEdit;
    private LineEditText codeEdit;
    private Button getCodeButton;

    private RelativeLayout accountLayout;
    private AccountEditText usernameEdit;
    private PasswordEditText passwordEdit;
    private CheckBox agreeCheckBox;
    private TextView registerView;
    private LinearLayout protocolLayout;

    private TextView guestLoginView;
    private Button loginButton;
    private ImageView backView;
    private TextView versionView;
    private ProtocolTextView protocolView;

    private LinearLayout accountTabLayout;
    private LinearLayout phoneTabLayout;

    /**
     * Set by checkPhoneNumber as a side effect; loginWithPhone and requestVerificationCode read it
     * only after that validation has run.
     */
    private String phone;
    private View phoneIndicator;

    private View accountIndicator;
    private PopupWindow historyPopup;

    /**
     * Whether the history dropdown is treated as open. The toggle listener flips it,
     * setDropdownOpen sets it with the arrow icon, and an item pick clears it.
     */
    private boolean dropdownOpen = false;

    /**
     * Username handed to the forgot-password screen. It is updated on a history pick, at the end
     * of initView, and before each guest/forgot-password click.
     */
    private String lastUsername;

    /**
     * Any value other than LOGIN_FOR_ACCOUNT is treated as phone mode by switchLoginWay,
     * requestLogin and autoFillAccount.
     */
    public AccountLoginWayDialog(int way) {
        loginWay = way;
        Q1LogUtils.d("AccountLoginWayDialog:" + loginWay);
    }

    private boolean hasAccountHistory() {
        return !accountHistory.isEmpty();
    }

    /**
     * Called lazily by showHistoryPopup, so the width comes from usernameEdit after layout. It
     * builds a new adapter in place of the one made in initView and refreshes it before attaching,
     * so the list shows current accounts.
     */
    private PopupWindow createHistoryPopup() {
        View contentView = LayoutInflater.from(Q1Sdk.getInstance().getActivity()).inflate(R.layout.q1_layout_account_history, null);
        ListView listView = contentView.findViewById(R.id.listview);
        historyAdapter = new AccountListAdapter(getContext());
        refreshAccountHistory();
        listView.setAdapter(historyAdapter);
        historyAdapter.setListener(new AccountListAdapter.OnAccountActionListener() {
            @Override
            public void onItemClick(int position, View view, AccountInfo.Account account) {
                // Picking an entry fills both fields with the stored credentials and leaves the
                // username cursor at the end, then closes the popup.
                dropdownOpen = false;
                lastUsername = account.getUsername();
                fillEditText(lastUsername, usernameEdit.getAccountEt());
                passwordEdit.setText(account.getPassword());
                dismissHistoryPopup();

            }

            @Override
            public void onDeleteClick(View view, AccountInfo.Account account) {
                // After removal the list is reloaded, and the typed fields are cleared only if
                // they hold exactly this account. If the list becomes empty, refreshAccountHistory
                // hides the toggle and dismisses the popup.
                accountRepository.removeAccount(account);
                refreshAccountHistory();
                clearMatchingInput(account, usernameEdit, passwordEdit);
                showToast(ResUtils.getString(R.string.q1_account_deleted_successfully));
            }
        });
        PopupWindow popupWindow = new PopupWindow(contentView, usernameEdit.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        // Neither outside-touchable nor focusable, so the popup does not take focus from the
        // username field. It closes through the toggle, item picks, tab, register and guest
        // clicks, or onDetachedFromWindow.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        return popupWindow;
    }

    private void dismissHistoryPopup() {
        // Returns early when the popup was never created or is already hidden; otherwise it also
        // resets the flag and arrow icon through setDropdownOpen(false).
        if (historyPopup == null) {
            return;
        }
        if (!historyPopup.isShowing()) {
            return;
        }
        historyPopup.dismiss();
        setDropdownOpen(false);
    }

    private void clearMatchingInput(AccountInfo.Account account, AccountEditText user, PasswordEditText pass) {
        if (account == null) {
            return;
        }
        // Both username and password must match, so unrelated input the user typed survives
        // deleting a saved account.
        if (account.getUsername().equals(user.getText()) && account.getPassword().equals(pass.getText())) {
            user.setText("");
            pass.setText("");
        }
    }

    private void fillEditText(String content, EditText editText) {
        // Null editors are ignored; the selection moves to the end so further typing appends to
        // the filled text.
        if (editText == null) {
            return;
        }
        editText.setText(content);
        editText.setSelection(editText.getText().length());
    }

    private void requestLogin(int mType) {
        // mType is only logged; the branch is chosen from loginWay. Input accepted by
        // MatcherUtils.isNumber11 is passed through StringUtil.getStarMobile before reporting,
        // while other text, such as "user01", is reported unchanged.
        Q1LogUtils.d("requestLogin mType:" + mType);
        if (loginWay == CommConstants.LOGIN_FOR_ACCOUNT && loginConfig.isAccountLoginEnabled()) {
            String accountName = usernameEdit.getText();
            if (MatcherUtils.isNumber11(accountName)) {
                accountName = StringUtil.getStarMobile(accountName);
            }
            ReportUtils.reportWithParams(ReportConstants.ACCOUNT_CLICK_LOGIN, MapBuilder.of(ReportConstants.ACCOUNT,
                    accountName));
            loginWithAccount();
        } else {
            String phoneName = phoneNumberEdit.getText();
            if (MatcherUtils.isNumber11(phoneName)) {
                phoneName = StringUtil.getStarMobile(phoneName);
            }
            ReportUtils.reportWithParams(ReportConstants.PHONE_CLICK_LOGIN, MapBuilder.of(ReportConstants.MOBILE,
                    phoneName));
            loginWithPhone();
        }
    }

    private void switchLoginWay(int way) {
        // Shows one panel, reports which UI was shown, then refills the fields from saved data.
        // Each tab switch therefore replaces typed text with the latest saved account and phone.
        if (way == CommConstants.LOGIN_FOR_ACCOUNT && loginConfig.isAccountLoginEnabled()) {
            showAccountLoginView();
            ReportUtils.reportSimple(ReportConstants.SHOW_ACCOUNT_LOGIN_UI);
        } else {
            ReportUtils.reportSimple(ReportConstants.SHOW_PHONE_LOGIN_UI);
            showPhoneLoginView();
        }
        restoreSavedInput();
    }

    private void setDropdownOpen(boolean open) {
        dropdownOpen = open;
        // Keeps the flag and arrow together: icon_up when open, icon_dwon when closed.
        usernameEdit.getCheckBox().setButtonDrawable(open ? R.mipmap.icon_up : R.mipmap.icon_dwon);
    }

    private void restoreSavedInput() {
        // Uses the repository's first account and the saved phone; a missing account or empty
        // phone leaves the matching fields untouched.
        AccountInfo.Account latest = accountRepository.getFirstAccount();
        if (latest != null) {
            fillEditText(latest.getUsername(), usernameEdit.getAccountEt());
            fillEditText(latest.getPassword(), passwordEdit.getPasswordEt());
        }
        String phone = Q1SpUtils.getSavePhone();
        if (!TextUtils.isEmpty(phone)) {
            fillEditText(phone, phoneNumberEdit.getEditText());
        }
    }

    private void autoFillAccount() {
        // Consumes the one-shot "account" SDK param, defaulting to empty, which means no change.
        // In account mode it fills the username and blanks the password; otherwise it fills the
        // phone field. The param is then removed so it applies once. Because initView calls this
        // after switchLoginWay, it overrides restoreSavedInput.
        Q1Sdk sdk = Q1Sdk.getInstance();
        String account = (String) sdk.getParam("account", "");
        Q1LogUtils.d("autoFillAccount:" + account);
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (loginWay == CommConstants.LOGIN_FOR_ACCOUNT && loginConfig.isAccountLoginEnabled()) {
            fillEditText(account, usernameEdit.getAccountEt());
            fillEditText("", passwordEdit.getPasswordEt());
        } else {
            fillEditText(account, phoneNumberEdit.getEditText());
        }
        sdk.removeParam("account");
    }

    private boolean canSwitchLoginWay() {
        // Tab clicks switch modes only when both login types are enabled; with one disabled, the
        // show*LoginView methods hide the other tab.
        return loginConfig.isPhoneLoginEnabled() && loginConfig.isAccountLoginEnabled();
    }

    // In account mode this opens password recovery; in phone mode it starts a guest login.
    private void forgetPasswordOrGuestLogin() {
        if (loginWay == CommConstants.LOGIN_FOR_ACCOUNT && loginConfig.isAccountLoginEnabled()) {
            ReportUtils.reportSimple(ReportConstants.ACCOUNT_CLICK_FORGER_PW);
            navigator.showForgetPassword(lastUsername);
        } else {
            ReportUtils.reportSimple(ReportConstants.PHONE_LOGIN_CLICK_VISITOR_LOGIN);
            if (!AppState.isReady()) {
                return;
            }
            ServiceLocator.getLoginManager().showLoading();
            AccountApi.guestLogin(new DefaultLoginCallback.Builder().loginType(CommConstants.LOGIN_FOR_GUEST_LOGIN).build());
        }
    }

    private boolean isAgreementAccepted() {
        // With the privacy policy disabled, agreement counts as accepted; otherwise the checkbox
        // decides, and its state is persisted in initView.
        if (loginConfig.isPrivacyPolicyEnabled()) {
            return agreeCheckBox.isChecked();
        }
        return true;
    }

    private void showUserAgreement() {
        showToast(ResUtils.getString(R.string.q1_user_agreement));
    }

    /**
     * Checks run in order: empty username, username format, empty password, password format, each
     * via StringUtil.checkPwd where format applies. The first failure shows a toast and stops. The
     * callback keeps the plain password, while AccountApi receives
     * AccountNameEncoder.encode(passWord).
     */
    private void loginWithAccount() {
        String userName = usernameEdit.getText();
        String passWord = passwordEdit.getText();
        if (TextUtils.isEmpty(userName)) {
            showToast(ResUtils.getString(R.string.q1_enter_account));
            return;
        }
        if (!StringUtil.checkPwd(userName)) {
            showToast(ResUtils.getString(R.string.q1_account_format_err));
            return;
        }
        if (TextUtils.isEmpty(passWord)) {
            showToast(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        if (!StringUtil.checkPwd(passWord)) {
            showToast(ResUtils.getString(R.string.q1_pass_format_err));
            return;
        }
        // When AppState is not ready the request is dropped with no message.
        if (!AppState.isReady()) {
            return;
        }
        DefaultLoginCallback loginCallback = new DefaultLoginCallback.Builder().userName(userName).passWord(passWord).loginType(CommConstants.LOGIN_FOR_ACCOUNT).build();
        AccountApi.accountLogin(userName, AccountNameEncoder.encode(passWord), loginCallback);
    }

    private void loginWithPhone() {
        // The code is read before validation; validatePhoneAndCode fills the phone field used
        // below. The "isBind" param defaults to false and is removed only after the login call is
        // issued.
        String code = codeEdit.getText();
        if (!validatePhoneAndCode()) {
            return;
        }
        if (!AppState.isReady()) {
            return;
        }
        Q1Sdk sdk = Q1Sdk.getInstance();
        Boolean isBind = (Boolean) (sdk.getParam("isBind", false));
        DefaultLoginCallback loginCallback = new DefaultLoginCallback.Builder().userName(phone).passWord("").loginType(CommConstants.LOGIN_FOR_PHONE).build();
        AccountApi.phoneLogin(AccountNameEncoder.encode(phone), code, isBind, loginCallback);
        sdk.removeParam("isBind");
    }

    private void requestVerificationCode() {
        // Here "isBind" is read but not removed, so it is still present for a later
        // loginWithPhone. The captcha type is 3 when it is true and 1 otherwise.
        Q1Sdk sdk = Q1Sdk.getInstance();
        Boolean isBind = (Boolean) (sdk.getParam("isBind", false));
        if (!checkPhoneNumber()) {
            return;
        }
        if (!AppState.isReady()) {
            return;
        }
        int type;
        if (isBind) {
            type = 3;
        } else {
            type = 1;
        }
        AccountApi.requestCaptcha(AccountNameEncoder.encode(phone), type, new DefaultCodeCallback(type, getCodeButton, null));
        // The phone is saved after the request is issued, so restoreSavedInput prefills it next
        // time.
        Q1SpUtils.savePhone(phone);
    }

    private boolean checkVerificationCode() {
        String code = codeEdit.getText();
        // An empty code passes here because validatePhoneAndCode rejects empty input separately;
        // focus-loss checks also call this and must not complain about an untouched field.
        // Non-empty input must satisfy MatcherUtils.isNumber4.
        if (!TextUtils.isEmpty(code) && !MatcherUtils.isNumber4(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }
        return true;
    }

    private boolean validatePhoneAndCode() {
        String code = codeEdit.getText();
        // Order: phone presence and format (which also sets phone), non-empty code, then code
        // format. Each failure shows exactly one toast.
        if (!checkPhoneNumber()) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(ResUtils.getString(R.string.q1_enter_verification_code));
            return false;
        }
        if (!checkVerificationCode()) {
            return false;
        }
        return true;
    }

    private boolean checkPhoneFormat() {
        // Empty input is accepted here, so a focus-loss check on a blank field shows nothing;
        // checkPhoneNumber rejects empty input before calling this.
        if (!TextUtils.isEmpty(phoneNumberEdit.getText()) && !MatcherUtils.isNumber11(phoneNumberEdit.getText())) {
            showToast(ResUtils.getString(R.string.q1_phone_number_format_error));
            return false;
        }
        return true;
    }

    private boolean checkPhoneNumber() {
        phone = phoneNumberEdit.getText();
        if (TextUtils.isEmpty(phone)) {
            showToast(ResUtils.getString(R.string.q1_enter_phone_number));
            return false;
        }
        if (!checkPhoneFormat()) {
            return false;
        }
        return true;
    }

    private void dismissInputFocus() {
        // Runs on touch-down over the dialog. In phone mode, filled fields lose focus, which fires
        // the focus listeners' format checks. In both modes the dropdown flag and icon reset
        // through setDropdownOpen(false).
        if (loginWay == CommConstants.LOGIN_FOR_PHONE) {
            setDropdownOpen(false);
            if (phoneNumberEdit.getText().length() > 0)
                phoneNumberEdit.clearFocus();
            if (codeEdit.getText().length() > 0)
                codeEdit.clearFocus();
        }
        if (loginWay == CommConstants.LOGIN_FOR_ACCOUNT && loginConfig.isAccountLoginEnabled()) {
            setDropdownOpen(false);
        }
    }

    private void showPhoneLoginView() {
        // Shows the phone panel and highlights its tab. With account login disabled, the account
        // tab is hidden and the phone tab is dimmed with no indicator. guestLoginView becomes the
        // guest-login link, shown only if visitor login is enabled.
        phoneViewLayout.setVisibility(View.VISIBLE);
        accountLayout.setVisibility(View.GONE);
        phoneIndicator.setVisibility(View.VISIBLE);
        accountIndicator.setVisibility(View.INVISIBLE);
        phoneTabView.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        accountTabView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));
        phoneIndicator.setVisibility(View.VISIBLE);
        accountIndicator.setVisibility(View.INVISIBLE);
        phoneTabView.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        accountTabView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));
        if (!loginConfig.isAccountLoginEnabled()) {
            accountTabLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            phoneIndicator.setVisibility(View.INVISIBLE);
            phoneTabView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));
        }
        registerView.setVisibility(View.GONE);
        guestLoginView.setText(ResUtils.getString(R.string.q1_guest_login));
        if (ServiceLocator.getConfigService().isVisitorLoginEnabled()) {
            guestLoginView.setVisibility(View.VISIBLE);
        } else {
            guestLoginView.setVisibility(View.GONE);
        }
        guestLoginView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));

        // These format checks run on focus loss only while the account panel is GONE, so they stay
        // quiet in account mode.
        phoneNumberEdit.setMyOnFocusChangeListene(new LineEditText.OnFocusChangedListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus && accountLayout.getVisibility() == View.GONE) {
                    checkPhoneFormat();
                }
            }
        });

        codeEdit.setMyOnFocusChangeListene(new LineEditText.OnFocusChangedListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus && accountLayout.getVisibility() == View.GONE) {
                    checkVerificationCode();
                }
            }
        });
    }

    private void showAccountLoginView() {
        // The register link follows isCustomerRegister. guestLoginView becomes an always-visible
        // forgot-password link; forgetPasswordOrGuestLogin chooses its action from loginWay.
        if (ServiceLocator.getConfigService().isCustomerRegister()) {
            registerView.setVisibility(View.VISIBLE);
        } else {
            registerView.setVisibility(View.GONE);
        }
        accountLayout.setVisibility(View.VISIBLE);
        phoneViewLayout.setVisibility(View.GONE);
        guestLoginView.setText(ResUtils.getString(R.string.q1_forget_password));
        guestLoginView.setVisibility(View.VISIBLE);
        guestLoginView.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        phoneTabView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));
        accountTabView.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        phoneIndicator.setVisibility(View.INVISIBLE);
        accountIndicator.setVisibility(View.VISIBLE);
        // With phone login disabled, the phone tab and panel are hidden and the account tab is
        // dimmed with no indicator.
        if (!loginConfig.isPhoneLoginEnabled()) {
            phoneTabLayout.setVisibility(View.GONE);
            phoneViewLayout.setVisibility(View.GONE);
            accountIndicator.setVisibility(View.INVISIBLE);
            accountTabView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));
        }
    }

    private void refreshAccountHistory() {
        // Reloads all accounts, pushes them to the adapter if one exists, then shows or hides the
        // toggle; an empty list also dismisses the popup.
        accountHistory = accountRepository.getAllAccounts();
        if (historyAdapter != null) {
            historyAdapter.setAccounts(accountHistory);
        }
        updateHistoryCheckBox();
    }

    private void updateHistoryCheckBox() {
        if (accountHistory.size() > 0) {
            usernameEdit.getCheckBox().setVisibility(View.VISIBLE);
        } else {
            usernameEdit.getCheckBox().setVisibility(View.GONE);
            dismissHistoryPopup();
        }
    }

    private void showHistoryPopup() {
        // Acts as a toggle: with no history it does nothing, and a call while the popup is showing
        // closes it instead.
        if (!hasAccountHistory()) {
            return;
        }
        if (historyPopup == null) {
            historyPopup = createHistoryPopup();
        }
        if (historyPopup.isShowing()) {
            closeHistoryPopup();
            return;
        }
        setDropdownOpen(true);
        // Anchored under the username text field, 2 px higher so it overlaps the field's edge.
        historyPopup.showAsDropDown(usernameEdit.getAccountEt(), 0, -2);
    }

    private void closeHistoryPopup() {
        dismissHistoryPopup();
    }

    @Override
    protected void initView() {
        // Services are fetched before any view setup because refreshAccountHistory and
        // switchLoginWay below depend on them.
        ServiceLocator.getLoginManager().closeAuthPage();
        navigator = ServiceLocator.getViewManager();
        loginConfig = ServiceLocator.getConfigService();
        accountRepository = ServiceLocator.getAccountManager();

        phoneTabView = findViewById(R.id.tv_phone_login);
        accountTabView = findViewById(R.id.tv_account_login);
        phoneViewLayout = findViewById(R.id.ll_phone_view);
        phoneNumberEdit = findViewById(R.id.edit_phone_number);
        codeEdit = findViewById(R.id.edit_code);
        getCodeButton = findViewById(R.id.btn_get_code);
        accountLayout = findViewById(R.id.rl_account_view);
        usernameEdit = findViewById(R.id.edit_username);
        passwordEdit = findViewById(R.id.edit_password);
        agreeCheckBox = findViewById(R.id.checkbox_agree);
        registerView = findViewById(R.id.tv_register);
        guestLoginView = findViewById(R.id.tv_guest_login);
        protocolLayout = findViewById(R.id.ll_protocol);
        loginButton = findViewById(R.id.btn_login);
        backView = findViewById(R.id.iv_back);
        protocolView = findViewById(R.id.tv_protocol);
        accountTabLayout = findViewById(R.id.ll_account);
        phoneTabLayout = findViewById(R.id.ll_phone);

        phoneIndicator = findViewById(R.id.view_phone_login);
        accountIndicator = findViewById(R.id.view_account_login);

        accountLoginEnabled = loginConfig.isAccountLoginEnabled();

        // The checkbox starts from the saved preference, falling back to the config's
        // isPolicyAgreed, and every change is written back under the same key.
        agreeCheckBox.setChecked(Q1SpUtils.getPolicy("q1_login_register_policy", ServiceLocator.getConfigService().isPolicyAgreed()));
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Q1SpUtils.savePolicy("q1_login_register_policy", isChecked);
            }
        });
        protocolView.setCheckBox(agreeCheckBox);
        // Both phone fields get a numeric keyboard.
        phoneNumberEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        boolean oneKeyAvailable = ServiceLocator.getLoginManager().isOneKeyAvailable();
        // Back leads to one-key login, so it shows only when one-key login is both available and
        // enabled; INVISIBLE keeps its layout space.
        backView.setVisibility(oneKeyAvailable && loginConfig.isOneKeyLoginEnabled() ? View.VISIBLE : View.INVISIBLE);

        // The adapter exists before the popup so refreshAccountHistory can feed it and set the
        // toggle visibility.
        historyAdapter = new AccountListAdapter(getContext());
        refreshAccountHistory();
        usernameEdit.getAccountEt().setHint(ResUtils.getString("q1_enter_account"));
        usernameEdit.setOnDropdownToggleListener(new AccountEditText.OnDropdownToggleListener() {
            @Override
            public void onToggle() {
                // The flag is flipped before the call; showHistoryPopup sets it true again, and
                // closeHistoryPopup resets it through dismissHistoryPopup.
                dropdownOpen = !dropdownOpen;
                if (dropdownOpen) {
                    showHistoryPopup();
                } else {
                    closeHistoryPopup();
                }
            }
        });

        versionView = findViewById(R.id.tv_ver);
        versionView.setText(Q1Utils.getVersion());
        usernameEdit.setClearOnClickListener(new AccountEditText.OnClearClickListener() {
            @Override
            public void onClear() {
                // Clearing the username also clears the password, so a stale saved password is not
                // left behind.
                passwordEdit.setText("");
            }
        });

        if (ServiceLocator.getConfigService().isPrivacyPolicyEnabled()) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }

        // Order matters: switchLoginWay fills from saved data, autoFillAccount then overrides with
        // any passed-in account, and lastUsername is captured after both.
        switchLoginWay(loginWay);
        autoFillAccount();

        findViewById(R.id.iv_login_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginWay == CommConstants.LOGIN_FOR_ACCOUNT && accountLoginEnabled) {
                    ReportUtils.reportSimple(ReportConstants.ACCOUNT_CLICK_CLOSE);
                } else {
                    ReportUtils.reportSimple(ReportConstants.PHONE_CLICK_CLOSE);
                }
                // Closing reports RESULT_LOGIN_CANCEL to the login callback before the dialog goes
                // away.
                CallbackManager.getInstance().onLoginResult(CommResultCode.RESULT_LOGIN_CANCEL, null, ResUtils.getString(R.string.q1_login_response_cancal));
                onCloseClick();
            }
        });

        lastUsername = usernameEdit.getText();

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks unless the arrow is currently shown.
                if (backView.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (loginWay == CommConstants.LOGIN_FOR_ACCOUNT && accountLoginEnabled) {
                    ReportUtils.reportSimple(ReportConstants.ACCOUNT_CLICK_BACK_ONEKEY);
                } else {
                    ReportUtils.reportSimple(ReportConstants.PHONE_CLICK_BACK_ONEKEY);
                }
                onCloseClick();
                navigator.showOneKeyLogin();
            }
        });

        phoneTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canSwitchLoginWay()) {
                    return;
                }
                // loginWay is updated before switchLoginWay reads it; the phone tab also closes
                // the dropdown because the account panel is hidden.
                loginWay = CommConstants.LOGIN_FOR_PHONE;
                ReportUtils.reportSimple(ReportConstants.ACCOUNT_CLICK_PHONE_LOGIN);
                switchLoginWay(loginWay);
                closeHistoryPopup();
            }
        });
        accountTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canSwitchLoginWay()) {
                    return;
                }
                loginWay = CommConstants.LOGIN_FOR_ACCOUNT;
                ReportUtils.reportSimple(ReportConstants.PHONE_CLICK_ACCOUNT_LOGIN);
                switchLoginWay(loginWay);
            }
        });

        guestLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeHistoryPopup();
                // lastUsername is refreshed so forgot-password receives whatever is typed now.
                // Both guest login and forgot password require agreement.
                lastUsername = usernameEdit.getText();
                if (!isAgreementAccepted()) {
                    showUserAgreement();
                } else {
                    forgetPasswordOrGuestLogin();
                }
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the number, passed through getStarMobile when isNumber11 accepts it;
                // requestVerificationCode then runs its own validation.
                String phoneName = phoneNumberEdit.getText();
                if (MatcherUtils.isNumber11(phoneName)) {
                    phoneName = StringUtil.getStarMobile(phoneName);
                }
                ReportUtils.reportWithParams(ReportConstants.PHONE_CLICK_CAPTCHA, MapBuilder.of(ReportConstants.MOBILE, phoneName));
                requestVerificationCode();
            }
        });

        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportSimple(ReportConstants.ACCOUNT_CLICK_REGISTER);
                closeHistoryPopup();
                navigator.showRegister();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the agreement is accepted, login shows the agreement toast instead of
                // sending a request.
                if (isAgreementAccepted()) {
                    requestLogin(loginWay);
                } else {
                    showUserAgreement();
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_login_way;
    }

    @Override
    public void onDetachedFromWindow() {
        // Dismisses the popup before detaching, so it does not outlive the dialog window.
        dismissHistoryPopup();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only touch-down clears input focus, and returning true consumes every touch that reaches
        // the dialog itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismissInputFocus();
        }
        return true;
    }
}
