// Stand-in for the login SDK's dynamic-token types: the security question and its answer.
package com.yy.android.udbopensdk.entity;

public class DynamicToken
{
    public static class LoginSecq
    {
        public String question;
        public String answer;
    }
}
