/*
 * Receives an ODT string through the OneDtCallback interface, keeps an encrypted copy in
 * preferences and refreshes the parsed copy held by CacheManager. An empty string is logged and
 * reported and nothing else happens. Otherwise the storage's encryptor encrypts the string, and
 * its result is saved under "odt" as a two-element JSON array. The string is then parsed into
 * cacheManager.oneDt and passed to updateOneDt. Saving is skipped below API level 23, and
 * encryption failures are only reported, so the parse runs in both cases. With a null cacheManager
 * both callbacks do nothing.
 */
package ignite.cache;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;

import callback.OneDtCallback;

import core.CacheManager;

import logging.Logger;

import odt.OdtEncryptor;

import reporting.ErrorReason;
import reporting.ErrorReporter;
import reporting.ErrorType;

import storage.OneDtStorage;

import util.ExceptionMessages;

/**
 * Managing caching OneDt items
 */

public class OneDtCache implements OneDtCallback {

	public CacheManager cacheManager;
	public OdtEncryptor odtEncryptor;
	public IIgniteServiceAPI igniteService;

	public OneDtCache(IIgniteServiceAPI igniteService,CacheManager cacheManager) {
		this.cacheManager = cacheManager;
		this.odtEncryptor = new OdtEncryptor(this);
		this.igniteService=igniteService;
	}

	/**
	 * Stores the encrypted ODT string in shared preferences and updates cached OneDt object in-memory
	 *
	 * @param oneDTString ODT node string
	 */
	@Override
	public void onOneDtReceived(final String oneDTString) {
		if (cacheManager == null) {
			return;
		}

		if (TextUtils.isEmpty(oneDTString)) {
			cacheManager.log("One DT is empty");
			ErrorReporter.report(ErrorType.RAW_ONE_DT_ERROR, ErrorReason.ONE_DT_EMPTY_ENTITY);
		} else {
			// 1. store encrypted ODT data
			OneDtStorage oneDtStorage = cacheManager.oneDtStorage;
			// Below API level 23 nothing is written, but the parse below still updates memory.
			if (Build.VERSION.SDK_INT < 23) {
				Logger.debug("Won't cache - low Android version");
			} else {
				try {
					Pair pair = oneDtStorage.encryptor.encrypt(oneDTString);
					JSONArray array = new JSONArray();
					// The pair's first and second values are stored in that order, so a reader
					// must take them out of the array by index 0 and 1.
					array.put(pair.first).put(pair.second);
					// apply() commits the edit asynchronously, so the value may not be on disk
					// when this method returns.
					oneDtStorage.preferences.edit().putString("odt", array.toString()).apply();
				} catch (IOException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
					ErrorReporter.reportException(ErrorType.ENCRYPTION_EXCEPTION, ExceptionMessages.format(e, ErrorReason.FAILED_STORE_ENCRYPTED_DATA));
				} catch (Exception e) {
					// Any other exception is reported the same way, so a storage failure never
					// prevents the in-memory update.
					ErrorReporter.reportException(ErrorType.ENCRYPTION_EXCEPTION, ExceptionMessages.format(e, ErrorReason.FAILED_STORE_ENCRYPTED_DATA));
				}
			}

			// 2. parse ODT -> OneDt object
			cacheManager.updateOneDt(cacheManager.oneDt = cacheManager.oneDtParser.parse(oneDTString));
		}
	}

	/**
	 * Logging
	 *
	 * @param message Log message
	 */
	@Override
	public void log(final String message) {
		if (cacheManager != null) {
			cacheManager.log(message);
		}
	}
}
