package com.quaralia.app.widget.chooseperson.view.activity;

import com.quaralia.pagerouter.annotation.Route;

/**
 * 路由 /activity/chooseorder：与选人界面相同（参数 builder、unableUserguids、dimensionBean），所选人员以 resultData 返回
 */
@Route(path = "/activity/chooseorder")
public class ChooseOrderActivity extends ChoosePersonActivity {
}
