/*
 * Renders a mixed card-and-coupon list in a RecyclerView. Each CardAndCoupon item's numeric type
 * is mapped by getItemViewType to a view type, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder dispatches on the holder class to one bind method per row kind.
 * Rows fall into sections for ride cards, legal-right coupons, ride coupons and discount coupons,
 * with header, content and empty rows. Tapping a ride card or a legal-right coupon records the
 * selected riding code type in LoginPreferences, clears the RidingCode cache, posts an EventBus
 * message when the type changes, and then opens the QR code screen. The ride coupon header and
 * market rows instead check storage permissions before launching a mini program through
 * MiniAppLauncher.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrifen.lib.RidingCode;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.helper.ActivityNavigator;
import com.fenvolin.xiaomabus.commonres.helper.AppConfig;
import com.fenvolin.xiaomabus.module_common.R;
import com.fenvolin.xiaomabus.module_common.mvp.entity.BusCard;
import com.fenvolin.xiaomabus.module_common.mvp.entity.CardAndCoupon;
import com.fenvolin.xiaomabus.module_common.mvp.entity.LegalRightCoupon;
import com.fenvolin.xiaomabus.module_common.utils.MiniAppLauncher;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.simple.eventbus.EventBus;

/**
 * Rows come from the base adapter's getData() list in display order. Headers and empty rows are
 * ordinary items there, and their type code alone selects their layout.
 */
