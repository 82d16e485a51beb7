/*
 * Shows a ride-payment QR code along with the account's card number and balance, a sliding panel
 * of account actions, and a message banner. The fragment is the view for a SelfCodePresenter: it
 * asks the presenter to load banner messages, account info and the code, and the presenter answers
 * through showMessages, showAccountInfo, showQrCode, showCodeInfo and loadData. Three fields
 * coordinate reloads: panelState records whether the panel is collapsed, shouldRefreshCode defers
 * a code load until the panel next collapses, and needRefresh defers one until the fragment is
 * shown or resumed. Event-bus messages set these flags or trigger reloads; registration starts in
 * initView and ends in onDestroy.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.fenvolin.xiaomabus.architecture.event.EventBusHelper;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.BaseLifecycleFragment;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.entity.CommonMsgBean;
import com.fenvolin.xiaomabus.commonres.util.ImageLoaderUtils;
import com.fenvolin.xiaomabus.commonres.util.NumberFormatUtils;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.commonres.web.ui.H5WebActivity;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.CardPackageActivity;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.RidingRecordActivity;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.RidingRecordForPayFailActivity;
import com.fenvolin.xiaomabus.module_common.utils.MiniAppLauncher;
import com.fenvolin.xiaomabus.module_common.utils.SchemeRouter;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.R2;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.GoldOpenCardBean;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.AccountPayView;
import com.fenvolin.xiaomabus.module_pay.mvp.presenter.SelfCodePresenter;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.activity.BalanceDetailsActivity;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.activity.RefundActivity;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.activity.RefundStateActivity;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.activity.SelfRechargeActivity;
import com.fenvolin.xiaomabus.sdk_code_self.constants.ResultCode;
import com.fenvolin.xiaomabus.sdk_code_self.exception.QrException;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Every presenter call in this class casts getPresenter() to SelfCodePresenter, which holds
 * because createPresenter always builds one through getDelegate.
 */
public class QrCodeFragment extends BaseLifecycleFragment implements AccountPayView {
    /**
     * Items are set by showMessages and drawn by the image loader installed in initBanner.
     */
    @BindView(R2.id.banner_qrcode)
    Banner banner;

    /**
     * Delegates to getDelegate, so each call yields a new presenter bound to the current context.
     */
    @Override
    public BasePresenter createPresenter() {
        return getDelegate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qr_code;
    }

