/*
 * Gathers the publish-task form into a single TaskInfo and either sends it to the server or hands
 * it to the view for display. Pickers and setters each fill one field of params, while addStep and
 * removeStep maintain an ordered list of step panels and renumber them from 1. commitMission and
 * submitParams run the same checks on the type, the steps and their kinds; commitMission then
 * posts the JSON through createTask, and submitParams passes params to showTaskDetail. Every
 * request runs on the io scheduler, reports to the TaskView on the main thread, and is held in
 * subscriptions so unsubscribe can cancel it.
 */
package com.solberel.publish;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.solberel.common.BaseResponse2;
import com.solberel.common.category.Category;
import com.solberel.common.category.CategoryListResponse;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.upload.UploadResult;
import com.solberel.util.Logger;

public class PublishPresenter extends BaseResponse2 {
    /**
     * Every request is added here; clear() in unsubscribe cancels them and still accepts new ones
     * afterwards.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private Context context = null;
    private TaskView view;
    private TaskRepository repository;
    /**
     * The order of this list sets each step's number and the order of steps in the submitted
     * payload.
     */
    private List<PublishStep> steps = new ArrayList<>();
    /**
     * One TaskInfo shared by all setters, pickers and both submit methods; values persist between
     * calls until overwritten.
     */
    private TaskInfo params = new TaskInfo();

    public PublishPresenter(TaskView view, Context context) {
        this.view = view;
        this.context = context;
        this.repository = new TaskRepository(context);
    }

