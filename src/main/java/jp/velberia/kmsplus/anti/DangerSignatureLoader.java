package jp.velberia.kmsplus.anti;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import jp.velberia.kmsplus.ByteArrayKey;

/**
 * Loads 16-byte signature records from the assets dangerapp_0, dangerapp_1 and so on into a
 * synchronized set.
 */
class DangerSignatureLoader {
	
	private boolean loaded = false;

	private Set<ByteArrayKey> signatures = Collections
			.synchronizedSet(new HashSet<ByteArrayKey>());
	public DangerSignatureLoader() {
	}

	/**
	 * Adds as well as counts. Reading stops at the first read that is empty or not a multiple of
	 * 16, and that read is dropped. A read of 40 bytes ends the loop with none of its records
	 * kept, while a full 4096-byte read holds 256 records.
	 */
	private int countSignatures(InputStream in) throws IOException {
		byte[] buffer = new byte[4096];
		int read;
		int total = 0;
		int i;
		while ((read = in.read(buffer)) > 0 && read % 16 == 0) {
			for (i = 0; i < read;) {
				int end = i + 16;
				signatures.add(new ByteArrayKey(buffer, i, end));
				i = end;
				total++;
			}
		}
		return total;
	}

	/**
	 * Uses the buffer's whole backing array, whatever its position and limit.
	 */
	public Boolean contains(ByteBuffer sign) {
		return signatures.contains(new ByteArrayKey(sign.array()));
	}

	public void loadSignatures(Context context) {

		if (!loaded) {
			// Set before loading, so a later call does nothing even if no asset loaded.
			loaded = true;
			int index = 0;
			String fileName;
			// load dangerapp_0, dangerapp_1, ... until one cannot be opened
			while (true) {
				InputStream in = null;
				fileName = "dangerapp_" + String.valueOf(index);
				try {

					in = context.getResources().getAssets().open(fileName);
					Log.d("Load",
							"Succeed " + fileName + " count: "
									+ String.valueOf(countSignatures(in)));
				} catch (IOException e) {
					// The first asset that cannot be opened ends loading. A gap in the numbering
					// hides every later file.
					break;
				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} catch (IOException e) {
						break;
					}

				}
				index++;

			}
			// Logs the name of the asset that could not be opened.
			Log.d("Load", "Failed " + fileName);

		}

	}

}
