/*
 * Lets the user pick a start and end time and export task order records in that range as a
 * spreadsheet. onCreate reads the task id from the intent, wires the two time pickers and the
 * download button, then asks ExportPresenter to load the task detail; onDetailLoaded supplies the
 * task name and the earliest allowed start time. Picking a start time clears the end time, because
 * the end picker's range is built from the start. The download runs on an OkHttp background
 * thread, saves the body under Downloads, then tries to open it, posting each toast back with
 * runOnUiThread.
 */
package com.solberel.verify.export;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.utils.ServerRedirect;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.ConfirmDialog;
import com.solberel.common.ApiConfig;
import com.solberel.detail.TaskDetail;
import com.solberel.util.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * Acts as the IExportView for ExportPresenter, which reports the loaded task back through
 * onDetailLoaded.
 */
public class ExportActivity extends BaseActivity implements IExportView {
    /**
     * Written by startWithTaskId and read in onCreate; an activity opened with start() gets a null
     * task id here.
     */
    public static final String EXTRA_KEY_TASK_ID = "extra_key_task_id";
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;

    private TextView startTimeText;
    private TextView endTimeText;
    private TextView downloadButton;

    /**
     * Lower bound of the start picker, taken from the task's publishTime; it stays 0 until
     * onDetailLoaded runs, so the picker's lower bound is then the epoch.
     */
    private Long defaultStartTime = 0L;
    /**
     * Epoch milliseconds, where 0 means not chosen yet; the click handlers test this with
     * equals(0L) before going on.
     */
    private Long startTime = 0L;
    private Long endTime = 0L;

    /**
     * Set from the intent in onCreate and set again from the loaded detail, so the later value is
     * the one put in the download URL.
     */
    private String taskId = "";
    private String taskName = "";
    private ExportPresenter presenter;

    /**
     * Stores the picked instant in milliseconds and shows it as text; the end time is cleared
     * below.
     */
    public void onStartTimePicked(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sTime = sdf.format(date);
        startTime = date.getTime();
        startTimeText.setText(sTime);

        // The end picker allows only the three days after the start, so an end chosen for an older
        // start could now be out of range.
        endTime = 0L;
        endTimeText.setText("请选择");
    }

    public void onEndTimePicked(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String eTime = sdf.format(date);
        endTime = date.getTime();
        endTimeText.setText(eTime);
    }

    @Override
    public void onDetailLoaded(TaskDetail detailBean) {
        TaskDetail.MissionInfo detailDataBean = detailBean.task;
        taskId = detailDataBean.id;
        taskName = detailDataBean.taskName;
        defaultStartTime = detailDataBean.publishTime;
    }

    private void downloadFile(final String url) {
        // This local shadows the field of the same name and only times the download for the log
        // line near the end.
        final long startTime = System.currentTimeMillis();
        showLoading("导出中...");

        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(NetworkManager.getInstance().getConfig().getHeaders()))
                .build();

