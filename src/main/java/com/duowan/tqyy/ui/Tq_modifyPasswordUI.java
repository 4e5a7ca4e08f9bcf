/*
 * Collects an old password and a new one typed twice, and validates them when confirm is pressed.
 * Each field has a clear icon that its TextWatcher shows while the field has text and hides once
 * it is empty; tapping the icon empties the field. A single onClick routes the back button, the
 * three clear icons and confirm by view id. Problems are reported in a common dialog, and input
 * that passes every check brings up a waiting dialog.
 */
package com.duowan.tqyy.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.duowan.dlg.DlgCommonMgr;
import com.duowan.tqyy.R;
import com.yy.hiidostatis.api.HiidoSDK;

/**
 * Serves as the click listener for all five views wired in initUI.
 */
public class Tq_modifyPasswordUI extends Activity implements OnClickListener {

    private Button btn_back  ;

    private EditText et_inputOldPw ;
    private EditText et_inputNewPw ;
    private EditText et_inputNewPwAgain ;

    private ImageView clearOldPw;
    private ImageView clearNewPw ;
    private ImageView clearNewPwAgain ;

    private Button btn_confirm ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tq_modify_password_ui);
        initUI();
    }

    /**
     * Each field gets its own TextWatcher, and only onTextChanged does any work. Icon visibility
     * therefore follows every edit, including the setText("") run by the clear icons.
     */
    private void initUI(){

        btn_back = (Button) findViewById(R.id.btn_back);
        et_inputOldPw = (EditText) findViewById(R.id.et_input_old_password) ;
        et_inputNewPw = (EditText) findViewById(R.id.et_input_new_password) ;
        et_inputNewPwAgain = (EditText) findViewById(R.id.et_input_new_password_again) ;

        clearOldPw = (ImageView) findViewById(R.id.iv_clear_old_password);
        clearNewPw = (ImageView) findViewById(R.id.iv_clear_new_password) ;
        clearNewPwAgain = (ImageView) findViewById(R.id.iv_clear_new_password_again) ;

        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        btn_back.setOnClickListener(this);
        clearOldPw.setOnClickListener(this);
        clearNewPw.setOnClickListener(this);
        clearNewPwAgain.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        et_inputOldPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String str = s.toString();
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // as text appears and disappears.
                if (TextUtils.isEmpty(str)){
                    clearOldPw.setVisibility(View.INVISIBLE);
                }else {
                    clearOldPw.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_inputNewPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String str = s.toString();
                if (TextUtils.isEmpty(str)){
                    clearNewPw.setVisibility(View.INVISIBLE);
                }else {
                    clearNewPw.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_inputNewPwAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String str = s.toString();
                if (TextUtils.isEmpty(str)){
                    clearNewPwAgain.setVisibility(View.INVISIBLE);
                }else {
                    clearNewPwAgain.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        HiidoSDK.instance().onResume(1000, Tq_modifyPasswordUI.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        HiidoSDK.instance().onPause(Tq_modifyPasswordUI.class.getSimpleName(), HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
    }

    @Override
    public void onClick(View v) {

        // Ids other than the five listed are ignored.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_clear_old_password:
                et_inputOldPw.setText("");
                break;
            case R.id.iv_clear_new_password:
                et_inputNewPw.setText("");
                break;
            case R.id.iv_clear_new_password_again:
                et_inputNewPwAgain.setText("");
                break;
            case R.id.btn_confirm:
                handlerPassWord();
                break;
        }
    }
    /**
     * Checks run in order: old password, new password, confirmation, then length, then equality.
     * The first failing check shows its message and stops the rest.
     */
    private void handlerPassWord(){
        String oldPw = et_inputOldPw.getText().toString() ;

        if (TextUtils.isEmpty(oldPw)){
            // 旧密码不能为空
            DlgCommonMgr.GetInstance().popCommonDlg(this,"请输入旧密码。");
            return;
        }

        String newPw = et_inputNewPw.getText().toString();
        if (TextUtils.isEmpty(newPw)){
            // 新密码为空
            DlgCommonMgr.GetInstance().popCommonDlg(this, "密码不能为空！");
            return;
        }

        String newPwAgain = et_inputNewPwAgain.getText().toString() ;
        if (TextUtils.isEmpty(newPwAgain)){
            //再次检测确认密码是否为空
            DlgCommonMgr.GetInstance().popCommonDlg(this,"密码不能为空！");
            return;
        }

        // The bounds are inclusive and only the new password is measured: 6 and 20 characters
        // pass, while a 5-character entry gets the length message even when both entries match.
        if (newPw.length() >= 6 && newPw.length() <= 20){

            // Equality is checked only after the length passes, so "abcdef" against "abcdeg"
            // reports the mismatch.
            if (newPw.equals(newPwAgain)){
                DlgCommonMgr.GetInstance().popWaitingDlg(this,"正在修改...", new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
            }else{
                DlgCommonMgr.GetInstance().popCommonDlg(this,"两次密码输入不一致。");
            }


        }else{
            DlgCommonMgr.GetInstance().popCommonDlg(this,"密码长度错误，请输入6-20位的密码。");
        }

    }
}
