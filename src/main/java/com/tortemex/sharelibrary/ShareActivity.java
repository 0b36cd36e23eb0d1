/*
 * Bottom-panel share screen that reads a title, link, description and image from its launching
 * Intent and passes them to the share SDK for whichever platform row the user taps. onCreate
 * inflates the layout, binds the views, wires the click handlers and then reads the extras, which
 * also builds shareWeb and shareImage for share() to choose between. The panel slides up once
 * after the first layout pass. A background tap, cancel, back or copy all leave through dismiss(),
 * which slides the panel down before finishing, while share outcomes finish directly from
 * shareListener. The lifecycle overrides wrap the framework calls with ActivityInfo tracing calls.
 */
package com.tortemex.sharelibrary;

import android.content.ClipboardManager;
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
public class ShareActivity extends AppCompatActivity{


    /**
     * Full-screen container behind the panel; a tap on it closes the screen the same way cancel
     * does.
     */
    private RelativeLayout rootLayout;
    /**
     * Each of these five rows starts a share to one fixed platform when tapped.
     */
    private LinearLayout sinaLayout;
    private LinearLayout qqLayout;
    private LinearLayout qzoneLayout;
    private LinearLayout wechatLayout;
    private LinearLayout wechatCircleLayout;
    /**
     * The sliding panel; its measured height is the distance used by both the slide-in and the
     * slide-out animation.
     */
    private LinearLayout bottomLayout;
    /**
     * Row that copies url, or the PIC value when url is empty, to the clipboard.
     */
    private LinearLayout urlLayout;
    private TextView cancelText;


    /**
     * Raw Intent extras, each null when the caller left it out; whether url is empty decides which
     * media share() sends.
     */
    private String title;
    private String url;
    private String content;
    private String pic;

    /**
     * Built only when url is non-empty, which is also the only case in which share() uses it.
     */
    private UMWeb shareWeb;
    /**
     * Always built from pic in readIntent, and the only media sent when url is empty.
     */
    private UMImage shareImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       // Tracing starts before super.onCreate and ends after all setup, so the traced span covers
       // inflation, binding and intent reading.
       ActivityInfo.startTraceActivity(getClass().getName());
		   super.onCreate(savedInstanceState);
        // From API 21 the window is told to draw its own status bar background, which
        // setStatusBarColor needs before it has any effect; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        setContentView(R.layout.activity_share);

        // Order matters: views must be bound before listeners are attached, and readIntent uses
        // bottomLayout, so it runs last.
        initViews();
        setListeners();

        readIntent();

