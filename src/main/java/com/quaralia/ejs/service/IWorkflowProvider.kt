/*
 * Provider that starts a workflow from a nullable rowguid and clears it again through
 * clearWorkflow.
 */
package com.quaralia.ejs.service

import lib.core.component.router.service.provider.BaseProvider

interface IWorkflowProvider : BaseProvider {

    /**
     * 启动工作流
     * @param rowguid 启动流程入口文件
     */
    fun startWorkflow(rowguid: String?)


    /**
     * 关闭工作流
     */
    fun clearWorkflow()
}
