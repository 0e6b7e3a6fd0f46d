/*
 * Shows a rounded dialog with up to three tabs, each tied to an activity type from the JSON
 * "content" extra: type 1 lists like tasks, type 2 offers one share package, and type 3 lists
 * invitation packages with a progress bar. Sharing goes through the FenteRiaSDKPlatform singleton,
 * whose success callback posts to activity/toShare. Inviting goes through a Facebook
 * GameRequestDialog, whose result posts the chosen recipient ids to activity/toInvitation. Both
 * posts reuse the parameter map parsed from the "map" extra, overwriting its activityId and
 * invitations keys each time. initViews fixes the call order: the request dialog is set up, views
 * and lists are created, data fills them, then adapters, tabs, marks and dialog size are applied.
 */
package com.fenteria.fenteria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.entity.AllActivitysBean;
import com.fenteria.fenteria.entity.FacebookExclamationMarkBean;
import com.fenteria.fenteria.entity.HttpBaseBean;
import com.fenteria.fenteria.entity.InvitationNumBean;
import com.fenteria.fenteria.http.PackOkHttpUtils;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.richsdk.FenteRiaSDKShareListener;
import com.fenteria.fenteria.richsdk.SPluginWrapper;
import com.fenteria.fenteria.utils.CheckApkExist;
import com.fenteria.fenteria.utils.DisplayUtils;
import com.fenteria.fenteria.utils.JsonUtils;
import com.fenteria.fenteria.utils.MLog;
import com.fenteria.fenteria.utils.MStringUtils;
import com.fenteria.fenteria.utils.MViewUtils;
import com.fenteria.fenteria.utils.MyToast;
import com.fenteria.fenteria.utils.PicassoUtils;
import com.fenteria.fenteria.view.CornersLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FacebookIntegratedActivity extends ActivityBase {

    /**
     * Bottom panels shown one at a time by selectTab, chosen by activity type 1, 2 or 3.
     */
    private View rl_screen, rl_bottom_like, rl_bottom_share_package, rl_bottom_invitation_package;
    private CornersLinearLayout ll_dialog;

    /**
     * Tab containers for the first, second and third activity entries in order; the type each one
     * shows depends on the data.
     */
    private View rl_left, rl_mid, rl_right;
    private TextView tv_left, tv_mid, tv_right;
    private ImageView iv_left, iv_mid, iv_right;

    private TextView tv_share_package_rule;
    private ImageView iv_share_package;
    private TextView btn_share_package;

    private ProgressBar progressBar;
    private TextView tv_progress_number;

    /**
     * Rows of the type 1 activity, shown by LikeGiftPackageAdapter; setExclamationMark reads only
     * the last row's isOver flag.
     */
    private List<AllActivitysBean.DataBean.ChListBean> mDatasLikeShare;

    /**
     * Rows of the type 3 activity; the first row supplies the activityId for invitations and the
     * last row's needPnum caps how many recipients are sent.
     */
    private List<AllActivitysBean.DataBean.ChListBean> mDatasInvitation;

    private LikeGiftPackageAdapter likeGiftPackageAdapter;
    private ListView lv_like_gift_package;

    private InvitationPackageAdapter invitationPackageAdapter;
    private ListView lv_invitation_package;

    private int needNumInvitation; // 需要的人数
    private int praiseNumInvitation; // 已邀请的人数
    private AllActivitysBean allActivitysBean;
    /**
     * First row of the type 2 activity, or null when there is none; the share button and the share
     * callback both do nothing while it is null.
     */
    private AllActivitysBean.DataBean.ChListBean shareChListBean;

    private GameRequestDialog requestDialog;
    private CallbackManager callbackManager;

    /**
     * Request parameters parsed from the "map" extra, used as the POST body for both toShare and
     * toInvitation, so values put by one flow remain for the next unless overwritten.
     */
    private Map<String, String> mapTypes;

    /**
     * Pairs each visible tab's mark icon with that tab's activity type, so setExclamationMark can
     * find a mark by type no matter which tab position holds it.
     */
    private List<FacebookExclamationMarkBean> facebookExclamationMarkBeans = new ArrayList<>();

    /**
     * Longer and shorter screen edges, fixed once in init so setLayoutSize gives the same size in
     * a given orientation however the activity was started.
     */
    private int heightPixels;
    private int widthPixels;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_fb_integrated;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Must run before the adapters exist, because invitation buttons call requestDialog.show
        // and onActivityResult forwards to callbackManager.
        initGameRequestDialog();
        init();
        initData();
        setLikeGiftPackage();
        setInvitationPackage();

        // Opens on the first tab, passing its real type so the matching bottom panel becomes
        // visible.
        if (allActivitysBean != null && allActivitysBean.getData().size() > 0) {
            selectTab(allActivitysBean.getData().get(0).getType(), 1);
        }
        // The marks are set here, after initData has built facebookExclamationMarkBeans; the
        // setProgress call inside initData runs before the type 3 pair is added and so finds no
        // mark to update.
        setExclamationMark(1);
        setExclamationMark(2);
        setExclamationMark(3);

        applyOrientation();

    }

    private void init() {

        // Sorts the display size into short and long edges: 1080x1920 portrait and 1920x1080
        // landscape both give widthPixels 1080 and heightPixels 1920.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (metrics.heightPixels > metrics.widthPixels) {//宽取较短的一边
            this.widthPixels = metrics.widthPixels;
            this.heightPixels = metrics.heightPixels;
        } else {
            this.widthPixels = metrics.heightPixels;
            this.heightPixels = metrics.widthPixels;
        }

        MLog.e("widthPixels = " + widthPixels + ",heightPixels = " + heightPixels);

        // The lists are created here, before initData adds rows, and the adapters created later
        // read these same instances.
        mDatasInvitation = new ArrayList<>();
        mDatasLikeShare = new ArrayList<>();

        ll_dialog = findViewById(R.id.ll_dialog);
        ll_dialog.setRound(DisplayUtils.dip2px(this, 10));

        rl_screen = findViewById(R.id.rl_screen);

        rl_bottom_like = findViewById(R.id.rl_bottom_like);
        rl_bottom_share_package = findViewById(R.id.rl_bottom_share_package);
        rl_bottom_invitation_package = findViewById(R.id.rl_bottom_invitation_package);

        rl_left = findViewById(R.id.rl_left);
        rl_mid = findViewById(R.id.rl_mid);
        rl_right = findViewById(R.id.rl_right);

        tv_left = findViewById(R.id.tv_left);
        tv_mid = findViewById(R.id.tv_mid);
        tv_right = findViewById(R.id.tv_right);

        iv_left = findViewById(R.id.iv_left);
        iv_mid = findViewById(R.id.iv_mid);
        iv_right = findViewById(R.id.iv_right);

        tv_share_package_rule = findViewById(R.id.tv_share_package_rule);
        iv_share_package = findViewById(R.id.iv_share_package);
        btn_share_package = findViewById(R.id.btn_share_package);

        progressBar = findViewById(R.id.progressBar);
        tv_progress_number = findViewById(R.id.tv_progress_number);

        findViewById(R.id.rl_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MViewUtils.isFastClick()) {
                    finish();
                }
            }
        });

        // Opens the Facebook page in the Facebook app when CheckApkExist reports it installed,
        // otherwise opens FacebookHomeActivity inside this app.
        findViewById(R.id.iv_fb_awesome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MViewUtils.isFastClick()) {
                    if (CheckApkExist.checkFacebookExist(FacebookIntegratedActivity.this)) {
                        startFb();
                    } else {
                        startAct(FacebookHomeActivity.class);
                    }

                }
            }
        });

        // Each tab click passes the type of the entry at that position plus its 1-based index;
        // clicks that MViewUtils.isFastClick flags are dropped.
        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MViewUtils.isFastClick()) {
                    if (allActivitysBean.getData().size() > 1) {
                        selectTab(allActivitysBean.getData().get(0).getType(), 1);
                    }
                }
            }
        });

        rl_mid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MViewUtils.isFastClick()) {
                    if (allActivitysBean.getData().size() > 1) {
                        selectTab(allActivitysBean.getData().get(1).getType(), 2);
                    }
                }
            }
        });

        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MViewUtils.isFastClick()) {
                    if (allActivitysBean.getData().size() > 2) {
                        selectTab(allActivitysBean.getData().get(2).getType(), 3);
                    }
                }
            }
        });

        // Starts the SDK share with the package title, its gpLinkUrl and the request map; the
        // result arrives later through the listener set below.
        btn_share_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MViewUtils.isFastClick()) {
                    if (mapTypes != null && shareChListBean != null)
                        FenteRiaSDKPlatform.getInstance().setShareAct(FacebookIntegratedActivity.this, shareChListBean.getTitle(), shareChListBean.getGpLinkUrl(), mapTypes);
                }
            }
        });

        // The platform is a shared singleton, so this listener replaces any earlier one and is
        // cleared in onDestroy.
        FenteRiaSDKPlatform.getInstance().setListener(new FenteRiaSDKShareListener() {
            @Override
            public void onCallBack(int action, Map<String, String> map) {
                switch (action) {
                    // Logged as share success: the server is told only while the package is still
                    // open (isOver 0), and invitations is emptied so a recipient list left by an
                    // earlier invitation is not sent with the share.
                    case 51:
                        MLog.e("ACTION_SHARE_SUCCESS");
                        if (shareChListBean != null && shareChListBean.getIsOver() == 0) {
                            mapTypes.put("activityId", String.valueOf(shareChListBean.getId()));
                            mapTypes.put("invitations", "");
                            toShare(mapTypes);
                        }
                        break;
                    case 52:
                        MLog.e("ACTION_SHARE_FAILURE");
                        break;
                }
            }
        });

    }

    private void initData() {
        // "content" holds the activity list JSON and "map" the base request parameters; with no
        // content the activity finishes at once.
        final String content = getIntent().getStringExtra("content");
        final String mapJson = getIntent().getStringExtra("map");
        mapTypes = JsonUtils.getMap(mapJson);
        if (MStringUtils.isNullOrEmpty(content)) {
            MLog.e(mapJson + "::::" + mapTypes);
            finish();
        } else {
            MLog.e("ContentMap:" + mapTypes.toString());
            allActivitysBean = JsonUtils.fromJson(content, AllActivitysBean.class);
            for (AllActivitysBean.DataBean dataBean : allActivitysBean.getData()) {
                // One entry can match only one type branch; entries of any other type get a tab
                // but no panel content.
                if (dataBean.getType() == 1) {
                    for (AllActivitysBean.DataBean.ChListBean chListBean : dataBean.getChList()) {
                        mDatasLikeShare.add(chListBean);
                    }
                }
                if (dataBean.getType() == 2) {
                    // Only the first row of the type 2 entry is used; its icon and rule fill the
                    // share panel straight away.
                    if (dataBean.getChList().size() > 0) {
                        shareChListBean = dataBean.getChList().get(0);
                        PicassoUtils.setImage(mContext, iv_share_package, shareChListBean.getIcon());
                        MViewUtils.setText(tv_share_package_rule, shareChListBean.getRule());
                    }
                }
                if (dataBean.getType() == 3) {
                    for (AllActivitysBean.DataBean.ChListBean chListBean : dataBean.getChList()) {
                        mDatasInvitation.add(chListBean);
                    }
                    // needPnum of the type 3 entry is the total target for the progress bar,
                    // praiseNum the count already reached, and setProgress draws both.
                    needNumInvitation = dataBean.getNeedPnum();
                    praiseNumInvitation = dataBean.getPraiseNum();
                    setProgress();
                }
            }

            // Shows one tab per entry up to three; entries past the third get no tab, and only
            // tabs made here get a mark pair, so a type with no tab never shows a mark.
            if (allActivitysBean.getData().size() == 1) {
                MViewUtils.setText(tv_left, allActivitysBean.getData().get(0).getTitle());
                facebookExclamationMarkBeans.add(new FacebookExclamationMarkBean(iv_left, allActivitysBean.getData().get(0).getType()));
                MViewUtils.setVisible(rl_left);
                MViewUtils.setGone(rl_mid);
                MViewUtils.setGone(rl_right);
            } else if (allActivitysBean.getData().size() == 2) {
                MViewUtils.setText(tv_left, allActivitysBean.getData().get(0).getTitle());
                MViewUtils.setText(tv_mid, allActivitysBean.getData().get(1).getTitle());
                facebookExclamationMarkBeans.add(new FacebookExclamationMarkBean(iv_left, allActivitysBean.getData().get(0).getType()));
                facebookExclamationMarkBeans.add(new FacebookExclamationMarkBean(iv_mid, allActivitysBean.getData().get(1).getType()));
                MViewUtils.setVisible(rl_left);
                MViewUtils.setVisible(rl_mid);
                MViewUtils.setGone(rl_right);
            } else if (allActivitysBean.getData().size() >= 3) {
                MViewUtils.setText(tv_left, allActivitysBean.getData().get(0).getTitle());
                MViewUtils.setText(tv_mid, allActivitysBean.getData().get(1).getTitle());
                MViewUtils.setText(tv_right, allActivitysBean.getData().get(2).getTitle());
                facebookExclamationMarkBeans.add(new FacebookExclamationMarkBean(iv_left, allActivitysBean.getData().get(0).getType()));
                facebookExclamationMarkBeans.add(new FacebookExclamationMarkBean(iv_mid, allActivitysBean.getData().get(1).getType()));
                facebookExclamationMarkBeans.add(new FacebookExclamationMarkBean(iv_right, allActivitysBean.getData().get(2).getType()));
                MViewUtils.setVisible(rl_left);
                MViewUtils.setVisible(rl_mid);
                MViewUtils.setVisible(rl_right);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Drops the singleton's reference to this activity's listener so share results after the
        // activity is gone no longer call into it.
        FenteRiaSDKPlatform.getInstance().setListener((FenteRiaSDKShareListener) null);
        super.onDestroy();
    }

    private void startFb() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            MLog.e("fb://page/100000000000000");
            intent.setData(Uri.parse("fb://page/100000000000000"));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * type picks which bottom panel is visible, index picks which tab is highlighted: for data of
     * types [3, 1], tapping the middle tab calls selectTab(1, 2), which highlights the middle tab
     * and shows the like panel.
     */
    private void selectTab(int type, int index) {

        MViewUtils.setBackgroundColorRes(rl_left, index == 1 ? R.color.color_188FFF : R.color.color_E0E0E0);
        MViewUtils.setBackgroundColorRes(rl_mid, index == 2 ? R.color.color_188FFF : R.color.color_E0E0E0);
        MViewUtils.setBackgroundColorRes(rl_right, index == 3 ? R.color.color_188FFF : R.color.color_E0E0E0);

        MViewUtils.setVisibleOrGone(rl_bottom_like, type == 1);
        MViewUtils.setVisibleOrGone(rl_bottom_share_package, type == 2);
        MViewUtils.setVisibleOrGone(rl_bottom_invitation_package, type == 3);

        MViewUtils.setTextColorRes(tv_left, index == 1 ? R.color.color_white : R.color.color_222222);
        MViewUtils.setTextColorRes(tv_mid, index == 2 ? R.color.color_white : R.color.color_222222);
        MViewUtils.setTextColorRes(tv_right, index == 3 ? R.color.color_white : R.color.color_222222);

    }

    /**
     * Each mark shows while its activity is unfinished and otherwise goes invisible, keeping its
     * space: type 1 follows the last like row's isOver, type 2 the share row's isOver, type 3
     * whether the invited count is below the target. With no like rows or no share row the mark
     * keeps its current state.
     */
    private void setExclamationMark(int type) {
        for (int i = 0; i < facebookExclamationMarkBeans.size(); i++) {
            if (facebookExclamationMarkBeans.get(i).getType() == type) {
                if (type == 1) {
                    if (mDatasLikeShare.size() > 0) {
                        MViewUtils.setVisibleOrInvisible(facebookExclamationMarkBeans.get(i).getImageView(), mDatasLikeShare.get(mDatasLikeShare.size() - 1).getIsOver() == 0);
                    }
                } else if (type == 2) {
                    if (shareChListBean != null) {
                        MViewUtils.setVisibleOrInvisible(facebookExclamationMarkBeans.get(i).getImageView(), shareChListBean.getIsOver() == 0);
                    }
                } else if (type == 3) {
                    // With 2 invited of 5 needed the mark shows; at 5 of 5 or 7 of 5 it is hidden.
                    MViewUtils.setVisibleOrInvisible(facebookExclamationMarkBeans.get(i).getImageView(), praiseNumInvitation < needNumInvitation);
                }
            }
        }
    }

    /**
     * Divider height 0 removes the ListView divider between rows.
     */
    private void setLikeGiftPackage() {
        lv_like_gift_package = findViewById(R.id.lv_like_gift_package);
        likeGiftPackageAdapter = new LikeGiftPackageAdapter(this);
        lv_like_gift_package.setAdapter(likeGiftPackageAdapter);
        lv_like_gift_package.setDividerHeight(0);
    }

    private void setInvitationPackage() {
        lv_invitation_package = findViewById(R.id.lv_invitation_package);
        invitationPackageAdapter = new InvitationPackageAdapter(this);
        lv_invitation_package.setAdapter(invitationPackageAdapter);
        lv_invitation_package.setDividerHeight(0);
    }

    /**
     * Binds each like row to its title, rule and a status icon; the adapter reads mDatasLikeShare
     * directly and holds no copy, so changes to that list show after a refresh.
     */
    private class LikeGiftPackageAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public LikeGiftPackageAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDatasLikeShare.size();
        }

        /**
         * getItem and getItemId return null and 0 for every position; getView reads rows straight
         * from the list by position.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            final AllActivitysBean.DataBean.ChListBean chListBean = mDatasLikeShare.get(i);

            LikeGiftPackageViewHolder likeGiftPackageViewHolder;
            // Recycled row views keep their holder in the view tag, so findViewById runs only when
            // a row is first inflated.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_like_gift_package, null);
                likeGiftPackageViewHolder = new LikeGiftPackageViewHolder();

                likeGiftPackageViewHolder.iv_status = view.findViewById(R.id.iv_status);
                likeGiftPackageViewHolder.tv_like_title = view.findViewById(R.id.tv_like_title);
                likeGiftPackageViewHolder.tv_like_content = view.findViewById(R.id.tv_like_content);

                view.setTag(likeGiftPackageViewHolder);
            } else {
                likeGiftPackageViewHolder = (LikeGiftPackageViewHolder) view.getTag();
            }

            // isOver 0 shows the undone icon, any other value the completed icon.
            MViewUtils.setViewBackground(likeGiftPackageViewHolder.iv_status, chListBean.getIsOver() == 0 ? R.mipmap.iv_undone : R.mipmap.iv_completed);
            MViewUtils.setText(likeGiftPackageViewHolder.tv_like_title, chListBean.getTitle());
            MViewUtils.setText(likeGiftPackageViewHolder.tv_like_content, chListBean.getRule());

            return view;
        }
    }

    public final class LikeGiftPackageViewHolder {
        public ImageView iv_status;
        public TextView tv_like_title;
        public TextView tv_like_content;
    }

    /**
     * Binds each invitation tier; its button colour compares the tier's own needPnum with the
     * invited count shared by the whole activity.
     */
    private class InvitationPackageAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public InvitationPackageAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDatasInvitation.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            final AllActivitysBean.DataBean.ChListBean chListBean = mDatasInvitation.get(i);

            InvitationPackageViewHolder invitationPackageViewHolder;
            if (view == null) {
                view = mInflater.inflate(R.layout.item_invitation_package, null);
                invitationPackageViewHolder = new InvitationPackageViewHolder();

                invitationPackageViewHolder.tv_invitation_title = view.findViewById(R.id.tv_invitation_title);
                invitationPackageViewHolder.tv_invitation_content = view.findViewById(R.id.tv_invitation_content);
                invitationPackageViewHolder.btn_invitation = view.findViewById(R.id.btn_invitation);

                view.setTag(invitationPackageViewHolder);
            } else {
                invitationPackageViewHolder = (InvitationPackageViewHolder) view.getTag();
            }

            // A tier stays blue while its needPnum is above the invited count: with 4 invited,
            // tiers needing 3 and 4 turn gray and a tier needing 5 stays blue.
            MViewUtils.setViewBackground(invitationPackageViewHolder.btn_invitation, chListBean.getNeedPnum() > praiseNumInvitation ? R.drawable.shape_solid_4_blue : R.drawable.shape_solid_4_gray);
            MViewUtils.setText(invitationPackageViewHolder.tv_invitation_title, chListBean.getTitle());
            MViewUtils.setText(invitationPackageViewHolder.tv_invitation_content, chListBean.getRule());

            // The listener is set again on each bind because rows are recycled; every row, blue or
            // gray, opens the same request dialog.
            invitationPackageViewHolder.btn_invitation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickRequestButton();
                }
            });

            return view;
        }
    }

    public final class InvitationPackageViewHolder {
        public TextView tv_invitation_title;
        public TextView tv_invitation_content;
        public TextView btn_invitation;
    }

    /**
     * Sets up the Facebook SDK, a callback manager and the game request dialog; the dialog's
     * result reaches the callback only when onActivityResult forwards it to callbackManager.
     */
    private void initGameRequestDialog() {

        FacebookSdk.sdkInitialize(mContext);
        callbackManager = CallbackManager.Factory.create();
        requestDialog = new GameRequestDialog(this);
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                    @Override
                    public void onSuccess(GameRequestDialog.Result result) {
                        MLog.e(result.getRequestId() + "id:" + result.getRequestRecipients().toString());

                        // The invitation is always reported against the first invitation row's id,
                        // whatever tier's button was tapped.
                        mapTypes.put("activityId", String.valueOf(mDatasInvitation.get(0).getId()));
                        String strInvitation = "";
                        if (result.getRequestRecipients() != null && result.getRequestRecipients().size() > 0) {
                            // Sends at most the last tier's needPnum recipient ids, comma
                            // separated: with needPnum 3 and recipients [a, b, c, d] the value is
                            // "a,b,c", with recipients [a, b] it is "a,b".
                            if (result.getRequestRecipients().size() >= mDatasInvitation.get(mDatasInvitation.size() - 1).getNeedPnum()) {
                                for (int i = 0; i < mDatasInvitation.get(mDatasInvitation.size() - 1).getNeedPnum(); i++) {
                                    if (i == 0)
                                        strInvitation = strInvitation + result.getRequestRecipients().get(i);
                                    else
                                        strInvitation = strInvitation + "," + result.getRequestRecipients().get(i);
                                }
                            } else {
                                for (int j = 0; j < result.getRequestRecipients().size(); j++) {
                                    if (j == 0)
                                        strInvitation = strInvitation + result.getRequestRecipients().get(j);
                                    else
                                        strInvitation = strInvitation + "," + result.getRequestRecipients().get(j);
                                }
                            }

                            // With no recipients this put is skipped, so the map keeps whatever
                            // invitations value it held before, such as "" left by a share.
                            mapTypes.put("invitations", strInvitation);
                        }

                        toInvitation(mapTypes);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {

                    }

                }

        );
    }

    /**
     * The message and title are fixed text and do not depend on which tier was tapped.
     */
    private void onClickRequestButton() {
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage("Come play this level with me")
                .setTitle("一起游戏")
                .build();
        requestDialog.show(content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 10010 go to SPluginWrapper; all other codes go to the Facebook
        // callback manager, which passes game request results to the callback registered in
        // initGameRequestDialog.
        if (requestCode == 10010) {
            SPluginWrapper.onActivityResult(requestCode, resultCode, data);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reports a finished share; only a response code of 0 counts as success, which marks the
     * package over and hides the type 2 mark.
     */
    private void toShare(Map<String, String> map) {
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "activity/toShare", true, map, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
            @Override
            public void onSuccess(HttpBaseBean httpBaseBean, String s) {
                if (httpBaseBean.getCode() == 0) {
                    if (shareChListBean != null) {
                        // Setting isOver to 1 also stops later share callbacks from posting again,
                        // since the share listener checks isOver before posting.
                        shareChListBean.setIsOver(1);
                    }
                    setExclamationMark(2);
                    // Shows the server message, or an empty toast text when the message is null or
                    // empty.
                    MyToast.showMessage(httpBaseBean != null && !MStringUtils.isNullOrEmpty(httpBaseBean.getMsg()) ? httpBaseBean.getMsg() : "");
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Reports invitation recipients; on code 0 the server's count replaces the local invited count
     * rather than adding to it.
     */
    private void toInvitation(Map<String, String> map) {
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), InvitationNumBean.class, "activity/toInvitation", true, map, new PackOkHttpUtils.HttpCallBackListener<InvitationNumBean>() {
            @Override
            public void onSuccess(InvitationNumBean invitationNumBean, String s) {
                if (invitationNumBean.getCode() == 0) {
                    praiseNumInvitation = invitationNumBean.getNum();
                    MyToast.showMessage(invitationNumBean != null && !MStringUtils.isNullOrEmpty(invitationNumBean.getMsg()) ? invitationNumBean.getMsg() : "");
                    // Refreshing the adapter recolours tier buttons against the new count, and
                    // setProgress redraws the bar, text and type 3 mark.
                    invitationPackageAdapter.notifyDataSetChanged();
                    setProgress();
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Draws invited against needed, capping the bar at the target while the text shows the raw
     * count: need 5, invited 7 gives a full bar with text 7/5.
     */
    private void setProgress() {
        MLog.e(praiseNumInvitation + "/" + needNumInvitation);
        setExclamationMark(3);
        if (needNumInvitation > 0) {
            progressBar.setMax(needNumInvitation);

            // Clamps the count to the range 0 to needNumInvitation before it is set as progress.
            int progress = praiseNumInvitation == 0 ? 0 : praiseNumInvitation >= needNumInvitation ? needNumInvitation : praiseNumInvitation;

            progressBar.setProgress(progress);

            MViewUtils.setText(tv_progress_number, MyApp.getStr(R.string.str_progress_left) + praiseNumInvitation + "/" + needNumInvitation + MyApp.getStr(R.string.str_progress_right));

        } else {
            progressBar.setMax(1);
            progressBar.setProgress(1);

            MViewUtils.setText(tv_progress_number, MyApp.getStr(R.string.str_progress_left) + "0/0" + MyApp.getStr(R.string.str_progress_right));
        }
    }

    /**
     * Recomputes the dialog size for the new orientation from the edges stored in init.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayoutSize(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Applies the size for the orientation at start-up, after init has stored the screen edges.
     */
    private void applyOrientation() {
        Configuration configuration = this.getResources().getConfiguration(); //获取设置的配置信息

        setLayoutSize(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);

    }

    /**
     * Landscape width is 60% of the long edge at a 900:530 ratio, portrait width is 90% of the
     * short edge at 900:600: for a 1080x1920 screen, landscape gives 1152 by 678 and portrait
     * gives 972 by 648.
     */
    private void setLayoutSize(boolean isHor) {

        // The cast requires rl_screen's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_screen.getLayoutParams();

        int width;
        int height;

        MLog.e(isHor + "");
        if (isHor) {
            width = (int) (heightPixels * 0.6);
            height = (int) (width / (double) 900 * 530);
        } else {
            width = (int) (widthPixels * 0.9);
            height = (int) (width / (double) 900 * 600);
        }

        layoutParams.width = width;
        layoutParams.height = height;

        MLog.e(width + ":" + height);

        // Setting the params again makes the view take the new width and height.
        rl_screen.setLayoutParams(layoutParams);
    }
}
