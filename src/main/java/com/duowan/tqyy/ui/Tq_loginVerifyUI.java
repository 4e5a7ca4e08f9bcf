/*
 * Drives a second login step after a first attempt was refused. The int "id" extra picks one of
 * five panels: picture code with passport and password, SMS code, mobile token, hardware token, or
 * security question. The chosen panel is made visible and wired to the matching
 * LoginRegisterManager call. Each confirm handler rejects empty input, sends the request and shows
 * a waiting dialog. Results come back through handleMessage while this screen is registered; it
 * closes the dialog, and when yet another check is needed it starts a new instance of this screen
 * with the result bundle as extras and finishes itself.
 */
package com.duowan.tqyy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.dlg.DlgCommonMgr;
import com.duowan.loginregistermgr.LoginRegisterManager;
import com.duowan.loginregistermgr.WorkingCallBack;
import com.duowan.tqyy.R;
import com.yy.android.sdkServices.ContextInfo;
import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.hiidostatis.api.HiidoSDK;

/**
 * 登录校验页面
 * Shows one of five verification panels, chosen by the "id" extra, and receives login results
 * as a WorkingCallBack while started.
 */
public class Tq_loginVerifyUI extends Activity implements WorkingCallBack {
    /**
     * Bound only when the launch intent has extras; pressing it just finishes the screen.
     */
    private Button mBtn_goBack = null;

    // 图片验证
    private ImageView mImgPicCode = null;
    private Button mBtnPicOk = null;
    /**
     * Id of the picture code now shown. It starts as picId of the last LoginAck2, is replaced by
     * refreshPicCode, and is sent with each loginPic request.
     */
    private String mpicIdString = "";

    private EditText mEditPicCode = null;
    private EditText mPassport = null;
    private EditText mpassword = null;

    private RelativeLayout mPicRelativeLayout = null;

    private Button mBtnChangePic = null;

    // 短信验证码
    private RelativeLayout mSmsRelativeLayout = null;
    private TextView mSmsTextPhone = null;
    private EditText mSmscode = null;
    private Button mBtnSmsOk = null;
    private Button mBtnSendBtn = null;
    /**
     * Holds only the most recent resend countdown, so onDestroy can cancel it; each press of the
     * send button creates a new one.
     */
    private CountDownTimer mSmsTimer = null;