    @Override
    protected void initView(View view) {
        // Pairs with the unregister in onDestroy; onMessageEvent only receives events between the
        // two.
        EventBusHelper.register(this);

        // The popup is built lazily on the first tap and reused afterwards.
        ivCodeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenuPopup();
            }
        });

        // Order matters: the banner loader must exist before showMessages starts the banner, and
        // initSlidingPanel sets panelState to COLLAPSED, without which refreshQrCode returns
        // early.
        initBanner();
        initImmersionBar();
        initSlidingPanel();
        initClickListeners();
    }

    /**
     * Dispatches on the event code. Codes 120001 and 120003 to 120005 behave the same: mark a
     * pending refresh and try one now. Code 120002 only shows a toast, 120006 only sets
     * needRefresh, and 5000 and 5001 reload everything at once. Any other code is ignored.
     */
    @Subscriber
    private void onMessageEvent(EventMessage<GoldOpenCardBean> event) {
        if (event.getCode() == 120001) {
            // The flag is set before refreshQrCode so that, if the panel is expanded and
            // refreshQrCode returns early, the collapse listener still loads the code later. If
            // the panel is collapsed, refreshQrCode loads the code and clears the flag.
            shouldRefreshCode = true;
            refreshQrCode();
        } else if (event.getCode() == 120002) {
            ToastUtils.showToast("实名认证成功");
        } else if (event.getCode() == 120003) {
            shouldRefreshCode = true;
            refreshQrCode();
        } else if (event.getCode() == 120004) {
            shouldRefreshCode = true;
            refreshQrCode();
        } else if (event.getCode() == 120005) {
            shouldRefreshCode = true;
            refreshQrCode();
        } else if (event.getCode() == 120006) {
            // No load happens here; onResume or onHiddenChanged performs it later.
            needRefresh = true;
        } else if (event.getCode() == 5000) {
            // Unlike the branches above, these loads skip the panel-state check, so the code is
            // fetched even while the panel is expanded.
            updateCardType();
            ((SelfCodePresenter) getPresenter()).loadAccountInfo();
            ((SelfCodePresenter) getPresenter()).loadQrCode();
        } else if (event.getCode() == 5001) {
            updateCardType();
            ((SelfCodePresenter) getPresenter()).loadAccountInfo();
            ((SelfCodePresenter) getPresenter()).loadQrCode();
        }
    }

    /**
     * Also serves as the full retry for the NET_ERR and OTHER exception buttons.
     */
    @Override
    protected void initData() {
        ((SelfCodePresenter) getPresenter()).loadBannerMessages();
        ((SelfCodePresenter) getPresenter()).loadAccountInfo();
        ((SelfCodePresenter) getPresenter()).loadQrCode();
    }

    /**
     * Built from getContext() at call time, so the presenter takes whatever context the fragment
     * has at that moment.
     */
    public SelfCodePresenter getDelegate() {
        return new SelfCodePresenter(getContext());
    }


    @BindView(R2.id.tv_card_no)
    TextView tv_card_no;
    @BindView(R2.id.tv_balance)
    TextView tv_balance;
    @BindView(R2.id.view_tv_card_info)
    TextView view_tv_card_info;
    @BindView(R2.id.iv_code_img)
    ImageView iv_code_img;
    @BindView(R2.id.tv_refresh)
    TextView tv_refresh;
    @BindView(R2.id.ll_yue_ming_xi)
    LinearLayout ll_yue_ming_xi;
    @BindView(R2.id.tv_recharge)
    TextView tv_recharge;
    @BindView(R2.id.ll_yue_ti_xian)
    LinearLayout ll_yue_ti_xian;
    @BindView(R2.id.ll_ride_record)
    LinearLayout ll_ride_record;
    @BindView(R2.id.ll_card_info)
    LinearLayout ll_card_info;
    @BindView(R2.id.sliding_layout)
    SlidingUpPanelLayout sliding_layout;
    @BindView(R2.id.iv_jiantou_qrcode)
    ImageView iv_jiantou_qrcode;
    @BindView(R2.id.ll_qr_code_view)
    LinearLayout ll_qr_code_view;
    @BindView(R2.id.ll_exception_view)
    LinearLayout ll_exception_view;
    @BindView(R2.id.iv_exception_img)
    ImageView iv_exception_img;
    @BindView(R2.id.tv_exception_hint)
    TextView tv_exception_hint;
    @BindView(R2.id.tv_exception_button)
    TextView tv_exception_button;
    @BindView(R2.id.tv_card_type)
    TextView tv_card_type;
    @BindView(R2.id.tv_go_to_buy_month_card)
    TextView tvGoToBuyMonthCard;
    @BindView(R2.id.iv_more)
    ImageView ivCodeMenu;
    /**
     * Ties the request made in goToBuyMonthCard to its answer in onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 1000;
    /**
     * Last value passed to showAccountInfo; it can be null, so the recharge, withdraw and
     * balance-detail actions check it first.
     */
    private AccountInfoBody accountInfo;
    /**
     * Null until initSlidingPanel runs; afterwards only COLLAPSED or EXPANDED is ever assigned.
     */
    private SlidingUpPanelLayout.PanelState panelState;
    /**
     * Starts true, so the first collapse event loads the code once.
     */
    private boolean shouldRefreshCode = true;
    /**
     * Set only by event 120006 and cleared only in onHiddenChanged.
     */
    private boolean needRefresh = false;
    /**
     * Created on the first toggle and kept for the fragment's lifetime.
     */
    private PopupWindow menuPopup;


    @Override
    public void showAccountInfo(AccountInfoBody accountInfo) {
        // Stored before the null check, so a null argument also clears the previous account and
        // disables the actions that depend on it.
        this.accountInfo = accountInfo;
        if (accountInfo != null) {
            tv_card_no.setText(getString(R.string.card_no_format, accountInfo.getEcardNo()));
            String balance = accountInfo.getBalance();
            // gotoWithdraw later reads the balance back from this label, not from accountInfo.
            tv_balance.setText(balance);
        } else {
            tv_card_no.setText("");
            // A missing account shows an empty card number and a zero balance.
            tv_balance.setText("0.0");
        }
    }

    @Override
    public void showQrCode(Bitmap bitmap) {
        // Swaps the exception layout for the code layout, then blocks tap-to-refresh until the
        // presenter calls loadData.
        setQrCodeViewVisible(true);
        iv_code_img.setImageBitmap(bitmap);
        tv_refresh.setClickable(false);
        iv_code_img.setClickable(false);
        tv_refresh.setText("已刷新");
        ((SelfCodePresenter) getPresenter()).startRefreshCountdown();
    }

    /**
     * Exactly one of the two layouts is visible at any time.
     */
    private void setQrCodeViewVisible(boolean visible) {
        ll_qr_code_view.setVisibility(visible ? View.VISIBLE : View.GONE);
        ll_exception_view.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showCodeInfo(QrException h5CodeInfo) {
        String message = h5CodeInfo.getMessage();
        String bntMsg = h5CodeInfo.getExceptionBntMsg();
        int imgResId = h5CodeInfo.getExceptionImgResId();
        ResultCode code = h5CodeInfo.getExceptionCode();

        // Evaluated before the message check, so the key and card-issuer updates start even when
        // the message is empty.
        boolean shouldShow = isDisplayable(code);
        // An empty message leaves the screen unchanged.
        if (!TextUtils.isEmpty(message)) {
            setQrCodeViewVisible(false);
            setExceptionButtonAction(tv_exception_button, h5CodeInfo.getExceptionCode());
            // When isDisplayable returns false, the exception view is shown and its button
            // rewired, but the image, hint and button text keep their earlier content while the
            // presenter runs its update.
            if (shouldShow) {
                iv_exception_img.setImageResource(imgResId);
                tv_exception_hint.setText(message);
                tv_exception_button.setText(bntMsg);
            }
        }
    }

    /**
     * Each call replaces the button's previous listener, capturing the code as final. A code
     * without a case here makes the click do nothing.
     */
    public void setExceptionButtonAction(View tv_exception_button, final ResultCode code) {
        tv_exception_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (code) {
                    case NET_ERR:
                        initData();
                        break;
                    case ACCOUNTID_IS_NULL:
                        MiniAppLauncher.openLogin(getActivity());
                        break;
                    case NOT_USER:
                        handleNotUser();
                        break;
                    case BALANCE_BELOW_LIMIT:
                        gotoRecharge();
                        break;
                    case BALANCE_REFUND:
                        gotoRefundState();
                        break;
                    case PAY_FAIL:
                        RidingRecordForPayFailActivity.launch(getActivity());
                        break;
                    case OTHER:
                        initData();
                        break;
                }
            }
        });

    }

    /**
     * Has side effects: the two update codes start a presenter update and return false; every
     * other code returns true.
     */
    public boolean isDisplayable(ResultCode code) {
        switch (code) {
            case NEED_UPDATE_KEY:
                ((SelfCodePresenter) getPresenter()).updateKey();
                return false;
            case NEED_UPDATE_CARD_ISSUER:
                ((SelfCodePresenter) getPresenter()).updateCardIssuer();
                return false;

        }
        return true;
    }


    /**
     * Counterpart of showQrCode: re-enables tapping the label or the image to refresh.
     */
    @Override
    public void loadData() {
        tv_refresh.setClickable(true);
        iv_code_img.setClickable(true);
        tv_refresh.setText("点击刷新");
    }

    private void gotoCardPackage() {
        CardPackageActivity.launch(getContext());
    }

    private void initSlidingPanel() {
        // The panel state is forced and recorded together, so panelState matches the layout from
        // the start.
        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
        sliding_layout.setShadowHeight(0);
        sliding_layout.setCoveredFadeColor(Color.TRANSPARENT);
        sliding_layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.e("slideOffset", slideOffset + "");
                iv_jiantou_qrcode.setAlpha(slideOffset);
                ll_card_info.setAlpha(1 - slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Reads the layout's current state rather than newState. Any state other than
                // COLLAPSED, including intermediate ones, is recorded as EXPANDED, and
                // refreshQrCode then skips loading.
                if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
                    Log.e("slideOffset", "COLLAPSED 显示二维码");
                    iv_jiantou_qrcode.setImageResource(R.mipmap.jiantou_up_icon);
                    // Restores full opacity, since sliding to collapsed leaves the arrow's alpha
                    // near 0.
                    iv_jiantou_qrcode.setAlpha(1f);

                    // Consumes a deferred refresh exactly once per pending request.
                    if (shouldRefreshCode) {
                        ((SelfCodePresenter) getPresenter()).loadQrCode();
                        shouldRefreshCode = false;
                    }
                } else {
                    panelState = SlidingUpPanelLayout.PanelState.EXPANDED;
                    Log.e("slideOffset", "EXPANDED 不显示二维码");
                    iv_jiantou_qrcode.setImageResource(R.mipmap.erweima_icon);
                }
            }
        });
    }

    private void updateCardType() {
        // Type 1 shows the month-card label; any other value shows the stored-value label.
        if (LoginPreferences.getInstance().getGoldCodeType() == 1) {
            tv_card_type.setText(com.fenvolin.xiaomabus.commonres.R.string.month_card);
        } else {
            tv_card_type.setText(com.fenvolin.xiaomabus.commonres.R.string.stored_card);
        }
    }

    private void initClickListeners() {
        // The buy-month-card button starts invisible and unclickable even though a listener is
        // attached below.
        tvGoToBuyMonthCard.setVisibility(View.INVISIBLE);
        tvGoToBuyMonthCard.setClickable(false);
        // Called here so the label is correct before any event arrives.
        updateCardType();
        // Both the label and the image refresh the code; showQrCode and loadData toggle their
        // clickability to gate taps.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshQrCode();
            }
        });
        iv_code_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshQrCode();
            }
        });

        ll_yue_ming_xi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBalanceDetails();
            }
        });

        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoRecharge();
            }
        });

        ll_yue_ti_xian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWithdraw();
            }
        });

        ll_ride_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoRidingRecord();
            }
        });

        tvGoToBuyMonthCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToBuyMonthCard();
            }
        });

    }

    /**
     * Account opening is handled entirely by the presenter.
     */
    private void handleNotUser() {
        ((SelfCodePresenter) getPresenter()).openAccount();
    }

    private void gotoRidingRecord() {
        RidingRecordActivity.start(getContext());
    }

    private void refreshQrCode() {
        ((SelfCodePresenter) getPresenter()).loadAccountInfo();
        // While the panel is expanded or not yet set up, shouldRefreshCode is left untouched, so a
        // pending refresh survives until the next collapse.
        if (panelState == null || panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            return;
        } else {
            ((SelfCodePresenter) getPresenter()).loadQrCode();
            shouldRefreshCode = false;
        }

    }

    private void gotoBalanceDetails() {
        if (accountInfo != null) {
            // Passes the balance string from accountInfo, not from the on-screen label.
            BalanceDetailsActivity.start(getContext(), accountInfo.getBalance());

        } else {
            ToastUtils.showToast("不能查看余额");
        }
    }

    private void gotoCardDescription() {
        H5WebActivity.start(getContext(), "卡片说明", "https://h.cardservice.example//allapp/cardExp.html?appKey=YOUR_APP_KEY&channel=4");
    }

    private void gotoRecharge() {
        // Recharge needs an account whose payment status is not "2"; a null account gets the same
        // withdrawal-in-progress toast.
        if (accountInfo != null && !TextUtils.equals(accountInfo.getPaymentStat(), "2")) {
            SelfRechargeActivity.start(getActivity());
        } else {
            ToastUtils.showToast("提现中，不能充值");
        }
    }

    /**
     * Gives three outcomes: no account shows a toast, status "2" opens the refund-state page, and
     * otherwise the balance is checked before opening the refund page.
     */
    private void gotoWithdraw() {
        if (accountInfo != null) {
            if (TextUtils.equals(accountInfo.getPaymentStat(), "2")) {
                //提现中，界面跳转到“提现中”页面
                gotoRefundState();
            } else {
                String balance = tv_balance.getText().toString();
                // Example: a label of "0.5" parses to 0.5, which is below 1.0, so a toast appears
                // and nothing opens; "12.30" passes and is sent to RefundActivity unchanged.
                if (NumberFormatUtils.parseDouble(balance)
                        < 1.0) {
                    ToastUtils.showToast("余额小于1元不能提现");
                    return;
                }
                RefundActivity.start(getContext(), balance);
            }
        } else {
            ToastUtils.showToast("不能提现");
        }

    }

    private void gotoRefundState() {
        RefundStateActivity.start(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops event callbacks from reaching a destroyed
        // fragment's views.
        EventBusHelper.unregister(this);
    }

    public static QrCodeFragment newInstance() {
        // Equivalent to passing no arguments; setArguments is then never called.
        return newInstance(null);
    }

    public static QrCodeFragment newInstance(Bundle args) {
        QrCodeFragment fragment = new QrCodeFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs each time the fragment becomes visible again: it reapplies the bar style, reloads
        // the account, consumes needRefresh, and collapses an expanded panel so the code is on
        // screen.
        if (!hidden) {
            initImmersionBar();
            ((SelfCodePresenter) getPresenter()).loadAccountInfo();
            // This load skips the panel check, because the panel is collapsed just below anyway.
            if (needRefresh) {
                ((SelfCodePresenter) getPresenter()).loadQrCode();
                needRefresh = false;
            }
            if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                // Recorded directly so panelState is correct even before the slide listener
                // reports the change.
                panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only onHiddenChanged clears needRefresh, so every resume while it is set calls
        // refreshQrCode again.
        if (needRefresh) {
            refreshQrCode();
        }
    }

    /**
     * Reapplied in onHiddenChanged each time the fragment is shown: full screen, a transparent
     * bar, and light status-bar text.
     */
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .fullScreen(true)
                .transparentBar()
                .statusBarDarkFont(false)
                .addTag("GoldQrCodeFragment")
                .init();
    }

    private void goToBuyMonthCard() {
        // On API 23 and above, both storage permissions must already be granted before the mini
        // app launches; otherwise both are requested and the launch continues in
        // onRequestPermissionsResult. Older versions launch directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    &&
                    (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                MiniAppLauncher.startMiniApp("YOUR_MINI_APP_ID", null);
            } else {
                requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, permissionRequestCode);
            }
        } else {
            MiniAppLauncher.startMiniApp("YOUR_MINI_APP_ID", null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are left to the superclass.
        if (requestCode == permissionRequestCode) {
            boolean isGranted = true;
            // A single denial blocks the launch; an empty results array leaves isGranted true and
            // launches the mini app.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
            if (isGranted) {
                MiniAppLauncher.startMiniApp("YOUR_MINI_APP_ID", null);
            } else {
                ToastUtils.showToast(com.fenvolin.xiaomabus.commonres.R.string.storage_permission_reject);
            }
        }
    }

    @Override
    public void showMessages(final List<CommonMsgBean> messages) {
        // A null or empty list installs an empty image list, but the banner is still started.
        if (messages != null && !messages.isEmpty()) {
            banner.setImages(messages);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Uses the captured list, so position indexes the same list that was passed to
                    // setImages.
                    CommonMsgBean commonMsgBean = messages.get(position);
                    // Entries without a detail URL ignore clicks; an isNeedLogin value of 1 passes
                    // true to the router.
                    if (!TextUtils.isEmpty(commonMsgBean.getDetailUrl())) {
                        SchemeRouter.dispatch(getActivity(), commonMsgBean.getIsNeedLogin() == 1, commonMsgBean.getDetailUrl(), commonMsgBean.getJumpTypeInt(), commonMsgBean.getNeedVersion());
                    }
                }
            });
        } else {
            banner.setImages(new ArrayList());
        }
        banner.start();
    }


    private void initBanner() {
        // Every banner item must be a CommonMsgBean because of the cast; the default image is
        // shown while loading or on failure.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                CommonMsgBean messagesBean = (CommonMsgBean) path;
                ImageLoaderUtils.loadImage(QrCodeFragment.this, messagesBean.getBannerImageUrl(), (ImageView) imageView, R.mipmap.img_code_banner_def);
            }
        });
    }

    private void toggleMenuPopup() {
        // Built once. Each menu item navigates and then dismisses the popup, which exists by the
        // time a click arrives.
        if (menuPopup == null) {
            View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_code_menu, null);
            menuView.findViewById(R.id.tv_card_package).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoCardPackage();
                    menuPopup.dismiss();
                }
            });
            menuView.findViewById(R.id.tv_card_des).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoCardDescription();
                    menuPopup.dismiss();
                }
            });
            menuPopup = new PopupWindow(menuView);
            menuPopup.setWidth(com.fenvolin.xiaomabus.commonres.util.AppHelper.dp2px(getContext(), 86f));
            menuPopup.setHeight(com.fenvolin.xiaomabus.commonres.util.AppHelper.dp2px(getContext(), 67f));
            // Focusable and outside-touchable with a background drawable, so a tap outside the
            // popup closes it.
            menuPopup.setFocusable(true);
            menuPopup.setOutsideTouchable(true);
            menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            // Drops below the menu icon, shifted 64dp to the left so the 86dp-wide popup lines up
            // with the screen edge side of the icon.
            menuPopup.showAsDropDown(ivCodeMenu, com.fenvolin.xiaomabus.commonres.util.AppHelper.dp2px(getContext(), -64f), 0);
            menuPopup.update();
        }
    }
}