public class CardCouponAdapter
          extends BaseRecyclerAdapter<CardAndCoupon, RecyclerView.ViewHolder> {

    public CardCouponAdapter(Context context) {
        super(context);
    }

    /**
     * Type codes are grouped by tens per section and mapped to view types grouped by hundreds.
     * 10/11/12 become 500/501/502 (ride card header, content, empty), 20–22 become 600–602 (legal
     * right), 30/31 become 700/701 (ride coupon header, market row), and 40–42 become 800–802
     * (discount header, content, empty). For example, an item with type 21 yields 601 and so gets
     * a LegalRightHolder.
     */
    @Override
    public int getItemViewType(int position) {
        CardAndCoupon item = getData().get(position);
        // A type code outside the listed cases keeps the value 0, and onCreateViewHolder has no
        // case for 0.
        int type = 0;
        switch (item.getType()) {
            case 10:
                type = 500;
                break;
            case 11:
                type = 501;
                break;
            case 12:
                type = 502;
                break;
            case 20:
                type = 600;
                break;
            case 21:
                type = 601;
                break;
            case 22:
                type = 602;
                break;
            case 30:
                type = 700;
                break;
            case 31:
                type = 701;
                break;
            case 40:
                type = 800;
                break;
            case 41:
                type = 801;
                break;
            case 42:
                type = 802;
                break;
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type inflates its own layout with attachToRoot false, so RecyclerView attaches
        // the row itself while the parent still supplies layout params. The holder class chosen
        // here is what onBindViewHolder later dispatches on.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 500:
                View rideCardHeader =
                          LayoutInflater.from(getContext()).inflate(R.layout.adapter_ride_card_header_item,
                                    parent,false);
                holder = new RideCardHeaderHolder(rideCardHeader);
                break;
            case 501:
                View rideCardContent =
                          LayoutInflater.from(getContext()).inflate(R.layout.adapter_ride_card_content_item,
                                    parent,false);
                holder = new RideCardHolder(rideCardContent);
                break;
            case 502:
                View rideCardEmpty =
                          LayoutInflater.from(getContext()).inflate(R.layout.adapter_ride_card_content_empty_item,
                                    parent,false);
                holder = new RideCardEmptyHolder(rideCardEmpty);
                break;
            case 600:
                View legalHeader =
                          LayoutInflater.from(getContext()).inflate(R.layout.adapter_legal_right_header_item,
                                    parent,false);
                holder = new LegalRightHeaderHolder(legalHeader);
                break;
            case 601:
                View legalContent =
                          LayoutInflater.from(getContext()).inflate(R.layout.adapter_legal_right_content_item,
                                    parent,false);
                holder = new LegalRightHolder(legalContent);
                break;
            case 602:
                View legalEmpty =
                          LayoutInflater.from(getContext()).inflate(R.layout.adapter_legal_right_content_empty_item,
                                    parent,false);
                holder = new LegalRightEmptyHolder(legalEmpty);
                break;
            case 700:
                View rideCouponHeader =
                          LayoutInflater.from(getContext()).inflate(R.layout.adapter_ride_coupon_header_item,
                                    parent,false);
                holder = new RideCouponHeaderHolder(rideCouponHeader);
                break;
            case 701:
                View rideCouponMarket =
                          LayoutInflater.from(getContext()).inflate(R.layout.adapter_ride_coupon_content_market_item,
                                    parent,false);
                holder = new RideCouponMarketHolder(rideCouponMarket);
                break;
            case 800:
                View couponHeader =
                          LayoutInflater.from(getContext()).inflate(R.layout.adapter_discount_coupon_header_item,
                                    parent,false);
                holder = new DiscountCouponHeaderHolder(couponHeader);
                break;
            // Discount-section content rows (801) and empty rows (802) reuse the ride coupon
            // layouts.
            case 801:
                View couponContent =
                          LayoutInflater.from(getContext()).inflate(R.layout.adapter_ride_coupon_content_item,
                                    parent,false);
                holder = new RideCouponHolder(couponContent);
                break;
            case 802:
                View couponEmpty =
                          LayoutInflater.from(getContext()).inflate(R.layout.adapter_ride_coupon_content_empty_item,
                                    parent, false);
                holder = new RideCouponEmptyHolder(couponEmpty);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by view type. Every holder class extends
        // ViewHolder directly, so an instance matches exactly one instanceof test across both
        // chains and each row is bound once.
        final CardAndCoupon item = getData().get(position);

        if (holder instanceof RideCardHeaderHolder) {
            bindCardHeader((RideCardHeaderHolder) holder, item, position);
        } else if (holder instanceof RideCardHolder) {
            bindCardContent((RideCardHolder) holder, item, position);
        } else if (holder instanceof RideCardEmptyHolder) {
            bindCardEmpty((RideCardEmptyHolder) holder, item, position);
        } else if (holder instanceof LegalRightHeaderHolder) {
            bindLegalHeader((LegalRightHeaderHolder) holder, item, position);
        } else if (holder instanceof LegalRightHolder) {
            bindLegalContent((LegalRightHolder) holder, item, position);
        } else if (holder instanceof LegalRightEmptyHolder) {
            bindLegalEmpty((LegalRightEmptyHolder) holder, item, position);
        } else if (holder instanceof RideCouponHeaderHolder) {
            bindRideCouponHeader((RideCouponHeaderHolder) holder, item, position);
        } else if (holder instanceof RideCouponMarketHolder) {
            bindRideCouponMarket((RideCouponMarketHolder) holder, item, position);
        } else if (holder instanceof PlaceholderHolder) {
            bindPlaceholder((PlaceholderHolder) holder, item, position);
        }


        // The discount-section holders are checked in this second chain; none of them can match a
        // test in the chain above.
        if (holder instanceof DiscountCouponHeaderHolder) {
            bindDiscountHeader((DiscountCouponHeaderHolder) holder, item, position);
        } else if (holder instanceof RideCouponHolder) {
            bindRideCouponContent((RideCouponHolder) holder, item, position);
        } else if (holder instanceof RideCouponEmptyHolder) {
            bindRideCouponEmpty((RideCouponEmptyHolder) holder, item, position);
        }

    }

    /**
     * Header rows take their title straight from the item's header text and read no other field.
     */
    private void bindCardHeader(RideCardHeaderHolder holder, CardAndCoupon item, int position) {
        String headerText = item.getHeaderText();
        holder.headerName.setText(headerText);
    }

    private void bindCardContent(RideCardHolder holder, CardAndCoupon item, int position) {
        // Content rows need a non-null BusCard on the item, since its getters are called without a
        // null check on the card.
        BusCard busCard = item.getBusCard();
        // An empty or null card name falls back to the card_name string resource.
        holder.cardName.setText(TextUtils.isEmpty(busCard.getCardName()) ?
                getContext().getString(R.string.card_name) : busCard.getCardName());
        // The card number is passed as the format argument of the card_no_format string resource.
        holder.cardNo.setText(getContext().getString(R.string.card_no_format,
                busCard.getCardNo()));
        if(TextUtils.equals(busCard.getCardType(), AppConfig.selfCardProductCode) || TextUtils.equals(busCard.getCardType(),
                AppConfig.selfCardId)){
        }else if(TextUtils.equals(busCard.getCardType(), AppConfig.goldCardId)){
        }
        if(busCard.getCardStatus() == 1){
        }else if(busCard.getCardStatus() == 2){
        }else if(busCard.getCardStatus() == 3){
        }
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 is the type this row selects. changeType is true only when a different
                // value was stored, for example 1 after a legal-right tap.
                boolean changeType = LoginPreferences.getInstance().getGoldCodeType() != 0;
                if(changeType){
                    // The RidingCode cache is cleared only on an actual switch, so tapping the
                    // same card again keeps whatever it has cached.
                    RidingCode.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).cleanCache();
                }
                // The type is saved before event 5001 is posted, so anything handling that event
                // and reading LoginPreferences already sees 0.
                LoginPreferences.getInstance().saveGoldCodeType(0);
                if(changeType) {
                    EventBus.getDefault().post(new EventMessage(5001));
                }
                // The QR code screen opens on every tap, whether or not the type changed.
                ActivityNavigator.startQrCodeActivity(getContext());
            }
        });
    }

    private void bindCardEmpty(RideCardEmptyHolder holder, CardAndCoupon item, int position) {
        // Empty ride card rows show the item's header text as a hint. Tapping the receive area
        // opens the QR code screen without touching the stored gold code type.
        holder.cardNoHint.setText(item.getHeaderText());
        holder.receiveCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startQrCodeActivity(getContext());
            }
        });
    }

    private void bindLegalHeader(LegalRightHeaderHolder holder, CardAndCoupon item, int position) {
        String headerText = item.getHeaderText();
        holder.headerName.setText(headerText);
    }

    private void bindLegalContent(LegalRightHolder holder, CardAndCoupon item, int position) {
        // Requires a non-null LegalRightCoupon on the item.
        LegalRightCoupon legalRightCoupon = item.getLegalRightCoupon();
        holder.couponName.setText(legalRightCoupon.getCouponName());
        // getEndTime must be a decimal string of epoch milliseconds. Long.parseLong throws
        // NumberFormatException for null or non-numeric text, which aborts binding of this row.
        Date endTime = new Date(Long.parseLong(legalRightCoupon.getEndTime()));
        // The formatter uses the device's default time zone, so the same end time can show a
        // different date in another zone. For example, "0" prints 1970-01-01 in UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The formatted date is appended to a fixed Chinese label.
        holder.endTime.setText("有效期至" + sdf.format(endTime));
        holder.count.setText(legalRightCoupon.getEffectiveTimes());
        // The same mipmap icon serves as both placeholder and error image, so a failed load looks
        // the same as one still in progress.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.card_package_chengcheka_icon)
                .error(R.mipmap.card_package_chengcheka_icon);
        // A custom ViewTarget is used because the target is a LinearLayout. Every callback writes
        // its drawable as the layout's background rather than as an image source.
        Glide.with(getContext())
                .load(legalRightCoupon.getImageUrl())
                .apply(options)
                .into(new ViewTarget<LinearLayout, Drawable>(holder.couponBg) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // The super calls keep ViewTarget's own request bookkeeping; the
                        // background is then set explicitly.
                        super.onLoadStarted(placeholder);
                        holder.couponBg.setBackground(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        holder.couponBg.setBackground(errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Called when Glide clears the request, for example when a new load starts
                        // into the same recycled view. Resetting to the placeholder keeps the old
                        // image from lingering on the reused row.
                        super.onLoadCleared(placeholder);
                        holder.couponBg.setBackground(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The transition is ignored, so the loaded drawable replaces the
                        // background at once.
                        holder.couponBg.setBackground(resource);
                    }
                });
        holder.couponBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the ride card tap, this clears the cache on every tap, even when type 1
                // is already stored.
                RidingCode.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).cleanCache();
                // changeType compares against 1, the type this row selects. It must be read before
                // saveGoldCodeType overwrites the stored value.
                boolean changeType = LoginPreferences.getInstance().getGoldCodeType() != 1;
                LoginPreferences.getInstance().saveGoldCodeType(1);
                if(changeType) {
                    // Event 5000 is posted only on a switch into type 1, mirroring event 5001 for
                    // type 0 in bindCardContent.
                    EventBus.getDefault().post(new EventMessage(5000));
                }
                ActivityNavigator.startQrCodeActivity(getContext());
            }
        });
    }

    private void bindLegalEmpty(LegalRightEmptyHolder holder, CardAndCoupon item, int position) {
        // Empty legal-right rows only show the item's header text and get no click handling.
        holder.cardNoHint.setText(item.getHeaderText());
    }

    private void bindRideCouponHeader(RideCouponHeaderHolder holder, CardAndCoupon item, int position) {
        String headerText = item.getHeaderText();
        holder.headerName.setText(headerText);
        // The look-more tap and the market row's tap (bindRideCouponMarket) share one path into
        // the mini program, through ensureStoragePermissionThenLaunch.
        holder.lookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureStoragePermissionThenLaunch();
            }
        });
    }

    private void bindRideCouponMarket(RideCouponMarketHolder holder, CardAndCoupon item, int position) {
        // The whole row is made clickable through itemView, since RideCouponMarketHolder looks up
        // no child views.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureStoragePermissionThenLaunch();
            }
        });
    }

    private void bindPlaceholder(PlaceholderHolder holder, CardAndCoupon item, int position) {
        holder.headerName.setText(item.getHeaderText());
    }

    private void bindDiscountHeader(DiscountCouponHeaderHolder holder, CardAndCoupon item, int position) {
        // Discount header rows take their title from the item's header text.
        String headerText = item.getHeaderText();
        holder.headerName.setText(headerText);
        holder.lookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void bindRideCouponContent(RideCouponHolder holder, CardAndCoupon item, int position) {

    }
    private void bindRideCouponEmpty(RideCouponEmptyHolder holder, CardAndCoupon item, int position) {
        // Empty rows of the discount section show the item's header text as their hint.
        holder.cardNoHint.setText(item.getHeaderText());
    }

    @Override
    public int getItemCount() {
        // The row count is the full list size, with headers and empty rows included, because they
        // are items themselves.
        return getData().size();
    }


    /**
     * Each header holder looks up the same two view ids, tv_header_name and tv_look_more, in its
     * own section's layout.
     */
    static class RideCardHeaderHolder extends RecyclerView.ViewHolder {
        private final TextView headerName, lookMore;

        RideCardHeaderHolder(View itemView) {
            super(itemView);
            headerName = itemView.findViewById(R.id.tv_header_name);
            lookMore = itemView.findViewById(R.id.tv_look_more);
        }
    }

    static class RideCardHolder extends RecyclerView.ViewHolder {

        /**
         * cardLayout is the view that receives the tap listener in bindCardContent.
         */
        private final RelativeLayout cardLayout;
        private final RoundedImageView codeLogo;
        private final TextView cardName, cardType, cardNo, changeDefault;
        private final ImageView userStatus;

        RideCardHolder(View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.rl_card);
            codeLogo = itemView.findViewById(R.id.iv_code_logo);
            cardName = itemView.findViewById(R.id.tv_card_name);
            cardType = itemView.findViewById(R.id.tv_card_type);
            cardNo = itemView.findViewById(R.id.tv_card_no);
            changeDefault = itemView.findViewById(R.id.tv_change_default);
            userStatus = itemView.findViewById(R.id.iv_user_status);
        }
    }
    static class RideCardEmptyHolder extends RecyclerView.ViewHolder {
        private final TextView cardNoHint;
        /**
         * receiveCardLayout is the tap target that opens the QR code screen for empty ride card
         * rows.
         */
        private final LinearLayout receiveCardLayout;

        RideCardEmptyHolder(View itemView) {
            super(itemView);
            cardNoHint = itemView.findViewById(R.id.tv_card_no_hint);
            receiveCardLayout = itemView.findViewById(R.id.ll_receive_card);
        }
    }

    static class LegalRightHeaderHolder extends RecyclerView.ViewHolder {
        private final TextView headerName, lookMore;

        LegalRightHeaderHolder(View itemView) {
            super(itemView);
            headerName = itemView.findViewById(R.id.tv_header_name);
            lookMore = itemView.findViewById(R.id.tv_look_more);
        }
    }

    static class LegalRightHolder extends RecyclerView.ViewHolder {
        private final TextView couponName, count, endTime;
        /**
         * couponBg is a LinearLayout because bindLegalContent loads the coupon image into it as a
         * background through a ViewTarget<LinearLayout, Drawable>.
         */
        private final LinearLayout couponBg;

        LegalRightHolder(View itemView) {
            super(itemView);
            couponName = itemView.findViewById(R.id.coupon_name);
            count = itemView.findViewById(R.id.count_id);
            endTime = itemView.findViewById(R.id.end_time);
            couponBg = (LinearLayout)itemView.findViewById(R.id.coupon_bg);
        }
    }
    static class LegalRightEmptyHolder extends RecyclerView.ViewHolder {
        private final TextView cardNoHint;

        LegalRightEmptyHolder(View itemView) {
            super(itemView);
            cardNoHint = itemView.findViewById(R.id.tv_card_no_hint);
        }
    }

    static class RideCouponHeaderHolder extends RecyclerView.ViewHolder {
        private final TextView headerName, lookMore;

        RideCouponHeaderHolder(View itemView) {
            super(itemView);
            headerName = itemView.findViewById(R.id.tv_header_name);
            lookMore = itemView.findViewById(R.id.tv_look_more);
        }
    }

    static class RideCouponMarketHolder extends RecyclerView.ViewHolder {

        /**
         * Looks up no child views; bindRideCouponMarket needs only itemView.
         */
        RideCouponMarketHolder(View itemView) {
            super(itemView);
        }
    }

    static class PlaceholderHolder extends RecyclerView.ViewHolder {
        private TextView headerName;

        protected PlaceholderHolder() {
            super(null);
        }
    }

    static class DiscountCouponHeaderHolder extends RecyclerView.ViewHolder {
        private final TextView headerName, lookMore;

        DiscountCouponHeaderHolder(View itemView) {
            super(itemView);
            headerName = itemView.findViewById(R.id.tv_header_name);
            lookMore = itemView.findViewById(R.id.tv_look_more);
        }
    }

    static class RideCouponHolder extends RecyclerView.ViewHolder {

        RideCouponHolder(View itemView) {
            super(itemView);
        }
    }
    static class RideCouponEmptyHolder extends RecyclerView.ViewHolder {
        private final TextView cardNoHint;

        RideCouponEmptyHolder(View itemView) {
            super(itemView);
            cardNoHint = itemView.findViewById(R.id.tv_card_no_hint);
        }
    }

    /**
     * 确保获取存储权限再唤起
     */
    private void ensureStoragePermissionThenLaunch() {
        // Requesting permissions needs an Activity, so with any other context the tap does
        // nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        // The launch happens at once only when both read and write storage permissions are
        // granted. If either is missing, both are requested together under request code 1000 and
        // this method returns without launching, so the outcome arrives in the activity's
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0+ 需要动态申请
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                launchMiniProgram();
            } else {
                ((Activity) getContext()).requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1000);
            }
        } else {
            // Releases below API 23 have no runtime permission check, so the launch here is
            // unconditional.
            launchMiniProgram();
        }
    }

    /**
     * 跳转小程序
     */
    private void launchMiniProgram() {
        // The bundle carries the target app id and the page path pages/myCoupon/myCoupon. The same
        // app id is also passed as the first argument of MiniAppLauncher.startMiniApp.
        Bundle extraData = new Bundle();
        extraData.putString(MiniAppLauncher.APP_ID_KEY, "YOUR_MINI_APP_ID");
        extraData.putString(MiniAppLauncher.PAGE_KEY, "pages/myCoupon/myCoupon");
        MiniAppLauncher.startMiniApp("YOUR_MINI_APP_ID", extraData);
    }

}