      ActivityInfo.endTraceActivity(getClass().getName());
    }


    /**
     * The casts assume each id names a view of exactly this type, otherwise a ClassCastException
     * is thrown here during onCreate.
     */
    private void initViews(){
        rootLayout = (RelativeLayout)findViewById(R.id.activity_share_rela);
        sinaLayout = (LinearLayout)findViewById(R.id.activity_share_sina_linear);
        qqLayout = (LinearLayout)findViewById(R.id.activity_share_qq_linear);
        qzoneLayout = (LinearLayout)findViewById(R.id.activity_share_qzone_linear);
        wechatLayout = (LinearLayout)findViewById(R.id.activity_share_wechat_linear);
        wechatCircleLayout = (LinearLayout)findViewById(R.id.activity_share_wechat_circle_linear);
        bottomLayout = (LinearLayout)findViewById(R.id.activity_share_bottom_linear);
        urlLayout = (LinearLayout)findViewById(R.id.activity_share_url_linear);
        cancelText = (TextView)findViewById(R.id.activity_share_bottom_cancel_tv);
    }

    /**
     * Each handler first reports the click to CrashTrail and then runs its action; the platform
     * rows differ only in the SHARE_MEDIA constant passed to share().
     */
    private void setListeners(){
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CrashTrail.getInstance().onClickEventEnter(v, ShareActivity.class);
						dismiss();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CrashTrail.getInstance().onClickEventEnter(v, ShareActivity.class);
						dismiss();
            }
        });
        sinaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CrashTrail.getInstance().onClickEventEnter(v, ShareActivity.class);
						share(SHARE_MEDIA.SINA);
            }
        });
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CrashTrail.getInstance().onClickEventEnter(v, ShareActivity.class);
						share(SHARE_MEDIA.QQ);
            }
        });
        qzoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CrashTrail.getInstance().onClickEventEnter(v, ShareActivity.class);
						share(SHARE_MEDIA.QZONE);
            }
        });
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CrashTrail.getInstance().onClickEventEnter(v, ShareActivity.class);
						share(SHARE_MEDIA.WEIXIN);
            }
        });
        wechatCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CrashTrail.getInstance().onClickEventEnter(v, ShareActivity.class);
						share(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        urlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              CrashTrail.getInstance().onClickEventEnter(v, ShareActivity.class);
						// TextUtils.isEmpty treats null and "" alike, so with URL absent and PIC
						// set the PIC value is copied; the toast and dismiss then follow at once.
						ClipboardManager clipboard = (ClipboardManager) getSystemService(ShareActivity.this.CLIPBOARD_SERVICE);
                clipboard.setText(TextUtils.isEmpty(url) ? pic : url);
                Toast.makeText(ShareActivity.this, getString(R.string.share_copy_success), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }

    /**
     * Besides storing the extras, this schedules the entrance animation and builds the share
     * media, which is why it needs bound views.
     */
    private void readIntent(){
        final Intent intent = getIntent();
        title = intent.getStringExtra("TITLE");
        url = intent.getStringExtra("URL");
        content = intent.getStringExtra("CONTENT");
        pic = intent.getStringExtra("PIC");

        // Measured height is zero until layout, so the slide-in waits for the first global layout;
        // it starts one panel height below rest and moves up over 300 ms, e.g. a 600 px panel
        // starts 600 px down.
        bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                TranslateAnimation animation = new TranslateAnimation(0, 0, bottomLayout.getMeasuredHeight(), 0);
                animation.setDuration(300);
                bottomLayout.startAnimation(animation);

                // Removing the listener stops later layout passes from replaying the slide-in.
                bottomLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });


        // The config is applied to the SDK instance for this activity before any share can start.
        UMShareConfig config = new UMShareConfig();
        config.setSinaAuthType(1);
        UMShareAPI.get(this).setShareConfig(config);

        // Created even when pic is empty, because the no-URL branch of share() sends it as the
        // only media.
        shareImage = new UMImage(this, pic);
        // Title, thumbnail and description are each set only when their extra is non-empty; the
        // thumbnail reuses shareImage.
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
     * Back goes through dismiss so the panel animates out instead of the activity finishing at
     * once.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Slides the panel from rest down by its own measured height over 300 ms; the panel is hidden
     * and the activity finished only when the animation ends.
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
                // Zero animations replace the default exit transition, as the panel has already
                // slid out.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        bottomLayout.startAnimation(animation);
    }

    /**
     * Success and error each show a long toast before closing, cancel closes silently, and all
     * three finish with no transition and without the slide-out of dismiss.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            finish();
            overridePendingTransition(0,0);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareActivity.this, "分享失败", Toast.LENGTH_LONG).show();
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
     * With a non-empty url it sends fixed text plus the web card built in readIntent, otherwise
     * only the image, so shareWeb is never used while null.
     */
    private void share(SHARE_MEDIA platform){
        ShareAction shareAction = new ShareAction(this);


        if (!TextUtils.isEmpty(url)){
            shareAction.withText("示例商城").withMedia(shareWeb);
        }else{
            shareAction.withMedia(shareImage);
        }

        // The callback links the outcome to shareListener, which is what closes the screen after a
        // share.
        shareAction.setPlatform(platform)
                .setCallback(shareListener).share();
    }

    /**
     * Passes results on to the share SDK so flows that come back here through an activity result
     * can complete and reach shareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }

    /**
     * Calls the SDK's release for this activity after the framework teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * dismiss and all three closing share callbacks call this override, so each of them is
     * reported after the framework call.
     */
    @Override
	    public void finish() {
	        super.finish();
	        ActivityInfo.finishActivity(getClass().getName());
	    }

	    /**
	     * Reported before super, whereas onStop reports after it.
	     */
	    @Override
	    public void onPause() {
	        ActivityInfo.pauseActivity(getClass().getName());
	        super.onPause();


	    }

	    /**
	     * The trace calls bracket super.onResume so the framework's resume work falls inside the
	     * span.
	     */
	    @Override
	    public void onResume() {
	        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
	        super.onResume();
	        ActivityInfo.endResumeTrace(getClass().getName());
	    }

	    @Override
	    public void onStart() {
	        // Uses the simple class name, while the other trace calls use the fully qualified
	        // name.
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