    /**
     * 获取会员信息
     */
    public void loadSettings() {
        subscriptions.add(repository.loadMembers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MemberInfo>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) {
                        // The view gets null on failure and has to treat it as "no member info".
                        view.showMemberInfo(null);
                    }

                    @Override
                    public void onNext(MemberInfo response) {
                        view.showMemberInfo(response);
                    }
                }));
    }

    /**
     * 获取任务类型列表
     */
    public void loadTaskTypes() {
        // The stream emits a CategoryListResponse; only code 0 reaches showUserInfo, and every
        // failure case passes an error text to showUploadedUrl.
        subscriptions.add(repository.loadCurrentUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CategoryListResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showUploadedUrl("获取任务类型列表失败");
                    }

                    @Override
                    public void onNext(CategoryListResponse response) {
                        if (response == null) {
                            view.showUploadedUrl("获取任务类型列表失败");
                        } else if (response.code != 0) {
                            view.showUploadedUrl("获取任务类型列表失败，code != 0");
                        } else {
                            view.showUserInfo(response);
                        }
                    }
                })
        );
    }

    /**
     * 根据查询结果设置 moreTask
     */
    public void checkVerifyState() {
        subscriptions.add(repository.loadMoreTasks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BooleanResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showUploadedUrl("获取任务类型列表失败");
                    }

                    @Override
                    public void onNext(BooleanResponse response) {
                        // moreTask becomes 1 for a null response, a nonzero code or data false,
                        // for example code 0 with data false gives 1; only code 0 with data true
                        // gives 0. An error leaves moreTask unchanged.
                        if (response == null || response.code != 0 || !response.data) {
                            params.moreTask = 1;
                            view.hideLoading();
                        } else {
                            params.moreTask = 0;
                            view.showEmpty();
                        }
                    }
                })
        );
    }

    public void setTaskType(Category type) {
        // Only the category name is stored; both submit methods refuse to continue while taskType
        // is empty.
        params.taskType = type.name;
    }

    public void commitMission(String taskName, String taskTitle, float perPrice, int taskTotalNum, String taskExplain, String openUrl, String openDesc) {
        // Every early exit here shows a toast and calls resetForm; the type is checked first, then
        // the form fields are copied into params before the step checks, so params keeps the
        // latest form values even when a later check fails.
        if (TextUtils.isEmpty(params.taskType)) {
            Toast.makeText(context, "请选择任务类型", Toast.LENGTH_SHORT).show();
            view.resetForm();
            return;
        }
        params.taskName = taskName;
        params.taskTitle = taskTitle;
        // Rounds the price half-up to two decimals through the float's exact binary value, for
        // example 2.456f gives 2.46 before it is converted back to float.
        params.taskPerPrice = (new BigDecimal(perPrice)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        params.taskTotalNum = taskTotalNum;
        params.taskExplain = taskExplain;
        params.openUrl = openUrl;
        params.openDesc = openDesc;

        if (steps == null || steps.size() == 0) {
            Toast.makeText(context, "请添加任务步骤", Toast.LENGTH_SHORT).show();
            view.resetForm();
            return;
        }

        /* 检验步骤项是否完整 */
        for (int i = 0 ; i < steps.size() ; i ++) {
            PublishStep step = steps.get(i);
            // Each step decides completeness itself; for ImageTextStep this means text or an image
            // is present.
            if (step.isComplete() == false) {
                Toast.makeText(context, "请填写完整的步骤信息", Toast.LENGTH_SHORT).show();
                view.resetForm();
                return;
            }
        }

        /* 检验步骤中是否包含图文验证 */
        boolean containsImageText = false;
        boolean containsCollect = false;
        boolean containsVerify = false;
        // Type codes follow addStep's casts: 2 is ImageTextStep, 1 is CollectPanel, 3 is
        // VerifyPanel; any other code sets no flag.
        for (int i = 0 ; i < steps.size() ; i ++) {
            PublishStep step = steps.get(i);
            if (step.getType() == 2) {
                containsImageText = true;
            } else if (step.getType() == 1) {
                containsCollect = true;
            } else if (step.getType() == 3){
                containsVerify = true;
            }
        }
        // 任务要求至少包含一个图文验证
        if (containsImageText == false) {
            Toast.makeText(context, "请填写至少一项图文验证步骤", Toast.LENGTH_SHORT).show();
            view.resetForm();
            return;
        }
        // 任务要求至少包含一个截图验证或文字验证
        if (containsCollect == false && containsVerify == false) {
            Toast.makeText(context, "提交截图与文字验证步骤至少要有一项哦", Toast.LENGTH_SHORT).show();
            view.resetForm();
            return;
        }
        // 用户至少新增一个步骤
        List<TaskInfo.TaskStep> taskSteps = new ArrayList<>();
        // buildParam runs again on every step and null results are skipped, so the built list can
        // be shorter than steps.
        for (int i = 0; i < steps.size(); i++) {
            PublishStep step = steps.get(i);
            TaskInfo.TaskStep param = step.buildParam();
            if (param != null) {
                taskSteps.add(param);
            }
        }
        // Catches the case where every step passed isComplete but no buildParam produced a result.
        if (taskSteps.size() == 0) {
            Toast.makeText(context, "请添加任务步骤", Toast.LENGTH_SHORT).show();
            view.resetForm();
            return;
        }
        // The limit applies to built steps, so 11 non-null results are rejected.
        if (taskSteps.size() > 10) {
            Toast.makeText(context, "最多只能添加10个步骤哦", Toast.LENGTH_SHORT).show();
            view.resetForm();
            return;
        }
        params.steps = taskSteps;
        JSONObject publishParamObj = null;
        try {
            publishParamObj = params.toJson();
        } catch (Exception e) {
            Logger.log("【commitMission】", e.getMessage());
        }
        if (publishParamObj == null) {
            Logger.log("【commitMission】", "publishParamObj is null");
        }
        Logger.log("【commitMission】", "publishParamObj json:" + publishParamObj.toString());
        // The loading dialog is shown on the calling thread when the request is subscribed, before
        // createTask runs.
        subscriptions.add(repository.createTask(publishParamObj)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<CreateTaskResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.resetForm();
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(CreateTaskResponse response) {
                        // resetForm and dismissLoading run for every response; code 5004 is
                        // checked before the general nonzero case, so it ends the publish flow
                        // instead of showing the server message.
                        view.resetForm();
                        view.dismissLoading();
                        if (response == null) {
                            view.showToast("任务发布失败，请重试");
                        } else if (response.code == 5004) {
                            view.finishPublish();
                        } else if (response.code != 0) {
                            view.showToast(response.message);
                        } else {
                            view.showTaskResult(response);
                        }
                    }
                })
        );
    }

    public void showTimeLimitPicker() {
        // options and labels are parallel lists; the picker index option1 selects from both, so
        // they must keep the same order and length.
        final List<PriceInfo> options = new ArrayList<>();
        options.add(new PriceInfo("1小时", 1f));
        options.add(new PriceInfo("12小时", 12f));
        options.add(new PriceInfo("24小时", 24f));
        options.add(new PriceInfo("72小时", 72f));
        List<String> labels = new ArrayList<>();
        labels.add("1小时");
        labels.add("12小时");
        labels.add("24小时");
        labels.add("72小时");
        com.bigkoo.pickerview.view.OptionsPickerView<String> optionsPickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(context, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                // The selected entry's float is cast to whole hours, for example the third entry
                // stores 24 in completeLimit.
                params.completeLimit = (int)options.get(option1).price;
                view.showPriceInfo(options.get(option1));
            }
        }).build();
        optionsPickerView.setPicker(labels);
        optionsPickerView.show();
    }

    public int getTimeLimit() {
        return params.completeLimit;
    }

    public void showValidityPicker() {
        final List<ValidityOption> options = new ArrayList<>();
        options.add(new ValidityOption("1小时", 1f));
        options.add(new ValidityOption("2小时", 2f));
        options.add(new ValidityOption("3小时", 3f));
        options.add(new ValidityOption("4小时", 4f));
        options.add(new ValidityOption("5小时", 5f));
        options.add(new ValidityOption("6小时", 6f));
        options.add(new ValidityOption("7小时", 7f));
        options.add(new ValidityOption("8小时", 8f));
        options.add(new ValidityOption("9小时", 9f));
        options.add(new ValidityOption("10小时", 10f));
        options.add(new ValidityOption("11小时", 11f));
        options.add(new ValidityOption("12小时", 12f));
        options.add(new ValidityOption("13小时", 13f));
        options.add(new ValidityOption("14小时", 14f));
        options.add(new ValidityOption("15小时", 15f));
        options.add(new ValidityOption("20小时", 20f));
        options.add(new ValidityOption("24小时", 24f));
        options.add(new ValidityOption("36小时", 36f));
        options.add(new ValidityOption("48小时", 48f));
        options.add(new ValidityOption("三天", 72f));
        options.add(new ValidityOption("一周", 168f));
        List<String> labels = new ArrayList<>();
        labels.add("1小时");
        labels.add("2小时");
        labels.add("3小时");
        labels.add("4小时");
        labels.add("5小时");
        labels.add("6小时");
        labels.add("7小时");
        labels.add("8小时");
        labels.add("9小时");
        labels.add("10小时");
        labels.add("11小时");
        labels.add("12小时");
        labels.add("13小时");
        labels.add("14小时");
        labels.add("15小时");
        labels.add("20小时");
        labels.add("24小时");
        labels.add("36小时");
        labels.add("48小时");
        labels.add("三天");
        labels.add("一周");
        com.bigkoo.pickerview.view.OptionsPickerView<String> optionsPickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(context, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                // Stores the chosen hours in verifyLimit, for example the last entry stores 168.
                params.verifyLimit = (int)options.get(option1).hours;
                view.showCategory(options.get(option1));
            }
        }).build();
        optionsPickerView.setPicker(labels);
        optionsPickerView.show();
    }

    public void setCount(int count) {
        // setCount and getCount read and write the same openType field.
        params.openType = count;
    }

    public int getCount() {
        return params.openType;
    }

    public void showIntervalPicker() {
        // Entries are not in ascending order, for example index 4 is 72; this picker also writes
        // verifyLimit, so whichever of this and showValidityPicker was chosen last decides the
        // value.
        final List<LabelValue> options = new ArrayList<>();
        options.add(new LabelValue("24小时", 24f));
        options.add(new LabelValue("12小时", 12f));
        options.add(new LabelValue("3小时", 3f));
        options.add(new LabelValue("1小时", 1f));
        options.add(new LabelValue("72小时", 72f));
        List<String> labels = new ArrayList<>();
        labels.add("24小时");
        labels.add("12小时");
        labels.add("3小时");
        labels.add("1小时");
        labels.add("72小时");
        com.bigkoo.pickerview.view.OptionsPickerView<String> optionsPickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(context, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                params.verifyLimit = (int)options.get(option1).value;
                view.showFilter(options.get(option1));
            }
        }).build();
        optionsPickerView.setPicker(labels);
        optionsPickerView.show();
    }

    public int getValidHours() {
        return params.verifyLimit;
    }

    public void addStep(PublishStep step) {
        // The step is added before its panel is shown; the cast relies on the type code matching
        // the class, and a step with any other code is kept but no panel is shown.
        steps.add(step);
        if (step.getType() == 2) {
            view.showOrderList((ImageTextStep) step);
        } else if (step.getType() == 1) {
            view.showReward((CollectPanel) step);
        } else if (step.getType() == 3) {
            view.showTemplate((VerifyPanel) step);
        }
        // Renumbering after the add gives the new step the number equal to the list size.
        renumberSteps();
    }

    public void removeStep(PublishStep step) {
        // After removal the numbers are rebuilt so they stay contiguous, for example removing the
        // second of three steps turns the third into 2.
        steps.remove(step);
        renumberSteps();
    }

    public void renumberSteps() {
        for (int i = 0 ; i < steps.size() ; i ++) {
            PublishStep step = steps.get(i);
            // A null entry is skipped but still uses up its position, which leaves a gap in the
            // numbering.
            if (step == null) {
                continue;
            }
            // Only bindIndex is called; setIndex in the base class is not, so getIndex keeps its
            // earlier value.
            step.bindIndex(i+1);
        }
    }

    public void clearImageUrl() {
        // Clears only the stored URL and tells the view; no request is made.
        params.openUrl = "";
        view.onImageUrlCleared();
    }

    public void uploadImage(Uri uri, int requestCode) {
        subscriptions.add(repository.uploadAvatar(uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("图片上传中, 请稍后...");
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
                    public void onNext(UploadResult response) {
                        view.dismissLoading();
                        // Only request code 15 stores the uploaded URL into openUrl; for any other
                        // code the loading dialog is dismissed and the result is not used.
                        if (requestCode == 15) {
                            view.showUploadedImage(response);
                            params.openUrl = response.publicUrl;
                        }
                    }
                })
        );
    }

    public void submitParams(String taskName, String taskTitle, float perPrice, int taskTotalNum, String taskExplain, String openUrl, String openDesc) {
        // Runs the same checks as commitMission, but without resetForm and without the empty
        // built-list check, and ends by showing params instead of sending it.
        if (TextUtils.isEmpty(params.taskType)) {
            Toast.makeText(context, "请选择任务类型", Toast.LENGTH_SHORT).show();
            return;
        }
        params.taskName = taskName;
        params.taskTitle = taskTitle;
        params.taskPerPrice = (new BigDecimal(perPrice)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        params.taskTotalNum = taskTotalNum;
        params.taskExplain = taskExplain;
        params.openUrl = openUrl;
        params.openDesc = openDesc;

        if (steps == null || steps.size() == 0) {
            Toast.makeText(context, "请添加任务步骤", Toast.LENGTH_SHORT).show();
            return;
        }

        /* 检验步骤项是否完整 */
        for (int i = 0 ; i < steps.size() ; i ++) {
            PublishStep step = steps.get(i);
            if (step.isComplete() == false) {
                Toast.makeText(context, "请填写完整的步骤信息", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        /* 检验步骤中是否包含图文验证 */
        boolean containsImageText = false;
        boolean containsCollect = false;
        boolean containsVerify = false;
        for (int i = 0 ; i < steps.size() ; i ++) {
            PublishStep step = steps.get(i);
            if (step.getType() == 2) {
                containsImageText = true;
            } else if (step.getType() == 1) {
                containsCollect = true;
            } else if (step.getType() == 3){
                containsVerify = true;
            }
        }
        // 任务要求至少包含一个图文验证
        if (containsImageText == false) {
            Toast.makeText(context, "请填写至少一项图文验证步骤", Toast.LENGTH_SHORT).show();
            return;
        }
        // 任务要求至少包含一个截图验证或文字验证
        if (containsCollect == false && containsVerify == false) {
            Toast.makeText(context, "提交截图与文字验证步骤至少要有一项哦", Toast.LENGTH_SHORT).show();
            return;
        }

        List<TaskInfo.TaskStep> taskSteps = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            PublishStep step = steps.get(i);
            TaskInfo.TaskStep param = step.buildParam();
            if (param != null) {
                taskSteps.add(param);
            }
        }
        // More than 10 built steps are rejected before params is shown.
        if (taskSteps.size() > 10) {
            Toast.makeText(context, "最多只能添加10个步骤哦", Toast.LENGTH_SHORT).show();
            return;
        }
        params.steps = taskSteps;
        // The view receives the presenter's own params instance.
        view.showTaskDetail(params);
    }

    public String getImageUrl() {
        return params.openUrl;
    }

    public void setAutoSubmit(boolean enabled) {
        if (enabled) {
            // isRepeat is stored as 1 when auto-submit is on and 0 when it is off.
            params.isRepeat = 1;
        } else {
            params.isRepeat = 0;
        }
    }

    /**
     * Cancels running requests so no callback reaches the view. The presenter stays usable.
     */
    public void unsubscribe() {
        subscriptions.clear();
    }
}
