/*
 * Starts workflow applets, each in a task of its own, and keeps the workflow beans handed to
 * trackWorkflow so that clearWorkflows can finish their activities by appid; launchWorkflow does
 * not record anything itself.
 */
package applet.stack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.service.IWorkflowProvider;

import app.service.ServiceLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 流程小程序（标签 .workflow）：每次打开用新的appid，在独立任务中运行
 */
public class WorkflowLauncher {
    public static final List<Epth5Bean> workflows = new ArrayList<>();

    /**
     * A random UUID without dashes gives a new id on each call: "workflow_" followed by 32 hex
     * characters.
     */
    public static String generateAppid() {
        return "workflow_" + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 以流程的副本启动；original 为打开时的原始参数
     */
    public static void launchWorkflow(Context context, Intent intent, Epth5Bean workflow, Epth5Bean original) {
        intent.putExtra("epth5bean", workflow);
        AppletTaskManager.putEnvExtra(intent, workflow);
        // NEW_DOCUMENT together with MULTIPLE_TASK opens a new task on each launch, even for the
        // same activity; NEW_TASK is added only when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void trackWorkflow(Epth5Bean workflow) {
        workflows.add(workflow);
    }

    /**
     * 关闭并忘记所有打开过的流程
     */
    public static void clearWorkflows() {
        // Each tracked workflow's activities are finished before the list is emptied, and the
        // workflow provider, when one is registered, is then told to clear as well.
        for (Epth5Bean workflow : workflows) {
            AppletTaskManager.finishAppidActivities(workflow.getAppid());
        }
        workflows.clear();
        IWorkflowProvider provider = ServiceLocator.get(IWorkflowProvider.class);
        if (provider != null) {
            provider.clearWorkflow();
        }
    }
}
