/*
 * Drives the task modify screen through MissionModifyView. It keeps the ordered list of editable
 * steps, loads an existing task, uploads the cover image, and submits or previews the edited task.
 * publishParams holds the task being built: loadTask replaces it with the loaded task, while
 * commitModify and previewMission fill in the image, name, description and the steps collected
 * from each step's toPublishStep. The list order is the display order, and renumberSteps, called
 * after every add and remove, pushes 1-based indices into the steps so their published stepOrder
 * follows it. Requests run on io, report on the main thread, and are tracked in subscriptions.
 */
package com.solberel.missionmanage.modify;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.solberel.common.BaseResponse2;
import com.solberel.common.upload.UploadResult;
import com.solberel.detail.TaskDetail;
import com.solberel.publish.TaskInfo;
import com.solberel.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 任务修改逻辑层
 */
public class MissionModifyPresenter extends BaseResponse2{

    //用于管理请求
    private CompositeSubscription subscriptions = new CompositeSubscription();
    // 任务修改页面View接口
    private MissionModifyView view;
    // 上下文对象
    private Context context = null;

    /**
     * Source of the task-detail, create-task and image-upload requests.
     */
    private MissionModifyRepository api;
    //任务参数
    private TaskInfo publishParams = new TaskInfo();

    /**
     * Steps in display order; the entry at index i is shown and published as i + 1.
     */
    private List<MissionStep> steps = new ArrayList<>();

    public MissionModifyPresenter(MissionModifyView view, Context context) {
        this.view = view;
        this.context = context;
        api = new MissionModifyRepository(context);
    }

    //添加步骤
    public void addStep(MissionStep step) {
        steps.add(step);
        // Type codes 2, 1 and 3 pick the view method and the matching cast. A step of any other
        // type is kept in the list but handed to no view.
        if (step.getType() == 2) {
            view.addDescView((DescriptionStep) step);
        } else if (step.getType() == 1) {
            view.addCollectView((CollectStep) step);
        }else if (step.getType() == 3){
            view.addVerifyView((VerifyItemView)step);
        }

        // Renumbering after the add lets the new step show its position; for example, the fourth
        // step added shows 4.
        renumberSteps();
    }

    public boolean validateSteps(){
        // Counts type-2 steps. A count of exactly one shows a toast and returns false; any other
        // count, zero included, returns true.
        int descStepCount = 0;
        for (int i = 0; i < steps.size(); i++) {
            MissionStep missionStep = steps.get(i);
            if (missionStep.getType() == 2 ) {
                descStepCount++;
            }
        }
        if(descStepCount == 1){
            view.showToast("\u8bf7\u586b\u5199\u81f3\u5c11\u4e00\u9879\u56fe\u6587\u9a8c\u8bc1\u6b65\u9aa4");
            return false;
        }
        return true;
    }
    //清除上一次发布任务的信息
    public void clear() {
        // Only openUrl and the QR image are reset; the steps list and the other task fields stay
        // as they are.
        publishParams.openUrl = "";
        view.hideQrImage();
    }

    //加载任务详情
    public void loadTask(String taskId) {
        subscriptions.add(api.getTaskDetail(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("\u8bf7\u7a0d\u540e...");
                    }
                })
                .subscribe(new Subscriber<TaskDetail>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                        view.showLoading2("\u83b7\u53d6\u4efb\u52a1\u8be6\u60c5\u5931\u8d25");
                    }

