/*
 * Declares a hook through which a home page receives results from activities it started.
 */
package com.solberel.home;

import android.content.Intent;

public interface IHomePage {
    void onActivityResult(final int requestCode, int resultCode, Intent data);
}
