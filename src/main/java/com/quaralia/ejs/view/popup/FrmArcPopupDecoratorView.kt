/*
 * Draws a white bubble around childView: the child's layout box grown by radius on each side, each
 * corner a quarter arc of that radius centred on the child's own corner. The corner matching the
 * xDirection/yDirection pair, if any, becomes a pointed arrow reaching arrowHeight beyond the top
 * or bottom edge, with a base arrowWidth wide along that edge. The outline is rebuilt into one
 * reused Path on every onDraw from childView's current x, y and layout-param size.
 */
package com.quaralia.ejs.view.popup

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View

import lib.core.web.bridge.popup.PopupPlacement.Direction

/**
 * With only this constructor the view cannot be inflated from XML, so it is built in code.
 */
@SuppressLint("ViewConstructor")
class FrmArcPopupDecoratorView(
    val xDirection: Direction,
    val yDirection: Direction,
    val arrowWidth: Int,
    val arrowHeight: Int,
    val radius: Int,
    val childView: View
) : View(childView.context) {
    private val paint: Paint = Paint()
    private val path = Path()

    init {
        //设置填充模式为描边和填充
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        //设置抗锯齿
        paint.setAntiAlias(true);
        paint.color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The path is a reused field, so it must be cleared here or the previous outline would
        // stay in it.
        path.reset()
        // childView.x/y are used as this view's drawing coordinates and sizes come from
        // layoutParams, not measurement; e.g. a child at (20,20), 100x50, radius 8 starts at
        // (12,20).
        path.moveTo(childView.x - radius, childView.y)
        // 绘制左上角圆角，如果是朝向为left和up，则画线小三角形
        if (xDirection == Direction.LEFT && yDirection == Direction.UP) {
            // The tip sits straight above the grown left edge; with arrowHeight 10 the example tip
            // is (12,2), and the base returns to (12 + arrowWidth, 12).
            path.lineTo(childView.x - radius, childView.y - radius - arrowHeight)
            path.lineTo(childView.x - radius + arrowWidth, childView.y - radius)
        } else {
            // Quarter arc starting at 180° and sweeping 90°: from (12,20) to (20,12) in the
            // example.
            path.arcTo(
                childView.x - radius, childView.y - radius,
                childView.x + radius, childView.y + radius, 180f, 90f, false
            )
        }

        // 左上角画到右上角，判断x位置时不算y轴的圆角位置，如果是朝向为right和up，则画线小三角形
        path.lineTo(childView.x + childView.getLayoutParams().width, childView.y - radius)
        // Mirror of the top-left arrow: the tip rises above x = child right + radius, (128,2) in
        // the example.
        if (xDirection == Direction.RIGHT && yDirection == Direction.UP) {
            path.lineTo(childView.x + childView.getLayoutParams().width + radius - arrowWidth, childView.y - radius)
            path.lineTo(childView.x + childView.getLayoutParams().width + radius, childView.y - radius - arrowHeight)
        } else {
            path.arcTo(
                childView.x + childView.getLayoutParams().width - radius, childView.y - radius,
                childView.x + childView.getLayoutParams().width + radius, childView.y + radius,
                -90f, 90f, false
            );
        }

        // 画到右下角，判断y时不算x轴的圆角位置，如果是朝向为right和down，则画线小三角形
        path.lineTo(childView.x + childView.getLayoutParams().width + radius, childView.y + childView.getLayoutParams().height)
        // The tip drops from the right edge to arrowHeight below the grown bottom, then the base
        // returns arrowWidth inward along it.
        if (xDirection == Direction.RIGHT && yDirection == Direction.DOWN
        ) {
            path.lineTo(
                childView.x + childView.getLayoutParams().width + radius,
                childView.y + childView.getLayoutParams().height + radius + arrowHeight
            )
            path.lineTo(
                childView.x + childView.getLayoutParams().width + radius - arrowWidth,
                childView.y + childView.getLayoutParams().height + radius
            )
        } else {
            path.arcTo(
                childView.x + childView.getLayoutParams().width - radius, childView.y + childView.getLayoutParams().height - radius,
                childView.x + childView.getLayoutParams().width + radius, childView.y + childView.getLayoutParams().height + radius,
                0f, 90f, false
            );
        }

        // 画到左下角，判断y时不算x轴的圆角位置
        path.lineTo(childView.x, childView.y + childView.getLayoutParams().height + radius)
        // 画左下角的圆角，判断x时不算y轴的圆角位置，如果是朝向为left和down，则画线小三角形
        if (xDirection == Direction.LEFT && yDirection == Direction.DOWN
        ) {
            path.lineTo(
                childView.x - radius + arrowWidth,
                childView.y + childView.getLayoutParams().height + radius
            )
            path.lineTo(
                childView.x - radius,
                childView.y + childView.getLayoutParams().height + radius + arrowHeight
            )
        } else {
            // Arc from 90° ends at (child x − radius, child bottom); close() then draws the left
            // edge back up to the start point.
            path.arcTo(
                childView.x - radius, childView.y + childView.getLayoutParams().height - radius,
                childView.x + radius, childView.y + childView.getLayoutParams().height + radius,
                90f, 90f, false
            );
        }
        // 闭合左边
        path.close()
        canvas?.drawPath(path, paint)
    }
}
