/*
 * Plays the move and appear animations on a frame layered over the board. A moving card is added
 * as a view at its old cell, slid by a translate animation to the new cell, and then removed. A
 * new or merged card has its label scaled up from a tenth of its size. setCardWidth must run
 * first, because every margin and distance is a cell index times cardWidth.
 */
package com.game.a2048;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 动画层，盖在GameView上面：移动时让一张卡片副本从原来的格子滑到目标格子，新出现和合并的卡片从小放大
 */
public class AnimLayer extends FrameLayout {

	private int cardWidth;

	public AnimLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCardWidth(int cardWidth) {
		this.cardWidth = cardWidth;
	}

	// 卡片从格子(fromX, fromY)滑到格子(toX, toY)，滑完后移除副本
	public void createMoveAnim(Card from, int fromX, int fromY, int toX, int toY) {
		final Card c = from.clone();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(cardWidth, cardWidth);
		lp.leftMargin = fromX * cardWidth;
		lp.topMargin = fromY * cardWidth;
		addView(c, lp);

		// Offsets are measured from the start margins: with cardWidth 100, a slide from cell (2,1)
		// to (0,1) moves -200 px in x and 0 in y.
		TranslateAnimation ta = new TranslateAnimation(0, cardWidth * (toX - fromX), 0,
				cardWidth * (toY - fromY));
		ta.setDuration(100);
		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 不能在绘制过程中移除子View，放到下一次消息循环
				post(new Runnable() {
					public void run() {
						removeView(c);
					}
				});
			}
		});
		c.startAnimation(ta);
	}

	// 新出现或合并的卡片从0.1倍放大到原大小
	public void createScaleTo1(Card target) {
		ScaleAnimation sa = new ScaleAnimation(0.1f, 1, 0.1f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(100);
		target.getLabel().startAnimation(sa);
	}
}
