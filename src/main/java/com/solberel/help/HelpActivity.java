/*
 * Help page built on WebActivity: both launchers put a "url" extra, either empty or the decimal
 * id, and getUrl hands it to the base class.
 */
package com.solberel.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solberel.web.WebActivity;

public class HelpActivity extends WebActivity {

  public static void start(Activity activity) {
    Intent jumpIntent = new Intent(activity, HelpActivity.class);
    jumpIntent.putExtra("url", "");
    activity.startActivity(jumpIntent);
  }

  public static void startWithId(Activity activity, int id) {
    Intent jumpIntent = new Intent(activity, HelpActivity.class);
    // The id becomes its decimal string, so id 42 gives "42".
    jumpIntent.putExtra("url", "" + id);
    activity.startActivity(jumpIntent);
  }

  @Override
  public String getUrl() {
    return this.getIntent().getStringExtra("url");
  }

  @Override
  protected int getLayoutId() {
    return 2131427377;
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed is not called, so the activity stays open and the page's handleBack
    // function, given "help", decides what back does.
    this.agentWeb.getJsAccessEntrace().quickCallJs("handleBack", "help");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
