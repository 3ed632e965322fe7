/*
 * Shows a score dialog built once from the my_dialog layout; both constructors inflate it and keep
 * its score text and two buttons. The public setContentView overrides do nothing, so callers
 * cannot swap out that layout, while setSocer and the two listener setters act on the views found
 * at construction.
 */
package com.game.a2048;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class MyDialog extends Dialog {
	
	private TextView tv_socer;
	private Button btn_p;
	private Button btn_n;
	
	public MyDialog(Context context) {
		super(context);
		
		setMyDialog();
	}
	
	public MyDialog(Context context, int theme) {
		super(context, theme);
		
		setMyDialog();	
	}
	
	private void setMyDialog(){
		
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.my_dialog, null);
		
		tv_socer = (TextView)mView.findViewById(R.id.socer);
		
		btn_p = (Button)mView.findViewById(R.id.btn_p);
		
		btn_n = (Button)mView.findViewById(R.id.btn_n);
		
		// Calls the base method directly because this class's own setContentView overrides are
		// empty.
		super.setContentView(mView);
		
	}
	public void setSocer(int socer){
		tv_socer.setText("您得到了"+socer+"分");
	}
	@Override
	public void setContentView(int layoutResID) {

	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {

	}

	@Override
	public void setContentView(View view) {

	}
	
	/**
	 * The listener goes straight to the button; nothing here closes the dialog, so a listener must
	 * dismiss it when needed.
	 */
	public void setOnPositiveListener(android.view.View.OnClickListener listener){
		btn_p.setOnClickListener(listener);
	}
	public void setOnNegativeListener(android.view.View.OnClickListener listener){
		btn_n.setOnClickListener(listener);
	}
}
