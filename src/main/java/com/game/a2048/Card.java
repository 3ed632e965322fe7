/*
 * Builds one board tile as a frame holding a tinted backing view and a centred bold label, both
 * inset by 10 px on the top and left so neighbouring tiles show a gap. setNum stores the value,
 * writes the label text and picks the label's background colour, and the constructor calls it with
 * 0 so a new tile starts blank. The label text size is read from Utils.TABSIZE when the tile is
 * built, so tiles built after a grid size is chosen use that size.
 */
package com.game.a2048;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.a2048.tools.Utils;

/**
 * 卡片的实现，此卡片继承自FrameLayout，然后通过设置不同的颜色块和文字来达到一个卡片的视觉效果
 * 
 */
public class Card extends FrameLayout {

	private int num = 0; // 当前卡片要显示的数字
	private View background; // 背景
	private TextView label; // 文字标签

	public Card(Context context) {
		super(context);
		// 初始化背景
		background = new View(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.setMargins(10, 10, 0, 0);
		background.setBackgroundColor(0x33FFFFFF);
		addView(background, lp);

		// 初始化标签
		label = new TextView(getContext());
		label.setTextSize(Utils.TABSIZE);
		label.setTextColor(0xFF696969);
		label.getPaint().setFakeBoldText(true);
		label.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp1.setMargins(10, 10, 0, 0);
		addView(label, lp1);
		setNum(0);
	}

	// 获取卡片要显示的数字
	public int getNum() {
		return num;
	}

	// 为卡片设置一个要显示的数字
	public void setNum(int num) {
		this.num = num;
		// Zero or negative values show no text, so an empty cell and a cleared tile look the same.
		if (num <= 0) {
			label.setText("");
		} else {
			label.setText(num + ""); 
		}
		switch (num) {
		case 0:
			label.setBackgroundColor(0);
			break;
		case 2:
			label.setBackgroundColor(0xffeee4da);
			break;
		case 4:
			label.setBackgroundColor(0xffede0c8);
			break;
		case 8:
			label.setBackgroundColor(0xfff2b179);
			break;
		case 16:
			label.setBackgroundColor(0xfff59563);
			break;
		case 32:
			label.setBackgroundColor(0xfff67c5f);
			break;
		case 64:
			label.setBackgroundColor(0xfff65e3b);
			break;
		case 128:
			label.setBackgroundColor(0xffedcf72);
			break;
		case 256:
			label.setBackgroundColor(0xffedcc61);
			break;
		case 512:
			label.setBackgroundColor(0xffedc850);
			break;
		case 1024:
			label.setBackgroundColor(0xffedc53f);
			break;
		case 2048:
			label.setBackgroundColor(0xffedc22e);
			break;
		// Any value not listed above, such as 4096 or a negative number, gets this single fallback
		// colour.
		default:
			label.setBackgroundColor(0xff3c3a32);
			break;
		}
	}

	// 判断两张卡片显示的值是否相同
	public boolean equals(Card o) {
		// Compares only the shown numbers; e.g. two different tiles that both hold 8 count as
		// equal.
		return getNum() == o.getNum();
	}

	// 克隆出一张显示相同数字的新卡片
	@Override
	protected Card clone() {
		// Builds a fresh tile in the same context rather than copying views, so the clone has its
		// own background and label.
		Card o = new Card(getContext());
		o.setNum(getNum());
		return o;
	}
	
	public TextView getLabel(){
		return label;
	}
}
