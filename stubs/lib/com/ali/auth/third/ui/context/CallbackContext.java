// Stands in for the Alibaba sign-in SDK's CallbackContext: no sign-in is ever pending, so results pass it by.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
