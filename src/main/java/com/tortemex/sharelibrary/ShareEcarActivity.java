/*
 * Bottom-panel share screen with the same flow as ShareActivity, but with its own layout and view
 * ids and no copy row. The launching Intent supplies title, link, description and image; onCreate
 * binds views, attaches listeners and then reads those extras, building shareWeb and shareImage
 * for share() to pick from. The panel slides up after the first layout, and a background tap,
 * cancel or back slide it down through dismiss() before finishing. Share outcomes close the screen
 * directly from shareListener, and the lifecycle overrides surround the framework calls with
 * ActivityInfo tracing calls.
 */
package com.tortemex.sharelibrary;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

@Instrumented
public class ShareEcarActivity extends AppCompatActivity{


    /**
     * Outer container; tapping it outside the panel dismisses the screen.
     */
    private RelativeLayout rootLayout;
    /**
     * The five platform rows, each tied to one fixed SHARE_MEDIA value in setListeners.
     */
    private LinearLayout sinaLayout;
    private LinearLayout qqLayout;
    private LinearLayout qzoneLayout;
    private LinearLayout wechatLayout;
    private LinearLayout wechatCircleLayout;
    /**
     * Animated panel whose measured height sets the travel of both slide animations.
     */
    private LinearLayout bottomLayout;
    private TextView cancelText;


    /**
     * Intent extras, null when not supplied; an empty url switches share() to image-only media.
     */
    private String title;
    private String url;
    private String content;
    private String pic;

