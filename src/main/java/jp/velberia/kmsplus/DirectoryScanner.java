/*
 * Walks a directory tree recursively and reports each entry to a subclass. onFileFound receives
 * the name of every entry, directories included, and onApkFound receives app info read from each
 * file with an apk extension. Both callbacks run synchronously on the calling thread during the
 * walk.
 */
package jp.velberia.kmsplus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import jp.velberia.kmsplus.anti.AntiScanUtils;
import jp.velberia.kmsplus.anti.ScanAppInfo;

public abstract class DirectoryScanner {
	
	private Context context = null;
	
	public DirectoryScanner(Context context){
		super();
		this.context = context;
	}
	
	public abstract void onFileFound(String name);
	public abstract void onApkFound(ScanAppInfo app);
	
	@SuppressLint("DefaultLocale") public void scanDirectory(String path, int maxDepth, int depth) {
		File root = new File(path);
		// depth counts the level being listed, so a first call with depth 0 lists the root at
		// level 1. With maxDepth 1 the root's subdirectories are entered, but their own
		// subdirectories are only reported by name; maxDepth 0 lists only the root, and -1 removes
		// the limit.
		depth++;
		if (root.exists() && root.isDirectory()) {
			String[] itemList = root.list();
			// list() returns null when the directory cannot be read, and such a directory is
			// skipped.
			if(null != itemList){
				File file = null;
				for (String item : itemList) {
					file = new File(root, item);
					onFileFound(file.getName());
					if(file.isDirectory()){
						if(-1 == maxDepth || depth <= maxDepth){
							scanDirectory(file.getPath(), maxDepth, depth);
							Log.d("ldc", file.getPath());
						}
					}else{
						String extension = AntiScanUtils.getFileExtension(file.getPath());
						// The comparison ignores case, so "App.APK" also matches.
						if(!TextUtils.isEmpty(extension) && extension.toLowerCase().equals("apk")){
							ScanAppInfo app = AntiScanUtils.getArchiveAppInfo(context, file.getPath());
							onApkFound(app);
						}
					}
				}
			}
		}
	}
}