                    @Override
                    public void onNext(TaskDetail taskDetail) {
                        view.dismissLoading();
                        if (taskDetail == null) {
                            view.showToast("\u83b7\u53d6\u4efb\u52a1\u8be6\u60c5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                            view.showLoading2("\u83b7\u53d6\u4efb\u52a1\u8be6\u60c5\u5931\u8d25");
                        } else {
                            // A non-zero code shows the server's msg. Only code 0 replaces
                            // publishParams and shows the task.
                            if (taskDetail.code != 0) {
                                view.showToast(taskDetail.msg);
                                view.showLoading2("\u83b7\u53d6\u4efb\u52a1\u8be6\u60c5\u5931\u8d25");
                            } else {
                                // From here on, getTaskType and getDescription read the loaded
                                // task's values until something overwrites them.
                                publishParams = TaskInfo.fromDetail(taskDetail);
                                view.showTaskDetail(taskDetail);
                            }
                        }
                    }
                })
        );
    }

    //获取任务类型
    public int getTaskType(){
        return publishParams.openType;
    }

    public String getDescription(){
        // Returns openUrl, which commitModify, previewMission and an upload with request code 15
        // also overwrite.
        return publishParams.openUrl;
    }

    public List<MissionStep> getSteps(){
        // Returns the live list itself, so changes made through it affect this presenter.
        return steps;
    }

    //提交修改
    public void commitModify(String taskId , String taskImage, String taskName, String taskDesc) {
        // There are two guards: no steps at all here, and further down, steps whose toPublishStep
        // calls all return null, such as three steps with empty text and no picture.
        if (steps == null || steps.size() == 0) {
            Toast.makeText(context, "\u8bf7\u6dfb\u52a0\u4efb\u52a1\u6b65\u9aa4", Toast.LENGTH_SHORT).show();
            return;
        }
        // The cover, name and description from the screen overwrite any values that loadTask
        // brought in.
        publishParams.openUrl = taskImage;
        publishParams.openDesc = taskName;
        publishParams.taskExplain = taskDesc;

        List<TaskInfo.TaskStep> taskSteps = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            MissionStep missionStep = steps.get(i);
            // Null steps are skipped, so the sent list can be shorter than the steps list, while
            // each kept step carries the stepOrder of its displayed index. For example, steps 1
            // and 3 are sent when step 2 is empty.
            TaskInfo.TaskStep taskStep = missionStep.toPublishStep();
            if (taskStep != null) {
                taskSteps.add(taskStep);
            }
        }
        if (taskSteps.size() == 0) {
            Toast.makeText(context, "\u8bf7\u6dfb\u52a0\u4efb\u52a1\u6b65\u9aa4", Toast.LENGTH_SHORT).show();
            return;
        }

        publishParams.steps = taskSteps;

        JSONObject publishParamObj = null;
        try {
            publishParamObj = publishParams.toJson();
            // taskId is added after toJson, so the request names the task being modified.
            publishParamObj.put("taskId",taskId);
        } catch (Exception e) {
            Logger.error("\u3010commitMission\u3011", e.getMessage());
        }
        if (publishParamObj == null) {
            Logger.error("\u3010commitMission\u3011", "publishParamObj is null");
        }
        subscriptions.add(api.createTask(publishParamObj)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("\u8bf7\u7a0d\u540e...");
                    }
                })
                .subscribe(new Subscriber<TaskStatusResult>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(TaskStatusResult avatarUploadResult) {
                        view.dismissLoading();
                        if (avatarUploadResult == null) {
                            view.showToast("\u4efb\u52a1\u4fee\u6539\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                        } else {
                            // Only code 0 counts as success and passes the result to
                            // onModifySuccess; otherwise the server msg is shown.
                            if (avatarUploadResult.code != 0) {
                                view.showToast(avatarUploadResult.msg);
                            } else {
                                Logger.debug("testing",avatarUploadResult.msg+"");
                                view.onModifySuccess(avatarUploadResult);
                            }
                        }
                    }
                })
        );
    }


    public void previewMission(String taskId, String taskImage, String taskName, String taskDesc) {
        if (steps == null || steps.size() == 0) {
            Toast.makeText(context, "\u8bf7\u6dfb\u52a0\u4efb\u52a1\u6b65\u9aa4", Toast.LENGTH_SHORT).show();
            return;
        }
        publishParams.openUrl = taskImage;
        publishParams.openDesc = taskName;
        publishParams.taskExplain = taskDesc;

        List<TaskInfo.TaskStep> taskSteps = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            MissionStep missionStep = steps.get(i);
            TaskInfo.TaskStep taskStep = missionStep.toPublishStep();
            if (taskStep != null) {
                taskSteps.add(taskStep);
            }
        }
        publishParams.steps = taskSteps;
        if (taskSteps.size() == 0) {
            Toast.makeText(context, "\u8bf7\u6dfb\u52a0\u4efb\u52a1\u6b65\u9aa4", Toast.LENGTH_SHORT).show();
            return;
        }

        // The preview receives publishParams itself, holding the steps just collected; no request
        // is made.
        view.openPreview(publishParams);
    }

    public void removeStep(MissionStep missionStep) {
        for (int i = 0; i < steps.size(); i++) {
            MissionStep missionStep1 = steps.get(i);
            int type = missionStep1.getType();
        }
        // Removes by the step object itself, then renumbers the rest. For example, removing step 2
        // of three makes the old step 3 show 2.
        steps.remove(missionStep);
        renumberSteps();
    }

    public void renumberSteps() {
        for (int i = 0; i < steps.size(); i++) {
            MissionStep missionStep = steps.get(i);
            if (missionStep != null) {
                // Indices are 1-based. Null entries are skipped but still take up a position.
                missionStep.showIndex(i + 1);
            }
        }
    }

    public void setTaskType(int type){
        // Sets openType, which getTaskType returns.
        publishParams.openType = type;
    }

    //上传发布任务页中的图片
    public void uploadImage(Uri imageUri, final int requestCode){
        subscriptions.add(api.uploadImage(imageUri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("\u56fe\u7247\u4e0a\u4f20\u4e2d, \u8bf7\u7a0d\u540e...");
                    }
                })
                .subscribe(new Subscriber<UploadResult>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(UploadResult avatarUploadResult) {
                        view.dismissLoading();
                        // 任务描述图片的请求码
                        if(requestCode == 15){
                            view.onUploadResult(avatarUploadResult);
                            publishParams.openUrl = avatarUploadResult.publicUrl;
                        }
                    }
                })
        );
    }

    /**
     * Cancels running requests so no callback reaches the view. The presenter stays usable.
     */
    public void unsubscribe() {
        subscriptions.clear();
    }
}
