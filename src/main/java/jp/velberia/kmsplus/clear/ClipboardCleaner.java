/*
 * Empties the clipboard by setting its text to an empty string. Below API 11 it uses the
 * android.text ClipboardManager. From API 11 on it uses the android.content class, which exists
 * only from that level.
 */
package jp.velberia.kmsplus.clear;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

class ClipboardCleaner{
	Context context;
	public ClipboardCleaner(Context context){
		this.context = context;
	}
	private void clearClipboardLegacy(){
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText("");	
	}

    /**
     * The lint warning is suppressed because clear() calls this only on API 11 and up.
     */
    @SuppressLint("NewApi")
	private void clearClipboard() {
		android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText("");
	}

	public void clear() {
    	  if (Build.VERSION.SDK_INT < 11) {
    		  clearClipboardLegacy();
    	  }else{  
    		  clearClipboard();
    	  }
	}
	
}
