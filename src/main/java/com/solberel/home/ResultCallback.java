/*
 * A single callback with the same signature as Android's onActivityResult.
 */
package com.solberel.home;

import android.content.Intent;

public interface ResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
