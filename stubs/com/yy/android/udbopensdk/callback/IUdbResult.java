// Stand-in for the login SDK's result type: every entity the gateway answers with is one.
package com.yy.android.udbopensdk.callback;

public interface IUdbResult
{
}