        // A new client is built per download with 60-second connect, read and write timeouts and
        // the ServerRedirect interceptor.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new ServerRedirect());
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder.build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                hideLoading();
                // OkHttp callbacks run off the main thread, so the toast is posted back to the UI
                // thread.
                runOnUiThread(() -> showExportFailed());
                Logger.d("DOWNLOAD", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 下载完成
                BufferedSink sink = null;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
                    sdf.applyPattern("yyyy-MM-dd");
                    // The name ends with the current day as yyyy-MM-dd plus .xls, so a second
                    // export of the same task on the same day writes to the same path.
                    String dFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "做单信息_" + taskName + "_" + sdf.format(System.currentTimeMillis()) + ".xls";
                    File dest = new File(dFile);

                    // A non-2xx reply throws here, before the file is opened, so the catch below
                    // shows the failure toast and no error body is saved as a spreadsheet.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    sink = Okio.buffer(Okio.sink(dest));
                    sink.writeAll(response.body().source());
                    sink.close();

                    //运行系统文件打开
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(ExportActivity.this, "com.solberel.workwall.fileprovider", dest);
                        // The timestamp query parameter gives each export a distinct URI even when
                        // the file path repeats.
                        uri = uri.buildUpon().appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis())).build();
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(dest);
                    }
                    // Needed because the intent may be started from the background callback
                    // thread.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                    // If no app handles the Excel type, this throws; the file is already saved,
                    // so the success toast with its location still stands.
                    runOnUiThread(() -> showExportSuccess(dest));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.d("DOWNLOAD", "no app to open the file");
                    }

                    Logger.d("DOWNLOAD", "download success");
                    Logger.d("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime));
                } catch (Exception e) {
                    runOnUiThread(() -> showDownloadFailed());
                    e.printStackTrace();
                    Logger.d("DOWNLOAD", "download failed");
                } finally {
                    // Runs on success and failure alike, so the loading view is always hidden and
                    // the response released.
                    hideLoading();
                    response.close();
                    if (sink != null) {
                        sink.close();
                    }

                }
            }

            // Used for network-level failures from onFailure; showDownloadFailed below shows the
            // same text for failures after a response arrives.
            private void showExportFailed() {
                showToast("导出失败");
            }

            private void showExportSuccess(File dest) {
                showToast("导出成功，文件保存在" + dest.getAbsolutePath());
            }

            private void showDownloadFailed() {
                showToast("导出失败");
            }

        });
    }

    /**
     * Opens the screen with no task id, so onCreate passes null to loadTaskDetail.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ExportActivity.class);
        activity.startActivity(intent);
    }

    public static void startWithTaskId(Activity activity, String taskId) {
        Intent intent = new Intent(activity, ExportActivity.class);
        intent.putExtra(EXTRA_KEY_TASK_ID, taskId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_export);
        initTitleBar();
        // Read before the presenter is created, which is the last step of onCreate.
        taskId = getIntent().getStringExtra(EXTRA_KEY_TASK_ID);

        startTimeText = (TextView) findViewById(R.id.start_time_text);
        endTimeText = (TextView) findViewById(R.id.end_time_text);

        startTimeLayout = (RelativeLayout) findViewById(R.id.start_time_layout);
        endTimeLayout = (RelativeLayout) findViewById(R.id.end_time_layout);
        downloadButton = (TextView) findViewById(R.id.download_btn);

        // Formats defaultStartTime to text and parses the fields back into a Calendar; Calendar
        // months start at zero, so a month field of "03" becomes 2.
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String[] tempDate = sdf.format(defaultStartTime).split(" ");
                String[] date = tempDate[0].split("-");
                String[] time = tempDate[1].split(":");

                Date now = new Date();
                String[] tempNow = sdf.format(now).split(" ");
                String[] dateNow = tempNow[0].split("-");
                String[] timeNow = tempNow[1].split(":");

                // startDate is never set, so the wheel opens at the current time, inside the range
                // from publish time to now.
                Calendar startDate = Calendar.getInstance();
                Calendar defaultDate = Calendar.getInstance();
                Calendar nowDate = Calendar.getInstance();
                defaultDate.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]), Integer.parseInt(time[0]), Integer.parseInt(time[1]), Integer.parseInt(time[2]));
                nowDate.set(Integer.parseInt(dateNow[0]), Integer.parseInt(dateNow[1]) - 1, Integer.parseInt(dateNow[2]), Integer.parseInt(timeNow[0]), Integer.parseInt(timeNow[1]), Integer.parseInt(timeNow[2]));

                new TimePickerBuilder(ExportActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        onStartTimePicked(date);
                    }
                })
                        .setType(new boolean[]{true, true, true, true, true, true})
                        .setSubmitColor(-1)
                        .setCancelColor(-1)
                        .setTitleBgColor(-767928)
                        .setDate(startDate)
                        .setRangDate(defaultDate, nowDate)
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .isCenterLabel(false)
                        .build()
                        .show();
            }
        });

        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end range is derived from the start, so nothing can be offered until a start
                // exists.
                if (startTime.equals(0L)) {
                    showToast("请先选择开始时间");
                    return;
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                String[] tempStartDate = sdf.format(startTime).split(" ");
                String[] startDateTemp = tempStartDate[0].split("-");
                String[] startTimeTemp = tempStartDate[1].split(":");

                // 86,400,000 ms; the int product fits, and it is widened to long when added to
                // startTime.
                long dayInMills = 1000 * 60 * 60 * 24;
                Date now = new Date();
                // The maximum is three days after the start and the default one day after; a start
                // at 10:00:00 gives a default of 10:00:00 next day and a maximum of 10:00:00 three
                // days later.
                String[] tempMaxDate = sdf.format(startTime + 3 * dayInMills).split(" ");
                String[] maxDateTemp = tempMaxDate[0].split("-");
                String[] maxTimeTemp = tempMaxDate[1].split(":");

                String[] tempDefaultDate = sdf.format(startTime + dayInMills).split(" ");
                String[] defaultDateTemp = tempDefaultDate[0].split("-");
                String[] defaultTimeTemp = tempDefaultDate[1].split(":");

                Calendar minDate = Calendar.getInstance();
                Calendar maxDate = Calendar.getInstance();
                Calendar defaultDate = Calendar.getInstance();

                // The start instant itself is the earliest end the picker allows, so picking it
                // gives equal times, which the download check below rejects.
                minDate.set(Integer.parseInt(startDateTemp[0]), Integer.parseInt(startDateTemp[1]) - 1, Integer.parseInt(startDateTemp[2]), Integer.parseInt(startTimeTemp[0]), Integer.parseInt(startTimeTemp[1]), Integer.parseInt(startTimeTemp[2]));
                maxDate.set(Integer.parseInt(maxDateTemp[0]), Integer.parseInt(maxDateTemp[1]) - 1, Integer.parseInt(maxDateTemp[2]), Integer.parseInt(maxTimeTemp[0]), Integer.parseInt(maxTimeTemp[1]), Integer.parseInt(maxTimeTemp[2]));
                defaultDate.set(Integer.parseInt(defaultDateTemp[0]), Integer.parseInt(defaultDateTemp[1]) - 1, Integer.parseInt(defaultDateTemp[2]), Integer.parseInt(defaultTimeTemp[0]), Integer.parseInt(defaultTimeTemp[1]), Integer.parseInt(defaultTimeTemp[2]));

                new TimePickerBuilder(ExportActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        onEndTimePicked(date);
                    }
                })
                        .setType(new boolean[]{true, true, true, true, true, true})
                        .setSubmitColor(-1)
                        .setCancelColor(-1)
                        .setTitleBgColor(-767928)
                        .setDate(defaultDate)
                        .setRangDate(minDate, maxDate)
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .isCenterLabel(false)
                        .build()
                        .show();
            }
        });

        //启动下载
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: start set, end set, end strictly after start; only then is
                // the confirm dialog shown.
                if (startTime.equals(0L)) {
                    showToast("请选择开始时间");
                    return;
                }
                if (endTime.equals(0L)) {
                    showToast("请选择结束时间");
                    return;
                }

                // Equal times are rejected as well as reversed ones.
                if (endTime <= startTime) {
                    showToast("结束时间必须晚于开始时间");
                    return;
                }

                new ConfirmDialog(ExportActivity.this).showWithCallback("即将开始导出数据，导出时间随数据量递增，若导出失败，请切分时间段分批次导出。确认导出吗？", new ConfirmDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        // Times go as epoch milliseconds, status is fixed at 2, and taskId is
                        // whatever value was stored last.
                        downloadFile(ApiConfig.Api.BASE_URL + "/task/taskOrder/downloadfile?status=2&startTime=" + String.valueOf(startTime) + "&endTime=" + String.valueOf(endTime) + "&taskId=" + taskId);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        // Created after all views are bound, so a detail delivered through onDetailLoaded can rely
        // on them.
        presenter = new ExportPresenter(ExportActivity.this, this);
        presenter.loadTaskDetail(taskId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter so it stops delivering results to this destroyed view.
        presenter.destroy();
    }
}
