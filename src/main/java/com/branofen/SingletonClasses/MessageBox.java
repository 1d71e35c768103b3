/*
 * Shows an Android alert on Main's context; OK calls the target method named by the selector, and
 * Cancel only dismisses the dialog.
 */
package com.branofen.SingletonClasses;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.branofen.RoomBreak_EscapeNow.Main;

import org.cocos2d.actions.instant.CCCallFunc;

// A dialog whose OK calls the target's public method by name; its cancel only closes.
public class MessageBox {
	private static MessageBox _sharedBox = null;
	
	public static MessageBox shared(){
		if(_sharedBox == null)
			_sharedBox = new MessageBox();
		return _sharedBox;
	}
	
	public void showMessageBox2(String text, Object target, String selector){
		// Both public variants go through the same _show, so they look and behave alike.
		_show(text, target, selector);
	}
	
	public void showMessageBox5(String text, Object target, String selector){
		_show(text, target, selector);
	}
	
	private void _show(String text, final Object target, final String selector){
		new AlertDialog.Builder(Main.getCon())
		.setMessage(text)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The method is looked up by name on the target when OK is pressed, not when the
				// dialog is built.
				CCCallFunc.action(target, selector).execute();
			}
		})
		.setNegativeButton("Cancel", null)
		.show();
	}
}
