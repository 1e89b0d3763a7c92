// Stand-in for the Tencent QQ Connect SDK: a sign-in error handed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
}