    /** 手机令牌 */
    private RelativeLayout mMobleTokenRelativeLayout = null;
    private EditText mMobleToken = null;
    private Button mBtnMobleOk = null;
    /** 硬件令牌 */
    private RelativeLayout mHWTokenRelativeLayout = null;
    private EditText mHWToken = null;
    private Button mBtnHWOk = null;
    /** 密保问题 */
    private RelativeLayout mQuestionRelativeLayout = null;
    private TextView mTextQuestion = null;
    private EditText mEditQuestion = null;
    private Button mBtnQuestionOk = null;
    /**
     * Question text taken from the first dynamicTokenReqs entry. It stays null when that list is
     * empty, and it is passed back with the answer either way.
     */
    private String mstrQuestion = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tq_login_verify);

        InitUI();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Also unregisters on destruction, which covers the case where onStop ran without
        // isFinishing being true.
        UnInitLogin();
        // Stops the countdown so that no later tick touches the button after the screen is gone.
        if (mSmsTimer != null) mSmsTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page reporting is paired: this call uses the same simple class name as page key as the
        // onPause call below.
        HiidoSDK.instance().onResume(1000, Tq_loginVerifyUI.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        HiidoSDK.instance().onPause(Tq_loginVerifyUI.class.getSimpleName(), HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Registration is released in onStop only when the screen closes, so a result that
        // arrives while it is in the background still closes the waiting dialog.
        InitLogin();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) UnInitLogin();
    }

    protected void InitLogin() {

        LoginRegisterManager.GetInstance().Register(this);
    }

    protected void UnInitLogin() {

        LoginRegisterManager.GetInstance().UnRegister(this);
    }

    /**
     * Picks the panel from the "id" extra. An unknown id leaves every panel as the layout defines
     * it, and without any extras the back button is never wired either.
     */
    protected void InitUI() {

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // getInt yields 0 when the key is absent, and generated resource ids are never 0, so
            // that case falls to default.
            int nId = bundle.getInt("id");
            switch (nId) {
                case R.id.eLoginNeedPicVerify:
                    InitPicverifyCode();
                    break;
                case R.id.eLoginNeedmobtoken:
                    InitMobleToken();
                    break;
                case R.id.eLoginNeedhwtoken:
                    InitHWToken();
                    break;
                case R.id.eLoginNeedsms:
                    InitSmsverify();
                    break;
                case R.id.eLoginNeedsecquestion:
                    InitNeedQuestion();
                    break;

                default:
                    break;
            }

            mBtn_goBack = (Button) findViewById(R.id.btn_loginIndexback);
            mBtn_goBack.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {

                    finish();
                }
            });
        }
    }

    // 用户名/密码/ 图片验证码验证界面
    protected void InitPicverifyCode() {

        mImgPicCode = (ImageView) findViewById(R.id.pic_verifycode);
        mEditPicCode = (EditText) findViewById(R.id.edit_piccode);
        mPassport = (EditText) findViewById(R.id.edit_passport);
        mpassword = (EditText) findViewById(R.id.edit_password);

        mPicRelativeLayout = (RelativeLayout) findViewById(R.id.div_picverify);
        mPicRelativeLayout.setVisibility(View.VISIBLE);

        // Image bytes come from the launch extras under the key held in R.string.login_piccode; a
        // missing array leaves the image view as the layout defines it.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            byte[] img = bundle.getByteArray(this.getString(R.string.login_piccode));

            if (img != null) {
                Bitmap bm = BitmapFactory.decodeByteArray(img, 0, img.length);
                mImgPicCode.setImageBitmap(bm);
                // 0x00FFFFFF has alpha 0, so the background behind the decoded image becomes fully
                // transparent.
                mImgPicCode.setBackgroundColor(0x00FFFFFF);
            }
        }

        mpicIdString = ContextInfo.getContext().getLastLogAck2().picId;

        mBtnPicOk = (Button) findViewById(R.id.btn_ok_pic);
        mBtnPicOk.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                String strPicCode = mEditPicCode.getText().toString();

                String strPassport = mPassport.getText().toString();
                String strPassword = mpassword.getText().toString();

                // Fields are checked in the order picture code, passport, password; only the first
                // empty one is reported, and nothing is sent.
                if (strPicCode.length() == 0) {
                    DlgCommonMgr.GetInstance().popCommonDlg(Tq_loginVerifyUI.this, "请输入图片验证码");
                } else if (strPassport.length() == 0) {
                    DlgCommonMgr.GetInstance().popCommonDlg(Tq_loginVerifyUI.this, "请输入用户名");
                } else if (strPassword.length() == 0) {
                    DlgCommonMgr.GetInstance().popCommonDlg(Tq_loginVerifyUI.this, "请输入密码");
                } else {
                    // The request goes out before the waiting dialog opens; handleMessage closes
                    // that dialog as its first step, whatever the result.
                    LoginRegisterManager.GetInstance().loginPic(strPassport, strPassword, strPicCode, mpicIdString);
                    DlgCommonMgr.GetInstance().popWaitingDlg(Tq_loginVerifyUI.this, "登录中...");
                }
            }
        });

        mBtnChangePic = (Button) findViewById(R.id.btn_changepic);
        mBtnChangePic.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                // Only asks for a new image; the view and mpicIdString change when a
                // refreshPicCode message reaches handleMessage.
                LoginRegisterManager.GetInstance().refreshPicCode();
            }
        });
    }

    // 手机短信验证界面
    protected void InitSmsverify() {

        LoginAck2 loginAck = ContextInfo.getContext().getLastLogAck2();
        mSmsRelativeLayout = (RelativeLayout) findViewById(R.id.div_smsverify);
        mSmsRelativeLayout.setVisibility(View.VISIBLE);

        mSmsTextPhone = (TextView) findViewById(R.id.text_phone);

        // The phone shown is the tokenData of the first entry; an empty list leaves the label's
        // layout text.
        if (loginAck.dynamicTokenReqs.size() > 0) {
            mSmsTextPhone.setText("绑定手机号码为：" + loginAck.dynamicTokenReqs.get(0).tokenData);
        }

        mSmscode = (EditText) findViewById(R.id.edit_sms);

        mBtnSmsOk = (Button) findViewById(R.id.btn_ok_smstaken);
        mBtnSmsOk.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                String strToken = mSmscode.getText().toString();

                if (strToken.length() == 0) {
                    DlgCommonMgr.GetInstance().popCommonDlg(Tq_loginVerifyUI.this, "请输入验证码");
                } else {
                    LoginRegisterManager.GetInstance().loginSms(strToken);
                    DlgCommonMgr.GetInstance().popWaitingDlg(Tq_loginVerifyUI.this, "登录中...");
                }
            }
        });

        mBtnSendBtn = (Button) findViewById(R.id.btn_sendsms);
        mBtnSendBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                LoginRegisterManager.GetInstance().sendSms();

                // Runs 30000 ms with 1000 ms ticks. onTick shows whole seconds left by integer
                // division, so 29400 ms shows [29], and keeps the button unclickable until
                // onFinish restores its text and clicks.
                mSmsTimer = new CountDownTimer(30000, 1000) {

                    public void onTick(long millisUntilFinished) {

                        mBtnSendBtn.setText("[" + millisUntilFinished / 1000 + "] 秒后可以重发短信");
                        mBtnSendBtn.setClickable(false);
                    }

                    public void onFinish() {

                        mBtnSendBtn.setText("发送短信");
                        mBtnSendBtn.setClickable(true);
                    }
                }.start();
            }
        });
    }

    /**
     * Follows the same empty-check-then-send pattern as the SMS panel, sending the typed code
     * through loginMobleToken.
     */
    protected void InitMobleToken() {

        mMobleTokenRelativeLayout = (RelativeLayout) findViewById(R.id.div_mobtokenverify);
        mMobleTokenRelativeLayout.setVisibility(View.VISIBLE);
        mMobleToken = (EditText) findViewById(R.id.edit_mobtaken);

        mBtnMobleOk = (Button) findViewById(R.id.btn_ok_mobtaken);
        mBtnMobleOk.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                String strToken = mMobleToken.getText().toString();

                if (strToken.length() == 0) {
                    DlgCommonMgr.GetInstance().popCommonDlg(Tq_loginVerifyUI.this, "请输入验证码");
                } else {
                    LoginRegisterManager.GetInstance().loginMobleToken(strToken);
                    DlgCommonMgr.GetInstance().popWaitingDlg(Tq_loginVerifyUI.this, "登录中...");
                }
            }
        });
    }

    /**
     * Works like the mobile token panel but sends through loginHWToken.
     */
    protected void InitHWToken() {

        mHWTokenRelativeLayout = (RelativeLayout) findViewById(R.id.div_hwtokenverify);
        mHWTokenRelativeLayout.setVisibility(View.VISIBLE);
        mHWToken = (EditText) findViewById(R.id.edit_hwtaken);

        mBtnHWOk = (Button) findViewById(R.id.btn_ok_hwtaken);
        mBtnHWOk.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                String strToken = mHWToken.getText().toString();

                if (strToken.length() == 0) {
                    DlgCommonMgr.GetInstance().popCommonDlg(Tq_loginVerifyUI.this, "请输入验证码");
                } else {
                    LoginRegisterManager.GetInstance().loginHWToken(strToken);
                    DlgCommonMgr.GetInstance().popWaitingDlg(Tq_loginVerifyUI.this, "登录中...");
                }
            }
        });
    }

    /**
     * Shows the question from the last LoginAck2 and sends it back together with the typed answer
     * through loginQuestion.
     */
    protected void InitNeedQuestion() {

        LoginAck2 loginAck = ContextInfo.getContext().getLastLogAck2();
        mQuestionRelativeLayout = (RelativeLayout) findViewById(R.id.div_secquestionverify);
        mQuestionRelativeLayout.setVisibility(View.VISIBLE);

        mTextQuestion = (TextView) findViewById(R.id.text_secquestion);

        if (loginAck.dynamicTokenReqs.size() > 0) {
            mTextQuestion.setText(loginAck.dynamicTokenReqs.get(0).tokenData);
            mstrQuestion = loginAck.dynamicTokenReqs.get(0).tokenData;
        }

        mEditQuestion = (EditText) findViewById(R.id.edit_secquestion);

        mBtnQuestionOk = (Button) findViewById(R.id.btn_ok_secquestion);
        mBtnQuestionOk.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                String strAnswer = mEditQuestion.getText().toString();

                if (strAnswer.length() == 0) {
                    DlgCommonMgr.GetInstance().popCommonDlg(Tq_loginVerifyUI.this, "请输入验证码");
                } else {
                    LoginRegisterManager.GetInstance().loginQuestion(mstrQuestion, strAnswer);
                    DlgCommonMgr.GetInstance().popWaitingDlg(Tq_loginVerifyUI.this, "登录中...");
                }
            }
        });
    }

    /**
     * Applies a new picture code from the message data. The id under R.string.piccodeid replaces
     * mpicIdString even when no image bytes arrive; the image itself changes only when bytes are
     * present.
     */
    void refreshPicCode(Message msg) {

        Bundle b = msg.getData();

        if (b != null) {
            mpicIdString = b.getString(this.getString(R.string.piccodeid));
            byte[] img = b.getByteArray(this.getString(R.string.login_piccode));
            if (img != null) {
                Bitmap bm = BitmapFactory.decodeByteArray(img, 0, img.length);
                mImgPicCode.setImageBitmap(bm);
                mImgPicCode.setBackgroundColor(0x00FFFFFF);
            }
        }
    }

    /**
     * Called with each login result while registered, and always returns true. msg.what is copied
     * into the bundle as "id" so that a relaunched screen picks its panel from it: an
     * eLoginNeedsms result relaunches with that id, and InitUI then shows the SMS panel. Any what
     * not listed shows the description from R.string.login_result_des in a common dialog.
     */
    @Override
    public boolean handleMessage(Message msg) {

        // Closes the waiting dialog opened by any confirm handler before branching.
        DlgCommonMgr.GetInstance().CloseDlg();
        // Message.getData creates an empty bundle when none is set, so b is never null here.
        Bundle b = msg.getData();
        String strTips = b.getString(this.getString(R.string.login_result_des));
        b.putInt("id", msg.what);
        switch (msg.what) {
            case R.id.eLoginSuccess:
                LoginSuccess(b);
                break;
            case R.id.eLoginNeedPicVerify:
                JumptoPicVerify(b);
                break;
            case R.id.eLoginNeedmobtoken:
            case R.id.eLoginNeedhwtoken:
            case R.id.eLoginNeedsms:
            case R.id.eLoginNeedsecquestion:
                JumpToVerify(b);
                break;
            case R.id.refreshPicCode:
                refreshPicCode(msg);
                break;
            default:
                DlgCommonMgr.GetInstance().popCommonDlg(Tq_loginVerifyUI.this, strTips);
                break;
        }
        return true;
    }

    /**
     * Starts a fresh instance of this screen carrying the whole result bundle, then finishes this
     * one; the new instance registers in its own onStart.
     */
    void JumptoPicVerify(Bundle b) {

        Intent intent = new Intent();
        intent.setClass(this, Tq_loginVerifyUI.class);
        intent.putExtras(b);
        startActivity(intent);

        finish();
    }

    /**
     * Performs the same relaunch as JumptoPicVerify; the "id" in the bundle decides which token or
     * question panel appears.
     */
    void JumpToVerify(Bundle b) {

        Intent intent = new Intent();
        intent.setClass(this, Tq_loginVerifyUI.class);
        intent.putExtras(b);
        startActivity(intent);

        finish();
    }

    /**
     * The toast is tied to the application context rather than this screen, which finishes right
     * after.
     */
    void LoginSuccess(Bundle b) {

        Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_LONG).show();
        finish();
    }

}