    /**
     * Exists only when url is non-empty, matching the only branch of share() that reads it.
     */
    private UMWeb shareWeb;
    /**
     * Built from pic on every readIntent call and sent alone when there is no url.
     */
    private UMImage shareImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      // The trace span is opened before super.onCreate and closed after readIntent, covering the
      // whole setup.
      ActivityInfo.startTraceActivity(getClass().getName());
		    super.onCreate(savedInstanceState);
        // Below API 21 these window calls are skipped and the system status bar is left as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        setContentView(R.layout.activity_share_ecar);
        // initViews must come first because both setListeners and readIntent dereference the bound
        // views.
        initViews();
        setListeners();
        readIntent();
      ActivityInfo.endTraceActivity(getClass().getName());
    }


    /**
     * A wrong view type behind any of these ids makes the cast throw during onCreate.
     */
    private void initViews(){
        rootLayout = (RelativeLayout)findViewById(R.id.activity_share_ecar_rela);
        sinaLayout = (LinearLayout)findViewById(R.id.activity_share_ecar_sina_linear);
        qqLayout = (LinearLayout)findViewById(R.id.activity_share_ecar_qq_linear);
        qzoneLayout = (LinearLayout)findViewById(R.id.activity_share_ecar_qzone_linear);
        wechatLayout = (LinearLayout)findViewById(R.id.activity_share_ecar_wechat_linear);
        wechatCircleLayout = (LinearLayout)findViewById(R.id.activity_share_ecar_wechat_circle_linear);
        bottomLayout = (LinearLayout)findViewById(R.id.activity_share_ecar_bottom_linear);
        cancelText = (TextView)findViewById(R.id.activity_share_ecar_bottom_cancel_tv);
    }

    /**
     * Every handler reports the click to CrashTrail before acting; background and cancel close,
     * platform rows share.
     */
    private void setListeners(){
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CrashTrail.getInstance().onClickEventEnter(v, ShareEcarActivity.class);
						dismiss();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CrashTrail.getInstance().onClickEventEnter(v, ShareEcarActivity.class);
						dismiss();
            }
        });
        sinaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CrashTrail.getInstance().onClickEventEnter(v, ShareEcarActivity.class);
						share(SHARE_MEDIA.SINA);
            }
        });
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CrashTrail.getInstance().onClickEventEnter(v, ShareEcarActivity.class);
						share(SHARE_MEDIA.QQ);
            }
        });
        qzoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CrashTrail.getInstance().onClickEventEnter(v, ShareEcarActivity.class);
						share(SHARE_MEDIA.QZONE);
            }
        });
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CrashTrail.getInstance().onClickEventEnter(v, ShareEcarActivity.class);
						share(SHARE_MEDIA.WEIXIN);
            }
        });
        wechatCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CrashTrail.getInstance().onClickEventEnter(v, ShareEcarActivity.class);
						share(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
    }

    /**
     * Runs after the views are bound because it schedules the panel animation as well as preparing
     * the share media.
     */
    private void readIntent(){
        final Intent intent = getIntent();
        title = intent.getStringExtra("TITLE");
        url = intent.getStringExtra("URL");
        content = intent.getStringExtra("CONTENT");
        pic = intent.getStringExtra("PIC");

        // Waiting for global layout ensures getMeasuredHeight is real; the panel then animates
        // from its height below rest up to rest in 300 ms.
        bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                TranslateAnimation animation = new TranslateAnimation(0, 0, bottomLayout.getMeasuredHeight(), 0);
                animation.setDuration(300);
                bottomLayout.startAnimation(animation);

                // Detaching after the first call keeps the slide-in from repeating on later
                // layouts.
                bottomLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // The config is set on the SDK for this activity before any share can run.
        UMShareConfig config = new UMShareConfig();
        config.setSinaAuthType(1);
        UMShareAPI.get(this).setShareConfig(config);

        // Not guarded by an empty check, since the image is the fallback media when url is empty.
        shareImage = new UMImage(this, pic);
        // Optional web fields are filled only from non-empty extras; the thumbnail is the same
        // shareImage object.
        if (!TextUtils.isEmpty(url)){
            shareWeb = new UMWeb(url);
            if (!TextUtils.isEmpty(title)) {
                shareWeb.setTitle(title);
            }
            if (!TextUtils.isEmpty(pic)) {
                shareWeb.setThumb(shareImage);
            }
            if (!TextUtils.isEmpty(content)) {
                shareWeb.setDescription(content);
            }
        }
    }

    /**
     * Routing back through dismiss keeps the slide-out animation on every user exit.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Moves the panel down by its measured height over 300 ms, then hides it and finishes in
     * onAnimationEnd.
     */
    private void dismiss(){
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, bottomLayout.getMeasuredHeight());
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomLayout.setVisibility(View.GONE);
                finish();
                // Suppresses the system exit transition after the custom slide-out.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        bottomLayout.startAnimation(animation);
    }

    /**
     * Result and error toast then finish, cancel finishes quietly; none of them runs the
     * slide-out, and onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareEcarActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            finish();
            overridePendingTransition(0,0);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareEcarActivity.this, "分享失败", Toast.LENGTH_LONG).show();
            finish();
            overridePendingTransition(0,0);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            finish();
            overridePendingTransition(0,0);
        }
    };

    /**
     * A non-empty url sends fixed text with the web card, an empty one sends only shareImage;
     * readIntent guarantees shareWeb exists on the first path.
     */
    private void share(SHARE_MEDIA platform){
        ShareAction shareAction = new ShareAction(this);


        if (!TextUtils.isEmpty(url)){
            shareAction.withText("示例商城").withMedia(shareWeb);
        }else{
            shareAction.withMedia(shareImage);
        }

        // shareListener receives the outcome and is responsible for closing the screen.
        shareAction.setPlatform(platform)
                .setCallback(shareListener).share();
    }

    /**
     * Forwarding lets the share SDK finish flows that return to this activity as a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }

    /**
     * The SDK release runs after super.onDestroy for this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * All finishing paths here call this override, so each is reported after super.finish.
     */
    @Override
	    public void finish() {
	        super.finish();
	        ActivityInfo.finishActivity(getClass().getName());
	    }

	    /**
	     * Pause is reported before the framework call, stop after it.
	     */
	    @Override
	    public void onPause() {
	        ActivityInfo.pauseActivity(getClass().getName());
	        super.onPause();


	    }

	    /**
	     * Resume work in super is bracketed by the two trace calls.
	     */
	    @Override
	    public void onResume() {
	        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
	        super.onResume();
	        ActivityInfo.endResumeTrace(getClass().getName());
	    }

	    @Override
	    public void onStart() {
	        // The start trace uses getSimpleName, unlike the fully qualified names used elsewhere.
	        ActivityInfo.onStartTrace(getClass().getSimpleName());
	        super.onStart();
	        ActivityInfo.endStartTrace(getClass().getSimpleName());
	    }

	    @Override
	    public void onStop() {
	        super.onStop();
	        ActivityInfo.stopActivity();
	    }
	   }
