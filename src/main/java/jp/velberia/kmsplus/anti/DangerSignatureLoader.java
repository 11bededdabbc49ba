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
	 * Adds as well as counts. Bytes from short reads are carried over until they complete a
	 * 16-byte record; reading stops at the first empty read, and a trailing partial record is
	 * dropped.
	 */
	private int countSignatures(InputStream in) throws IOException {
		byte[] buffer = new byte[4096];
		int read;
		int total = 0;
		int i;
		int filled = 0;
		while ((read = in.read(buffer, filled, buffer.length - filled)) > 0) {
			filled += read;
			for (i = 0; i + 16 <= filled;) {
				int end = i + 16;
				signatures.add(new ByteArrayKey(buffer, i, end));
				i = end;
				total++;
			}
			System.arraycopy(buffer, i, buffer, 0, filled - i);
			filled -= i;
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
