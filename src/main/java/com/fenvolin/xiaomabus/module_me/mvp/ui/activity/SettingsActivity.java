/*
 * Settings screen where the user picks a refresh frequency, a reminder option and an arrival ring,
 * each stored through `SettingsPreferences`, and can log out. `initData` links each row to an
 * `OptionDialog` and fills the row labels from the stored values. Frequency and reminder are
 * stored as indexes into string-array resources, while the ring is stored as an empty string for
 * the default or as "title,data,position". The ring dialog previews each highlighted sound on one
 * `MediaPlayer` that the activity owns; highlighting the default entry replaces that player, and
 * `onDestroy` releases it.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.account.SettingsPreferences;
import com.fenvolin.xiaomabus.commonres.util.ColorUtils;
import com.fenvolin.xiaomabus.commonres.widgets.OptionDialog;
import com.fenvolin.xiaomabus.module_me.R;
import com.fenvolin.xiaomabus.module_me.R2;
import com.fenvolin.xiaomabus.module_me.helper.UserHelper;
import com.fenvolin.xiaomabus.module_me.utils.RingLoader;
import com.fenvolin.xiaomabus.module_me.mvp.contract.NoticeView;
import com.fenvolin.xiaomabus.module_me.mvp.entity.RingEneity;
import com.fenvolin.xiaomabus.module_me.mvp.presenter.SettingsPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsActivity extends MvpActivity implements NoticeView {

    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.refresh_text)
    TextView refreshText;
    @BindView(R2.id.remind_text)
    TextView remindText;
    @BindView(R2.id.remind_ring_text)
    TextView remindRingText;
    @BindView(R2.id.titleLeftImg)
    ImageView titleLeftImg;
    @BindView(R2.id.toRefresh)
    View toRefresh;
    @BindView(R2.id.toRemind)
    View toRemind;
    @BindView(R2.id.toRemindRing)
    View toRemindRing;
    @BindView(R2.id.bnt_logout)
    Button bnt_logout;


    /**
     * Created in `initData`. Highlighting the default ring swaps in a new instance, and
     * `onDestroy` releases it and sets it to null.
     */
    private MediaPlayer mediaPlayer;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public MvpPresenter createPresenter() {
        return providePresenter();
    }

    public SettingsPresenter providePresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar();
        toRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefreshFrequencyDialog();
            }
        });
        // The stored frequency is used directly as an index into `R.array.refresh_frequency`, so
        // its value must stay within that array's bounds.
        refreshText.setText(refreshFrequencyLabel(SettingsPreferences.getInstance().getRefreshFrequency()));
        toRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemindDialog();
            }
        });
        remindText.setText(remindLabel(SettingsPreferences.getInstance().getRemind()));
        toRemindRing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRingDialog();
            }
        });
        // An empty stored ring splits into one empty element, so the default label is shown. For a
        // stored value like "Bell,/x.ogg,2", `str[0]` is "Bell".
        String str[] = SettingsPreferences.getInstance().getRemindRing().split(",");
        remindRingText.setText((TextUtils.isEmpty(str[0])?"默认提示音":str[0]));
        mediaPlayer = new MediaPlayer();

        // The logout button is shown only when `LoginPreferences` reports a logged-in user.
        bnt_logout.setVisibility(LoginPreferences.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        bnt_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `LocalBroadcastManager.sendBroadcast` only queues delivery to receivers in this
                // process, so they run after this handler returns, when the user info and colors
                // are already cleared.
                LocalBroadcastManager.getInstance(SettingsActivity.this).sendBroadcast(new Intent("user_logout"));
                UserHelper.clearUserInfo();
                ColorUtils.reset();
                finish();
            }
        });
    }

    private void setupTitleBar() {
        title.setText("设置");
        titleLeftImg.setVisibility(View.VISIBLE);
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    public void showRefreshFrequencyDialog() {
        // The order of the array entries sets the stored value, because the chosen position is
        // saved as the setting.
        List<String> options = Arrays.asList(getResources().getStringArray(R.array.refresh_frequency));
        OptionDialog dialog = new OptionDialog(this);
        dialog.setItems(options);
        dialog.show();
        dialog.setOnOptionSelectListener(new OptionDialog.OnOptionSelectListener() {
            @Override
            public void onItemSelected(String option, int position) {
                refreshText.setText(option);
                SettingsPreferences.getInstance().setRefreshFrequency(position);
            }

            @Override
            public void onHighlighted(int position) {
            }
        });
        // The dialog opens with the stored index selected, so that index must be a valid position
        // in `R.array.refresh_frequency`.
        dialog.setSelected(SettingsPreferences.getInstance().getRefreshFrequency());
    }

    public void showRemindDialog() {
        // As with frequency, the position in `R.array.remind` is what gets stored, and the same
        // index is read back in `remindLabel`.
        List<String> options = Arrays.asList(getResources().getStringArray(R.array.remind));
        OptionDialog dialog = new OptionDialog(this);
        dialog.setItems(options);
        dialog.show();
        dialog.setOnOptionSelectListener(new OptionDialog.OnOptionSelectListener() {
            @Override
            public void onItemSelected(String option, int position) {
                remindText.setText(option);
                SettingsPreferences.getInstance().setRemind(position);
            }

            @Override
            public void onHighlighted(int position) {
            }
        });
        dialog.setSelected(SettingsPreferences.getInstance().getRemind());
    }

    public void showRingDialog() {
        List<RingEneity> options = RingLoader.loadRings(this);
        // Position 0 is the default entry, so a dialog position p greater than 0 maps to
        // `options.get(p-1)`. For example, with rings [A, B], choosing B gives position 2, which
        // maps to `options.get(1)`.
        List<String> datas = new ArrayList<>();
        datas.add("默认提示音");
        for (RingEneity e : options) {
            datas.add(e.getTitle());
        }
        OptionDialog dialog = new OptionDialog(this,"到站铃声提醒");
        dialog.setItems(datas);
        dialog.show();
        dialog.setOnOptionSelectListener(new OptionDialog.OnOptionSelectListener() {
            @Override
            public void onItemSelected(String option, int position) {
                remindRingText.setText(option);
                // The saved position includes the default entry's offset, so it can be read back
                // unchanged as the dialog's selected index.
                SettingsPreferences.getInstance().setRemindRing(position == 0 ? "":options.get(position-1).getTitle()+","+options.get(position-1).getData()+","+position);
            }

            @Override
            public void onHighlighted(int position) {
                if (position == 0){
                    // The default sound plays on a new player created from `R.raw.ms`. The old
                    // player is released first, and the field then points at the new one, so later
                    // `reset` and `release` calls act on it.
                    stopRingPlayback();
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(SettingsActivity.this,R.raw.ms);
                    mediaPlayer.start();

                }else {
                    RingEneity e = options.get(position-1);
                    stopRingPlayback();
                    // `reset` returns the player to its idle state so that a new data source can
                    // be set for each highlighted ring. Any exception from setting the source,
                    // preparing or starting is printed and then ignored, so that ring simply does
                    // not play.
                    mediaPlayer.reset();
                    try {
                        String data = e.getData();
                        if ((null != data)){
                            mediaPlayer.setDataSource(data);
                        }

                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        String config = SettingsPreferences.getInstance().getRemindRing();
        // The last comma-separated field of the stored value is the saved dialog position, or 0
        // when nothing is stored. For example, "Bell,/x.ogg,2" selects position 2.
        String poi = TextUtils.isEmpty(config)?"0":config.split(",")[config.split(",").length-1];
        dialog.setSelected(Integer.parseInt(poi));
    }

    /**
     * `isPlaying` can throw in some player states, so errors are printed and ignored, and the
     * preview that follows still goes ahead.
     */
    private void stopRingPlayback(){
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a stored index into its label by reading the array directly, so the index must be
     * within the array.
     */
    private String refreshFrequencyLabel(int i) {
        String[] options = getResources().getStringArray(R.array.refresh_frequency);
        return options[i];
    }

    private String remindLabel(int i) {
        String[] options = getResources().getStringArray(R.array.remind);
        return options[i];
    }
}
