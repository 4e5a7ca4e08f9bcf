/*
 * Login outcome states: failure, success, and five states that each name an extra check the login
 * needs.
 */
package com.duowan.loginregistermgr;

enum Status_Login {
	eLoginFail, eLoginSuccess, eLoginNeedPicVerify,
	eLoginNeedmobtoken,eLoginNeedhwtoken,eLoginNeedsms,eLoginNeedsecquestion,
}
