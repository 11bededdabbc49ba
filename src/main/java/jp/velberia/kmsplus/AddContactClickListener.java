/*
 * Turns a tap on the add-contact list dialog into a ChooseContactActivity launch, whose "type"
 * extra depends on the row, and returns the result to the owner's activity under the owner's
 * request code.
 */
package jp.velberia.kmsplus;

import android.content.DialogInterface;
import android.content.Intent;

class AddContactClickListener implements DialogInterface.OnClickListener{
	final AddContactDialog owner;

	AddContactClickListener(AddContactDialog owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int index) {
		// 无短信项时，索引跳过短信记录一项
		switch(!AppVariant.hasStore()?(index > 0 ?index+1:0):index){
		case 0:
			//从通讯录中添加
			Intent in = new Intent(owner.context,ChooseContactActivity.class);
			in.putExtra("type", 0);
			owner.activity.startActivityForResult(in, owner.requestCode );
			break;
		case 1:
			Intent in2 = new Intent(owner.context,ChooseContactActivity.class);
			in2.putExtra("type", 2);
			owner.activity.startActivityForResult(in2, owner.requestCode);
			break;
		case 2:
			Intent in3 = new Intent(owner.context,ChooseContactActivity.class);
			in3.putExtra("type", 3);
			owner.activity.startActivityForResult(in3, owner.requestCode);
			break;
		case 3:
			Intent intent = new Intent( owner.context,ChooseContactActivity.class );
			intent.putExtra("type", 1);
			owner.activity.startActivityForResult(intent,owner.requestCode);
			break;
		}
	}
}
